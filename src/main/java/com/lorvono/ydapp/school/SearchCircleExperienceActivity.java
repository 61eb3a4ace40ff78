/*
 * Searches forum posts or experience articles, depending on whether the "type" extra is "forum" or
 * "article". A search action stores the keyword and calls onRefresh, which resets pageIndex to 1
 * and asks the presenter for that type. The presenter answers through showCommunity or
 * showExamination, which fill the matching list, create or refresh its adapter and advance
 * pageIndex for load-more. Clicks require a logged-in user and record clickPosition before a
 * detail page opens for a result, so onActivityResult can patch that same row. Photo taps build a
 * preview from each thumbnail's on-screen bounds.
 */
package com.lorvono.ydapp.school;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.lorvono.library_widget.LinearDividerDecoration;
import com.lorvono.module_base.base.BaseMvpActivity;
import com.lorvono.module_base.entity.CommunityEntity;
import com.lorvono.module_base.entity.ExaminationEntity;
import com.lorvono.module_base.entity.ImageViewInfo;
import com.lorvono.module_base.entity.PageEntity;
import com.lorvono.module_base.preview.ImagePreview;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.login.LoginActivity;
import com.lorvono.ydapp.my.MyDynamicActivity;
import com.lorvono.ydapp.school.adapters.CircleAdapter;
import com.lorvono.ydapp.school.adapters.ExperienceAdapter;

import pub.devrel.easypermissions.AfterPermissionGranted;

import community.CommunityContract;
import community.CommunityPresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;


import delegate.ActivityDelegate;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 搜索帖子或经验
 */
public class SearchCircleExperienceActivity extends BaseMvpActivity<CommunityPresenter> implements TextView.OnEditorActionListener,
    CommunityContract.CommunityView, ActivityDelegate, EasyPermissions.PermissionCallbacks, BGANinePhotoLayout.Delegate {
  /**
   * Request codes given to startPageForResult; onActivityResult compares against them to tell
   * which page returned.
   */
  public final int forumDetailRequestCode = 3;
  public final int articleDetailRequestCode = 10;
  public final int dynamicRequestCode = 5;

  @BindView(R.id.left_layout)
  public LinearLayout leftLayout;
  @BindView(R.id.title)
  public TextView title;
  @BindView(com.github.nukc.stateview.R.id.linearLayout)
  public LinearLayout linearLayout;
  @BindView(R.id.edit_text)
  public EditText editText;
  @BindView(R.id.close_layout)
  public LinearLayout closeLayout;
  @BindView(R.id.recyclerView)
  public RecyclerView recyclerView;
  @BindView(com.lorvono.module_base.R.id.refreshLayout)
  public SwipeRefreshLayout refreshLayout;

  /**
   * Page to request next: set to 1 by onRefresh and incremented by the show methods after each
   * page that is not the last.
   */
  public int pageIndex = 1;
  public String type;       //类型
  public String keyword;    //搜索关键字

  public CircleAdapter circleAdapter;
  /**
   * Only one of circleList and articleList is created in initView, chosen by type; the other stays
   * null.
   */
  public List<CommunityEntity> circleList;
  public ExperienceAdapter experienceAdapter;
  public List<ExaminationEntity> articleList; //经验列表

  /**
   * Set before a detail or dynamic page opens, so the returned result is applied to the same row.
   */
  public int clickPosition;   //点击位置
  public Bundle bundle;
  /**
   * Set by onClickNinePhotoItem and read by photoPreviewWrapper.
   */
  public BGANinePhotoLayout photoLayout; //九宫格布局
  public static final int PHOTO_PREVIEW_PERMISSION_CODE = 1;

  @Override
  public int getLayoutId() {
    return R.layout.activity_search_circle_experience;
  }

  @Override
  public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
    super.onItemClick(adapter, view, position);
    // The user id is re-read on every click; an empty id opens the login page instead of a detail
    // page.
    userId = getLoginUserId();
    if (TextUtils.isEmpty(userId)) {
      startPageSimple(LoginActivity.class);
    } else {
      // type decides which adapter the position belongs to.
      if (TextUtils.equals(type, "forum")) {
        clickPosition = position;
        CommunityEntity entity = circleAdapter.getItem(position);
        Bundle bundle = new Bundle();
        bundle.putString("topicId", entity.getId());
        startPageForResult(ForumDetailsActivity.class, bundle, forumDetailRequestCode);
      } else if (TextUtils.equals(type, "article")) {
        clickPosition = position;
        ExaminationEntity entity = experienceAdapter.getItem(position);
        Bundle bundle = new Bundle();
        bundle.putString("otherId", entity.getId());
        startPageForResult(InformationDetailsActivity.class, bundle, articleDetailRequestCode);
      }
    }
  }

  //图片预览权限
  @AfterPermissionGranted(PHOTO_PREVIEW_PERMISSION_CODE)
  private void photoPreviewWrapper() {
    // Returns until a nine-photo layout has been tapped.
    if (photoLayout == null) return;
    String[] perms = { android.Manifest.permission.WRITE_EXTERNAL_STORAGE };
    if (EasyPermissions.hasPermissions(this, perms)) {
      File downloadDir = new File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerDownload");
      BGAPhotoPreviewActivity.IntentBuilder builder = new BGAPhotoPreviewActivity.IntentBuilder(this);
      // One photo previews only the clicked image; more than one previews the whole set, starting
      // at the clicked index.
      if (photoLayout.getItemCount() == 1) {
        // 预览单张图片
        builder.previewPhoto(photoLayout.getCurrentClickItem());
      } else if (photoLayout.getItemCount() > 1) {
        // 预览多张图片
        builder.previewPhotos(photoLayout.getData()).currentPosition(photoLayout.getCurrentClickItemPosition());
      }
      startActivity(builder.build());
    } else {
      // Without the permission, the user is asked. A grant re-enters this method through the
      // annotation, and a denial reaches onPermissionsDenied.
      EasyPermissions.requestPermissions(this, "图片预览需要以下权限:\n\n1.访问设备上的照片", PHOTO_PREVIEW_PERMISSION_CODE, perms);
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Passes results to EasyPermissions, which dispatches them to the PermissionCallbacks methods
    // and the annotated method.
    EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
  }

  @Override
  public void initPresenter() {
    presenter = new CommunityPresenter();
    // Registers this activity as the view that receives the presenter's result callbacks.
    presenter.attachView(this);
  }

  @Override
  public void initView() {
    // If the extra is neither "forum" nor "article", both lists stay null.
    type = getIntent().getStringExtra("type");
    if (TextUtils.equals(type, "forum")) {
      circleList = new ArrayList<>();
    } else if (TextUtils.equals(type, "article"))
      articleList = new ArrayList<>();

    title.setText(getResources().getString(R.string.search));
    // Casts the search box background to GradientDrawable, so that background must be a shape
    // drawable. The border is removed (width 0) and the fill is set to white.
    GradientDrawable drawable = (GradientDrawable) linearLayout.getBackground();
    drawable.setStroke(0, 0);
    drawable.setColor(ContextCompat.getColor(this, R.color.white));

    refreshLayout.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright,
        android.R.color.holo_orange_light, android.R.color.holo_red_light);
    initSwipeRefresh(refreshLayout);

    recyclerView.setHasFixedSize(true);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
    recyclerView.setLayoutManager(linearLayoutManager);
    LinearDividerDecoration linearDividerDecoration = new LinearDividerDecoration(LinearLayoutManager.VERTICAL,
        ContextCompat.getColor(this, R.color.color_e5));
    recyclerView.addItemDecoration(linearDividerDecoration);

    // The state view is placed over the refresh layout and starts empty, because no search has run
    // yet.
    setStateView(StateView.inject(refreshLayout), true);
    showEmpty();
  }

  @Override
  public void initData() {
    leftLayout.setOnClickListener(this);
    closeLayout.setOnClickListener(this);
    editText.setOnEditorActionListener(this);
    // Swipe-to-refresh gestures go to onRefresh.
    refreshLayout.setOnRefreshListener(this);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only RESULT_OK returns are applied.
    if (resultCode == RESULT_OK) {
      if (requestCode == forumDetailRequestCode) {
        // The forum detail page returns a comment count (0 if the extra is absent), which is
        // written to the row at clickPosition.
        int count = data.getIntExtra("commentNum", 0);
        if (circleAdapter != null) {
          CommunityEntity entity = circleAdapter.getItem(clickPosition);
          entity.setCommentNum(count);
          circleAdapter.notifyDataSetChanged();
        }
      } else if (requestCode == dynamicRequestCode) {
        // The dynamic page returns a whole entity that replaces the row at clickPosition.
        CommunityEntity entity = (CommunityEntity) data.getSerializableExtra("entity");
        if (entity != null) {
          circleList.set(clickPosition, entity);
          circleAdapter.setNewData(circleList);
        }
      } else if (requestCode == articleDetailRequestCode) {
        // The article detail page returns an entity whose comment and favorite counts are copied
        // onto the clicked row.
        ExaminationEntity entity = data.getParcelableExtra("entity");
        if (entity != null) {
          if (experienceAdapter != null) {
            ExaminationEntity articleEntity = experienceAdapter.getItem(clickPosition);
            articleEntity.setCommentNum(entity.getCommentNum());
            articleEntity.setFavoriteNum(entity.getFavoriteNum());
            experienceAdapter.notifyDataSetChanged();
          }
        }
      }
    }
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    switch (v.getId()) {
      case R.id.left_layout:
        finishPage();
        break;
      case R.id.close_layout:
        // Clearing the text leaves keyword and the shown results unchanged.
        editText.setText("");
        break;
    }
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
      String content = editText.getText().toString();
      // Submitting the same text again only hides the keyboard and does not reload. For example,
      // with keyword "math", submitting "math" sends no request. keyword starts as null, so the
      // first search always passes this check.
      if (content.equals(keyword)) {
        if (TextUtils.isEmpty(keyword)) {
          showToast("请输入搜索内容");
        }
        InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (mInputMethodManager != null) {
          mInputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        return false;
      }
      // The text is stored before the empty check, so an empty submit sets keyword to "" and a
      // later onRefresh shows the empty state.
      keyword = editText.getText().toString();
      if (TextUtils.isEmpty(keyword)) {
        showToast("请输入搜索内容");
      } else {
        InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (mInputMethodManager != null) {
          mInputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        onRefresh();
      }
    }
    // Returning false leaves the editor's default action handling in place.
    return false;
  }

  @Override
  public void onRefresh() {
    super.onRefresh();
    // With no keyword, the empty state is shown instead of a request.
    if (TextUtils.isEmpty(keyword)) {
      showEmpty();
      return;
    }
    // Starting again from page 1 makes the show methods clear the list instead of appending.
    pageIndex = 1;
    if (circleAdapter != null) {
      // Load-more is turned off during the reload; showCommunity turns it back on.
      circleAdapter.getLoadMoreModule().setEnableLoadMore(false);
    }
    if (TextUtils.equals(type, "forum")) {
      presenter.loadCommunities(userId, keyword, pageIndex);
    } else if (TextUtils.equals(type, "article"))
      presenter.loadExaminations(userId, keyword, pageIndex);
  }

  @Override
  public void onLoadMore() {
    super.onLoadMore();
    // Swipe refresh is disabled while a later page loads, so a page-1 reload cannot start
    // meanwhile. The show methods or loadMoreFailed enable it again.
    refreshLayout.setEnabled(false);
    if (TextUtils.equals(type, "forum")) {
      // pageIndex already points at the next page, because the previous response advanced it.
      presenter.loadCommunities(userId, keyword, pageIndex);
    } else if (TextUtils.equals(type, "article"))
      presenter.loadExaminations(userId, keyword, pageIndex);
  }

  @Override
  public void loadMoreFailed() {
    // A failed later page marks load-more as failed for the active adapter, which lets the user
    // retry.
    super.loadMoreFailed();
    // Restores swipe refresh after a failed page.
    refreshLayout.setEnabled(true);
    if (TextUtils.equals(type, "forum")) {
      if (circleAdapter != null)
        circleAdapter.getLoadMoreModule().loadMoreFail();
    } else if (TextUtils.equals(type, "article")) {
      if (experienceAdapter != null)
        experienceAdapter.getLoadMoreModule().loadMoreFail();
    }
  }

  @Override
  public void onPermissionsGranted(int requestCode, List<String> perms) {

  }

  @Override
  public void onPermissionsDenied(int requestCode, List<String> perms) {
    if (requestCode == PHOTO_PREVIEW_PERMISSION_CODE) {
      showToast("您拒绝了「图片预览」所需要的相关权限!");
    }
  }

  @Override
  public void onTopicActionDone(int position) {
    // Marks the post as praised and raises its count locally without reloading, for example 4 to
    // 5.
    CommunityEntity entity = circleList.get(position);
    entity.setIsPraise(true);
    entity.setPraiseNum(entity.getPraiseNum() + 1);
    circleAdapter.notifyDataSetChanged();
  }

  @Override
  public void onForumJoined(String action, int position) {
    CommunityEntity entity = circleAdapter.getItem(position);
    // "add" sets the favorite flag and adds one; "del" subtracts one and clears the flag. Any
    // other action only redraws.
    if ("add".equals(action)) {
      entity.setIsFavorite(true);
      entity.setFavoriteNum(entity.getFavoriteNum() + 1);
    } else if ("del".equals(action)) {
      entity.setFavoriteNum(entity.getFavoriteNum() - 1);
      entity.setIsFavorite(false);
    }
    circleAdapter.notifyDataSetChanged();
  }

  @Override
  public void onTopicJoined(String action, int position) {
    CommunityEntity entity = circleAdapter.getItem(position);
    // Any action other than "add" clears the follow flag.
    if (TextUtils.equals("add", action)) {
      entity.setIsFollow(true);
    } else {
      entity.setIsFollow(false);
    }
    circleAdapter.notifyDataSetChanged();
  }

  /**
   * 论坛列表
   */
  @Override
  public void showCommunity(CommunityEntity entity) {
    PageEntity pageEntity = entity.getPage();
    List<CommunityEntity> forumList = entity.getForumList();
    refreshLayout.setEnabled(true);
    // Page 1 replaces the list; later pages are appended to it.
    if (pageIndex == 1)
      circleList.clear();
    if (forumList != null && forumList.size() > 0) {
      circleList.addAll(forumList);
    }
    if (circleList != null && circleList.size() > 0) {
      // The adapter and its listeners are created on the first non-empty result. Later results
      // hand the same list to setNewData.
      if (circleAdapter == null) {
        circleAdapter = new CircleAdapter(this, circleList);
        recyclerView.setAdapter(circleAdapter);
        recyclerView.scrollToPosition(0);
        circleAdapter.getLoadMoreModule().setOnLoadMoreListener(this);
        circleAdapter.setPhotoListener(this);
        circleAdapter.setOnItemClickListener(this);
        circleAdapter.setOnItemChildClickListener(this);
      } else {
        circleAdapter.setNewData(circleList);
      }
      circleAdapter.getLoadMoreModule().setEnableLoadMore(true);
      // When the page just shown equals the total page count, load-more ends; otherwise pageIndex
      // advances. For example, with 3 pages in total, pages 1 and 2 move pageIndex to 2 and then
      // 3, and page 3 calls loadMoreEnd.
      if (pageIndex == pageEntity.getTotalPageSize()) {
        circleAdapter.getLoadMoreModule().loadMoreEnd(true);
      } else {
        pageIndex++;
        circleAdapter.getLoadMoreModule().loadMoreComplete();
      }
    } else {
      // An empty result redraws any existing adapter and shows the empty state.
      if (circleAdapter != null)
        circleAdapter.notifyDataSetChanged();
      stateView.showEmpty();
    }
  }

  @Override
  public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    CommunityEntity entity;
    String action;
    // Every child action needs a logged-in user; without one, the login page opens.
    userId = getLoginUserId();
    if (TextUtils.isEmpty(userId)) {
      startPageSimple(LoginActivity.class);
      return;
    }
    entity = circleAdapter.getItem(position);
    if (entity == null) return;
    switch (view.getId()) {
      case R.id.praise_layout: //点赞
        // Praise request; the presenter answers through onTopicActionDone with this position.
        presenter.followTopic(userId, entity.getId(), position);
        break;
      case R.id.volunteer_layout:
        bundle = new Bundle();
        bundle.putSerializable("entity", entity);
        startPage(CircleClassifyActivity.class, bundle);
        break;
      case R.id.collect_image: //是否收藏
        // The action is the opposite of the current favorite flag; the result comes back through
        // onForumJoined.
        action = entity.isIsFavorite() ? "del" : "add";
        presenter.followForum(userId, entity.getId(), action, position);
        break;
      case R.id.head_image: // 用户头像
        // Recorded so the entity returned under dynamicRequestCode replaces this row.
        clickPosition = position;
        bundle = new Bundle();
        bundle.putSerializable("entity", entity);
        // The user's own posts open MyDynamicActivity; other authors open DynamicActivity.
        if (TextUtils.equals(userId, entity.getUserId())) {
          startPageForResult(MyDynamicActivity.class, bundle, dynamicRequestCode);
        } else {
          startPageForResult(DynamicActivity.class, bundle, dynamicRequestCode);
        }
        break;
      case R.id.attention_text: //是否关注
        // Toggles following the post's author; the result comes back through onTopicJoined.
        action = entity.isIsFollow() ? "del" : "add";
        presenter.followOther(userId, entity.getUserId(), action, position);
        break;
    }
  }

  /**
   * 经验列表
   */
  @Override
  public void showExamination(ExaminationEntity entity) {
    PageEntity pageEntity = entity.getPage();
    List<ExaminationEntity> aList = entity.getArticleList();
    refreshLayout.setEnabled(true);
    // Page 1 replaces the article list; later pages are appended to it.
    if (pageIndex == 1)
      articleList.clear();
    // A response without articleList adds nothing.
    if (aList != null)
      articleList.addAll(aList);
    if (articleList != null && articleList.size() > 0) {
      // Created on the first non-empty result, with load-more and item-click listeners; later
      // results go through setNewData.
      if (experienceAdapter == null) {
        experienceAdapter = new ExperienceAdapter(this, articleList);
        recyclerView.setAdapter(experienceAdapter);
        recyclerView.scrollToPosition(0);
        experienceAdapter.getLoadMoreModule().setOnLoadMoreListener(this);
        experienceAdapter.setOnItemClickListener(this);
      } else {
        experienceAdapter.setNewData(articleList);
      }
      // Same last-page rule as the forum list: loadMoreEnd at the final page, otherwise advance
      // pageIndex.
      if (pageIndex == pageEntity.getTotalPageSize()) {
        experienceAdapter.getLoadMoreModule().loadMoreEnd(true);
      } else {
        pageIndex++;
        experienceAdapter.getLoadMoreModule().loadMoreComplete();
      }
    } else {
      if (experienceAdapter != null)
        experienceAdapter.notifyDataSetChanged();
      stateView.showEmpty();
    }
  }

  @Override
  public void onClickExpand(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models) {

  }

  @Override
  public void onClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models) {
    // Kept for photoPreviewWrapper.
    photoLayout = ninePhotoLayout;
    List<ImageViewInfo> viewList = new ArrayList<>();
    // With several images, each thumbnail's screen bounds are read from the grid at child index 1.
    // A thumbnail that is not found keeps an empty Rect.
    if (models.size() > 1) {
      BGAHeightWrapGridView view1 = (BGAHeightWrapGridView) ninePhotoLayout.getChildAt(1);
      if (view1 != null) {
        for (int x = 0; x < models.size(); x++) {
          View itemView = view1.getChildAt(x);
          ImageViewInfo imageViewInfo = new ImageViewInfo(models.get(x));
          Rect bounds = new Rect();
          if (itemView != null)
            itemView.getGlobalVisibleRect(bounds);
          imageViewInfo.setBounds(bounds);
          viewList.add(imageViewInfo);
        }
      }
    } else {
      // A single image uses the bounds of the clicked view.
      ImageViewInfo imageViewInfo = new ImageViewInfo(model);
      Rect bounds = new Rect();
      if (view != null)
        view.getGlobalVisibleRect(bounds);
      imageViewInfo.setBounds(bounds);
      viewList.add(imageViewInfo);
    }
    // The preview opens at the clicked position.
    ImagePreview.from(this)
        .setData(viewList)
        .setCurrentIndex(position)
        .setColor(R.color.color_main)
        .setStyle(ImagePreview.PreviewStyle.Dot)
        .start();
  }
}
