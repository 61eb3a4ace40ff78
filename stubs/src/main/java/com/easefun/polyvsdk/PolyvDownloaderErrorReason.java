// Stand-in for the Polyv VOD SDK's PolyvDownloaderErrorReason (com.easefun.polyv:polyvPlayer): why a download failed.
package com.easefun.polyvsdk;

public class PolyvDownloaderErrorReason {
    private final ErrorType type;

    public PolyvDownloaderErrorReason(ErrorType type) {
        this.type = type;
    }

    public ErrorType getType() {
        return type;
    }

    public enum ErrorType {
        VID_IS_NULL(10001),
        NOT_PERMISSION(10002),
        NETWORK_DENIED(10003),
        NOT_ENOUGH_SPACE(10004),
        DOWNLOAD_FILE_ERROR(10005);

        private final int code;

        ErrorType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
