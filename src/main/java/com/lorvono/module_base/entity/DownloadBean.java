package com.lorvono.module_base.entity;

import java.io.Serializable;

/**
 * Progress of a file download: bytes read of the total.
 */
public class DownloadBean implements Serializable {
    private long bytesReaded;
    private long total;

    /**
     * total comes first, then bytes read. Both are long, so swapped arguments still compile.
     */
    public DownloadBean(long total, long bytesReaded) {
        this.total = total;
        this.bytesReaded = bytesReaded;
    }

    public long getBytesReaded() {
        return bytesReaded;
    }

    public long getTotal() {
        return total;
    }
}
