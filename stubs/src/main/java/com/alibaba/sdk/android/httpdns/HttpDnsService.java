// Stand-in for Alibaba HTTPDNS's HttpDnsService (com.aliyun.ams:alicloud-android-httpdns): the resolver's settings and lookups.
package com.alibaba.sdk.android.httpdns;

import java.util.ArrayList;

public interface HttpDnsService {
    void setAuthCurrentTime(long authCurrentTime);

    void setPreResolveHosts(ArrayList<String> hostList);

    void setLogEnabled(boolean enable);

    void setExpiredIPEnabled(boolean enable);

    void setCachedIPEnabled(boolean enable);

    void setPreResolveAfterNetworkChanged(boolean enable);

    void setTimeoutInterval(int interval);

    void setHTTPSRequestEnabled(boolean enable);

    String getIpByHostAsync(String host);

    String[] getIpsByHostAsync(String host);

    String getSessionId();
}
