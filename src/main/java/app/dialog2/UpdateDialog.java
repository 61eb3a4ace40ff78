/*
 * Shows a non-cancelable update prompt with the content text passed in, buttons for a manual
 * update and an automatic download or install, and a close area. onCreate sets the layout and
 * window width, then runs initViews before bindListeners, because the listeners attach to the
 * views initViews finds. While the dialog is started, a receiver listens for loading, error and
 * completed broadcasts and updates the progress bar and message text. A completed broadcast with a
 * path stores it in apkPath and stops listening. The auto update button reads apkPath to choose
 * between asking the listener to download and installing the downloaded file.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvono.library_widget.dialog.NumberProgressBar;
import com.lorvono.module_base.R;
import com.lorvono.module_base.base.BaseApplication;

import java.io.File;

import app.util.DeviceInfo;

/**
 * Description:自定义升级对话框
 */
public class UpdateDialog extends Dialog implements View.OnClickListener {

    public TextView manualUpdateButton, autoUpdateButton;
    public UpdateListener versionListener;
    public Context context;
    public TextView contentText, messageText;
    public RelativeLayout closeLayout, rootLayout;
    public NumberProgressBar progressBar;
    public DownloadReceiver downloadReceiver;
    /**
     * apkPath stays null until a completed broadcast supplies a path, and whether it is empty
     * decides what the auto update button does.
     */
    public String content, apkPath;

    public UpdateDialog(Context context, String content) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.content = content;
    }

    public final void bindListeners() {
        closeLayout.setOnClickListener(this);
        manualUpdateButton.setOnClickListener(this);
        autoUpdateButton.setOnClickListener(this);
    }

    public void initViews() {
        rootLayout = (RelativeLayout) this.findViewById(R.id.relativeLayout);
        closeLayout = findViewById(R.id.close_layout);
        contentText = findViewById(R.id.contentTextView);
        messageText = findViewById(R.id.messageTextView);
        manualUpdateButton = (TextView) findViewById(R.id.manual_update);
        autoUpdateButton = (TextView) findViewById(R.id.auto_update);
        progressBar = findViewById(R.id.progressBar);
        // The cast needs the root layout's background to be a shape drawable; it gets a 2-pixel
        // white stroke and a white fill.
        GradientDrawable gradientDrawable = (GradientDrawable) rootLayout.getBackground();
        gradientDrawable.setStroke(2, Color.WHITE);
        gradientDrawable.setColor(Color.WHITE);
        contentText.setText(content);
    }

    /**
     * Before onCreate has run, closeLayout is still null and the call has no effect, so it must
     * come after the dialog is shown.
     */
    public void setCloseHidden(boolean isHide) {
        if (closeLayout != null) {
            if (isHide) {
                closeLayout.setVisibility(View.GONE);
            } else {
                closeLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.manual_update) {
            if (versionListener != null)
                versionListener.onManualUpdate();
        } else if (v.getId() == R.id.auto_update) {
            // Example: a tap before any completed broadcast calls onDownloadRequested; after a
            // completed broadcast carrying a path, the same tap installs that file instead.
            if (!TextUtils.isEmpty(apkPath)) {
                //安装APK
                DeviceInfo.installApk(BaseApplication.getInstance(), new File(apkPath));
            } else {
                if (versionListener != null)
                    versionListener.onDownloadRequested();
            }

        } else if (v.getId() == R.id.close_layout) {
            // With setCancelable(false), this tap is the only dismissal in this class; neither
            // update button closes the dialog.
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_updata_version);
        setCancelable(false);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        initViews();
        bindListeners();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The null check keeps a repeated onStart from registering a second receiver while one is
        // still registered.
        if (downloadReceiver == null) {
            //注册广播
            downloadReceiver = new DownloadReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("loading");
            intentFilter.addAction("error");
            intentFilter.addAction("completed");
            // The overload with flags exists from API 33 on; RECEIVER_NOT_EXPORTED keeps other
            // apps from delivering these actions to the receiver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(downloadReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(downloadReceiver, intentFilter);
            }
        }
    }

    @Override
    protected void onStop() {
        // The receiver is already null after a successful completion; unregistering it a second
        // time would throw IllegalArgumentException.
        if (downloadReceiver != null) {
            context.unregisterReceiver(downloadReceiver);
            downloadReceiver = null;
        }
        super.onStop();
    }

    /**
     * 设置升级监听
     */
    public void setVersionOnClickListener(UpdateListener listener) {
        this.versionListener = listener;
    }

    /**
     * 升级监听
     */
    public interface UpdateListener {
        //手动更新
        void onManualUpdate();

        //自动更新
        void onDownloadRequested();
    }

    public class DownloadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String event = intent.getAction();
            // The intent filter admits only these three actions, so the switched string is not
            // null.
            switch (event) {
                case "loading":
                    progressBar.setVisibility(View.VISIBLE);
                    messageText.setVisibility(View.VISIBLE);
                    messageText.setText("软件更新中...");
                    // A loading broadcast without a progress extra sets the bar to 0.
                    int progress = intent.getIntExtra("progress", 0);
                    progressBar.setProgress(progress);
                    break;
                case "error":
                    messageText.setVisibility(View.VISIBLE);
                    messageText.setText("软件更新出错,请重试！");
                    break;
                case "completed":
                    apkPath = intent.getStringExtra("apkPath");
                    // An empty or missing path leaves the text and button unchanged and keeps the
                    // receiver registered, so a later completed broadcast can still deliver a
                    // path.
                    if (!TextUtils.isEmpty(apkPath)) {
                        messageText.setText("更新完成,请安装！");
                        autoUpdateButton.setText("立即安装");
                        // It is unregistered on a successful completion, or when the dialog
                        // stops.
                        if (downloadReceiver != null) {
                            // Uses the dialog's context field, because the context parameter here
                            // is the one that delivered the broadcast.
                            UpdateDialog.this.context.unregisterReceiver(downloadReceiver);
                            downloadReceiver = null;
                        }
                    }
                    break;
            }
        }
    }
}
