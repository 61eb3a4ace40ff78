/*
 * Abstracts image loading behind one set of calls. It loads into an ImageView with or without
 * placeholder and error drawables, downloads with progress and results reported through
 * ImageLoadCallback, and fetches a File or Drawable for a URL. downloadFile is marked for worker
 * threads and declares the exceptions of a blocking wait.
 */
package app.image.loader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.WorkerThread;

import java.io.File;
import java.util.concurrent.ExecutionException;

public interface ImageLoader2 {


    void loadImage(Context context, String url, ImageView imageView);
    void loadImageWithPlaceholder(Context context,  String url,  @DrawableRes  int placeholder, @DrawableRes  int errorPlaceholder, ImageView imageView);

    void  downloadImage(Context context, String url, int bitmap, @DrawableRes int placeholder, ImageLoadCallback imageLoadCallback);


    @WorkerThread
    public File downloadFile(Context context, String url) throws ExecutionException, InterruptedException ;


    Drawable getDrawable(Context context, String url);
}
