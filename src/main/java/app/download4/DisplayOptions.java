package app.download4;

import com.lorvono.ydapp.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Display options shared by the Universal Image Loader calls: cached in memory and on disk, a plain placeholder
 * while loading and on failure.
 */
public class DisplayOptions {

    /**
     * Images turn by their EXIF orientation tag. The one placeholder serves both while loading and
     * after failure.
     */
    public static DisplayImageOptions defaultOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .showImageOnLoading(R.drawable.picture_placeholder)
                .showImageOnFail(R.drawable.picture_placeholder)
                .build();
    }
}
