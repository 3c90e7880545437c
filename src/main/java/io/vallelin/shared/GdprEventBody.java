/*
 * Wraps a text body as Base64 and renders the wrapper as JSON with a single encodedBody field.
 */
package io.vallelin.shared;

import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.vallelin.common.XT;

public class GdprEventBody {

    private String encodedBody;

    public GdprEventBody(String body) {

        // getBytes uses the platform default charset, and Base64.DEFAULT inserts line breaks, so
        // long bodies carry newlines inside the encoded value.
        byte[] data = body.getBytes();
        this.encodedBody = Base64.encodeToString(data, Base64.DEFAULT);

    }

    public String getAsJsonString(){

        // Stays null if Gson serialization throws, so callers must handle a null result.
        String jsonString = null;
        try {
            Gson gson = (new GsonBuilder()).serializeSpecialFloatingPointValues().create();
            jsonString = gson.toJson(this, GdprEventBody.class);
        } catch (Throwable t) {
            XT.w(t);
        }

        return jsonString;
    }


}
