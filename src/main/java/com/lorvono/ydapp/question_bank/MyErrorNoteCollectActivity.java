/*
 * Shows the user's error, note or collect question lists as three pager tabs, chosen by the "type"
 * intent extra, and for the "error" type adds a PDF export flow. initData sets the title and
 * builds ENCFragmentAdapter from the tab titles and that type. Pages that register an
 * ExportListener are told each time the right button toggles export mode. exportErrorNotes sends
 * the chosen question ids to the server, copies the returned file URL to the clipboard, and then
 * calls downloadPdf. downloadPdf writes the file to external storage and hands the result to
 * PdfSavedRunnable on the UI thread.
 */
package com.lorvono.ydapp.question_bank;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.BaseActivity;
import com.lorvono.ydapp.question_bank.adapters.ENCFragmentAdapter;

import network.ApiClient;
import com.lorvono.ydapp.http.ApiUrls;
import com.lorvono.ydapp.http.ResultObserver;
import app.core.base.question.PdfSavedRunnable;
import util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import rx.Subscriber;
import rx.exceptions.Exceptions;

public class MyErrorNoteCollectActivity extends BaseActivity {
    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.slidingTabLayout)
    public SlidingTabLayout slidingTabLayout;
    @BindView(R.id.viewPager)
    public ViewPager viewPager;

    public ENCFragmentAdapter fragmentAdapter;
    /**
     * Its length also sets the pager's offscreen page limit, so adding a title here changes both
     * the tab count and how many pages stay loaded.
     */
    public String[] tabTitles = new String[]{"真题顺序", "真题乱序", "历年真题"};


    @BindView(R.id.right_text)
    public TextView rightText;
    @BindView(R.id.right_layout)
    public LinearLayout rightLayout;
    /**
     * Pages that react to export mode; setOnExportListenerList only adds a listener that is not
     * already in the list, so none is notified twice per toggle.
     */
    public List<ExportListener> exportListeners = new ArrayList<>();
    /**
     * Flips on each right-button tap, but only while at least one listener is registered.
     */
    public boolean exportMode = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_error_note_collect;
    }

    @Override
    public void initView() {
        // The activity itself handles clicks on both layouts (see onClick) and page changes (see
        // onPageSelected).
        leftLayout.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);
        rightLayout.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // type : error  note  collect

        String type = getIntent().getStringExtra("type");
        // Only "error" reveals the right button with its export label; "note" and "collect" only
        // set the title, and any other or missing type leaves the title unchanged but is still
        // passed to the adapter.
        if (TextUtils.equals("error", type)) {
            title.setText("我的错题");
            rightLayout.setVisibility(View.VISIBLE);
            rightText.setText("导出");
        } else if (TextUtils.equals("note", type)) {
            title.setText("我的笔记");
        } else if (TextUtils.equals("collect", type)) {
            title.setText("我的收藏");
        }
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Only the visible page's fragment is resumed; the type lets each page know which list to
        // show.
        fragmentAdapter = new ENCFragmentAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, tabTitles, type);
        viewPager.setAdapter(fragmentAdapter);
        // With three tabs the limit is 3, so no page is destroyed while swiping between them.
        viewPager.setOffscreenPageLimit(tabTitles.length);
        slidingTabLayout.setViewPager(viewPager, tabTitles);
        // Bolds the first tab title found under the tab strip's first child; this must run after
        // setViewPager, which creates the tab views.
        TextView tvTabTitle = slidingTabLayout.getChildAt(0).findViewById(R.id.tv_tab_title);
        if (tvTabTitle != null) {
            tvTabTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When a screen opened with request code 22 or 23 returns RESULT_OK, this activity also
        // reports RESULT_OK to its own caller when it finishes.
        if (resultCode == RESULT_OK && (requestCode == 22 || requestCode == 23)) {
            setResult(RESULT_OK);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_layout:
                finish();
                break;
            case R.id.right_layout: {
                // With no listener registered a tap does nothing: the mode and the label stay as
                // they are.
                if (exportListeners != null && exportListeners.size() > 0) {
                    exportMode = !exportMode;
                    for (ExportListener exportListener : exportListeners) {
                        exportListener.onExportModeChanged(exportMode);
                        // The label is set inside the loop, but each pass writes the same text for
                        // the current mode.
                        if (exportMode) {
                            rightText.setText("取消");
                        } else {
                            rightText.setText("导出");
                        }
                    }
                }
                break;
            }
        }
    }


    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // 标题默认加粗 滑动对应的字体不加粗
        if (position != 0) {
            TextView tvTabTitle = slidingTabLayout.getChildAt(0).findViewById(R.id.tv_tab_title);
            if (tvTabTitle != null) {
                tvTabTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }
    }

    /**
     * Downloads to filePath, replacing any existing file, and posts PdfSavedRunnable on the UI
     * thread once the bytes are written, or once a read or write error has removed the partial file;
     * that error then ends the stream in onError.
     */
    public void downloadPdf(String url, String filePath) {
        try {
            showLoading();
            // The request runs on the io scheduler, the body becomes a byte stream, the copy in
            // doOnNext runs on the computation scheduler, and the subscriber runs on the main
            // thread.
            ApiClient.getService().download(url).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).map(ResponseBody::byteStream).observeOn(Schedulers.computation()).doOnNext(inputStream -> {
                File file = new File(filePath);
                // getParentFile is not null for the paths exportErrorNotes builds, because each of
                // them contains directories.
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                // An existing file of the same name is replaced, for example by a second export
                // made within the same second.
                if (file.exists()) {
                    file.delete();
                }
                try {
                    FileOutputStream outputStream = new FileOutputStream(file);
                    // Copies the stream in 1024-byte chunks until read returns -1.
                    byte[] bytes = new byte[1024];
                    int len;
                    while ((len = inputStream.read(bytes)) != -1) {
                        outputStream.write(bytes, 0, len);
                    }
                    inputStream.close();
                    outputStream.close();
                    runOnUiThread(new PdfSavedRunnable(this, filePath, file));
                } catch (IOException e) {
                    // The partial file is removed, so PdfSavedRunnable reports the export as failed.
                    file.delete();
                    // PdfSavedRunnable is posted on both the success path and the failure path, so
                    // the UI is notified in either case.
                    runOnUiThread(new PdfSavedRunnable(this, filePath, file));
                    // Wraps the checked IOException as an unchecked one, so Rx ends the stream
                    // through onError.
                    throw Exceptions.propagate(e);
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<InputStream>() {
                @Override
                public void onCompleted() {
                    // 下载成功
                    dismissLoading();
                }

                @Override
                public void onError(Throwable e) {
                    LogUtils.log("错误了" + e.getMessage());
                    dismissLoading();
                }

                @Override
                public void onNext(InputStream s) {

                }
            });
        } catch (Exception e) {
            // Catches only failures that are thrown while the chain is being built or subscribed;
            // errors that happen later reach onError.
            dismissLoading();
        }

    }

    public interface ExportListener {
        /**
         * Receives the new mode after each toggle of the right button.
         */
        void onExportModeChanged(boolean isExportMode);
    }

    public void setOnExportListenerList(ExportListener exportListener) {
        if (!exportListeners.contains(exportListener)) {
            exportListeners.add(exportListener);
        }
    }

    /**
     * Does nothing if the listener was never registered.
     */
    public void unOnExportListenerList(ExportListener exportListener) {
        if (exportListeners.contains(exportListener)) {
            exportListeners.remove(exportListener);
        }
    }

    /**
     * questionIds is sent as the single string the caller passes in; its format is not checked
     * here.
     */
    public void exportErrorNotes(String questionIds) {
        Map<String, Object> stringObjectMap = new HashMap<>();
        // The common parameters go in first, so userId and questionIds, put afterwards, override
        // any entries with the same keys.
        ApiClient.addCommonParams(stringObjectMap);
        stringObjectMap.put("userId", userId);
        stringObjectMap.put("questionIds", questionIds);
        ApiClient.getService().exportErrorQuestions(stringObjectMap).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoading();
                    }

                    @Override
                    public void onFailure(String s) {
                        showToast(s);
                        dismissLoading();
                    }

                    @Override
                    public void onSuccess(String info, String operation) {
                        dismissLoading();
                        showToast(operation);
                        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        // 将文本内容放到系统剪贴板里。
                        cm.setPrimaryClip(ClipData.newPlainText("pdf", ApiUrls.FILE_BASE_URL + info));
                        // 保存错题pdf
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
                        //获取当前时间
                        String date = sdf.format(System.currentTimeMillis());
                        // Gives a path like <external storage>/<package
                        // name>/pdf/<yyyy-MM-dd-HH-mm-ss> followed by the fixed suffix and ".pdf";
                        // the timestamp has a resolution of one second.
                        String storageDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getPackageName() + "/pdf" + "/" + date + "错题" + ".pdf";
                        // The loading indicator was dismissed just above; downloadPdf shows it
                        // again for the download.
                        downloadPdf(ApiUrls.FILE_BASE_URL + info, storageDirectory);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Both failure paths dismiss the loading indicator that onStart showed.
                        super.onError(e);
                        dismissLoading();
                    }
                });
    }

}
