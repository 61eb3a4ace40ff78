/*
 * Single entry point for image loading that rewrites every URL through normalizeUrl, then
 * delegates to an ImageLoader2, which is a GlideImageLoader by default. getInstance creates the
 * shared proxy on first use under a class lock. Each public method only normalizes the URL and
 * forwards the call unchanged, so threading and callback behavior come from the loader.
 */
package app.image.loader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.WorkerThread;

import java.io.File;
import java.util.concurrent.ExecutionException;

import api2.ApiConfig;
import image.glide.GlideImageLoader;

public class ImageLoaderProxy {
    public ImageLoader2 loader;
    public static ImageLoaderProxy instance ;


    public ImageLoaderProxy() {
        this.loader = new GlideImageLoader();
    }

    /**
     * Checks twice, outside and inside the class lock, so only the first caller builds the
     * instance and later calls return the stored one.
     */
    public static ImageLoaderProxy getInstance() {
        if (instance == null) {
            synchronized (ImageLoaderProxy.class) {
                if (instance == null) {
                    instance = new ImageLoaderProxy();
                }
            }
        }
        return instance;
    }


    public void downloadImage(Context context, String url, int bitmap, @DrawableRes int placeholder, ImageLoadCallback imageLoadCallback) {
        url = normalizeUrl(url);
        loader.downloadImage(context, url, bitmap, placeholder, imageLoadCallback);
    }


    public void loadImage(Context context, String url, ImageView imageView) {
        url = normalizeUrl(url);
        loader.loadImage(context, url, imageView);
    }

    public void loadImageWithPlaceholder(Context context, String url, @DrawableRes int placeholder, @DrawableRes int errorPlaceholder, ImageView imageView) {
        url = normalizeUrl(url);
        loader.loadImageWithPlaceholder(context, url, placeholder, errorPlaceholder, imageView);
    }

    public final String normalizeUrl(String url) {
        if (url == null)  return "";
        if (url.startsWith("https")) return url;
        // the server the ydapp.api.host setting points at is plain http: its addresses stay as they are
        if (url.startsWith(ApiConfig.IMAGE_BASE_URL)) return url;
        if (url.startsWith("http")) return url.replaceFirst("http", "https");
        if (url.startsWith("//")) return "https:" + url;
        return url;
    }

    @WorkerThread
    public File downloadFile(Context context, String url) throws ExecutionException, InterruptedException {
        url = normalizeUrl(url);
        return loader.downloadFile(context, url);
    }

    /**
     * Marked for worker threads like downloadFile; the URL is normalized before delegating.
     */
    @WorkerThread
    public Drawable getDrawable(Context context, String urlObj) {
        return loader.getDrawable(context, normalizeUrl(urlObj));
    }
}
