// Stand-in for Baijiayun's VideoItem (com.baijiayun.videoplayer.bean, video player SDK): the loaded video's info.
package com.baijiayun.videoplayer.bean;

public class VideoItem {
    public TripartiteScreen tripartiteScreen = new TripartiteScreen();
}
