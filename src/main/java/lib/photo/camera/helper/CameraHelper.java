package lib.photo.camera.helper;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;

/**
 * Takes a photo with the device's camera app into a new file of a folder; the file's path is kept
 * for the camera's result.
 */
public class CameraHelper {

    public Activity activity;
    public File dir;
    public String cameraFilePath;

    public CameraHelper(Activity activity, File dir) {
        this.activity = activity;
        this.dir = dir;
    }

    /** The camera intent writing to a new file of the folder (handed on through the app's FileProvider). */
    public Intent getTakePhotoIntent() throws IOException {
        // mkdirs() returns false for a folder that already exists, so existence is checked first;
        // only a folder that cannot be made throws.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        // Kept before the intent leaves, because the camera app writes the file later and its
        // result carries no path.
        cameraFilePath = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The authority must equal the FileProvider declared as package name + ".provider";
        // getUriForFile throws IllegalArgumentException if the folder is outside its configured
        // paths.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file));
        // Without this grant the camera app cannot write to the content URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    public String getCameraFilePath() {
        return cameraFilePath;
    }
}
