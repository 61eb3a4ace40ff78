/*
 * Declares the contract for the room controller. It holds the current room parameters and
 * listener, exposes the room and web servers, and reports whether a WebRTC room was joined. It
 * also drives mixed-stream transcoding and playback, and builds task queues that report to a given
 * listener.
 */
package com.baijiayun.blive.context;

import bi.NonNull;

import com.baijiayun.blive.listener.BLiveListener;
import com.baijiayun.blive.network.ApiService;
import com.baijiayun.blive.network.RoomServer;
import com.baijiayun.blive.player.BLiveView;
import com.baijiayun.blive.utils.SDKTaskQueue;

/**
 * <p>
 * 功能：音视频业务逻辑控制中心
 */
public interface BLiveContext {
    void destroy();

    BLiveDef.BLiveParams getLiveParams();

    void setLiveParams(@NonNull BLiveDef.BLiveParams params);

    void setBLiveListener(BLiveListener listener);

    RoomServer getRoomServer();

    ApiService getWebServer();

    boolean isJoinWebRTCRoom();

    void startMixTranscode(@NonNull BLiveDef.MixStreamParams params);

    void stopMixTranscode(String callId);

    void stopMixStream(String callID, String mixStreamId);

    void playMixStream(BLiveView blView, String callId, String streamId, boolean mirror, boolean usingSSL);

    SDKTaskQueue createRoomTaskQueue(SDKTaskQueue.BTaskQueueListener listener);
}
