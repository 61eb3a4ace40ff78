package progress;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Entry to Glide for the image loader. Glide's annotation processor would generate this class from an
 * AppGlideModule; the build runs no annotation processing, so it is written here with the one call the
 * loader makes.
 */
public final class GlideApp {

    private GlideApp() {
    }

    /**
     * Returns a plain RequestManager, so calls chain only Glide's standard options.
     */
    public static RequestManager with(Context context) {
        return Glide.with(context);
    }
}
