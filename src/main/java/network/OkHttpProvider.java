package network;

import okhttp3.OkHttpClient;

/**
 * The one OkHttpClient the image loader fetches with.
 */
public class OkHttpProvider {

    private static OkHttpClient client;

    /**
     * Built lazily with default settings; synchronized so concurrent first calls share one client.
     */
    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder().build();
        }
        return client;
    }
}
