package app.core.base.question;

import android.app.Activity;
import android.widget.Toast;

import java.io.File;

/**
 * Run on the UI thread once an exported PDF of the wrong questions is written: tells the user where it
 * is, or that it could not be kept.
 */
public class PdfSavedRunnable implements Runnable {
    private final Activity activity;
    private final String filePath;
    private final File file;

    public PdfSavedRunnable(Activity activity, String filePath, File file) {
        this.activity = activity;
        this.filePath = filePath;
        this.file = file;
    }

    @Override
    public void run() {
        // A screen that is closing gets no toast.
        if (activity.isFinishing()) {
            return;
        }
        // An empty file counts as a failed export, the same as a missing one.
        boolean saved = file.exists() && file.length() > 0;
        Toast.makeText(activity, saved ? "已保存到" + filePath : "导出失败", Toast.LENGTH_LONG).show();
    }
}
