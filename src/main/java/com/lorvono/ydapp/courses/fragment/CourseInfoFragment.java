/*
 * Shows the host course's HTML content in a WebView and lets the user save images from it.
 * loadContent prepends a style rule that stretches every img to full width and loads the page
 * without a base URL; link taps open WebViewActivity instead of navigating in place. A long press
 * on an image offers a single save item, which starts a worker thread to download and decode the
 * image, write it as a JPEG into the public DCIM folder, and post the media scan broadcast and
 * toasts back to the UI thread. Refreshes follow the lazy pattern: run now when visible, otherwise
 * on the next resume.
 */
package com.lorvono.ydapp.courses.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.umeng.R;
import com.lorvono.module_base.base.BaseLazyFragment;
import com.lorvono.module_base.entity.CourseEntity;
import com.lorvono.ydapp.courses.CourseDetailsActivity;
import com.lorvono.ydapp.main.WebViewActivity;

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

public class CourseInfoFragment extends BaseLazyFragment {

    @BindView(R.id.webView)
    public WebView webView;

    public CourseDetailsActivity detailsActivity;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.lorvono.ydapp.R.layout.fragment_course_info, container, false);
    }

    @Override
    public void initListener() {
        webView.setOnLongClickListener(this::onImageLongClick);
    }

    @Override
    public void initView() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps the WebView on the course content; the link is passed to
                // WebViewActivity under the key "url".
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                startActivity2(WebViewActivity.class, bundle);
                return true;
            }
        });
        loadContent();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be a CourseDetailsActivity, or this cast throws ClassCastException.
        detailsActivity = (CourseDetailsActivity) context;
    }

    public final void loadContent() {
        // Returns silently when the fragment is not attached yet or the host has no course.
        if (detailsActivity == null) {
            return;
        }
        CourseEntity course = detailsActivity.getCourse();
        if (course == null) {
            return;
        }
        String content = "<style type=\"text/css\"> img{max-width: 100% !important;width:100% !important;height: auto;} </style>" + course.getContent();
        webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Skipped before the first lazy load because initView already loads the content.
        if (this.isFirstLoad) {
            return;
        }
        if (this.isFragmentVisible) {
            loadContent();
        } else {
            this.needRefresh = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh) {
            needRefresh = false;
            loadContent();
        }
    }

    private boolean onImageLongClick(View view) {
        // Only image and image-link hits consume the long press; any other target returns false so
        // the default handling applies.
        final WebView.HitTestResult hitTestResult = webView.getHitTestResult();
        //确保触发对象类型为图片或者包含图片的类型才能长按保存图片
        if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            new AlertDialog.Builder(getContext())
                    .setItems(new String[]{"保存图片"}, (dialog, which) -> onSaveImageChoice(hitTestResult, dialog, which))
                    .show();
            return true;
        }

        return false;
    }

    private void onSaveImageChoice(WebView.HitTestResult hitTestResult, DialogInterface dialog, int which) {
        String url = hitTestResult.getExtra();
        switch (which) {
            case 0:
                // Index 0 is the only dialog item; network and file work go to a new thread to
                // keep them off the UI thread.
                new Thread(() -> startDownload(url)).start();
                break;
        }
    }

    private void startDownload(String url) {
        downloadImage(url);
    }

    public void downloadImage(String imgUrl) {
        try {
            URL url = new URL(imgUrl);
            URLConnection connection = url.openConnection();
            // The cast expects an HTTP or HTTPS URL; any other scheme throws here and ends in the
            // failure toast. A length of -1 means the server sent none.
            int fileLength = ((HttpURLConnection) connection).getContentLength();
            connection.connect();
            InputStream ins = connection.getInputStream();
            // 服务器未返回长度时使用默认缓冲区
            BufferedInputStream bis = fileLength > 0 ? new BufferedInputStream(ins, fileLength) : new BufferedInputStream(ins);
            // If the data cannot be decoded and the bitmap is null, nothing is saved and no toast
            // is shown.
            Bitmap bitmap = BitmapFactory.decodeStream(bis);
            bis.close();
            ins.close();
            if (bitmap != null) {
                // Named by the current time to the second, so two saves within the same second
                // write to the same file.
                String fileName = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date()) + ".jpg";
                saveBitmap(bitmap, fileName);
            }
        } catch (Exception e) {
            runOnUiIfAttached(this::onDownloadFailed);
            e.printStackTrace();
        }
    }


    public final void saveBitmap(Bitmap bitmap, String fileName) {
        final File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // Always written as JPEG at quality 100, whatever format was downloaded.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            //发送广播更新相册
            runOnUiIfAttached(() -> notifyMediaScanner(file));
        } catch (Exception e) {
            runOnUiIfAttached(this::onSaveBitmapFailed);
            e.printStackTrace();
        } finally {
            try {
                fos.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Called from the worker thread; the activity is checked before posting and again when the
     * action runs, since the fragment may detach in between.
     */
    private void runOnUiIfAttached(Runnable action) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            if (getActivity() != null) {
                action.run();
            }
        });
    }

    private void notifyMediaScanner(File file) {
        getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        showToast("保存成功");
    }

    private void onSaveBitmapFailed() {
        showToast("保存失败");
    }

    private void onDownloadFailed() {
        showToast("保存失败");
    }

    /**
     * Loads each link inside the given view itself, unlike the client that initView installs,
     * which hands links to WebViewActivity.
     */
    public class UrlLoadingWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return false;
        }
    }

}
