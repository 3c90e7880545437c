// Stand-in for the location SDK's request body wrapper (an outside SDK's internal): the text in URL-safe Base64 under "data", as the back end's requests carry it.
package io.vallelin.shared;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class EncEventBody {

    public String data;

    public EncEventBody(String body) {
        data = Base64.encodeToString(body.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    public String getAsJsonString() {
        return new GsonHelperUtil().toJson(this, EncEventBody.class);
    }
}
