/*
 * Shows a web page whose address arrives in the launching intent's "h5Url" extra, along with a
 * back control and a consult button. initView sets up the WebView and a client that calls
 * showProgressDialog when each page starts and dismissLoadingDialog when it finishes, and that
 * sends non-http(s) links to other apps. A long press on an image offers to save it: downloadImage
 * runs on a new thread to fetch and decode it, then saveBitmap writes a JPEG into the public DCIM
 * folder. Results come back through runOnUiThread, where a saved file is passed to the media
 * scanner and a toast is shown.
 */
package com.lorvono.ydapp.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lorvono.module_base.base.BaseActivity;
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

public class ShareWebActivity extends BaseActivity {

    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;
    @BindView(R.id.title)
    public TextView title;
    @BindView(com.umeng.R.id.webView)
    public WebView webView;
    @BindView(R.id.consultImage)
    public ImageView consultImage;

    /**
     * Holds only the address read at startup. Later navigation inside the page does not change it.
     */
    public String url;
    public String[] consultQQs;


    @Override
    public int getLayoutId() {
        return R.layout.activity_share_web;
    }

    @Override
    public void initView() {
        title.setText("详情");
        consultQQs = getResources().getStringArray(R.array.consult_QQ);
        url = getIntent().getStringExtra("h5Url");
        WebSettings webSettings = webView.getSettings();

        // Password saving and file access are switched off. Pinch zoom is allowed, but the
        // on-screen zoom buttons stay hidden.
        webSettings.setSavePassword(false);
        webSettings.setAllowFileAccess(false);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissLoadingDialog();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showProgressDialog();
            }

            // The url parameter here shadows the activity's url field, so it is the link being
            // followed, not the start page.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any scheme other than http or https goes to the system as an ACTION_VIEW intent.
                // If starting it throws, for example when no app handles the scheme, the stack
                // trace is printed. The link is still consumed by returning true, so the WebView
                // never tries to load it.
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                // Web links are loaded in this same WebView rather than in an outside browser.
                view.loadUrl(url);
                return false;
            }
        });
        webView.loadUrl(url);
    }

    @Override
    public void initData() {
        // The activity itself listens for clicks, and onClick dispatches by view id.
        leftLayout.setOnClickListener(this);
        consultImage.setOnClickListener(this);
        // 设置长按监听器,也就是 OnLongClickListener
        webView.setOnLongClickListener(v -> showImageSaveDialog(v));

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.left_layout) {
            finishPage();
        } else if (i == R.id.consultImage) {
            openCustomerService();
        }
    }

    /**
     * Called on a long press. It returns true, consuming the press and showing the menu, only when
     * the pressed spot is an image or an image inside a link. Otherwise it returns false and the
     * WebView handles the press itself.
     */
    private boolean showImageSaveDialog(View v) {
        WebView.HitTestResult result = webView.getHitTestResult();

        if (result.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            new AlertDialog.Builder(this)
                    .setItems(new String[]{"保存图片"}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // For both image hit types, getExtra gives the image's source URL,
                            // captured from the hit result taken at the moment of the press.
                            String url = result.getExtra();
                            if (which == 0) {
                                // The download does network I/O, which Android forbids on the main
                                // thread, so it runs on a new thread. which is 0 for the only item
                                // in the list.
                                new Thread(() -> saveImage(url)).start();
                            }
                        }

                        private void saveImage(String url) {
                            downloadImage(url);

                        }

                    }).show();
            return true;
        }
        return false;
    }

    /**
     * Runs on the UI thread. The scan broadcast asks the media scanner to index the new file so
     * galleries can list it.
     */
    private void onImageSaved(File file) {
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        showToast("保存成功");
    }

    private void showSaveFailure() {
        showToast("保存失败");
    }

    private void showDownloadFailure() {
        showToast("保存失败");
    }

    /**
     * Runs on the download thread. Success and failure are both posted to the UI thread, because
     * toasts and broadcasts are issued from there.
     */
    public final void   saveBitmap(Bitmap bitmap, String bitmapName) {
        FileOutputStream fos = null;
        // The name is downloadImage's timestamp to the second, so two saves within the same second
        // write the same file, and the second replaces the first.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), bitmapName);
        try {
            fos = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting, so re-encoding loses as little as the
            // format allows.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            runOnUiThread(() -> onImageSaved(file));
        } catch (Exception e) {
            runOnUiThread(this::showSaveFailure);
            e.printStackTrace();
        } finally {
            try {
                //关闭流
                fos.close();
            } catch (Exception e) {
            }
        }
    }

    public void downloadImage(String mDownloadUrl) {
        try {
            URL url = new URL(mDownloadUrl);
            URLConnection conn = url.openConnection();
            // The cast requires an http or https URL; any other scheme throws ClassCastException
            // and ends in the catch below. The length is -1 when the server sends none.
            int length = ((HttpURLConnection) conn).getContentLength();
            conn.connect();
            InputStream in = conn.getInputStream();
            // content length is -1 when the server does not send it
            BufferedInputStream bin = length > 0 ? new BufferedInputStream(in, length) : new BufferedInputStream(in);
            // A known length sizes the buffer to the whole body, so a 50000-byte image gets a
            // 50000-byte buffer. decodeStream returns null for data it cannot decode.
            Bitmap bitmap = BitmapFactory.decodeStream(bin);
            bin.close();
            in.close();
            if (bitmap != null) {
                // The pattern yields 14 digits, from year through seconds, in the device's default
                // locale, and ".jpg" is appended.
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                String name = format.format(new Date()) + ".jpg";
                saveBitmap(bitmap, name);
            }
        } catch (Exception e) {
            // Failures in the URL, connection, cast or read all end here and show the failure
            // toast on the UI thread.
            runOnUiThread(this::showDownloadFailure);
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // The WebView's children are removed and the WebView is destroyed before the base class's
        // onDestroy runs.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }
}
