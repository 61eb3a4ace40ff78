/*
 * Parcelable preview item for the full-screen image viewer. It carries the image url and the
 * on-screen Rect of its thumbnail, which the viewer uses to animate from that spot. It holds
 * images only, since getVideoUrl always returns null.
 */
package com.lorvono.module_base.entity;

import android.graphics.Rect;
import android.os.Parcel;

import androidx.annotation.Nullable;

import com.lorvono.module_base.preview.IPreviewInfo;

/**
 * An image of a comment or question to preview full screen: its url and where its thumbnail
 * stands on screen (bounds), for the zoom-in animation.
 */
public class ImageViewInfo implements IPreviewInfo {
    private String url;
    private Rect bounds;

    public static final Creator<ImageViewInfo> CREATOR = new Creator<ImageViewInfo>() {
        @Override
        public ImageViewInfo createFromParcel(Parcel source) {
            return new ImageViewInfo(source);
        }

        @Override
        public ImageViewInfo[] newArray(int size) {
            return new ImageViewInfo[size];
        }
    };

    /**
     * bounds stays null until setBounds is called with the thumbnail's position.
     */
    public ImageViewInfo(String url) {
        this.url = url;
    }

    protected ImageViewInfo(Parcel in) {
        url = in.readString();
        // Read in the same order writeToParcel writes: url first, then bounds.
        bounds = in.readParcelable(Rect.class.getClassLoader());
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Nullable
    @Override
    public String getVideoUrl() {
        return null;
    }

    @Override
    public Rect getBounds() {
        return bounds;
    }

    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeParcelable(bounds, flags);
    }
}
