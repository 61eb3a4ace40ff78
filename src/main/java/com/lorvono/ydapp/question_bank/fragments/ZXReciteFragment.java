/*
 * Lists textbooks for recitation in a three-column grid. RecitePresenter loads the data and
 * reports back through showTextBooks and onUnlockSuccess. Each load call is paired with a sync
 * call, and both run in initView, on pull-to-refresh, and in onResume when the stored user or
 * subject has changed. Tapping a book routes it by its lock to a web page, a share dialog or the
 * recite screen (request 4). A finished share asks the presenter to unlock the book, and
 * onUnlockSuccess lowers the local count. currentBook, set on tap, is what onResult and
 * onActivityResult act on.
 */
package com.lorvono.ydapp.question_bank.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.nukc.stateview.StateView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.BaseNewLazyFragment;
import dialogs.BaseActionDialog;
import com.lorvono.ydapp.entitys.LockEntity;
import com.lorvono.module_base.entity.TextBookEntity;
import com.lorvono.ydapp.http.ApiUrls;
import com.lorvono.ydapp.login.LoginActivity;
import com.lorvono.ydapp.main.ShareWebActivity;
import common.app.core.data.local.LocalDataManager;
import com.lorvono.ydapp.question.recite.mvp.ReciteContract;
import com.lorvono.ydapp.question.recite.mvp.RecitePresenter;
import com.lorvono.ydapp.question_bank.adapters.ReciteAdapter;
import com.lorvono.ydapp.question_bank.test_recite.TestReciteContentActivity;
import app.util.PrefsUtils;

import java.util.List;

/**
 * 背诵教材列表
 */
public class ZXReciteFragment extends BaseNewLazyFragment<RecitePresenter> implements ReciteContract.ReciteView {

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;//列表

    /**
     * Each call to getPresenter creates and attaches a new presenter, and this field keeps the
     * latest one.
     */
    public RecitePresenter presenter;
    /**
     * Request code for the recite screen, matched by case 4 in onActivityResult.
     */
    public final int requestCode = 4;
    /**
     * User and subject of the last load; onResume compares them with stored preferences to decide
     * whether to reload.
     */
    public String currentUserId;
    public String currentSubjectId;
    public TextBookEntity currentBook;
    public ReciteAdapter reciteAdapter;
    public BaseActionDialog shareDialog;

    @Override
    public RecitePresenter getPresenter() {
        presenter = new RecitePresenter();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_zx_recite, container, false);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initView() {
        // 初始化列表视图
        initStateView(StateView.inject(recyclerView), true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Three books per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        presenter.loadTextBooks(currentUserId);
        presenter.syncTextBooks(currentUserId);
    }

    @Override
    public void showTextBooks(List<TextBookEntity> dataList) {
        // 显示数据
        if (dataList != null && dataList.size() > 0) {
            if (reciteAdapter == null) {
                reciteAdapter = new ReciteAdapter(getContext(), dataList);
                recyclerView.setAdapter(reciteAdapter);
                reciteAdapter.setOnItemClickListener(this);
            } else {
                reciteAdapter.setNewData(dataList);
            }
        } else {
            stateView.showEmpty();
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        presenter.loadTextBooks(currentUserId);
        presenter.syncTextBooks(currentUserId);
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        super.onResult(share_media);
        // Unlocks the book from the last tap under module "heightPoint".
        presenter.unlock(currentUserId, currentBook.getId(), "heightPoint");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 4:
                    // The returned position is saved as the book's user_index and redrawn at once,
                    // then sent to the presenter; progress is synced only for the first id that
                    // queryTextBookIds returns.
                    int position = data.getIntExtra("position", 0);
                    currentBook.setUser_index(position);
                    reciteAdapter.notifyDataSetChanged();
                    presenter.updateReciteIndex(currentUserId, currentBook.getId(), position);
                    List<String> queryAllTextBookId = LocalDataManager.getInstance().queryTextBookIds();
                    if (queryAllTextBookId != null && queryAllTextBookId.size() > 0) {
                        presenter.syncTextBookProgress(currentUserId, queryAllTextBookId.get(0));
                    }
                    break;
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        // Taps without a logged-in user open login instead.
        if (TextUtils.isEmpty(currentUserId)) {
            openActivity(LoginActivity.class);
            return;
        }
        currentBook = reciteAdapter.getItem(position);
        // Routing: no lock opens the recite screen; a lock with an h5Url opens the web page; a
        // lock without one opens the share dialog while num is above 0 and the recite screen
        // otherwise.
        LockEntity currentLock = currentBook.getLock();
        if (currentLock != null) {
            String h5Url = currentLock.getH5Url();
            if (TextUtils.isEmpty(h5Url)) {
                if (currentLock.getNum() > 0) {
                    showShareDialog(currentLock);
                } else {
                    Bundle args = new Bundle();
                    args.putSerializable("entity", currentBook);
                    openActivityForResult(TestReciteContentActivity.class, args, requestCode);
                }
            } else {
                Bundle args = new Bundle();
                args.putString("h5Url", h5Url);
                openActivity(ShareWebActivity.class, args);
            }
        } else {
            Bundle args = new Bundle();
            args.putSerializable("entity", currentBook);
            openActivityForResult(TestReciteContentActivity.class, args, requestCode);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        userId = (String) PrefsUtils.getPreference(getActivity(), "userId", "");
        subjectId = (String) PrefsUtils.getPreference(getActivity(), "subjectId", "1");
        // currentUserId starts as null, so the first resume always loads; later resumes load only
        // after a change of user or subject.
        if (!userId.equals(currentUserId) || !subjectId.equals(currentSubjectId)) {
            currentUserId = userId;
            currentSubjectId = subjectId;
            presenter.loadTextBooks(currentUserId);
            presenter.syncTextBooks(currentUserId);
        }
    }

    @Override
    public void onUnlockSuccess() {
        // 解锁数减一并刷新弹框
        LockEntity currentLock = currentBook.getLock();
        if (currentLock != null) {
            // Lowers the count only on the client, e.g. 2 becomes 1 and the dialog button shows 1;
            // at 0 the dialog is dismissed.
            currentLock.setNum(currentLock.getNum() - 1);
            reciteAdapter.notifyDataSetChanged();
            if (shareDialog.isShowing()) {
                int lockNum = currentLock.getNum();
                if (lockNum > 0) {
                    String shareType = currentLock.getLockType();
                    if ("weChatGroup".equals(shareType)) {
                        shareDialog.setButtonText("分享 " + lockNum + " 个微信班级群解锁");
                    } else if ("weChatCircle".equals(shareType)) {
                        shareDialog.setButtonText("分享 " + lockNum + " 次朋友圈解锁");
                    } else if ("tentGroup".equals(shareType)) {
                        shareDialog.setButtonText("分享 " + lockNum + " 个QQ班级群解锁");
                    }
                } else {
                    shareDialog.dismiss();
                }
            }
        }
    }

    private void showShareDialog(final LockEntity currentLock) {
        int lockNum = currentLock.getNum();
        // The lock type is compared as it is, and it chooses both the share platform and the
        // button text.
        final String shareType = currentLock.getLockType();
        shareDialog = new BaseActionDialog(getContext()) {
            @Override
            public void onClose() {
                shareDialog.cancel();
            }

            @Override
            public void onAction() {
                if ("weChatGroup".equals(shareType)) {
                    share3(currentLock, SHARE_MEDIA.WEIXIN);
                } else if ("weChatCircle".equals(shareType)) {
                    share3(currentLock, SHARE_MEDIA.WEIXIN_CIRCLE);
                } else if ("tentGroup".equals(shareType)) {
                    share3(currentLock, SHARE_MEDIA.QQ);
                }
            }
        };
        shareDialog.show();
        if ("weChatGroup".equals(shareType)) {
            shareDialog.setButtonText("分享 " + lockNum + " 个微信班级群解锁");
        } else if ("weChatCircle".equals(shareType)) {
            shareDialog.setButtonText("分享 " + lockNum + " 次朋友圈解锁");
        } else if ("tentGroup".equals(shareType)) {
            shareDialog.setButtonText("分享 " + lockNum + " 个QQ班级群解锁");
        }
    }

    public void share3(LockEntity currentLock, SHARE_MEDIA share_media) {
        // subjectId is the inherited field set in onResume; the share result returns to onResult
        // through setCallback(this).
        String shareUrl = String.format(ApiUrls.SHARE_URL, subjectId, currentLock.getOtherId(), currentLock.getType(), subjectId);
        UMWeb web = new UMWeb(shareUrl);
        web.setTitle(currentLock.getShareTitle());//标题
        web.setThumb(new UMImage(getContext(), R.drawable.share_logo));  //缩略图
        web.setDescription(currentLock.getShareDescribe());//描述
        new ShareAction(getActivity())
                .withMedia(web)
                .setPlatform(share_media)
                .setCallback(this)
                .share();
    }
}
