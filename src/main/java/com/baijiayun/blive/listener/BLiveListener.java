/*
 * Extends the engine's EngineListener callbacks with events raised by this layer. These cover
 * transcoding start and stop keyed by call id, mixed streams being added, updated or removed keyed
 * by stream id with their address bean, role switches, and room entry and exit results.
 */
package com.baijiayun.blive.listener;

import com.baijiayun.blive.bean.MixSteamAddressBean;
import com.baijiayun.blive.context.BLiveDef;

import hh.EngineListener;

/**
 * <p>
 * 功能：音视频功能的事件回调监听器
 */
public interface BLiveListener extends EngineListener {


    void onStartTranscode(String callId);

    void onStopTranscode(String callId);

    void onMixStreamUpdate(String streamID, MixSteamAddressBean beanList);

    void onMixStreamAdded(String streamID, MixSteamAddressBean beanList);

    void onMixStreamRemoved(String streamID);

    /**
     * 当用户主动更新角色时会触发回调方法
     *
     * @param roleType    当前角色
     */
    void onSwitchRole(BLiveDef.BLiveRoleType roleType);

    /**
     * 进入请求房间回调
     *
     * @param errorCode 错误码
     */
    void onEnterBLiveRoom(long errorCode);

    /**
     * 退出房间回调
     *
     * @param reason 退出原因
     */
    void onExitBLiveRoom(int reason);
}
