// Stand-in for Baijiayun's VideoPlayerConfig (com.baijiayun.videoplayer:videoplayer-ui): who watches, shown by the player UI.
package com.baijiayun.videoplayer.ui.bean;

import com.baijiayun.videoplayer.bean.LPHorseLamp;

import java.io.Serializable;

public class VideoPlayerConfig implements Serializable {
    public String userName;
    public String userIdentity;
    public String userId;
    public LPHorseLamp horseLamp;

    public VideoPlayerConfig() {
    }

    public VideoPlayerConfig(String userName, String userIdentity) {
        this.userName = userName;
        this.userIdentity = userIdentity;
    }

    public void setHorseLamp(LPHorseLamp horseLamp) {
        this.horseLamp = horseLamp;
    }
}
