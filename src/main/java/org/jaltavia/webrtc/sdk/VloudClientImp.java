/*
 * Wraps a native client pointer behind the VloudClient API. Each public override forwards its
 * arguments to one private native instance method, sometimes adding a fixed value. Native code
 * reads the pointer and the observer handles back through the @CalledByNative getters. It reports
 * events through the nested observer interfaces and builds the nested info carriers itself.
 * Presence calls pass a MediaSender's native handle instead of the Java object. release clears the
 * static audio callbacks, drops the observer delegate and zeroes the pointer, so setObserver after
 * release throws NullPointerException.
 */
package org.jaltavia.webrtc.sdk;

import androidx.annotation.NonNull;

import com.baijiayun.CalledByNative;
import com.baijiayun.audio.WebRtcAudioControl;

import org.jaltavia.webrtc.sdk.bean.JoinConfig;
import org.jaltavia.webrtc.sdk.bean.RoomState;
import org.jaltavia.webrtc.sdk.bean.UpdateUserInfo;
import org.jaltavia.webrtc.sdk.bean.VloudConnectConfig;

import music.TrackOptions;
import presence.MediaSender;
import presence.PresenceInfo;

/**
 * Instances exist only around a non-zero native client pointer. Its three public fields are read
 * by the JNI getters, setObserver and release.
 */
public class VloudClientImp extends VloudClient {

    /**
     * 真正的nativeClient地址，nativeClient的调用都使用此地址调用。
     */
    public long nativeClient;
    /**
     * Its handles array is what getObserverHandles gives to native code. The constructor does not
     * null-check it, and release leaves it in place.
     */
    public NativeObserverHold observerHold;
    /**
     * Every VloudClientObserver passed to setObserver is added here. release sets this field to
     * null, so it must not be used afterwards.
     */
    public ClientObserverProxy observerDelegate;

    public VloudClientImp(long nativeClient, NativeObserverHold observerHold,
            ClientObserverProxy observerDelegate) {
        // Zero means no native client exists, so construction fails at once rather than producing
        // an object whose native calls have no target; release is the only code here that sets it
        // back to 0.
        if (nativeClient == 0) {
            throw new RuntimeException("Failed to construct VloudClientImpl with empty native client!");
        }
        this.nativeClient = nativeClient;
        this.observerHold = observerHold;
        this.observerDelegate = observerDelegate;
    }

    /**
     * These are instance native methods, so the native side receives this object with each call
     * and can fetch nativeClient through getNativeClient.
     */
    private native void nativeAddDevice(VloudDevice device);

    private native void nativeAddStream(long nativeStream);

    private native void nativeAddStreamToRoom(String roomId, long nativeStream);

    private native void nativeAppToggleBackground(boolean isBackground);

    private native void nativeChangeMaster(String streamId);

    private native void nativeCreatePresence(boolean b, String id);

    private native void nativeDataChannelSendMessage(String message);

    private native void nativeEnableVoiceEarMonitor(boolean b);

    private native void nativeEvictUser(String userId);

    private native void nativeGetMessageList(int pageIndex, int pageSize);

    /*music*/
    private native long nativeGetMusicCurrentPosInMS(int id);

    /*music*/
    private native long nativeGetMusicDurationInMS(String path);

    private native void nativeGetPresenceInfo(long mediaSender);

    private native void nativeGetPresencePubs(long mediaSender, long offset, long limit);

    private native VloudUser nativeGetUser(String userId);

    private native void nativeGetUserList(int pageIndex, int pageSize);

    private native void nativeJoinRoom(JoinConfig config, int timeout, String token);

    private native void nativeLeaveRoom();

    /*music*/
    private native void nativePausePlayMusic(int id);

    private native void nativePubPresence(long mediaSender, String data);

    private native void nativePullUsers(int pullIndex);

    private native void nativeQueryUser(String[] userIds);

    private native void nativeReConnect(String token, int roomId);

    private native void nativeRefreshToken(String streamId);

    private native void nativeReleasePresence(long mediaSender);

    private native void nativeReleaseRoom();

    private native void nativeRemoveStream(long nativeStream);

    private native void nativeRequestPresence(long mediaSender);

    /*music*/
    private native void nativeResumePlayMusic(int id);

    /*music*/
    private native void nativeSeekMusicToPosInMS(int id, int pos);

    private native void nativeSendCustomMessage(String message, String userId);

    private native void nativeSendMessage(int type, String message, String toId);

    /*music*/
    private native void nativeSetAllMusicVolume(int volume);

    private native void nativeSetComments(String streamId);

    private native void nativeSetConnectConfig(VloudConnectConfig config);

    private native void nativeSetMusicObserver(int musicId, VloudMusicObserver observer);

    /*music*/
    private native void nativeSetMusicPitch(int id, float pitch);

    /*music*/
    private native void nativeSetMusicPlayoutVolume(int id, int volume);

    /*music*/
    private native void nativeSetMusicPublishVolume(int id, int volume);

    /*music*/
    private native void nativeSetMusicSpeedRate(int id, float speedRate);

    private native void nativeSetVoiceEarMonitorVolume(int volume);

    private native void nativeSharedRoom(String roomId);

    /*music*/
    private native boolean nativeStartPlayMusic(int id, String path, boolean loopback);

    private native void nativeStatisticsStatus(boolean uploadLocal, int interval, int statsType,
            int statsDelay);

    private native void nativeStopPlayMusic(int id);

    private native void nativeUnSharedRoom(String roomId);

    /**
     * available is a boxed Boolean, so native code can also receive null here, a third value
     * besides true and false.
     */
    private native void nativeUpdatePresence(long mediaSender, Boolean available, String status,
            String data);

    /**
     * audioEnabled and videoEnabled are boxed for the same reason: each may be null as well as
     * true or false.
     */
    private native void nativeUpdateRoom(Boolean audioEnabled, Boolean videoEnabled, String extra);

    private native void nativeUpdateRoomState(RoomState roomState);

    private native void nativeUpdateUser(String streamId, UpdateUserInfo updateUserInfo);

    /**
     * ====================================================================================================
     * JNI代码
     * ====================================================================================================
     */

    @CalledByNative
    public Long[] getObserverHandles() {
        // Returns the holder's own array reference, not a copy, so native code sees the same Long
        // elements the holder keeps. A null observerHold makes this throw NullPointerException.
        return observerHold.handles;
    }

    @CalledByNative
    public long getNativeClient() {
        // Returns 0 once release has run.
        return nativeClient;
    }

    @Override
    public VloudUser getUser(String userId) {
        // The only client query here with a return value, so the native side answers synchronously
        // instead of through an observer callback.
        return nativeGetUser(userId);
    }

    @Override
    public void setVideoBitrate(int videoWidth, int videoHeight) {
        // videoWidth and videoHeight are passed unchanged, in that order, as the two int arguments
        // of nativeGetUserList.
        nativeGetUserList(videoWidth, videoHeight);
    }

    @Override
    public void setVideoSize(int frameRate, int profile) {
        nativeGetMessageList(frameRate, profile);
    }

    @Override
    public void setAudioEnabled(boolean isBackground) {
        nativeAppToggleBackground(isBackground);
    }

    @Override
    public void setAudioSource2(String hostStreamId) {
        nativeSetComments(hostStreamId);
    }

    @Override
    public void setAudioRoute(int AudioRoute) {
        nativeSetVoiceEarMonitorVolume(AudioRoute);
    }

    @Override
    public void connect(VloudConnectConfig connectConfig) {
        nativeSetConnectConfig(connectConfig);
    }

    @Override
    public void joinRoom(JoinConfig args, String roomId) {
        // args goes through unchanged, the fixed value 8000 fills the native timeout parameter,
        // and roomId fills the third, String, parameter.
        nativeJoinRoom(args, 8000, roomId);
    }

    @Override
    public void setToken(String token) {
        nativeChangeMaster(token);
    }

    @Override
    public void stopPublish() {
        nativeLeaveRoom();
    }

    @Override
    public void stopLocalPreview() {
        nativeReleaseRoom();
    }

    @Override
    public void setRole(int roomRole) {
        nativePullUsers(roomRole);
    }

    @Override
    public void setNickname(String nickname) {
        nativeDataChannelSendMessage(nickname);
    }

    @Override
    public void selectDevice(VloudDevice device) {
        nativeAddDevice(device);
    }

    @Override
    public void publishStream(@NonNull VloudStream stream) {
        nativeRemoveStream(stream.getNativeStream());
    }

    @Override
    public void removeStream(@NonNull VloudStream stream) {
        // @NonNull is only an annotation and does not stop null at run time, so this check still
        // skips the native call for a null stream. publishStream has no such check and
        // dereferences its stream directly.
        if (stream != null) {
            nativeAddStream(stream.getNativeStream());
        }
    }

    @Override
    public void subscribeStreams(String[] userIds) {
        nativeQueryUser(userIds);
    }

    @Override
    public void unsubscribeStream(String streamId) {
        nativeRefreshToken(streamId);
    }

    @Override
    public void setStreamAttribute(String key, String value) {
        // key and value become nativeSendCustomMessage's message and userId arguments, in that
        // order.
        nativeSendCustomMessage(key, value);
    }

    @Override
    public void sendMessage(int messageType, String content, String extra) {
        nativeSendMessage(messageType, content, extra);
    }

    @Override
    public void muteStream(boolean mute, String roomId) {
        // The flag and roomId are passed positionally as the boolean and String of
        // nativeCreatePresence.
        nativeCreatePresence(mute, roomId);
    }

    @Override
    public void setVideoEncodeConfig(boolean captureToTexture, int videoWidth, int videoHeight) {
        // The three caller values fill uploadLocal, interval and statsType in order, and
        // statsDelay is always the fixed 5000.
        nativeStatisticsStatus(captureToTexture, videoWidth, videoHeight, 5000);
    }

    @Override
    public void updateUserInfo(String oldName, UpdateUserInfo updateUserInfo) {
        nativeUpdateUser(oldName, updateUserInfo);
    }

    @Override
    public void evictUser(String userId) {
        nativeEvictUser(userId);
    }

    @Override
    public void setVideoProfile(@NonNull int oldProfile) {
        // Does not go through the native client pointer. It calls the static WebRtcAudioControl
        // setter, so the value is set on that class and not per client instance.
        WebRtcAudioControl.setAudioTrackUsageAttribute(oldProfile);
    }

    @Override
    public boolean startPlayMusic(TrackOptions musicInfo) {
        // Unpacks id, path and loopback from TrackOptions. A null musicInfo throws
        // NullPointerException before native code is reached, and the boolean result is the native
        // start result unchanged.
        return nativeStartPlayMusic(musicInfo.id, musicInfo.path, musicInfo.loopback);
    }

    @Override
    public void pausePlayMusic(int id) {
        nativePausePlayMusic(id);
    }

    @Override
    public void resumePlayMusic(int id) {
        nativeResumePlayMusic(id);
    }

    @Override
    public void stopPlayMusic(int id) {
        nativeStopPlayMusic(id);
    }

    @Override
    public void seekMusicToPosInMS(int id, int pos) {
        nativeSeekMusicToPosInMS(id, pos);
    }

    @Override
    public long getMusicDurationInMS(String path) {
        // Takes a file path instead of a track id, unlike the other music calls, so it does not
        // depend on a started track.
        return nativeGetMusicDurationInMS(path);
    }

    @Override
    public long getMusicCurrentPosInMS(int id) {
        return nativeGetMusicCurrentPosInMS(id);
    }

    @Override
    public void setAllMusicVolume(int volume) {
        nativeSetAllMusicVolume(volume);
    }

    @Override
    public void setMusicPlayoutVolume(int id, int volume) {
        nativeSetMusicPlayoutVolume(id, volume);
    }

    @Override
    public void setMusicPublishVolume(int id, int volume) {
        nativeSetMusicPublishVolume(id, volume);
    }

    @Override
    public void setMusicPitch(int id, float pitch) {
        nativeSetMusicPitch(id, pitch);
    }

    @Override
    public void setMusicSpeedRate(int id, float speedRate) {
        nativeSetMusicSpeedRate(id, speedRate);
    }

    @Override
    public void setMusicObserver(int id, VloudMusicObserver observer) {
        // The observer is handed to native code together with one music id. VloudMusicObserver is
        // an empty default that callers can subclass.
        nativeSetMusicObserver(id, observer);
    }

    @Override
    public void setCameraEnabled(boolean isEnabled) {
        nativeEnableVoiceEarMonitor(isEnabled);
    }

    @Override
    public void setObserver(@NonNull VloudClientObserver observer) {
        // Registration goes to the Java proxy, not to native code. Native events reach the added
        // observer through observerDelegate.
        observerDelegate.addObserver(observer);
    }

    @Override
    public void release() {
        // Passing null to each of the four static VloudClient setters clears the callbacks
        // class-wide, not just for this instance.
        VloudClient.addAudioRecordStateCallback(null);
        VloudClient.addAudioRecordErrorCallback(null);
        VloudClient.addAudioTrackErrorCallback(null);
        VloudClient.addAudioTrackStateCallback(null);

        this.observerDelegate = null;
        // No native method is called here. Afterwards getNativeClient reports 0 to native code,
        // and the native methods still exist on the object.
        this.nativeClient = 0;
    }

    @Override
    public void setReconnectConfig(String token, int retry) {
        nativeReConnect(token, retry);
    }

    @Override
    public void setRoomState(RoomState roomState) {
        nativeUpdateRoomState(roomState);
    }

    @Override
    public void getPresenceInfo(@NonNull MediaSender Sender) {
        // Each presence call passes MediaSender.getNativeHandle() rather than the Java object. The
        // calls return nothing, so any result can only come back through an observer.
        nativeGetPresenceInfo(Sender.getNativeHandle());
    }

    @Override
    public void updatePresence(@NonNull MediaSender Sender, Boolean available, String status,
            String data) {
        nativeUpdatePresence(Sender.getNativeHandle(), available, status, data);
    }

    @Override
    public void pubPresence(@NonNull MediaSender Sender, String data) {
        nativePubPresence(Sender.getNativeHandle(), data);
    }

    @Override
    public void getPresencePubs(@NonNull MediaSender Sender, long beginSeq, long endSeq) {
        // beginSeq and endSeq fill the native offset and limit parameters in that order.
        nativeGetPresencePubs(Sender.getNativeHandle(), beginSeq, endSeq);
    }

    @Override
    public void requestPresence(@NonNull MediaSender Sender) {
        nativeRequestPresence(Sender.getNativeHandle());
    }

    @Override
    public void releasePresence(@NonNull MediaSender Sender) {
        nativeReleasePresence(Sender.getNativeHandle());
    }



    /**
     * Connection lifecycle callbacks invoked from native code. VloudClientObserver implements all
     * seven with empty bodies.
     */
    public interface ConnectionObserver {

        @CalledByNative("ConnectObserver")
        void onConnected();

        @CalledByNative("ConnectObserver")
        void onReconnecting();

        @CalledByNative("ConnectObserver")
        void onReconnected();

        @CalledByNative("ConnectObserver")
        void onConnectError(int code, String message);

        @CalledByNative("ConnectObserver")
        void onDisConnect();

        @CalledByNative("ConnectObserver")
        void onKicked();

        @CalledByNative("ConnectObserver")
        void onRoomClosed();
    }

    public interface ClientEventObserver {

        /**
         * custom message received
         */
        @CalledByNative("ClientObserver")
        void onCustomMessageReceived(String userId, String message);

        @Deprecated
        @CalledByNative("ClientObserver")
        void onUsersPage(String roomId, VloudUser[] users, int totalCount);

        @CalledByNative("ClientObserver")
        void onUserListReceived(String roomId, VloudUser[] users);

        /**
         * Paging values arrive bundled in UsersPageInfo instead of as separate arguments, as they
         * do in the deprecated onUsersPage.
         */
        @CalledByNative("ClientObserver")
        void onUsersPageReceived(String roomId, UsersPageInfo usersPage);

        @Deprecated
        @CalledByNative("ClientObserver")
        void onUserInfoChanged(String userId, VloudUser userInfo, String changedName);

        /**
         * error info
         */
        @CalledByNative("ClientObserver")
        void onError(int code, String message, int streamId, String propertyId);

        @Deprecated
        @CalledByNative("ClientObserver")
        void onRoomConfigChanged(String roomId, String roomName, String roomDesc, boolean isAudioLimit,
                boolean isVideoLimit, boolean isLowVideo);

        @CalledByNative("ClientObserver")
        void onUserOnline(String userId, VloudUser isOnline);

        @CalledByNative("ClientObserver")
        void onMessageListReceived(String roomId, MessageListInfo messageList);

        @CalledByNative("ClientObserver")
        void onStreamAdded(VloudStream stream);

        @CalledByNative("ClientObserver")
        void onStreamRemoved(VloudStream stream);

        @CalledByNative("ClientObserver")
        void onUserRejoined(String userId, UserRejoinedInfo userRejoined);

        @CalledByNative("ClientObserver")
        void onRoomStateChanged(String roomId, RoomState roomState);

        @CalledByNative("ClientObserver")
        void onMessageReceived(String userId, MessageInfo messages);

        @CalledByNative("ClientObserver")
        void onMessageAcknowledged(String userId, MessageInfo messageInfo);

        @CalledByNative("ClientObserver")
        void onUserEvicted(String userId);

        @CalledByNative("ClientObserver")
        void onStreamPublished(VloudStream stream);

        @CalledByNative("ClientObserver")
        void onRoomJoined(String roomId);

        @CalledByNative("ClientObserver")
        void onUserLeft(String userId);

        @CalledByNative("ClientObserver")
        void onUserStatusChanged(String userId, int status);

        @CalledByNative("ClientObserver")
        void onUserJoined(String id, VloudUser user);

        @CalledByNative("ClientObserver")
        void onUserInfoUpdated(String userId, VloudUser user, UpdateUserInfo args);

        @CalledByNative("ClientObserver")
        void onUserUpdated(String id, VloudUser user);

        @CalledByNative("ClientObserver")
        void onPlayStateChanged(int type, String streamId);

        @CalledByNative("ClientObserver")
        void onPresenceChanged(String onlineCount, PresenceInfo presenceList);

        @CalledByNative("ClientObserver")
        void onPresenceJoined(String onlineCount, PresenceInfo presenceList);

        @CalledByNative("ClientObserver")
        void onPresenceReleased(String onlineCount);

        @CalledByNative("ClientObserver")
        void onPresenceRequested(String onlineCount);
    }

    /**
     * Per-track playback callbacks keyed by a music id. onStart and onComplete carry an int error
     * code, and onPlayProgress carries current and total as longs.
     */
    public interface MusicPlaybackObserver {

        @CalledByNative("MusicPlayObserver")
        void onStart(int id, int errorCode);

        @CalledByNative("MusicPlayObserver")
        void onPlayProgress(int id, long current, long total);

        @CalledByNative("MusicPlayObserver")
        void onComplete(int id, int errorCode);
    }

    /**
     * A plain carrier whose public fields are set once by native code through the constructor and
     * can be changed by any holder afterwards. timestamp is an int.
     */
    public static class MessageInfo {

        public String roomId;
        public String senderId;
        public String content;
        public int type;
        public String extra;
        public int timestamp;
        public boolean isPrivate;

        /**
         * The argument order differs from the field order: senderId comes before roomId, and
         * isPrivate before timestamp. A native caller must match this signature exactly.
         */
        @CalledByNative("MessageInfo")
        public MessageInfo(String senderId,String roomId, String content, int type, String extra,
                boolean isPrivate, int timestamp) {
            this.senderId = senderId;
            this.roomId = roomId;
            this.content = content;
            this.type = type;
            this.extra = extra;
            this.isPrivate = isPrivate;
            this.timestamp = timestamp;
        }

    }

    /**
     * Filled only by the native-called constructor. pageIndex, pageSize and totalCount travel
     * together with the users array of the same call.
     */
    public static class UsersPageInfo {

        public int pageIndex;
        public int pageSize;
        public int totalCount;
        public VloudUser[] users;

        @CalledByNative("UsersPageInfo")
        public UsersPageInfo(int pageIndex, int pageSize, int totalCount, VloudUser[] users) {
            this.pageIndex = pageIndex;
            this.pageSize = pageSize;
            this.totalCount = totalCount;
            this.users = users;
        }
    }

    /**
     * Holds the offset and count values together with a MessageInfo array, all given by native
     * code in one constructor call.
     */
    public static class MessageListInfo {

        public int offset;
        public int count;
        public MessageInfo[] messages;

        @CalledByNative("MessageListInfo")
        public MessageListInfo(int offset, int count, MessageInfo[] messages) {
            this.offset = offset;
            this.count = count;
            this.messages = messages;
        }
    }

    public static class UserRejoinedInfo {

        public String userId;
        public String roomId;

        @CalledByNative("UserRejoinedInfo")
        public UserRejoinedInfo(String userId, String roomId) {
            this.userId = userId;
            this.roomId = roomId;
        }
    }
}
