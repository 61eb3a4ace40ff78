/*
 * Displays an image that Glide loads from ApiConfig.IMAGE_BASE_URL plus a relative path. On Save,
 * it downloads the same URL on a new thread, decodes it to a Bitmap and writes it as a JPEG into
 * the public DCIM folder. Results return to the UI thread through activity.runOnUiThread. On
 * success it broadcasts a media scan request, shows a toast and closes the dialog; on failure it
 * shows a toast. The context passed in must be an Activity, because the constructor casts it.
 */
package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.lorvono.ydapp.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import api2.ApiConfig;

public class SavePhotoDialog extends Dialog {

    public Context context;

    public Activity activity;

    public String url;

    public ImageView photoView;

    public Button saveButton;

    public ImageView closeImage;

    public SavePhotoDialog(@NonNull Context context, String url) {
        super(context, R.style.MyDialog);
        this.context = context;
        // The cast throws ClassCastException if the context is not an Activity.
        activity = (Activity) context;
        this.url = url;
    }


    /**
     * Runs on the download thread, so all UI work is posted back through runOnUiThread. The file
     * name comes from the caller, and a file that already exists with that name is overwritten.
     */
    public final void saveBitmap(Bitmap bm, String picName) {
        File file;
        file = new File(Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), picName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // 100 is the highest JPEG quality setting. compress writes the whole bitmap into the
            // stream.
            bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            activity.runOnUiThread(() -> onSaveSuccess(file));
        } catch (Exception e) {
            activity.runOnUiThread(() -> onSaveFailed());
            e.printStackTrace();
        } finally {
            try {
                out.close();
            } catch (Exception ignored) {
            }
        }
    }

    private void onSaveSuccess(File file) {
        // The scan broadcast asks the media scanner to index the new file so that it appears in
        // gallery apps.
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        Toast.makeText(activity, "保存成功", Toast.LENGTH_SHORT).show();
        cancel();
    }

    private void onSaveFailed() {
        Toast.makeText(activity, "保存失败", Toast.LENGTH_SHORT).show();
    }

    private void onDownloadFailed() {
        Toast.makeText(activity, "保存失败", Toast.LENGTH_SHORT).show();
    }

    public void downloadImage(String urlString) {
        try {
            URL url = new URL(urlString);
            URLConnection conn = url.openConnection();
            // The length is read from the response header and is used only to size the buffer.
            int length = ((HttpURLConnection) conn).getContentLength();
            conn.connect();
            InputStream is = conn.getInputStream();
            // getContentLength returns -1 when the length is unknown, and BufferedInputStream
            // rejects a size of zero or less, so the default buffer size is used in that case.
            BufferedInputStream bis = length > 0 ? new BufferedInputStream(is, length) : new BufferedInputStream(is);
            Bitmap bitmap = BitmapFactory.decodeStream(bis);
            bis.close();
            is.close();
            // If the data cannot be decoded, the bitmap is null and the method ends without a
            // toast.
            if (null != bitmap) {
                // The name is the local time down to the second as 14 digits, followed by .jpg.
                // Two saves in the same second therefore write to the same file.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                saveBitmap(bitmap, simpleDateFormat.format(new Date()) + ".jpg");
            }
        } catch (Exception e) {
            activity.runOnUiThread(() -> onDownloadFailed());
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_official);
        // Back presses do not close the dialog; the close image cancels it.
        setCancelable(false);
        photoView = findViewById(com.lorvono.library_um.R.id.imageView);
        saveButton = findViewById(R.id.save_button);
        closeImage = findViewById(R.id.close_image);

        getWindow().setGravity(Gravity.CENTER);

        Glide.with(context).load(ApiConfig.IMAGE_BASE_URL + url).into(photoView);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Download runs off the UI thread
                new Thread(this::download).start();
            }

            private void download() {
                downloadImage(ApiConfig.IMAGE_BASE_URL + url);
            }
        });
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }
}
