package json;

import com.google.gson.Gson;

/**
 * Turns request data (maps, entities) into the JSON text the app posts as a raw request body.
 */
public class BusinessInfo {

    /**
     * One Gson per instance, used again for every call.
     */
    private final Gson gson = new Gson();

    public String toJson(Object src) {
        return gson.toJson(src);
    }
}
