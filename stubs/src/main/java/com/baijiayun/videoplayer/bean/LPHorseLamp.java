// Stand-in for Baijiayun's LPHorseLamp (com.baijiayun.videoplayer.bean, video player SDK): the marquee text over the video.
package com.baijiayun.videoplayer.bean;

import java.io.Serializable;

public class LPHorseLamp implements Serializable {
    public String value;
    public int fontSize;
    public float opacity = 1f;
    public String backgroundColor = "#000000";

    public LPHorseLamp(String value) {
        this.value = value;
    }
}
