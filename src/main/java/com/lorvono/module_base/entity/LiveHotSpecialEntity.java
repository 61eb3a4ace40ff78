package com.lorvono.module_base.entity;

import java.io.Serializable;

/**
 * A hot topic of the live classes: name, cover image and description.
 */
public class LiveHotSpecialEntity implements Serializable {
    private String id;
    private String name;
    private String imgUrl;
    private String description;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getDescription() {
        return description;
    }
}
