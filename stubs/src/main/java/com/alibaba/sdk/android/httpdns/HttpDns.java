// Stand-in for Alibaba HTTPDNS's HttpDns (com.aliyun.ams:alicloud-android-httpdns): a resolver that never has a cached IP, so callers keep the system DNS.
package com.alibaba.sdk.android.httpdns;

import android.content.Context;

import java.util.ArrayList;
import java.util.UUID;

public class HttpDns {
    private static HttpDnsService service;

    public static HttpDnsService getService(Context context, String accountId) {
        return getService(context, accountId, null);
    }

    public static synchronized HttpDnsService getService(Context context, String accountId, String secretKey) {
        if (service == null) {
            service = new Resolver();
        }
        return service;
    }

    private static class Resolver implements HttpDnsService {
        private final String sessionId = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        private final ArrayList<String> preResolveHosts = new ArrayList<>();

        @Override
        public void setAuthCurrentTime(long authCurrentTime) {
        }

        @Override
        public void setPreResolveHosts(ArrayList<String> hostList) {
            preResolveHosts.clear();
            if (hostList != null) {
                preResolveHosts.addAll(hostList);
            }
        }

        @Override
        public void setLogEnabled(boolean enable) {
        }

        @Override
        public void setExpiredIPEnabled(boolean enable) {
        }

        @Override
        public void setCachedIPEnabled(boolean enable) {
        }

        @Override
        public void setPreResolveAfterNetworkChanged(boolean enable) {
        }

        @Override
        public void setTimeoutInterval(int interval) {
        }

        @Override
        public void setHTTPSRequestEnabled(boolean enable) {
        }

        /** No HTTPDNS server is asked, so no IP is ever cached: null tells the caller to resolve the host itself. */
        @Override
        public String getIpByHostAsync(String host) {
            return null;
        }

        @Override
        public String[] getIpsByHostAsync(String host) {
            return new String[0];
        }

        @Override
        public String getSessionId() {
            return sessionId;
        }
    }
}
