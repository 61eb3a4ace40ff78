// Stand-in for Baijiayun's TaskStatus (com.baijiayun.videoplayer:videoplayer-core): the state of one download task.
package com.baijiayun.download.constant;

public enum TaskStatus {
    New, Downloading, Pause, Error, Finish
}
