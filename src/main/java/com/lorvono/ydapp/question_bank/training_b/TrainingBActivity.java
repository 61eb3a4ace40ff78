/*
 * Lists the user's textbooks in a three-column grid below a header with cache and collection
 * shortcuts. The list is loaded through the presenter on start, on pull-to-refresh, and when a
 * content page returns with success. Tapping a book routes by its lock: a web address opens that
 * page, a positive remaining count opens a share dialog, and otherwise the content page opens for
 * a result. Each successful share reports the unlock to the presenter; onShareProgress then lowers
 * the count, redraws the grid and updates or closes the dialog. selectedEntity, set on each tap,
 * is the book these share steps act on.
 */
package com.lorvono.ydapp.question_bank.training_b;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.github.nukc.stateview.StateView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.BaseActivity;
import com.lorvono.ydapp.entitys.LockEntity;
import com.lorvono.module_base.entity.TextBookEntity;
import com.lorvono.ydapp.main.ShareWebActivity;
import com.lorvono.ydapp.question_bank.adapters.ZXTrainingBAdapter;

import dialogs.BaseActionDialog;
import com.lorvono.ydapp.http.ApiUrls;
import trainingb.TrainingBPresenter;
import trainingb.TrainingBContract.TrainingBView;

import java.util.List;

public class TrainingBActivity extends BaseActivity<TrainingBPresenter> implements TrainingBView, OnItemClickListener {

    //返回按钮
    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;

    //标题
    @BindView(R.id.title)
    public TextView title;

    //刷新容器
    @BindView(R.id.refreshLayout)
    public SwipeRefreshLayout refreshLayout;

    //主recyclerview
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    public ZXTrainingBAdapter adapter;

    //headView
    public View headView;

    public TrainingBPresenter presenter;

    public BaseActionDialog shareDialog;

    /**
     * The book from the last tap. The share callbacks and onShareProgress read it without a null
     * check, so they rely on a tap having happened first.
     */
    public TextBookEntity selectedEntity;

    //打开内容页的请求码
    public final int requestCode = 1;

    @Override
    public int getLayoutId(){
        return R.layout.activity_training_b;
    }

    @Override
    public void initView(){
        leftLayout.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void initData(){
        title.setText(getResources().getString(R.string.training_b));
        refreshLayout.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        setSwipeRefreshLayout(refreshLayout);
        // The state view is injected into the refresh layout so that showTextBooks can swap in the
        // empty state.
        initStateView(StateView.inject(refreshLayout), false );
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this,3));
        // The header is inflated before the adapter is made, so the adapter's addHeaderView below
        // has a view to add.
        addHeaderView();
        // The adapter starts with no data; the first load fills it through showTextBooks.
        adapter = new ZXTrainingBAdapter(this,null);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        adapter.addHeaderView(headView);
        presenter.loadTextBooks(userId);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        presenter.loadTextBooks(userId);
    }

    @Override
    public void onResult(SHARE_MEDIA share_media){
        super.onResult(share_media);
        // Runs when a share succeeds and asks the presenter to unlock the tapped book under the
        // fixed unlock tag.
        presenter.shareUnlock(userId,selectedEntity.getId(),"audioVip_lock");
    }

    @Override
    public void onShareProgress() {
        // Example: a lock at 3 becomes 2, the grid redraws so the badge reflects it, and the open
        // dialog's button shows 2. At 0 the dialog closes, and the next tap on the book opens its
        // content page instead of the dialog. A book without a lock leaves everything unchanged.
        LockEntity entity = selectedEntity.getLock();
        if (entity != null){
            entity.setNum(entity.getNum() - 1);
            adapter.notifyDataSetChanged();
            if (shareDialog.isShowing()){
                int num = entity.getNum();
                if (num > 0){
                    String lockType = entity.getLockType();
                    if ("weChatGroup".equals(lockType)){
                        shareDialog.setButtonText("分享 "+ num +" 个微信班级群解锁");
                    } else if ("weChatCircle".equals(lockType)){
                        shareDialog.setButtonText("分享 "+ num +" 次朋友圈解锁");
                    } else if ("tentGroup".equals(lockType)){
                        shareDialog.setButtonText("分享 "+ num +" 个QQ班级群解锁");
                    }
                } else {
                    shareDialog.dismiss();
                }
            }
        }
    }

    private void showShareDialog(final LockEntity entity){
        int num = entity.getNum();
        final String lockType = entity.getLockType();
        // The dialog is rebuilt on each call and kept in shareDialog so that onShareProgress can
        // update its text later. A lock type other than the three handled leaves the button text
        // unset and makes the action do nothing.
        shareDialog = new BaseActionDialog(this){
            @Override
            public void onClose() {
                shareDialog.dismiss();
            }

            @Override
            public void onAction() {
                if ("weChatGroup".equals(lockType)){
                    shareToPlatform(entity, SHARE_MEDIA.WEIXIN);
                } else if ("weChatCircle".equals(lockType)){
                    shareToPlatform(entity, SHARE_MEDIA.WEIXIN_CIRCLE);
                } else if ("tentGroup".equals(lockType)){
                    shareToPlatform(entity, SHARE_MEDIA.QQ);
                }
            }
        };
        shareDialog.show();
        if ("weChatGroup".equals(lockType)){
            shareDialog.setButtonText("分享 "+ num +" 个微信班级群解锁");
        } else if ("weChatCircle".equals(lockType)){
            shareDialog.setButtonText("分享 "+ num +" 次朋友圈解锁");
        } else if ("tentGroup".equals(lockType)){
            shareDialog.setButtonText("分享 "+ num +" 个QQ班级群解锁");
        }
    }

    public void shareToPlatform(LockEntity lockEntity,SHARE_MEDIA share_media){
        // The shared link is the unlock URL template filled with the app type, the lock's other id
        // and type, and the app type again. This activity is passed as the callback, so it
        // receives the share results.
        UMWeb web = new UMWeb(String.format(ApiUrls.SHARE_UNLOCK_URL,appType,lockEntity.getOtherId(),lockEntity.getType(),appType));
        web.setTitle(lockEntity.getShareTitle());
        web.setThumb(new UMImage(this, R.drawable.share_logo));
        web.setDescription(lockEntity.getShareDescribe());
        new ShareAction(this)
                .withMedia(web)
                .setPlatform(share_media)
                .setCallback(this)
                .share();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are forwarded to the share library, which uses them to deliver share
        // outcomes.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // this.requestCode is the field, because the parameter shares its name; only a successful
        // return from the content page triggers a reload.
        if (requestCode == this.requestCode && resultCode == RESULT_OK){
            presenter.loadTextBooks(userId);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Rereads the logged-in user id so that later loads use the account that is current when
        // the screen comes back.
        userId = getLoginUserId();
    }

    @Override
    public void onDestroy() {
        // Releases the share library's hold on this activity before teardown.
        UMShareAPI.get(this).release();
        super.onDestroy();
    }
    
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position){
        // this.adapter is the grid adapter, because the parameter hides the field name; the tapped
        // book is stored for the share steps.
        selectedEntity = this.adapter.getItem(position);
        LockEntity entity = selectedEntity.getLock();
        if (entity != null) {
            String h5Url = entity.getH5Url();
            // A book with a web address opens that page without sharing and without waiting for a
            // result. A lock whose count is at zero behaves like no lock.
            if (TextUtils.isEmpty(h5Url)){
                if (entity.getNum() > 0) {
                    showShareDialog(entity);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("entity", selectedEntity);
                    openActivityForResult(TrainingBContentActivity.class, bundle,requestCode);
                }
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("h5Url", h5Url);
                openActivity(ShareWebActivity.class, bundle);
            }
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("entity", selectedEntity);
            openActivityForResult(TrainingBContentActivity.class, bundle,requestCode);
        }
    }

    @Override
    public void showTextBooks(List<TextBookEntity> entities) {
        // A null or empty list shows the empty state and leaves the old items in the adapter.
        // Otherwise the adapter already exists from initData, so its data is replaced.
        if (entities != null && entities.size() > 0){
            if (adapter == null){
                adapter = new  ZXTrainingBAdapter(this,entities);
                recyclerView.setAdapter(adapter);
            } else {
                adapter.setNewData(entities);
            }
        } else {
            stateView.showEmpty();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Handles the back button and the two header shortcuts. The header's error_layout entry,
        // relabelled as cache, opens the cache screen.
        switch (view.getId()){
            case R.id.left_layout:
                finish();
                break;
            case R.id.error_layout:
                openActivity(TrainingBCacheActivity.class);
                break;
            case R.id.collect_layout:
                openActivity(TrainingBCollectActivity.class);
                break;
        }
    }

    private void addHeaderView(){
        // Reuses the question header layout: the first entry's icon and label are changed to a
        // cache entry, the note entry is hidden, and the two remaining entries send clicks to
        // onClick.
        headView = LayoutInflater.from(this).inflate(R.layout.include_question_head,null);
        LinearLayout errorLayout = headView.findViewById(R.id.error_layout);
        ImageView errorImage = headView.findViewById(R.id.error_image);
        TextView errorText = headView.findViewById(R.id.error_text);
        LinearLayout noteLayout = headView.findViewById(R.id.note_layout);
        LinearLayout collectLayout = headView.findViewById(R.id.collect_layout);
        headView.findViewById(R.id.view).setVisibility(View.VISIBLE);
        errorImage.setImageResource(R.mipmap.download_course);
        errorText.setText("缓存");
        noteLayout.setVisibility(View.GONE);
        errorLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
    }

    @Override
    public TrainingBPresenter getPresenter() {
        // Creates and attaches the presenter and keeps it in the presenter field, which initData
        // and the refresh and share handlers call.
        presenter = new TrainingBPresenter();
        presenter.attachView(this);
        return presenter;
    }
}
