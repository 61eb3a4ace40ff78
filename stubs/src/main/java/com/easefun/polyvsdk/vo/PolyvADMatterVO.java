// Stand-in for the Polyv VOD SDK's PolyvADMatterVO (com.easefun.polyv:polyvPlayer): one advert: where a tap on it leads.
package com.easefun.polyvsdk.vo;

public class PolyvADMatterVO {
    private String addrUrl;

    public String getAddrUrl() {
        return addrUrl;
    }
}
