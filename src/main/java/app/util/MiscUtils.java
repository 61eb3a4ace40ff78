package app.util;

import java.util.UUID;

public class MiscUtils {

    /**
     * A random name for an upload: 32 hex digits.
     */
    public static String randomString() {
        // UUID text is 36 characters; dropping its four hyphens leaves 32 lowercase hex digits.
        return UUID.randomUUID().toString().replace("-", "");
    }
}
