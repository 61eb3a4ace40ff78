/*
 * Settings screen. It shows the cache size, the version label and the rows that depend on login,
 * and it stores the night-mode and network switches as preferences. Row clicks open pages, update
 * the version, clear the cache or log out. Version info arrives in showVersionInfo and is kept for
 * the update row. Logging out first hands any failed items in the local database to the presenter
 * for upload. showSyncDialog then offers to retry that upload or to log out anyway through logout,
 * which deletes those rows.
 */
package com.lorvono.ydapp.my;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvono.ydapp.register.AgreementActivity;
import com.lorvono.module_base.activity.PrivacyActivity;
import com.lorvono.module_base.base.BaseMvpActivity;
import com.lorvono.module_base.entity.AppVersionEntity;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.MyApplication;
import com.lorvono.ydapp.main.WebViewActivity;

import app.util.ActivityUtils;
import app.util.PrefsUtils;
import util.StringUtils;

import collection.ListUtils;

import app.dialog2.ConfirmDialog;

import java.io.File;
import java.util.List;

import knowledge.model.KnowledgeItem;

import app.system.SystemContract;
import app.system.SystemPresenter;

import api.ExamDatabase;

/**
 * @description 设置
 */
public class SystemActivity extends BaseMvpActivity<SystemPresenter> implements SystemContract.SystemView {
    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.night_cb)
    public CheckBox nightCb;
    @BindView(R.id.updateImage)
    public ImageView updateImage;
    @BindView(R.id.network_cb)
    public CheckBox networkCb;
    @BindView(R.id.version_new)
    public TextView versionNew;
    @BindView(R.id.cacheImage)
    public ImageView cacheImage;
    @BindView(R.id.cacheText)
    public TextView cacheText;
    @BindView(R.id.exit_login)
    public RelativeLayout exitLogin;
    @BindView(R.id.update_layout)
    public RelativeLayout updateLayout;
    @BindView(R.id.clear_layout)
    public RelativeLayout clearLayout;
    @BindView(R.id.night_layout)
    public RelativeLayout nightLayout;
    @BindView(R.id.night_view)
    public View nightView;
    @BindView(R.id.account_layout)
    public RelativeLayout accountLayout;
    @BindView(R.id.about_layout)
    public RelativeLayout aboutLayout;
    @BindView(R.id.user_agreement_layout)
    public RelativeLayout userAgreementLayout;
    @BindView(R.id.user_privacy_layout)
    public RelativeLayout userPrivacyLayout;
    /**
     * The app's internal cache directory, set in initView and emptied by the clear-cache dialog.
     */
    public File cacheDir;
    public Long cacheSize;
    /**
     * Null until showVersionInfo runs. The update row uses it to choose between downloading and
     * fetching again.
     */
    public AppVersionEntity versionInfo;
    public boolean isNightMode;
    /**
     * Holds the most recently built ConfirmDialog; each dialog action reassigns it.
     */
    public ConfirmDialog dialog;
    /**
     * The image loader's disk cache, cleared together with cacheDir.
     */
    public DiskCache diskCache;

    @Override
    public int getLayoutId() {
        return R.layout.activity_system;
    }

    @Override
    public void initPresenter() {
        presenter = new SystemPresenter(this, this);
    }

    @Override
    public void initView() {
        // The night-mode row and its divider are hidden below API 23 (M).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            nightLayout.setVisibility(View.GONE);
            nightView.setVisibility(View.GONE);
        }
        title.setText(getResources().getString(R.string.system_setting));
        // Any failure while measuring the caches is swallowed, so cacheText keeps its layout
        // value.
        try {
            cacheDir = getCacheDir();
            cacheSize = StringUtils.getFileSize(cacheDir);
            diskCache = ImageLoader.getInstance().getDiskCache();
            long imageCache = StringUtils.getFileSize(diskCache.getDirectory());
            cacheText.setText(StringUtils.formatFileSize(imageCache + cacheSize));
            cacheText.setText(StringUtils.formatFileSize(cacheSize));
        } catch (Exception ignored) {
        }
        // The logout and account rows are shown only when a login user id is present.
        if (TextUtils.isEmpty(userId)) {
            exitLogin.setVisibility(View.GONE);
            accountLayout.setVisibility(View.GONE);
        } else {
            exitLogin.setVisibility(View.VISIBLE);
            accountLayout.setVisibility(View.VISIBLE);
        }
        // Both switches start from boolean preferences that default to false.
        isNightMode = (boolean) PrefsUtils.getPreference(this, "isNight", false);
        nightCb.setChecked(isNightMode);
        boolean network = (boolean) PrefsUtils.getPreference(this, "netWork", false);
        networkCb.setChecked(network);
        String versionName = ActivityUtils.getVersionName(this);
        versionNew.setText(versionName);
        // Requests version info with false; the update row passes true instead. The result comes
        // back in showVersionInfo.
        presenter.getVersionInfo(appType, false);
    }

    @Override
    public void initData() {
        leftLayout.setOnClickListener(this);
        nightCb.setOnClickListener(this);
        networkCb.setOnClickListener(this);
        updateLayout.setOnClickListener(this);
        clearLayout.setOnClickListener(this);
        userAgreementLayout.setOnClickListener(this);
        userPrivacyLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        exitLogin.setOnClickListener(this);
        accountLayout.setOnClickListener(this);
    }

    /**
     * Re-reads the login id when the page comes back into view, so the logout and account rows
     * follow any login change made on another page.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        userId = getLoginUserId();
        if (TextUtils.isEmpty(userId)) {
            exitLogin.setVisibility(View.GONE);
            accountLayout.setVisibility(View.GONE);
        } else {
            exitLogin.setVisibility(View.VISIBLE);
            accountLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The label changes only when the flag is exactly "y" and the remote code is higher than the
     * installed one. For example, installed 12 and remote "13" shows the new-version text, while
     * remote "12" keeps the version name. The remote code must parse as an int.
     */
    @Override
    public void showVersionInfo(AppVersionEntity versionInfo) {
        this.versionInfo = versionInfo;
        String andtoid_flag = versionInfo.getAndtoid_flag();
        String android_code = versionInfo.getAndroid_code();
        int versionCode = ActivityUtils.getVersionCode(this);
        if ("y".equals(andtoid_flag)) {
            if (versionCode < Integer.parseInt(android_code)) {
                versionNew.setText("有新版本");
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Bundle bundle;
        switch (v.getId()) {
            case R.id.left_layout:
                finishPage();
                break;
            case R.id.about_layout:
                bundle = new Bundle();
                bundle.putString("type", "aboutWe");
                startPage(WebViewActivity.class, bundle);
                break;
            // The checkbox has already toggled when the click arrives, so isChecked gives the new
            // value to store.
            case R.id.network_cb:
                PrefsUtils.putPreference(this, "netWork", networkCb.isChecked());
                break;
            case R.id.night_cb:// 夜间模式
                boolean isChecked = nightCb.isChecked();
                PrefsUtils.putPreference(this, "isNight", isChecked);
                break;
            case R.id.update_layout:// 更新版本
                // Downloads using cached info if present; otherwise it asks for the version info
                // again, passing true.
                if (versionInfo != null) {
                    presenter.downloadVersion(versionInfo);
                } else {
                    presenter.getVersionInfo(appType, true);
                }
                break;
            case R.id.clear_layout:// 清理缓存
                // Empty cacheText is the "nothing to clear" state. A confirmed clear sets it to
                // "", so a second tap only shows a toast.
                String result = cacheText.getText().toString();
                if (TextUtils.isEmpty(result)) {
                    showToast("无缓存内容");
                    return;
                }
                dialog = new ConfirmDialog() {
                    @Override
                    public void onRightClick() {
                        String appDir = cacheDir.getAbsolutePath();
                        StringUtils.clearDirectory(appDir, true);
                        //删除图片缓存
                        diskCache.clear();
                        cacheText.setText("");
                    }
                };
                dialog.show(this, "温馨提示", "确认清除缓存的数据吗?", "稍后再说", "确认");
                break;
            case R.id.exit_login:
                dialog = new ConfirmDialog() {
                    @Override
                    public void onRightClick() {
                        // Pending failed items are handed to the presenter, and the page stays
                        // open. With none pending, user data is cleared and the page closes.
                        List<KnowledgeItem> items = ExamDatabase.Companion.getInstance().getFailedDataList();
                        if (ListUtils.isNotEmpty(items)) {
                            presenter.uploadFailedData(items);
                        } else {
                            MyApplication.getInstance2().clearUserData();
                            exitLogin.setVisibility(View.GONE);
                            finishPage();
                        }
                    }
                };
                dialog.show(this, "温馨提示", "确定要退出登录的账号吗?", "我点错了", "退出");
                break;
            case R.id.account_layout:
                startPageSimple(AccountSafetyActivity.class);
                break;
            case R.id.user_agreement_layout://用户协议
                startPageSimple(AgreementActivity.class);
                break;
            case R.id.user_privacy_layout://隐私政策
                startPageSimple(PrivacyActivity.class);
                break;
        }
    }

    /**
     * The right button logs out through logout, which discards the failed rows. The left button
     * reloads the failed list and retries the upload. If that list is now empty, it clears user
     * data and closes without deleting the table.
     */
    @Override
    public void showSyncDialog() {
        dialog = new ConfirmDialog() {
            @Override
            public void onRightClick() {
                logout();
            }

            @Override
            public void onLeftClick() {
                super.onLeftClick();
                List<KnowledgeItem> list = ExamDatabase.Companion.getInstance().getFailedDataList();
                if (ListUtils.isNotEmpty(list))
                    presenter.uploadFailedData(list);
                else {
                    MyApplication.getInstance2().clearUserData();
                    exitLogin.setVisibility(View.GONE);
                    finishPage();
                }
            }
        };
        dialog.show(this, "温馨提示", "同步本地未提交成功的数据失败,继续退出可能会导致数据丢失,是否继续退出?", "重新提交", "继续退出");
    }

    @Override
    public void logout() {
        // Deletes the locally stored failed items before clearing user data and closing the page.
        ExamDatabase.Companion.getInstance().executeSql("delete from failed_data");
        MyApplication.getInstance2().clearUserData();
        exitLogin.setVisibility(View.GONE);
        finishPage();
    }
}
