package com.lorvono.module_base.entity;

import java.io.Serializable;

/**
 * An image of an assessment or comment: its path and thumbnail.
 */
public class ImageEntity implements Serializable {
    /**
     * There are no setters or constructor arguments, so from Java both values are read-only.
     */
    private String path;
    private String thumb;

    public String getPath() {
        return path;
    }

    public String getThumb() {
        return thumb;
    }
}
