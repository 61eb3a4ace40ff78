// Stand-in for the Polyv VOD SDK's IPolyvOnAdvertisementEventListener2 (com.easefun.polyv:polyvPlayer): told when an advert is shown or tapped.
package com.easefun.polyvsdk.video.listener;

import com.easefun.polyvsdk.vo.PolyvADMatterVO;

public interface IPolyvOnAdvertisementEventListener2 {
    void onShow(PolyvADMatterVO adMatter);

    void onClick(PolyvADMatterVO adMatter);
}
