/*
 * Shows a book's mind-map images as swipeable pages and lets the user mark each one as a favorite.
 * initData picks a source from the launch extras: either a ready list under "collectList" with a
 * start position (favorites mode, with the catalog and favorites-list buttons hidden), or the
 * locally stored entries for the TextBookEntity under "entity", grouped by parent name into
 * chapterMap and opened at the book's user_index. mindImages is shared by the pager adapter, the
 * star button, and the results that the catalog and favorites screens send back to
 * onActivityResult under request codes 7 and 6. Leaving by back or by the left button hands the
 * current page index back as "position".
 */
package com.lorvono.ydapp.question_bank.mindimage;

import api.ExamDatabase;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.BaseActivity;
import com.lorvono.ydapp.entitys.MindImageEntity;
import com.lorvono.ydapp.entitys.MindMap;
import com.lorvono.module_base.entity.TextBookEntity;
import com.lorvono.ydapp.question_bank.mindimage.adapters.MindImageContentFragmentAdapter;
import com.lorvono.ydapp.views.CubeTransformer;
import com.lorvono.ydapp.views.MindViewPager;

import util.LogUtils;
import com.lorvono.ydapp.http.ResultObserver;
import common.app.core.data.local.LocalDataManager;
import network.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 思维导图
 */

public class MindImageContentActivity extends BaseActivity {
    /**
     * Each bound view field below is filled by MindImageContentActivity_ViewBinding from the
     * layout and set back to null by its unbind.
     */
    @BindView(R.id.title_layout)
    public RelativeLayout titleLayout;
    @BindView(R.id.left_text)
    public TextView leftText;
    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.viewPager)
    public MindViewPager viewPager;
    @BindView(R.id.collect_image)
    public ImageView collectImage;
    @BindView(R.id.collect_text)
    public TextView collectText;
    @BindView(R.id.collect_layout)
    public LinearLayout collectLayout;
    @BindView(R.id.catalog_layout)
    public LinearLayout catalogLayout;
    @BindView(R.id.top_collect_layout)
    public LinearLayout topCollectLayout;

    /**
     * Stays null in favorites mode, because initData returns before reading "entity"; the buttons
     * that use it are hidden in that mode.
     */
    public TextBookEntity textBook;
    /**
     * Page order of the pager: an index here equals a ViewPager position. An entry's isFavorite
     * holds its own id when favorited and 0 when not.
     */
    public List<MindImageEntity> mindImages;
    /**
     * LinkedHashMap keeps parent names in order of first appearance, and each list keeps its pages
     * in mindImages order.
     */
    public Map<String, List<MindImageEntity>> chapterMap;
    public MindImageContentFragmentAdapter pagerAdapter;
    public boolean isCollect;

    /**
     * These two codes tell the favorites screen's reply apart from the catalog's reply in
     * onActivityResult.
     */
    public final int collectRequestCode = 6;        //收藏Code
    public final int catalogRequestCode = 7;        //目录Code

    @Override
    public int getLayoutId() {
        return R.layout.activity_mind_image_content;
    }

    @Override
    public void initView() {
        leftLayout.setOnClickListener(this);
        topCollectLayout.setOnClickListener(this);
        catalogLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        //滑动监听
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * Flipped by each tap on a page. Starting at true means the first tap hides the title and star
     * bars.
     */
    public boolean isFullScreen = true;

    @Override
    public void initData() {
        // Starting in landscape hides the bars at once; onConfigurationChanged does the same for
        // later rotations.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            titleLayout.setVisibility(View.GONE);
            collectLayout.setVisibility(View.GONE);
        }

        // Created before the extras check so it is never null, even when no extras arrive and
        // mindImages stays unset.
        chapterMap = new LinkedHashMap<>();
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }

        isCollect = bundle.getBoolean("isCollect", false);
        if (isCollect) {
            topCollectLayout.setVisibility(View.GONE);
            catalogLayout.setVisibility(View.GONE);
            title.setVisibility(View.VISIBLE);
            title.setText(getResources().getString(R.string.favorite));

            // Opens on the tapped favorite; without "position" the pager starts at page 0.
            int position = bundle.getInt("position", 0);
            mindImages = bundle.getParcelableArrayList("collectList");
            pagerAdapter = new MindImageContentFragmentAdapter(getSupportFragmentManager(), mindImages);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(position);
            // Sets the star for the first page shown without relying on a page-change callback,
            // which may not fire if the page does not change.
            updateCollectState(position);
            return;
        }
        textBook = (TextBookEntity) bundle.getSerializable("entity");
        leftText.setVisibility(View.VISIBLE);
        leftText.setText(textBook.getName());

        // Pages for this book come from local storage by book id; with none, the screen shows a
        // toast and closes.
        mindImages = LocalDataManager.getInstance().queryMindImages(textBook.getId());
        if (mindImages == null || mindImages.isEmpty()) {
            showToast("暂无数据");
            finish();
            return;
        }
        // Example: pages 0, 1, 2 with parent names A, B, A give chapterMap {A: [p0, p2], B: [p1]}.
        for (MindImageEntity mindImage : mindImages) {
            String parentName = mindImage.getParentName();
            if (!chapterMap.containsKey(parentName)) {
                chapterMap.put(parentName, new ArrayList<MindImageEntity>());
            }
            chapterMap.get(parentName).add(mindImage);
        }

        pagerAdapter = new MindImageContentFragmentAdapter(getSupportFragmentManager(), mindImages);
        viewPager.setAdapter(pagerAdapter);
        // The cube transition is set only in book mode, not in favorites mode.
        viewPager.setPageTransformer(true, new CubeTransformer());

        // user_index 0 leaves the pager on its first page. For a larger index, updateCollectState
        // clamps it: with 12 pages and user_index 15, the star is read for page 11.
        int user_index = textBook.getUser_index();
        if (user_index > 0)
            viewPager.setCurrentItem(user_index);
        updateCollectState(user_index);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed child screen leaves the pages and the star unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == catalogRequestCode) {
            // -1 marks a missing position, so the page stays where it is. The catalog counts pages
            // chapter by chapter, and a chapter's pages need not be adjacent in mindImages.
            int position = data.getIntExtra("position", -1);
            if (position > -1) {
                List<MindImageEntity> catalogOrder = new ArrayList<>();
                for (List<MindImageEntity> chapter : chapterMap.values()) catalogOrder.addAll(chapter);
                // With the order from the example above, catalog position 1 is p2, and indexOf
                // maps it back to pager page 2.
                viewPager.setCurrentItem(mindImages.indexOf(catalogOrder.get(position)));
            }
        } else if (requestCode == collectRequestCode) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            LogUtils.error("走了啊....");
            // idList carries, as strings, the ids still favorited after the favorites screen.
            // Every page is cleared first and then re-flagged if its id is listed, so a null or
            // empty list leaves every page unflagged. Example: ["5"] sets isFavorite 5 on the page
            // with id 5 and 0 on all others.
            List<String> idList = bundle.getStringArrayList("idList");
            for (MindImageEntity mindImageEntity : mindImages) {
                mindImageEntity.setIsFavorite(0L);
                if (idList == null || idList.size() <= 0)
                    continue;
                if (idList.contains(mindImageEntity.getId() + ""))
                    mindImageEntity.setIsFavorite(mindImageEntity.getId());
            }
            // Updates the star in case the current page's flag changed.
            updateCollectState(viewPager.getCurrentItem());
        }
    }

    @Override
    public void onBackPressed() {
        // Back returns the current page the same way the left button does.
        finishWithPosition();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_layout:
                finishWithPosition();
                break;
            case R.id.top_collect_layout:
                Bundle bundle = new Bundle();
                bundle.putString("id", textBook.getId());
                // The favorites screen gets this book's id; its reply arrives under
                // collectRequestCode.
                openActivityForResult(MindImageCollectActivity.class, bundle, collectRequestCode);
                break;
            case R.id.catalog_layout:
                MindMap mindMap = new MindMap();
                mindMap.setMap(chapterMap);
                bundle = new Bundle();
                bundle.putParcelable("mapEntity", mindMap);
                bundle.putParcelable("entity", mindImages.get(viewPager.getCurrentItem()));
                // The catalog receives chapterMap wrapped in a MindMap, plus the entity of the
                // page now shown.
                openActivityForResult(MindImageCataLogActivity.class, bundle, catalogRequestCode);
                break;
            // Toggles the favorite for the current page. The server request, the mind_map_user
            // row, the button look and the entity flag all change together. The local changes
            // happen at once, without waiting for requestCollect's reply.
            case R.id.collect_layout:
                int position = viewPager.getCurrentItem();
                MindImageEntity entity = mindImages.get(position);
                long isFavorite = entity.getIsFavorite();
                long id = entity.getId();
                if (isFavorite > 0) {
                    requestCollect("del", id);
                    ExamDatabase.getInstance().execSql("DELETE FROM mind_map_user where mind_map_id = " + id);
                    collectImage.setBackgroundResource(R.mipmap.rm_collect_n);
                    collectText.setText("考点收藏");
                    collectText.setTextColor(getResources().getColor(R.color.color_4a));
                    entity.setIsFavorite(0L);
                } else {
                    requestCollect("add", id);
                    ExamDatabase.getInstance().execSql("INSERT INTO mind_map_user VALUES (" + id + ")");
                    collectImage.setBackgroundResource(R.mipmap.rm_collect_y);
                    collectText.setText("已收藏");
                    collectText.setTextColor(getResources().getColor(R.color.color_e31b18));
                    entity.setIsFavorite(id);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 屏幕旋转改变时调用
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Called only when the activity handles rotation itself, so the pager keeps its page.
        // Landscape hides the bars, portrait shows them again, and any other orientation leaves
        // them as they are.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            titleLayout.setVisibility(View.GONE);
            collectLayout.setVisibility(View.GONE);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            titleLayout.setVisibility(View.VISIBLE);
            collectLayout.setVisibility(View.VISIBLE);
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 更新收藏按钮状态
     */
    private void updateCollectState(int position) {
        // Clamps an index past the end to the last page, e.g. position 5 with 3 pages reads page
        // 2.
        if (position >= mindImages.size())
            position = mindImages.size() - 1;
        // A flag above 0 shows the filled icon with the red collected label; otherwise the empty
        // icon with the grey label.
        if (mindImages.get(position).getIsFavorite() > 0) {
            collectImage.setBackgroundResource(R.mipmap.rm_collect_y);
            collectText.setText("已收藏");
            collectText.setTextColor(getResources().getColor(R.color.color_e31b18));
        } else {
            collectImage.setBackgroundResource(R.mipmap.rm_collect_n);
            collectText.setText("考点收藏");
            collectText.setTextColor(getResources().getColor(R.color.color_4a));
        }
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // Keeps the star in step with each swipe.
        updateCollectState(position);
    }

    private void finishWithPosition() {
        Intent intent = new Intent();
        // Sends back whichever page is showing, in either mode.
        intent.putExtra("position", viewPager.getCurrentItem());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Changes only the visibility of the title and star bars; the window's fullscreen flag is left
     * alone.
     */
    public void toggleFullScreen() {
        if (isFullScreen) {
            titleLayout.setVisibility(View.GONE);
            collectLayout.setVisibility(View.GONE);
        } else {
            titleLayout.setVisibility(View.VISIBLE);
            collectLayout.setVisibility(View.VISIBLE);
        }
        isFullScreen = !isFullScreen;
    }



    /**
     * 收藏请求
     */
    public void requestCollect(String type, Long id) {
        // The request carries the common parameters from ApiClient, userId, the page id as otherId
        // and the fixed type "mindMap". The type argument ("add" or "del") chooses the operation
        // in favoriteByType.
        Map<String, Object> params = new HashMap<>();
        ApiClient.addCommonParams(params);
        params.put("userId", userId);
        params.put("otherId", id);
        params.put("type", "mindMap");
        // The request runs on the io scheduler and reports on the main thread; setSubscription
        // holds the subscription. Both callbacks are empty, so a reply changes nothing on screen
        // or in the local table.
        setSubscription(ApiClient.getApi().favoriteByType(type, params).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultObserver<String>() {
            @Override
            public void onSuccess(String response) {

            }

            @Override
            public void onFailure(String code, String message) {

            }
        }));
    }
}
