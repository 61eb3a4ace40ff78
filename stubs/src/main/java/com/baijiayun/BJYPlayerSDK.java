// Stand-in for Baijiayun's BJYPlayerSDK (com.baijiayun.videoplayer:videoplayer-core): the player SDK's global settings; no playback on the JVM.
package com.baijiayun;

import android.content.Context;

public class BJYPlayerSDK {
    public static boolean supportPiP = true;
    static boolean developMode;
    static boolean encrypt;
    static Context context;

    public static class Builder {
        private final Context context;
        private boolean developMode;
        private boolean encrypt;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder setDevelopMode(boolean developMode) {
            this.developMode = developMode;
            return this;
        }

        public Builder setEncrypt(boolean encrypt) {
            this.encrypt = encrypt;
            return this;
        }

        /**
         * This stores the settings in static fields and nothing more; it starts none of the SDK's
         * player services.
         */
        public void build() {
            BJYPlayerSDK.context = context;
            BJYPlayerSDK.developMode = developMode;
            BJYPlayerSDK.encrypt = encrypt;
        }
    }
}
