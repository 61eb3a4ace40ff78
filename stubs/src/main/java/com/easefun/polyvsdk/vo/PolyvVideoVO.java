// Stand-in for the Polyv VOD SDK's PolyvVideoVO (com.easefun.polyv:polyvPlayer): a Polyv video's info: id, length, qualities and their file sizes.
package com.easefun.polyvsdk.vo;

import java.util.List;

public class PolyvVideoVO {
    private String vid;
    private String duration;
    private int dfNum;
    // one size a quality, quality 1 first
    private List<Long> fileSizes;

    public PolyvVideoVO(String vid, String duration, List<Long> fileSizes) {
        this.vid = vid;
        this.duration = duration;
        this.dfNum = fileSizes.size();
        this.fileSizes = fileSizes;
    }

    public String getVid() {
        return vid;
    }

    public String getDuration() {
        return duration;
    }

    public int getDfNum() {
        return dfNum;
    }

    /** The file size of quality bitrate (1 to dfNum), 0 when the video has no such quality. */
    public long getFileSize(int bitrate) {
        return fileSizes != null && bitrate >= 1 && bitrate <= fileSizes.size() ? fileSizes.get(bitrate - 1) : 0;
    }

    /** As getFileSize; this stand-in keeps one video type (0, the video file). */
    public long getFileSizeMatchVideoType(int bitrate, int fileType) {
        return fileType == 0 ? getFileSize(bitrate) : 0;
    }

    /** Whether the source is audio only; this stand-in keeps video sources. */
    public boolean isMp3Source() {
        return false;
    }
}
