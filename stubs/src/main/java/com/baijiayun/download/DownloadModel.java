// Stand-in for Baijiayun's DownloadModel (com.baijiayun.videoplayer:videoplayer-core): one downloaded video,
// handed to the player screen as a Serializable extra.
package com.baijiayun.download;

import java.io.Serializable;

public class DownloadModel implements Serializable {
}
