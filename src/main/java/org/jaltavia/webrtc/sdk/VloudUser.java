/*
 * Wraps one user known to native code. The native side constructs it with a user id, a native
 * pointer and a UserInfo, and the stream and info lookups pass that pointer back into native
 * methods. Identity rests on the pointer alone, so equals and hashCode agree for any two wrappers
 * that hold the same pointer. UserInfo carries profile strings and a Permission. Permission keeps
 * each grant as a single character in one string, tests a grant with indexOf, and adds or blanks
 * grants through updatePermission.
 */
package org.jaltavia.webrtc.sdk;

import androidx.annotation.Nullable;

import com.baijiayun.CalledByNative;

public class VloudUser {

    public String userId;
    public long nativePtr;
    public UserInfo info;

    /**
     * Native code calls this constructor, so its parameter list must stay as it is.
     */
    @CalledByNative
    public VloudUser(String userId, long nativePtr, UserInfo info) {
        this.userId = userId;
        this.nativePtr = nativePtr;
        this.info = info;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Asks native code through the stored pointer on every call instead of returning the info
     * field.
     */
    @Deprecated
    public final UserInfo getInfo() {
        return nativeGetInfo(nativePtr);
    }

    public VloudStream[] getStreams() {
        return nativeGetStreams(nativePtr);
    }

    public VloudStream getStream(String streamId) {
        return nativeGetStreamById(nativePtr, streamId);
    }

    /**
     * Compares only nativePtr and ignores userId. A null or non-VloudUser argument fails the
     * instanceof test and yields false.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (!(obj instanceof VloudUser)) {
            return false;
        }
        VloudUser user = (VloudUser) obj;
        return user.nativePtr == this.nativePtr;
    }

    /**
     * Folds the 64-bit pointer into 32 bits by XORing its high and low halves, which keeps it
     * consistent with equals. For example, 0x0000000100000002 gives 1 ^ 2 = 3.
     */
    @Override
    public int hashCode() {
        return (int) (nativePtr ^ (nativePtr >>> 32));
    }

    /**
     * Reads through the static UserInfo getters, and each of them dereferences its argument, so
     * info must be non-null here.
     */
    @Override
    public String toString() {
        return "VloudUser(" + userId + "){" +
                "nickName:" + UserInfo.getNickName(info) +
                ", permission:" + UserInfo.getPermission(info).getPermissions() +
                ", info:" + UserInfo.getInfoText(info) +
                ", extInfo:" + UserInfo.getExtInfo(info) +
                '}';
    }

    private native UserInfo nativeGetInfo(long nativePtr);

    private native VloudStream[] nativeGetStreams(long nativePtr);

    private native VloudStream nativeGetStreamById(long nativePtr, String streamId);


    public static class UserInfo {

        public String nickName;
        public String extInfo;
        public String infoText;
        public Permission permission;

        /**
         * Native code calls this constructor. It wraps the raw permissions string in a new
         * Permission at once, so getPermission returns an object until setPermission replaces it.
         */
        @CalledByNative("UserInfo")
        public UserInfo(String nickName, String extInfo, String infoText, String permissions) {
            this.nickName = nickName;
            this.extInfo = extInfo;
            this.infoText = infoText;
            this.permission = new Permission(permissions);
        }

        /**
         * These static getters take the instance as an argument. toString reads the fields through
         * them.
         */
        public static String getNickName(UserInfo self) {
            return self.nickName;
        }

        public static Permission getPermission(UserInfo self) {
            return self.permission;
        }

        public static String getInfoText(UserInfo self) {
            return self.infoText;
        }

        public static String getExtInfo(UserInfo self) {
            return self.extInfo;
        }

        public String getExtInfo() {
            return extInfo;
        }

        public String getInfoText() {
            return infoText;
        }

        public String getNickName() {
            return nickName;
        }

        public Permission getPermission() {
            return permission;
        }

        public void setExtInfo(String extInfo) {
            this.extInfo = extInfo;
        }

        public void setInfoText(String infoText) {
            this.infoText = infoText;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setPermission(Permission permission) {
            this.permission = permission;
        }
    }

    public static class Permission {

        public String permissions;

        public Permission(String permissions) {
            this.permissions = permissions;
        }

        public String getPermissions() {
            return permissions;
        }

        /**
         * Each check looks for one character anywhere in the string, so order and blanks do not
         * matter. For example, "PV" passes only the publish and video checks.
         */
        public boolean hasAudioPermission() {
            return permissions.indexOf('A') != -1;
        }

        public boolean hasMicPermission() {
            return permissions.indexOf('M') != -1;
        }

        public boolean hasOnlinePermission() {
            return permissions.indexOf('O') != -1;
        }

        public boolean hasPublishPermission() {
            return permissions.indexOf('P') != -1;
        }

        public boolean hasRecordPermission() {
            return permissions.indexOf('R') != -1;
        }

        public boolean hasSharePermission() {
            return permissions.indexOf('S') != -1;
        }

        public boolean hasVideoPermission() {
            return permissions.indexOf('V') != -1;
        }

        public boolean hasWhiteboardPermission() {
            return permissions.indexOf('W') != -1;
        }

        public void setAudioPermission(boolean is) {
            updatePermission('A', is);
        }

        public void setMicPermission(boolean is) {
            updatePermission('M', is);
        }

        public void setOnlinePermission(boolean is) {
            updatePermission('O', is);
        }

        public void setPublishPermission(boolean is) {
            updatePermission('P', is);
        }

        public void setRecordPermission(boolean is) {
            updatePermission('R', is);
        }

        public void setSharePermission(boolean is) {
            updatePermission('S', is);
        }

        public void setVideoPermission(boolean is) {
            updatePermission('V', is);
        }

        public void setWhiteboardPermission(boolean is) {
            updatePermission('W', is);
        }

        // A revoked permission is blanked out with a space instead of being removed
        public final void updatePermission(char permission, boolean is) {
            if (is) {

                if (permissions.indexOf(permission) == -1) {
                    permissions += permission;
                }
            } else {
                permissions = permissions.replace(permission, ' ');
            }
        }
    }
}
