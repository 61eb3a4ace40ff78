/*
 * Receives image load events: progress with bytes read and total, an error with its model, a ready
 * file path, or a ready drawable.
 */
package app.image.loader;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

public interface ImageLoadCallback {

    void onProgress(String url, boolean isCompleted,
                    int percentage, long bytesRead, long totalBytes);

    void onError(@Nullable Exception e, Object model);

    void onFileReady(String path);

    void onResourceReady(Drawable drawable);
}
