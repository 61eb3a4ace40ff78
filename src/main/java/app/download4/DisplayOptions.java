package app.download4;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Display options shared by the Universal Image Loader calls: cached in memory and on disk.
 */
public class DisplayOptions {

    public static DisplayImageOptions defaultOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }
}
