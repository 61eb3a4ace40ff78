/*
 * Implements both client listener interfaces with empty bodies, so every room, connection, member,
 * stream and user callback is accepted and ignored. A subclass overrides only the callbacks it
 * needs, and any callback left alone has no effect.
 */
package org.dalsano.webrtc.sdk;

import org.dalsano.webrtc.sdk.bean.RoomState;
import org.dalsano.webrtc.sdk.bean.UpdateUserInfo;

import room.ControlSignal;
import room.RoomMember;

/**
 * It keeps no fields, so one instance can be registered as both the client listener and the event
 * listener.
 */
public class VloudClientObserver implements VloudClientImp.ClientListener,
                                            VloudClientImp.ClientEventListener {
  /**
   * The two codes and two strings of a room error are dropped unless a subclass overrides this.
   */
  @Override
  public void onRoomError(int i, String s, int i1, String s1) {

  }

  @Override
  public void onRoomJoined(String s) {

  }

  @Override
  public void onRoomInfo(String s, VloudClientImp.RoomInfo roomInfo) {

  }

  @Override
  public void onConnected() {

  }

  /**
   * A failed connection, like every other callback here, has no effect by default.
   */
  @Override
  public void onConnectFailed(int i, String s) {

  }

  @Override
  public void onReconnecting() {

  }

  /**
   * The deprecated marker is repeated on the override, and the empty body only satisfies the
   * interface.
   */
  @Override
  @Deprecated
  public void onUserUpdated(String s, String s1, String s2, boolean b, boolean b1, boolean b2) {

  }

  @Override
  public void onPublishResult(String s, VloudClientImp.PublishResult publishResult) {

  }

  @Override
  public void onPublishError(int i, String s) {

  }

  @Override
  public void onSignal(String s, ControlSignal controlSignal) {

  }

  @Override
  public void onMemberJoined(RoomMember roomMember, String s) {

  }

  @Override
  public void onStreamAdded(VloudStream vloudStream) {

  }

  @Override
  public void onStreamRemoved(VloudStream vloudStream) {

  }

  @Override
  public void onMemberLeft(RoomMember roomMember, String s) {

  }

  @Override
  public void onMemberMuted(RoomMember roomMember, String s) {

  }

  @Override
  public void onMessage(String s, String s1) {

  }

  @Override
  public void onUserJoined(String s, VloudUser vloudUser) {

  }

  @Override
  public void onUserLeft(String s, VloudUser vloudUser) {

  }

  @Override
  public void onStreamUpdated(VloudStream vloudStream) {

  }

  @Override
  public void onSubscribe(String s, VloudClientImp.SubscribeResult subscribeResult) {

  }

  @Override
  public void onUserChanged(String s, VloudUser vloudUser) {

  }

  /**
   * The whole member array arrives in one call and is ignored here.
   */
  @Override
  public void onMembersChanged(RoomMember[] roomMembers, String s) {

  }

  @Override
  public void onUserInfoUpdated(String s, VloudUser vloudUser, UpdateUserInfo updateUserInfo) {

  }

  @Override
  public void onControlSignal(String s, ControlSignal controlSignal) {

  }

  @Override
  @Deprecated
  public void onUserStatus(String s, VloudUser vloudUser, String s1) {

  }

  @Override
  public void onMemberAudioChanged(RoomMember roomMember, String s) {

  }

  @Override
  public void onMemberVideoChanged(RoomMember roomMember, String s) {

  }

  @Override
  public void onRoomState(String s) {

  }

  @Override
  public void onStreamInfo(String s, VloudClientImp.StreamInfo streamInfo) {

  }

  @Override
  public void onDisConnect() {

  }

  @Override
  public void onMemberScreenChanged(RoomMember roomMember, String s) {

  }

  @Override
  public void onLevelChanged(String s, int i) {

  }

  /**
   * Being kicked triggers nothing unless a subclass overrides this method.
   */
  @Override
  public void onKicked(String s) {

  }

  @Override
  public void onMuted(String s) {

  }

  @Override
  public void onUnmuted(String s) {

  }

  @Override
  public void onRoomClosed() {

  }

  /**
   * Play and stop events carry the room id, but nothing here reads it.
   */
  @Override
  public void onStreamPlay(String roomId, VloudClientImp.StreamInfo info) {

  }

  @Override
  public void onStreamStop(String roomId) {

  }

  @Override
  public void onRoomStateChanged(String roomId, RoomState roomState) {

  }

  /**
   * The user array and the total, page and pages counts are all discarded.
   */
  @Override
  @Deprecated
  public void onUsersSnapshot(String roomId, VloudUser[] users, int total, int page, int pages) {

  }

  @Override
  public void onMemberRoleChanged(RoomMember roomMember, String s) {

  }
}
