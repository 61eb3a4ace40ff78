/*
 * Shows a web page whose address arrives in the launching intent's "url" extra and lets the user
 * save an image from it to the device. initView configures the WebView and starts the load, and
 * initData wires up the back button and a long-press handler. A long press on an image offers a
 * save item, which downloads the image on a new thread, decodes it into a Bitmap and writes it as
 * a JPEG into the public DCIM folder. Toasts and the media-scanner broadcast are posted back
 * through runOnUiThread, because that work runs off the main thread.
 */
package com.lorvono.module_exam.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lorvono.module_base.base.BaseActivity;
import com.lorvono.module_exam.R;
import com.lorvono.module_exam.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 功    能：导师我的二维码
 */
public class TeacherQRCodeActivity extends BaseActivity {

    @BindView(R.id.left_image)
    public ImageView leftImage;
    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.webView)
    public WebView mWebView;
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView() {
        leftLayout.setVisibility(View.VISIBLE);
        leftImage.setVisibility(View.VISIBLE);
        leftImage.setBackgroundResource(R.mipmap.back);
        title.setText("联系咨询师");
        //开启混合模式，加载Https和http图片 (compatibility mode: http images still load, http scripts do not)
        mWebView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        //WebView加载web资源
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Lets page scripts call window.open without a user gesture.
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        mWebView.getSettings().setBuiltInZoomControls(true); // 设置支持缩放
        mWebView.getSettings().setUseWideViewPort(true);//扩大比例的缩放
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);//提高渲染的优先级
        mWebView.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel(); // 拒绝证书校验失败的网站
            }
        });
        /**
         * 开启DOM存储
         */
        mWebView.getSettings().setDomStorageEnabled(true);
        // 设置加载第三方网页
        mWebView.setWebViewClient(new WebViewClient() {
            // Runs on every page finish, including navigation inside the WebView, and pairs with
            // the loading dialog shown in onPageStarted.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissLoadingDialog();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showLoadingDialog(true);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false makes the WebView load the clicked link itself instead of
                // handing it to another app; the result of the super call is ignored.
                super.shouldOverrideUrlLoading(view, url);
                return false;
            }
        });
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // getString returns null when the extra is absent.
                String data = bundle.getString("url");

                mWebView.loadUrl(data);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_teacher_code;
    }

    @Override
    public void initData() {
        leftLayout.setOnClickListener(this);
        mWebView.setLongClickable(true);
        // The listener covers the whole WebView, so onImageLongClick has to decide whether the
        // press landed on an image.
        mWebView.setOnLongClickListener(v -> onImageLongClick(v));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.left_layout) {
            onBackPressed();
        }
    }

    /**
     * 图片长按事件
     *
     */
    private boolean onImageLongClick(View v) {
        // The hit-test result describes the element under the last touch; for the two image types,
        // getExtra holds the image URL.
        WebView.HitTestResult result = mWebView.getHitTestResult();
        if (null == result)
            return false;
        int type = result.getType();
        if (type != WebView.HitTestResult.IMAGE_TYPE
                && type != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)
            return false;
        // 弹出保存图片的对话框
        if (!TextUtils.isEmpty(result.getExtra())) {
            AlertDialog.Builder select = new AlertDialog.Builder(this);
            select.setItems(

                    new String[]{"保存图片"}, (dialog, which) -> onSaveImageSelected(result, dialog, which)
            ).show();
        }
        // Any image hit consumes the long press, even when there is no URL and no dialog appears;
        // non-image hits return false so the WebView's default handling still runs.
        return true;

    }

    /**
     * 保存图片
     */
    private void onSaveImageSelected(WebView.HitTestResult result,
                                     DialogInterface dialog, int which) {
        String picUrl = result.getExtra();
        // which is the index of the tapped item, and index 0 is the single save entry.
        switch (which) {
            case 0:
                // The download runs on a fresh thread because network I/O is not permitted on the
                // main thread.
                new Thread(() -> downloadImageAsync(picUrl)).start();
                break;
        }
    }

    private void downloadImageAsync(String picUrl) {
        downloadImage(picUrl);
    }

    /**
     * 图片下载
     *
     * @param url 图片的URL地址
     */
    public void downloadImage(String url) {
        try {
            Bitmap bitmap = null;
            URL mUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) mUrl.openConnection();
            // getContentLength returns -1 when the server sends no length, and calling it already
            // opens the connection, so the later connect() call is ignored.
            int byteLength = conn.getContentLength();
            conn.connect();
            InputStream is = conn.getInputStream();
            // 长度未知时使用默认缓冲区大小
            BufferedInputStream bis = byteLength > 0
                    ? new BufferedInputStream(is, byteLength)
                    : new BufferedInputStream(is);
            bitmap = BitmapFactory.decodeStream(bis);
            bis.close();
            is.close();
            // decodeStream returns null for data it cannot decode; nothing is then saved and no
            // toast appears.
            if (bitmap != null) {
                //随意生成JPEG文件名
                String imgName = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date()) + ".jpg";
                saveBitmap(bitmap, imgName);
            }
        } catch (Exception e) {
            // Any exception from URL parsing, the connection or decoding is reported as a failure
            // on the UI thread.
            runOnUiThread(() -> onDownloadFailed());
            e.printStackTrace();
        }
    }

    private void onDownloadFailed() {
        showToast("保存失败");
    }

    /**
     * 将图片数据Bitmap保存成图片
     *
     * @param bitmap 图片数据
     * @param name   图片名
     */
    public final void saveBitmap(Bitmap bitmap, String name) {
        File destf = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), name);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(destf);
            // Quality 100 is the highest JPEG quality setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

            fos.flush();
            fos.close();
            // The success path runs only after the stream has been flushed and closed without an
            // exception.
            runOnUiThread(() -> scanSavedFile(destf));
        } catch (Exception e) {
            runOnUiThread(() -> onSaveFailed());
            e.printStackTrace();
        } finally {
            try {
                fos.close();
            } catch (Exception e) {
            }
        }
    }
    private void scanSavedFile(File saveFile) {
        // The broadcast asks the media scanner to index the new file so that gallery apps can show
        // it.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.fromFile(saveFile)));
        showToast("保存成功");
    }

    private void onSaveFailed() {
        showToast("保存失败");
    }

    @Override
    public void onDestroy() {
        // The WebView is torn down before super.onDestroy, while the activity is still in a valid
        // state.
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
