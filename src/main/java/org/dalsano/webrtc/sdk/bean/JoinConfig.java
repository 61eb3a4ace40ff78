/*
 * Holds the settings for joining a room: identity strings for the room and user, credentials and
 * endpoints, video size, audio and video bitrates, and connection tuning such as retry count,
 * timeout and heartbeat interval. Callers fill a Builder and call build, which passes every value
 * through the single all-arguments constructor. The object then exposes each value through a
 * getter annotated CalledByNative, while the public fields stay directly writable. No getter,
 * setter or constructor checks or converts a value, so ranges and nulls reach readers exactly as
 * they were set.
 */
package org.dalsano.webrtc.sdk.bean;

import androidx.annotation.Nullable;

import com.baijiayun.CalledByNative;

public class JoinConfig {
    public String roomId;
    public String userName;
    public String userId;

    public String nickname;
    /**
     * Boxed Boolean, so there are three states: true, false, or null when nothing was chosen; the
     * Builder leaves it null unless setAutoPublish is called.
     */
    public Boolean autoPublish;
    public String token;

    public String serverUrl;
    public String extraParams;
    public String appId;

    public String apiUrl;
    public String signature;


    /**
     * Width and height are stored as given, with no check that they are positive; the Builder
     * supplies zero when they are not set.
     */
    public int width;
    public int height;

    public int audioBitrate;
    public int videoBitrate;
    public int priority;

    /**
     * These connection values are plain ints with no range check, and the Builder's default for
     * each one is 0.
     */
    public int maxStreams;
    public int retryCount;
    public int timeout;
    public int heartbeatInterval;

    public String userData;

    /**
     * Copies each argument into its field unchanged. The Builder calls this positionally and many
     * neighbouring parameters share the type String or int, so reordering parameters here would
     * silently swap values there.
     */
    public JoinConfig(String roomId, String userName, String userId, String nickname, Boolean autoPublish, String token,
                      String serverUrl, String extraParams, String appId, String apiUrl, String signature,
                      int width, int height, int audioBitrate, int videoBitrate, int priority,
                      int maxStreams, int retryCount, int timeout, int heartbeatInterval, String userData) {
        this.roomId = roomId;
        this.userName = userName;
        this.userId = userId;
        this.nickname = nickname;
        this.autoPublish = autoPublish;
        this.token = token;
        this.serverUrl = serverUrl;
        this.extraParams = extraParams;
        this.appId = appId;
        this.apiUrl = apiUrl;
        this.signature = signature;

        this.width = width;
        this.height = height;
        this.audioBitrate = audioBitrate;
        this.videoBitrate = videoBitrate;
        this.priority = priority;

        this.maxStreams = maxStreams;
        this.retryCount = retryCount;
        this.timeout = timeout;
        this.heartbeatInterval = heartbeatInterval;

        this.userData = userData;
    }

    @CalledByNative
    public int getRetryCount() {
        return retryCount;
    }

    @CalledByNative
    public int getHeight() {
        return height;
    }

    /**
     * The String getters marked Nullable return null when the value was never set through the
     * Builder. The exceptions are room id, user name, user id and nickname, which the Builder
     * defaults to empty strings, so through the Builder those are null only if a setter was passed
     * null.
     */
    @CalledByNative
    @Nullable
    public String getApiUrl() {
        return apiUrl;
    }

    @CalledByNative
    @Nullable
    public String getAppId() {
        return appId;
    }

    @CalledByNative
    @Nullable
    public String getServerUrl() {
        return serverUrl;
    }

    @CalledByNative
    public int getVideoBitrate() {
        return videoBitrate;
    }

    @CalledByNative
    public int getAudioBitrate() {
        return audioBitrate;
    }

    @CalledByNative
    @Nullable
    public String getSignature() {
        return signature;
    }

    @CalledByNative
    @Nullable
    public String getToken() {
        return token;
    }

    @CalledByNative
    @Nullable
    public String getUserId() {
        return userId;
    }

    /**
     * Can return null, because the Builder leaves userData null unless setUserData is called.
     */
    @CalledByNative
    public String getUserData() {
        return userData;
    }

    @CalledByNative
    public int getTimeout() {
        return timeout;
    }

    @CalledByNative
    public int getHeartbeatInterval() {
        return heartbeatInterval;
    }

    @CalledByNative
    @Nullable
    public String getRoomId() {
        return roomId;
    }

    @CalledByNative
    @Nullable
    public String getNickname() {
        return nickname;
    }

    @CalledByNative
    @Nullable
    public String getUserName() {
        return userName;
    }

    @CalledByNative
    @Nullable
    public String getExtraParams() {
        return extraParams;
    }

    @CalledByNative
    public int getPriority() {
        return priority;
    }

    @CalledByNative
    public int getMaxStreams() {
        return maxStreams;
    }

    @CalledByNative
    public int getWidth() {
        return width;
    }

    /**
     * Returns the boxed value, so callers that unbox it must handle null, which is the Builder's
     * default.
     */
    @CalledByNative
    @Nullable
    public Boolean getAutoPublish() {
        return autoPublish;
    }

    /**
     * Collects values in mutable public fields through chained setters that each return this.
     * Nothing is validated, and build may be called repeatedly; each call produces a new
     * JoinConfig from the current field values.
     */
    public static class Builder {
        /**
         * The four identity strings default to empty strings, while every other String field
         * defaults to null and every int to 0.
         */
        public String roomId = "";
        public String userName = "";
        public String userId = "";
        public String nickname = "";
        public Boolean autoPublish = null;
        public String token = null;

        public String serverUrl = null;
        public String extraParams = null;
        public String appId = null;

        public int heartbeatInterval = 0;
        public int height = 0;
        public int width = 0;
        public int frameRate = 0;
        public int audioBitrate = 0;
        public int videoBitrate = 0;
        public int priority = 0;

        public int maxStreams = 0;
        public int retryCount = 0;
        /**
         * build passes this value as the config's signature argument, so getSignature returns
         * whatever setSessionData stored.
         */
        public String sessionData = null;
        public String apiUrl = null;
        public String userData = null;


        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        /**
         * Takes a primitive, so after this call the boxed field is true or false and cannot be
         * reset to null through this setter.
         */
        public Builder setAutoPublish(boolean enable) {
            this.autoPublish = enable;
            return this;
        }

        public Builder setApiUrl(String apiUrl) {
            this.apiUrl = apiUrl;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setServerUrl(String serverUrl) {
            this.serverUrl = serverUrl;
            return this;
        }

        public Builder setFrameRate(int frameRate) {
            this.frameRate = frameRate;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }


        public Builder setUserData(String userData) {
            this.userData = userData;
            return this;
        }


        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setSessionData(String sessionData) {
            this.sessionData = sessionData;
            return this;
        }

        public Builder setMaxStreams(int maxStreams) {
            this.maxStreams = maxStreams;
            return this;
        }

        public Builder setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public Builder setRoomId(String roomId) {
            this.roomId = roomId;
            return this;
        }

        public Builder setNickname(String nickname) {
            this.nickname = nickname;
            return this;
        }


        public Builder setUserName(String userName) {
            this.userName = userName;
            return this;
        }

        public Builder setExtraParams(String extraParams) {
            this.extraParams = extraParams;
            return this;
        }

        public Builder setAudioBitrate(int audioBitrate) {
            this.audioBitrate = audioBitrate;
            return this;
        }

        public Builder setVideoBitrate(int videoBitrate) {
            this.videoBitrate = videoBitrate;
            return this;
        }

        public Builder setHeartbeatInterval(int interval) {
            this.heartbeatInterval = interval;
            return this;
        }

        /**
         * Passes the fields positionally, with sessionData in the signature slot. With no setters
         * called, the result has empty identity strings, null credentials and endpoints, null
         * autoPublish and every int at 0.
         */
        public JoinConfig build() {
            return new JoinConfig(roomId,
                    userName,
                    userId,
                    nickname,
                    autoPublish,
                    token,
                    serverUrl,
                    extraParams,
                    appId,
                    apiUrl,
                    sessionData,
                    width,
                    height,
                    audioBitrate,
                    videoBitrate,
                    priority,
                    maxStreams,
                    retryCount,
                    0, // timeout: the Builder has no setter for it
                    heartbeatInterval,
                    userData);
        }
    }
}
