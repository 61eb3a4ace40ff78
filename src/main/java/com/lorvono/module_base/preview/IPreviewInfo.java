/*
 * Parcelable preview item giving an image URL, an optional video URL and a Rect of bounds.
 */
package com.lorvono.module_base.preview;

import android.graphics.Rect;
import android.os.Parcelable;

import androidx.annotation.Nullable;

public interface IPreviewInfo extends Parcelable {
    String getUrl();
    @Nullable String getVideoUrl();
    Rect getBounds();
}
