package progress;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the progress listener of each image request, keyed by its url and the caller's type.
 */
public final class ProgressManager {

    /**
     * Every access goes through a static synchronized method, so the class lock guards this map.
     */
    private static final Map<String, ProgressListener> LISTENERS = new HashMap<>();

    private ProgressManager() {
    }

    private static String key(String url, int type) {
        return type + "@" + url;
    }

    public static synchronized void addListener(String url, int type, ProgressListener listener) {
        LISTENERS.put(key(url, type), listener);
    }

    public static synchronized void removeListener(String url, int type) {
        LISTENERS.remove(key(url, type));
    }
}
