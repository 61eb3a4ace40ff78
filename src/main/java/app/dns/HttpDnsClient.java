/*
 * Wraps the HttpDns SDK behind the app's HttpDnsService2 interface. A constructor fetches the SDK
 * service for a context and account id, optionally with a secret key, and stores it. Each
 * interface method then forwards its arguments to the SDK method of the same name and returns the
 * SDK's result unchanged, adding no caching, checks or threading of its own.
 */
package app.dns;

import android.content.Context;

import com.alibaba.sdk.android.httpdns.HttpDns;
import com.alibaba.sdk.android.httpdns.HttpDnsService;

import httpdns.HttpDnsService2;

import java.util.ArrayList;

public class HttpDnsClient implements HttpDnsService2 {

    /**
     * Shared by every method. It is public and not final, so replacing it redirects all later
     * calls, and a null here makes each call throw.
     */
    public HttpDnsService mHttpDnsService;

    public HttpDnsClient(Context context, String accountId) {
        mHttpDnsService = HttpDns.getService(context, accountId);
    }

    /**
     * Same as the two-argument constructor, but also hands the secret key to HttpDns.getService.
     */
    public HttpDnsClient(Context context, String accountId, String secretKey) {
        mHttpDnsService = HttpDns.getService(context, accountId, secretKey);
    }

    @Override
    public void setAuthCurrentTime(long authCurrentTime) {
        mHttpDnsService.setAuthCurrentTime(authCurrentTime);
    }

    @Override
    public void setPreResolveHosts(ArrayList<String> hostList) {
        mHttpDnsService.setPreResolveHosts(hostList);
    }

    @Override
    public void setLogEnabled(boolean enable) {
        mHttpDnsService.setLogEnabled(enable);
    }

    @Override
    public void setExpiredIPEnabled(boolean enable) {
        mHttpDnsService.setExpiredIPEnabled(enable);
    }

    @Override
    public void setCachedIPEnabled(boolean enable) {
        mHttpDnsService.setCachedIPEnabled(enable);
    }

    @Override
    public void setPreResolveAfterNetworkChanged(boolean enable) {
        mHttpDnsService.setPreResolveAfterNetworkChanged(enable);
    }

    @Override
    public void setTimeoutInterval(int interval) {
        mHttpDnsService.setTimeoutInterval(interval);
    }

    @Override
    public void setHTTPSRequestEnabled(boolean enable) {
        mHttpDnsService.setHTTPSRequestEnabled(enable);
    }

    @Override
    public String getIpByHostAsync(String host) {
        return mHttpDnsService.getIpByHostAsync(host);
    }

    @Override
    public String[] getIpsByHostAsync(String host) {
        return mHttpDnsService.getIpsByHostAsync(host);
    }

    @Override
    public String getSessionId() {
        return mHttpDnsService.getSessionId();
    }

}
