/*
 * Each static factory method builds a new HttpDnsClient, either plain or with the extra encryptAes
 * argument, and returns it as HttpDnsService2. Nothing is cached between calls, and both methods
 * synchronize on the class, so calls are serialized.
 */
package httpdns;

import android.content.Context;

import app.dns.HttpDnsClient;

public class HttpDnsFactory {

    public synchronized static HttpDnsService2 createService(Context context, String accountId) {
        return new HttpDnsClient(context, accountId);
    }

    public synchronized static HttpDnsService2 createEncryptedService(Context context, String accountId, String encryptAes) {
        return new HttpDnsClient(context, accountId, encryptAes);
    }

}
