/*
 * Static entry points that each obtain a client from IdentifierClient.getInstance with the given
 * context and return that client's answer unchanged, so callers need no client instance of their
 * own.
 */
package app.identifier;

public class DeviceIdentifier {
    /**
     * addInfo is passed through as given; any null handling or validation rests with the client's
     * getIdentifier.
     */
    public static java.lang.String getIdentifier(android.content.Context context, java.lang.String addInfo) {
        return IdentifierClient.getInstance(context).getIdentifier(addInfo);
    }

    public static boolean isSupported(android.content.Context context) {
        return IdentifierClient.getInstance(context).isSupported();
    }

    public static java.lang.String getDeviceId(android.content.Context context) {
        return IdentifierClient.getInstance(context).getDeviceId();
    }

    public static java.lang.String getIdentifierByKey(android.content.Context context, java.lang.String key) {
        return IdentifierClient.getInstance(context).getIdentifierByKey(key);
    }

    public static java.lang.String getToken(android.content.Context context) {
        return IdentifierClient.getInstance(context).getToken();
    }
}
