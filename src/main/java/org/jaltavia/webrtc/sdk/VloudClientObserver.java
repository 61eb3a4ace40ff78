/*
 * Gives an empty body for every callback of both ClientEventObserver and ConnectionObserver. An
 * app can subclass it, override only the events it needs and pass it to VloudClient.setObserver.
 * Native code calls these methods through the interfaces, so any event left un-overridden is
 * silently ignored.
 */
package org.jaltavia.webrtc.sdk;

import org.jaltavia.webrtc.sdk.bean.RoomState;
import org.jaltavia.webrtc.sdk.bean.UpdateUserInfo;

import presence.PresenceInfo;

/**
 * Not abstract, so it can be created directly as an observer that does nothing.
 */
public class VloudClientObserver implements VloudClientImp.ClientEventObserver,
        VloudClientImp.ConnectionObserver {

    @Override
    public void onMessageReceived(String userId, VloudClientImp.MessageInfo messages) {

    }

    /**
     * The first argument is the one the interface calls userId; the value native code passes is
     * the same, only the parameter name differs here.
     */
    @Override
    public void onMessageAcknowledged(String roomId, VloudClientImp.MessageInfo messageInfo) {

    }

    @Override
    public void onMessageListReceived(String roomId, VloudClientImp.MessageListInfo messageList) {

    }

    @Override
    public void onCustomMessageReceived(String userId, String message) {

    }

    @Override
    public void onConnected() {

    }

    @Override
    public void onReconnecting() {

    }

    @Override
    public void onReconnected() {

    }

    @Override
    public void onRoomClosed() {

    }

    @Override
    public void onKicked() {

    }

    @Override
    public void onStreamAdded(VloudStream stream) {

    }

    @Override
    public void onStreamPublished(VloudStream stream) {

    }

    @Override
    public void onStreamRemoved(VloudStream stream) {

    }

    /**
     * Here too the first argument is the interface's userId, whatever this override names it.
     */
    @Override
    public void onUserInfoUpdated(String roomId, VloudUser user, UpdateUserInfo args) {

    }

    @Override
    public void onError(int code, String message, int streamId, String propertyId) {

    }

    @Override
    public void onUserEvicted(String userId) {

    }

    /**
     * The first argument corresponds to the interface's userId; the room is also in
     * userRejoined.roomId.
     */
    @Override
    public void onUserRejoined(String roomId, VloudClientImp.UserRejoinedInfo userRejoined) {

    }

    @Override
    public void onRoomJoined(String roomId) {

    }

    /**
     * The interface names this first argument id.
     */
    @Override
    public void onUserJoined(String roomId, VloudUser user) {

    }

    @Override
    public void onUserUpdated(String roomId, VloudUser user) {

    }

    @Override
    public void onUserLeft(String userId) {

    }

    @Override
    public void onUserStatusChanged(String userId, int status) {

    }

    @Override
    public void onUserListReceived(String roomId, VloudUser[] users) {

    }

    @Deprecated
    @Override
    public void onUsersPage(String roomId, VloudUser[] users, int totalPage) {

    }

    @Override
    public void onUsersPageReceived(String roomId, VloudClientImp.UsersPageInfo usersPage) {

    }

    @Override
    public void onConnectError(int code, String message) {

    }

    @Deprecated
    @Override
    public void onUserInfoChanged(String userId, VloudUser userInfo, String changedName) {

    }

    @Deprecated
    @Override
    public void onRoomConfigChanged(String roomId, String roomName, String roomDesc, boolean isAudioLimit,
            boolean isVideoLimit, boolean isLowVideo) {

    }

    @Override
    public void onDisConnect() {

    }

    @Override
    public void onPlayStateChanged(int type, String streamId) {

    }

    @Override
    public void onUserOnline(String userId, VloudUser isOnline) {

    }

    /**
     * Receives the same RoomState bean type that setRoomState sends to native code.
     */
    @Override
    public void onRoomStateChanged(String roomId, RoomState roomState) {
        
    }

    @Override
    public void onPresenceChanged(String onlineCount, PresenceInfo presenceList) {
        
    }

    @Override
    public void onPresenceJoined(String onlineCount, PresenceInfo presenceList) {

    }

    @Override
    public void onPresenceReleased(String onlineCount) {

    }

    @Override
    public void onPresenceRequested(String onlineCount) {

    }

}
