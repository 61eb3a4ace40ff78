/*
 * Declares a host-name-to-IP resolution service: lookup by host returning one address string or an
 * array, plus switches for cached and expired IPs, pre-resolution, logging, HTTPS, auth time and
 * timeout, and a session id getter.
 */
package httpdns;

import java.util.ArrayList;

public interface HttpDnsService2 {
    String getIpByHostAsync(String host);

    String[] getIpsByHostAsync(String host);

    void setCachedIPEnabled(boolean enabled);

    String getSessionId();

    void setPreResolveAfterNetworkChanged(boolean enabled);

    void setPreResolveHosts(ArrayList<String> hosts);

    void setLogEnabled(boolean enabled);

    void setAuthCurrentTime(long time);

    void setExpiredIPEnabled(boolean enabled);

    void setHTTPSRequestEnabled(boolean enabled);

    void setTimeoutInterval(int timeout);
}
