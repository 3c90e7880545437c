// Stand-in for the location SDK's JSON helper (an outside SDK's internal): Gson.
package io.vallelin.shared;

import com.google.gson.Gson;

public class GsonHelperUtil {

    private final Gson gson = new Gson();

    public String toJson(Object object, Class<?> type) {
        return gson.toJson(object, type);
    }

    public <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }
}
