// Stand-in for Baijiayun's VideoDefinition (com.baijiayun.videoplayer:videoplayer-core): the qualities a video comes in.
package com.baijiayun.constant;

public enum VideoDefinition {
    SD, HD, SHD, _720P, _1080P, Audio
}
