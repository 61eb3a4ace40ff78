package com.lorvono.module_base.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A subject (or its section) holding comments the user keeps, with how many; children are its sections.
 */
public class CollectCommentEntity implements Serializable {
    private String id;
    private String name;
    private int totalNum;
    /**
     * Children nest the same type. totalNum is per node as received, and nothing here sums the
     * children.
     */
    private List<CollectCommentEntity> children;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public List<CollectCommentEntity> getChildren() {
        return children;
    }
}
