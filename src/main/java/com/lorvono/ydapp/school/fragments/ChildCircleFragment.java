/*
 * Shows one category tab of the community feed as a paged, pull-to-refresh list of discussion
 * posts, loaded through CommunityPresenter and drawn by CircleAdapter. initView reads the tab name
 * and id from the arguments and requests page 1. showCommunity merges each returned page into
 * topics, builds the adapter on the first non-empty result, and advances pageIndex until the
 * server's total page count is reached. Row and child clicks require a logged-in user and open
 * detail or profile screens with request codes. onActivityResult writes the returned changes back
 * into the row at clickedPosition. The parent CircleFragment is registered in onAttach and
 * unregistered in onDestroy, so it can trigger onCommunityRefresh on every tab.
 */
package com.lorvono.ydapp.school.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGAHeightWrapGridView;
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.nukc.stateview.StateView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.lorvono.library_widget.LinearDividerDecoration;
import com.lorvono.module_base.base.BaseMvpFragment;
import com.lorvono.module_base.entity.CommunityEntity;
import com.lorvono.module_base.entity.ImageViewInfo;
import com.lorvono.module_base.entity.PageEntity;
import com.lorvono.module_base.preview.ImagePreview;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.login.LoginActivity;
import com.lorvono.ydapp.my.MyDynamicActivity;
import com.lorvono.ydapp.school.CircleClassifyActivity;
import com.lorvono.ydapp.school.DynamicActivity;
import com.lorvono.ydapp.school.ForumDetailsActivity;
import com.lorvono.ydapp.school.adapters.CircleAdapter;
import com.lorvono.ydapp.views.FolderTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import dialogs.ShareBoardStyle;

import delegate.ActivityDelegate;

import pub.devrel.easypermissions.EasyPermissions;

import app.community3.CommunityContract;
import app.community3.CommunityPresenter;

import pub.devrel.easypermissions.AfterPermissionGranted;

import api2.ApiConfig;

public class ChildCircleFragment extends BaseMvpFragment<CommunityPresenter> implements CommunityContract.View2, CircleFragment.CommunityRefreshListener,
        ActivityDelegate, EasyPermissions.PermissionCallbacks, BGANinePhotoLayout.Delegate, FolderTextView.FolderTextViewListener {

    /**
     * Pages are counted from 1. onRefresh resets pageIndex to this value, and showCommunity clears
     * the list whenever pageIndex equals it.
     */
    public static final int FIRST_PAGE = 1;
    @BindView(R.id.recycler_view)
    public RecyclerView recyclerView;
    @BindView(com.lorvono.module_base.R.id.refreshLayout)
    public SwipeRefreshLayout refreshLayout;
    @BindView(R.id.fabButton)
    public FloatingActionButton fabButton;
    // 当前Tab的分类id
    public String classifyId;
    // 被点击的九宫格图片布局
    public BGANinePhotoLayout photoLayout;
    // 父级圈子Fragment
    public CircleFragment circleFragment;
    // 讨论适配器
    public CircleAdapter adapter;
    // 当前类型下的讨论
    public List<CommunityEntity> topics;
    // 已分类的讨论
    public List<CommunityEntity> classifiedTopics;
    // 当前的页Index
    public int pageIndex = FIRST_PAGE;
    // 被点击的讨论位置
    public int clickedPosition;
    /**
     * Tab label from the arguments. The value "全部" marks the all-categories tab, which initView
     * and onCommunityRefresh both check.
     */
    public String classifyName;
    // 参数捆绑器
    public Bundle bundle;
    public String filterText;
    /**
     * Each code selects one branch of onActivityResult. Detail and profile screens are started
     * with these codes so their results can be matched back to clickedPosition.
     */
    public final int REQUEST_FORUM_DETAIL = 3, REQUEST_CLASSIFY = 4, REQUEST_DYNAMIC = 5;
    // 当前Tab是否为全部
    public boolean showAll = false;

    /**
     * 加载实例
     *
     * @param classifyName
     * @return ChildCircleFragment
     */
    public static ChildCircleFragment newInstance(String classifyName, String id) {
        // Stores the tab name and id under the keys "classifyName" and "id", which initView reads
        // back.
        ChildCircleFragment fragment = new ChildCircleFragment();
        Bundle bundle = new Bundle();
        bundle.putString("classifyName", classifyName);
        bundle.putString("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void loadMoreFailed() {
        super.loadMoreFailed();
        // The adapter exists only after the first non-empty page, so a failure before that has no
        // load-more footer to update.
        if (adapter != null) {
            adapter.getLoadMoreModule().loadMoreFail();
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_child_community, container, false);
    }

    @Override
    public void initListener() {
        // The fragment itself handles pull-to-refresh through onRefresh and the floating button
        // through onClick.
        refreshLayout.setOnRefreshListener(this);
        fabButton.setOnClickListener(this);
    }


    @Override
    public void initView() {
        // topics is created before the argument check, so showCommunity and onActivityResult
        // always have a list to work on, even when the arguments are missing.
        topics = new ArrayList<>();

        Bundle bundle = getArguments();
        // Without arguments the state view, the list layout and the first load are all skipped.
        if (bundle == null) {
            return;
        }
        classifyName = bundle.getString("classifyName");
        classifyId = bundle.getString("id");
        // The injected StateView covers refreshLayout; showCommunity uses it to show the empty
        // state.
        bindStateView(StateView.inject(refreshLayout), true);
        refreshLayout.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        setSwipeRefreshLayout(refreshLayout);
        // 设置固定大小
        recyclerView.setHasFixedSize(true);
        // 创建一个线性布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        // 设置布局管理器
        recyclerView.setLayoutManager(layoutManager);
        // 添加分割线
        LinearDividerDecoration dividerDecoration = new LinearDividerDecoration(true, false,
                getContext().getResources().getDimensionPixelSize(R.dimen.dp750_15), 0);
        recyclerView.addItemDecoration(dividerDecoration);
        // On the "全部" tab showAll is true, so the adapter is later created with
        // setExpanded(false).
        if (TextUtils.equals(classifyName, "全部")) {
            showAll = true;
        }
        // First request for page 1. userId and subjectId come from the base class.
        presenter.loadCommunityList(userId, subjectId, classifyId, pageIndex);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Blocks pull-to-refresh while the next page loads, so a refresh cannot reset pageIndex in
        // the middle of an append.
        refreshLayout.setEnabled(false);
        presenter.loadCommunityList(userId, subjectId, classifyId, pageIndex);
    }

    @Override
    public void initPresenter() {
        presenter = new CommunityPresenter();
        presenter.attachView(this);
    }

    @Override
    public void showCommunity(CommunityEntity communityEntity) {
        // The page info supplies getTotalPageSize, which decides below whether more pages remain.
        PageEntity pageEntity = communityEntity.getPage();
        List<CommunityEntity> temp = communityEntity.getForumList();
        // Page 1 replaces the list; later pages append to it.
        if (pageIndex == FIRST_PAGE) {
            topics.clear();
        }
        if (temp != null && temp.size() > 0) {
            topics.addAll(temp);
        }
        if (topics != null && topics.size() > 0) {
            // The first non-empty result wraps topics in a new adapter and wires every listener
            // once. Later results push the same list through setList.
            if (adapter == null) {
                adapter = new CircleAdapter(getContext(), topics);
                adapter.setExpanded(!showAll);
                recyclerView.setAdapter(adapter);
                recyclerView.scrollToPosition(0);
                adapter.getLoadMoreModule().setOnLoadMoreListener(this);
                adapter.setPhotoListener(this);
                adapter.setOnFolderTextViewClickListener(this);
                adapter.setOnItemClickListener(this);
                adapter.setOnItemChildClickListener(this);
            } else {
                adapter.setList(topics);
                // Turns load-more back on after onRefresh switched it off.
                adapter.getLoadMoreModule().setEnableLoadMore(true);
            }
            // Example: with totalPageSize 3, pages 1 and 2 raise pageIndex to 2 and then 3, and
            // page 3 calls loadMoreEnd(true) while pageIndex stays at 3.
            if (pageIndex == pageEntity.getTotalPageSize()) {
                adapter.getLoadMoreModule().loadMoreEnd(true);
            } else {
                pageIndex++;
                adapter.getLoadMoreModule().loadMoreComplete();
            }
        } else {
            // An empty result clears any rows already shown and switches the state view to empty.
            if (adapter != null) {
                adapter.setList(topics);
            }
            stateView.showEmpty();
        }
    }

    @Override
    public void onLikeTopicSuccess(View view, int position) {
        // position indexes topics, the list the adapter shows. The model and the row's views are
        // updated directly, without notifying the adapter. This only ever marks the post liked and
        // adds one.
        CommunityEntity topic = topics.get(position);
        topic.setIsPraise(true);
        topic.setPraiseNum(topic.getPraiseNum() + 1);
        ((ImageView) view.findViewById(R.id.praise_image)).setImageResource(R.drawable.c_praise_s);
        ((TextView) view.findViewById(R.id.praise_number)).setText(topic.getPraiseNum() + "");
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        super.onItemClick(adapter, view, position);
        // userId is read again on each click, so a login made after the fragment was created is
        // picked up.
        userId = getUserId();
        if (TextUtils.isEmpty(userId)) {
            startActivity3(LoginActivity.class);
        } else {
            // Recorded so that the REQUEST_FORUM_DETAIL result can be applied to this row.
            clickedPosition = position;
            CommunityEntity entity = this.adapter.getItem(position);
            Bundle bundle = new Bundle();
            bundle.putString("topicId", entity.getId());
            startActivityForResult2(ForumDetailsActivity.class, bundle, REQUEST_FORUM_DETAIL);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        String excuteType;
        userId = getUserId();
        if (TextUtils.isEmpty(userId)) {
            startActivity3(LoginActivity.class);
            return;
        }
        // A position with no item ends the click.
        CommunityEntity entity = this.adapter.getItem(position);
        if (entity == null) {
            return;
        }
        switch (view.getId()) {
            // Your own posts open MyDynamicActivity and other users' posts open DynamicActivity.
            // Both report back under REQUEST_DYNAMIC with the row saved in clickedPosition.
            case R.id.head_image:
                clickedPosition = position;
                bundle = new Bundle();
                bundle.putSerializable("entity", entity);
                if (TextUtils.equals(userId, entity.getUserId())) {
                    startActivityForResult2(MyDynamicActivity.class, bundle, REQUEST_DYNAMIC);
                } else {
                    startActivityForResult2(DynamicActivity.class, bundle, REQUEST_DYNAMIC);
                }
                break;
            case R.id.attention_text:
                // 关注
                excuteType = entity.isIsFollow() ? "del" : "add";
                presenter.likeReply(view, userId, entity.getUserId(), excuteType, position);
                break;
            case R.id.praise_layout:
                // No action type is sent, and onLikeTopicSuccess only ever marks the post liked.
                presenter.likeTopic(view, userId, entity.getId(), position);
                break;
            case R.id.collect_image:
                // 收藏
                excuteType = entity.isIsFavorite() ? "del" : "add";
                presenter.likeForum(view, userId, entity.getId(), excuteType, position);
                break;
            case R.id.volunteer_layout:
                bundle = new Bundle();
                bundle.putSerializable("entity", entity);
                startActivity2(CircleClassifyActivity.class, bundle);
                break;
            case R.id.share_layout:
                // The share link is FORUM_SHARE_URL followed by the post id. The post content is
                // the description, and QQ, Qzone, WeChat and WeChat Moments are offered.
                UMWeb web = new UMWeb(ApiConfig.FORUM_SHARE_URL + entity.getId());
                web.setTitle("考研交流找研友点这里");//标题
                web.setThumb(new UMImage(getContext(), R.drawable.share_logo));  //缩略图
                web.setDescription(entity.getContent());//描述
                new ShareAction(getActivity()).withMedia(web)
                        .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                        .open(new ShareBoardStyle());
                break;
            default:
                break;
        }
    }

    @Override
    public void onLikeReplySuccess(View view, String excuteType, int position) {
        // position is the row clicked in onItemChildClick. "add" shows the grey followed state
        // "已关注"; any other type restores the orange "关注" button.
        CommunityEntity entity = adapter.getItem(position);
        TextView tvAttention = (TextView) view;
        GradientDrawable drawable = (GradientDrawable) tvAttention.getBackground();
        drawable.setStroke(0, 0);
        if (TextUtils.equals("add", excuteType)) {
            entity.setIsFollow(true);
            drawable.setColor(ContextCompat.getColor(getContext(), R.color.color_f5f4f4));
            tvAttention.setTextColor(ContextCompat.getColor(getContext(), R.color.color_99));
            tvAttention.setText("已关注");
        } else {
            entity.setIsFollow(false);
            drawable.setColor(ContextCompat.getColor(getContext(), R.color.color_ff6633));
            tvAttention.setTextColor(Color.WHITE);
            tvAttention.setText("关注");
        }
    }

    @Override
    public void onClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models) {
        photoLayout = ninePhotoLayout;
        List<ImageViewInfo> list = new ArrayList();
        // 大于1张图片
        ImageViewInfo imageInfo;
        // With more than one image, child 1 of the nine-photo layout is cast to the grid. Each
        // cell's on-screen rectangle is recorded for the preview; a cell that is missing leaves an
        // empty Rect.
        if (models.size() > 1) {
            BGAHeightWrapGridView gridView = (BGAHeightWrapGridView) ninePhotoLayout.getChildAt(1);
            if (gridView != null) {
                for (int i = 0; i < models.size(); i++) {
                    View view1 = gridView.getChildAt(i);
                    imageInfo = new ImageViewInfo(models.get(i));
                    Rect bounds = new Rect();
                    if (view1 != null) {
                        view1.getGlobalVisibleRect(bounds);
                    }
                    imageInfo.setBounds(bounds);
                    list.add(imageInfo);
                }
            }
        } else {
            // A single image takes its bounds from the clicked view itself.
            imageInfo = new ImageViewInfo(model);
            Rect bounds = new Rect();
            if (view != null) {
                view.getGlobalVisibleRect(bounds);
            }
            imageInfo.setBounds(bounds);
            list.add(imageInfo);
        }
        // The preview opens at the clicked index within the list built above.
        ImagePreview.from(getActivity())
                .setData(list)    //预览的图片集合
                .setCurrentIndex(position)  //当前预览的图片
                .setColor(R.color.color_main)
                .setStyle(ImagePreview.PreviewStyle.Dot)
                .start();
    }

    @Override
    public void onClickExpand(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models) {

    }

    /**
     * 图片预览
     */
    @AfterPermissionGranted(value = 1)
    private void photoPreviewWrapper() {
        // Relies on photoLayout having been stored by an earlier image click.
        if (photoLayout == null) {
            return;
        }
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // With storage permission granted, a count of 1 previews only the clicked item and a
        // larger count previews the whole set from the clicked index. @AfterPermissionGranted(1)
        // runs this method again once the permission is granted.
        if (EasyPermissions.hasPermissions(getContext(), perms)) {
            File downloadDir = new File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerDownload");
            BGAPhotoPreviewActivity.IntentBuilder photoPreviewIntent = new BGAPhotoPreviewActivity.IntentBuilder(getContext());
            if (photoLayout.getItemCount() == 1) {
                // 预览单张图片
                photoPreviewIntent.previewPhoto(photoLayout.getCurrentClickItem());
            } else if (photoLayout.getItemCount() > 1) {
                // 预览多张图片
                photoPreviewIntent.previewPhotos(photoLayout.getData())  // 当前预览的图片路径集合
                        .currentPosition(photoLayout.getCurrentClickItemPosition()); // 当前预览图片的索引
            }
            startActivity(photoPreviewIntent.build());
        } else {
            // Request code 1 matches the @AfterPermissionGranted value and the denial check in
            // onPermissionsDenied.
            EasyPermissions.requestPermissions(this, "图片预览需要以下权限:\n\n1.访问设备上的照片", 1, perms);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the parent to be a CircleFragment. It is null when this fragment is
        // not nested, and then neither registration nor the shared list lookup happens.
        circleFragment = (CircleFragment) getParentFragment();
        if (circleFragment != null) {
            circleFragment.setCommunityRefreshListener(this);
            classifiedTopics = circleFragment.getCommunityList();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_FORUM_DETAIL:
                    // A deletion removes the first post with the returned id, refreshes the list
                    // and returns without applying any counters.
                    boolean isDelete = data.getBooleanExtra("isDelete", false);
                    if (isDelete) {
                        String topicId = data.getStringExtra("topicId");
                        if (!TextUtils.isEmpty(topicId) && topics != null && topics.size() > 0) {
                            for (CommunityEntity entity : topics) {
                                if (TextUtils.equals(topicId, entity.getId())) {
                                    topics.remove(entity);
                                    break;
                                }
                            }
                            adapter.setList(topics);
                        }
                        return;
                    }
                    // Missing extras default to 0 or false, and the values overwrite the row at
                    // clickedPosition.
                    int commentNum = data.getIntExtra("commentNum", 0);
                    int praiseNum = data.getIntExtra("praiseNum", 0);
                    boolean isPraise = data.getBooleanExtra("isPraise", false);
                    boolean isCollect = data.getBooleanExtra("isCollect", false);
                    CommunityEntity entity = adapter.getItem(clickedPosition);
                    entity.setCommentNum(commentNum);
                    entity.setIsPraise(isPraise);
                    entity.setIsFavorite(isCollect);
                    entity.setPraiseNum(praiseNum);
                    adapter.notifyDataSetChanged();
                    break;
                case REQUEST_CLASSIFY:
                    // Passes the returned id to the parent, which calls onCommunityRefresh on each
                    // registered tab.
                    String classifyId = data.getStringExtra("classifyId");
                    circleFragment.notifyCommunityRefresh(classifyId);
                    break;
                case REQUEST_DYNAMIC:
                    // Replaces the row at clickedPosition with the entity that came back from the
                    // profile screen.
                    CommunityEntity entity1 = (CommunityEntity) data.getSerializableExtra("entity");
                    if (entity1 != null) {
                        topics.set(clickedPosition, entity1);
                        adapter.setList(topics);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onLikeForumSuccess(View view, String excuteType, int position) {
        CommunityEntity entity = adapter.getItem(position);
        // "add" raises the favourite count by one, "del" lowers it by one, and any other type
        // changes nothing.
        if ("add".equals(excuteType)) {
            entity.setIsFavorite(true);
            entity.setFavoriteNum(entity.getFavoriteNum() + 1);
            ((ImageView) view).setImageResource(R.drawable.s_star_s);
        } else if ("del".equals(excuteType)) {
            entity.setFavoriteNum(entity.getFavoriteNum() - 1);
            entity.setIsFavorite(false);
            ((ImageView) view).setImageResource(R.drawable.s_star);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions routes the result to onPermissionsGranted or onPermissionsDenied, and to
        // methods marked @AfterPermissionGranted with a matching code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

        // Code 1 is the request made by photoPreviewWrapper.
        if (requestCode == 1) {
            showToast("您拒绝了「图片预览」所需要的相关权限!");
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Restarts from page 1 and turns load-more off until showCommunity turns it back on.
        pageIndex = FIRST_PAGE;
        if (adapter != null) {
            adapter.getLoadMoreModule().setEnableLoadMore(false);
        }
        presenter.loadCommunityList(userId, subjectId, classifyId, pageIndex);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.fabButton:
                // Checks the userId field as last set, without reading it again. The posting
                // dialog itself belongs to the parent.
                if (TextUtils.isEmpty(userId)) {
                    startActivity3(LoginActivity.class);
                } else {
                    circleFragment.showCommunityDialog();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCommunityRefresh(String refreshScope) {
        // 刷新的范围是全部,或者刷新允许的Id范围
        if (TextUtils.equals(classifyName, "全部") || TextUtils.equals(classifyId, refreshScope)) {
            onRefresh();
        }
    }

    @Override
    public void onDestroy() {
        // Undoes the onAttach registration so the parent stops calling into this fragment after it
        // is destroyed.
        if (circleFragment != null) {
            circleFragment.unCommunityRefreshListener(this);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onFolderTextClick(int position) {
        // Tapping the folded post text follows the same login check and detail-screen path as
        // onItemClick.
        userId = getUserId();
        if (TextUtils.isEmpty(userId)) {
            startActivity3(LoginActivity.class);
        } else {
            clickedPosition = position;
            CommunityEntity entity = this.adapter.getItem(position);
            Bundle bundle = new Bundle();
            bundle.putString("topicId", entity.getId());
            startActivityForResult2(ForumDetailsActivity.class, bundle, REQUEST_FORUM_DETAIL);
        }
    }

}
