/*
 * Implements ImageLoader2 on top of Glide. downloadImage pairs a Glide load with a listener
 * registered in ProgressManager under the url and type. That listener, plus the request listener
 * and target, forward progress, readiness, errors and the finished drawable to one
 * ImageLoadCallback. The remaining methods are plain Glide loads into an ImageView, or blocking
 * fetches that return a Drawable or a cached File.
 */
package image.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import app.image.loader.ImageLoadCallback;
import app.image.loader.ImageLoader2;


import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import progress.GlideApp;
import progress.ProgressListener;
import progress.ProgressManager;

import java.io.File;
import java.util.concurrent.ExecutionException;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

public class GlideImageLoader implements ImageLoader2 {

    @Override
    public void downloadImage(Context context, final String url, final int type, @DrawableRes int placeHolder, final ImageLoadCallback callback) {
        // Any listener already registered under this url and type is cleared first, so the new
        // callback replaces it rather than joining it.
        ProgressManager.removeListener(url, type);
        ProgressManager.addListener(url, type, new ProgressListener() {
            @Override
            public void onFileReady(String url) {
                callback.onFileReady(url);
            }

            @Override
            public void onProgress(String url, boolean completed, int percentage, long bytesRead, long totalBytes) {
                callback.onProgress(url, completed, percentage, bytesRead, totalBytes);
            }
        });
        // placeHolder is used only as the error drawable, so nothing is shown while loading. The
        // result goes to a SimpleTarget rather than a view, and the callback decides where it is
        // displayed.
        GlideApp.with(context).load(url).apply(new RequestOptions().error(placeHolder)).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                callback.onError(e, model);
                // Returning false lets Glide go on to notify the target as well.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Once the resource is ready, the progress listener is dropped and completion is
                // reported as 100 percent with zero byte counts.
                ProgressManager.removeListener(url, type);
                callback.onProgress(url, true, 100, 0, 0);
                return false;
            }
        }).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                callback.onResourceReady(drawable);
                // A GifDrawable delivered to a custom target does not animate until start() is
                // called, so it is started here after the callback receives it.
                if (drawable instanceof GifDrawable){
                    ((GifDrawable)drawable).start();
                }
            }

            @Override
            public void onDestroy() {
                // Clears the progress listener when the target is destroyed, which also covers
                // loads that never reached onResourceReady.
                ProgressManager.removeListener(url, type);
            }
        });
    }

    @Override
    public Drawable getDrawable(Context context, String url) {
        // Returns null when the load fails or the wait is interrupted.
        try {
            // Blocks until the image is ready, so it must not run on the main thread.
            return Glide.with(context).load(url).submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void loadImageWithPlaceholder(Context context,
                                         String url, @DrawableRes int holderRes,
                                         @DrawableRes int faileRes, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .placeholder(holderRes)
                .error(faileRes);
        // Disk caching is turned off, so each call fetches url again unless Glide's memory cache
        // already holds the image.
        Glide.with(context).load(url).apply(options.diskCacheStrategy(DiskCacheStrategy.NONE)).into(imageView);
    }

    @Override
    @WorkerThread
    public File downloadFile(Context context, String url) throws ExecutionException, InterruptedException {
        // get() blocks until the source has been downloaded into Glide's cache, and rethrows a
        // failed or interrupted download to the caller.
        return Glide.with(context).downloadOnly().load(url).submit().get();
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }
}
