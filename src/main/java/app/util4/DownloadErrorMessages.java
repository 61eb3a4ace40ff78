/*
 * Turns a Polyv download error type and a file type into the message shown to the user. Each
 * message includes the word for audio or video.
 */
package app.util4;

import com.easefun.polyvsdk.PolyvDownloaderErrorReason;

/**
 * 保利威下载失败的提示文字: 按错误类型, 文件类型1是音频, 其余是视频
 */
public class DownloadErrorMessages {

    public static String getMessage(PolyvDownloaderErrorReason.ErrorType type, int fileType) {
        String file = fileType == 1 ? "音频" : "视频";
        switch (type) {
            case VID_IS_NULL:
                return file + "id为空";
            case NOT_PERMISSION:
                return "没有权限下载该" + file;
            case NETWORK_DENIED:
                return "网络异常, " + file + "下载失败";
            case NOT_ENOUGH_SPACE:
                return "存储空间不足, " + file + "下载失败";
            // Every other error type gets only the general failure message for that file kind.
            default:
                return file + "下载失败";
        }
    }
}
