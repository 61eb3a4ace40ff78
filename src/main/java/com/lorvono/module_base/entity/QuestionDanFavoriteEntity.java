package com.lorvono.module_base.entity;

import java.io.Serializable;

/**
 * Whether the user keeps a paper collection and how many users do.
 */
public class QuestionDanFavoriteEntity implements Serializable {
    /**
     * The setters let the client change both values after a toggle without fetching the entity
     * again.
     */
    private boolean alreadyFavorite;
    private int favoriteCount;

    public boolean getAlreadyFavorite() {
        return alreadyFavorite;
    }

    public int getFavoriteCount() {
        return favoriteCount;
    }

    public void setAlreadyFavorite(boolean alreadyFavorite) {
        this.alreadyFavorite = alreadyFavorite;
    }

    public void setFavoriteCount(int favoriteCount) {
        this.favoriteCount = favoriteCount;
    }
}
