package app.common.base.util;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * Crops a photo square (for an avatar) with the system's crop screen, into one file that the upload
 * then reads.
 */
public class ImageCropHelper {

    /**
     * Every crop writes to this one file, so each new crop replaces the last, and the upload must
     * read this same path.
     */
    public static String getCropImagePath() {
        return new File(Environment.getExternalStorageDirectory(), "crop_head.jpg").getAbsolutePath();
    }

    public static Intent getCropIntent(Uri source) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        // With return-data false the picture is not sent back in the result; it goes to the
        // "output" file set below.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("output", Uri.fromFile(new File(getCropImagePath())));
        return intent;
    }
}
