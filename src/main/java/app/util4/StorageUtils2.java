/*
 * Lists the app's external files directories that are currently mounted, checking each storage
 * volume's state and returning an empty list when none qualify.
 */
package app.util4;

import android.content.Context;
import android.os.Environment;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.ArrayList;

public class StorageUtils2 {

    public static final String MEDIA_MOUNTED = "mounted";

    /**
     * 获取所有可用的挂载目录
     */
    public static @NonNull ArrayList<File> getMountedExternalDirs(@NonNull Context context) {
        File[] externalFilesDirs = context.getExternalFilesDirs(null);
        ArrayList<File> mountedExternalDirs = new ArrayList<>();
        for (File f : externalFilesDirs) {
            // 只留下已挂载的
            if (f != null && MEDIA_MOUNTED.equals(Environment.getExternalStorageState(f))) {
                mountedExternalDirs.add(f);
            }
        }
        return mountedExternalDirs;
    }
}
