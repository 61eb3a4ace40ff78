/*
 * Shows a pager of mind-map images that spans several sections, keeping only a window of
 * neighbouring sections in the pager at once. initData reads the starting section, the page and
 * the section id list from the intent extras, and initPager loads the first window from
 * LocalDataManager. onPageSelected rebuilds the window whenever the first or last page is reached,
 * reusing the per-section cache sectionEntities. entities is the shared flat list behind the
 * adapter, and updateEntityInfo keeps the header and favorite button in step with the page on
 * screen. Clicks share the current image, toggle its favorite flag locally and on the server, or
 * return the current section and page to the caller.
 */
package com.lorvono.ydapp.question_bank.mindimages;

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

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.BaseActivity;
import com.lorvono.ydapp.entitys.MindImagesEntity;
import com.lorvono.ydapp.question_bank.mindimages.adapters.MindContentFragmentAdapter;
import com.lorvono.ydapp.views.MindViewPager;

import network.ApiClient;
import com.lorvono.ydapp.http.ApiUrls;
import com.lorvono.ydapp.http.ResultObserver;
import common.app.core.data.local.LocalDataManager;
import lib.app.core.share.ShareBoardClickListener;
import app.util.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Description:思维导图内容页面
 */

public class MindImagesContentActivity extends BaseActivity {

    @BindView(R.id.title_layout)
    public RelativeLayout titleLayout;

    @BindView(R.id.top_layout)
    public LinearLayout topLayout;

    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;

    @BindView(R.id.title)
    public TextView title;

    @BindView(R.id.right_text)
    public TextView rightText;

    @BindView(R.id.right_layout)
    public LinearLayout rightLayout;

    @BindView(R.id.name)
    public TextView name;

    @BindView(R.id.currentNumber)
    public TextView currentNumber;

    @BindView(R.id.zongNumber)
    public TextView zongNumber;

    @BindView(R.id.viewPager)
    public MindViewPager viewPager;

    @BindView(R.id.collect_image)
    public ImageView collectImage;

    @BindView(R.id.collect_text)
    public TextView collectText;

    @BindView(R.id.collect_layout)
    public LinearLayout collectLayout;

    /**
     * Read from the intent and passed to every section query, so it decides which images
     * LocalDataManager returns for the whole session.
     */
    public boolean isCollect = false;

    public boolean isFirstLoad = true;

    /**
     * Flat page list behind the adapter: one to three consecutive sections in sectionIdList order,
     * each entity numbered within its own section.
     */
    public List<MindImagesEntity> entities;

    /**
     * Cache of loaded sections keyed by section id; initData seeds every id with an empty list, so
     * a section not yet loaded reads as empty rather than null.
     */
    public Map<String, List<MindImagesEntity>> sectionEntities;

    public MindContentFragmentAdapter adapter;


    // 章节的id集合
    public List<String> sectionIdList;
    public String sectionId;
    /**
     * Page inside the starting section as passed in; onPageSelected later overwrites it with the
     * pager index.
     */
    public int position;
    /**
     * Index in sectionIdList of the section on screen, or -1 if indexOf finds no match.
     */
    public int currentIndex;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mind_images_content;
    }

    @Override
    public void initView() {
        leftLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
        // Page changes go to onPageSelected below, which drives the section window.
        viewPager.addOnPageChangeListener(this);
        collectLayout.setOnClickListener(this);
    }

    @Override
    public void initData() {
        rightLayout.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("领库币");
        // 判断是否有网络
        if (!NetworkUtils.isNetworkConnected(this)) {
            showToast("无网络连接,若无法查看导图请联网！");
        }
        // 横屏的时候无title
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏
            titleLayout.setVisibility(View.GONE);
            topLayout.setVisibility(View.GONE);
            collectLayout.setVisibility(View.GONE);
        }
        // Both containers are created before the extras check, so finishWithResult and the click
        // handlers see empty lists, not null, when no extras were passed.
        sectionEntities = new LinkedHashMap<>();
        entities = new ArrayList<>();
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) return;
        isCollect = bundle.getBoolean("isCollect", false);
        String subjectName = bundle.getString("subjectName");
        title.setText(subjectName);
        position = bundle.getInt("position");
        sectionId = bundle.getString("sectionId");
        sectionIdList = bundle.getStringArrayList("sectionIdList");
        // The starting section's index decides which neighbouring sections initPager loads.
        currentIndex = sectionIdList.indexOf(sectionId);
        for (String s : sectionIdList) {
            sectionEntities.put(s, new ArrayList<>());
        }
        initPager();
    }

    /**
     * Builds the first window around currentIndex, numbers each image within its section, and
     * points the pager at the requested page.
     */
    private void initPager() {
        int finalPosition;
        if (currentIndex == 0) {
            // At the first section the window is that section plus the next one when it exists.
            int nextSize = sectionIdList.size() > 1 ? 2 : 1;
            for (int i = 0; i < nextSize; i++) {
                String sectionMindId = sectionIdList.get(currentIndex + i);
                List<MindImagesEntity> mindList = LocalDataManager.getInstance().queryMindImages(sectionMindId, isCollect);
                for (int j = 0; j < mindList.size(); j++) {
                    MindImagesEntity mindImagesEntity = mindList.get(j);
                    mindImagesEntity.setCurrent(j + 1);
                    mindImagesEntity.setAllPosition(mindList.size());
                }
                entities.addAll(mindList);
                sectionEntities.put(sectionMindId, mindList);
            }
            // No earlier section comes first in the list, so the requested page index is used as
            // it is.
            finalPosition = position;
        } else {
            // The loop steps i from 1 down past start, loading sections currentIndex-1 and
            // currentIndex, plus currentIndex+1 when at least three ids remain from currentIndex.
            // For example, with 5 sections and currentIndex 2, start is -2 and sections 1, 2 and 3
            // load; with currentIndex 3, start is -1 and only 2 and 3 load.
            int start = sectionIdList.size() - currentIndex >= 3 ? -2 : -1;
            for (int i = 1; i > start; i--) {
                String sectionMindId = sectionIdList.get(currentIndex - i);
                List<MindImagesEntity> mindList = LocalDataManager.getInstance().queryMindImages(sectionMindId, isCollect);
                for (int j = 0; j < mindList.size(); j++) {
                    MindImagesEntity mindImagesEntity = mindList.get(j);
                    mindImagesEntity.setCurrent(j + 1);
                    mindImagesEntity.setAllPosition(mindList.size());
                }
                entities.addAll(mindList);
                // 加入缓存
                sectionEntities.put(sectionMindId, mindList);
            }
            // The previous section sits first in entities, so its size offsets the page: a
            // previous section of 4 images and position 2 give pager item 6.
            finalPosition = sectionEntities.get(sectionIdList.get(currentIndex - 1)).size() + position;
        }
        adapter = new MindContentFragmentAdapter(getSupportFragmentManager(), entities);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(finalPosition);
        // entities was created in initData, so only emptiness can occur; the header is filled only
        // when at least one image loaded.
        if (entities != null && entities.size() > 0) {
            MindImagesEntity mindImagesEntity = entities.get(finalPosition);
            updateEntityInfo(mindImagesEntity);
        }
    }

    // 根据title变化数据
    private void updateEntityInfo(MindImagesEntity mindImagesEntity) {
        name.setText(mindImagesEntity.getSubjectName());
        currentNumber.setText(mindImagesEntity.getCurrent() + "");
        zongNumber.setText("/" + mindImagesEntity.getAllPosition());
        if (mindImagesEntity.getIsFavorite() == 1) {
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
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_layout:
                finishWithResult();
                break;
            case R.id.right_layout:
                // The pager index maps straight into entities because the adapter was built from
                // that same list.
                MindImagesEntity mindImagesEntity = entities.get(viewPager.getCurrentItem());
                String imageUrl = mindImagesEntity.getImageUrl();
                // Any query part is dropped, so only the bare image path goes into the link's
                // otherId parameter.
                if (imageUrl.contains("?")) {
                    String[] strings = imageUrl.split("\\?");
                    imageUrl = strings[0];
                }
                // The link is ApiUrls.shareUrl formatted with appType, with the image path and
                // type=swdt appended.
                String targetUrl = String.format(ApiUrls.shareUrl, appType) + "&otherId=" + imageUrl + "&type=swdt";

                UMWeb umWeb = new UMWeb(targetUrl);
                umWeb.setTitle(getResources().getString(R.string.mind_title));
                UMImage thumb = new UMImage(this, R.drawable.share_logo);
                umWeb.setThumb(thumb);
                umWeb.setDescription(getResources().getString(R.string.mind_info));
                // This activity is the share callback; onActivityResult below forwards platform
                // results to UMShareAPI.
                new ShareAction(this)
                        .withMedia(umWeb)
                        .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(this)
                        .open(new ShareBoardClickListener(this));
                break;
            case R.id.collect_layout:
                // 收藏
                MindImagesEntity entity = entities.get(viewPager.getCurrentItem());
                int isFavorite = entity.getIsFavorite();
                long id = entity.getId();
                // Only 0 and 1 are handled. Each branch updates the server, the in-memory entity,
                // the local mind_map row and the button together, without waiting for the request.
                // The entity object is the same one held in sectionEntities, so a cached section
                // shows the new flag when the user pages back to it.
                if (isFavorite == 0) {
                    requestFavorite("add", id);
                    entity.setIsFavorite(1);
                    ExamDatabase.getInstance().execSql("update mind_map set is_favorite = 1 where id = " + id);
                    collectImage.setBackgroundResource(R.mipmap.rm_collect_y);
                    collectText.setText("已收藏");
                    collectText.setTextColor(getResources().getColor(R.color.color_e31b18));
                } else if (isFavorite == 1) {
                    requestFavorite("del", id);
                    entity.setIsFavorite(0);
                    ExamDatabase.getInstance().execSql("update mind_map set is_favorite = 0 where id = " + id);
                    collectImage.setBackgroundResource(R.mipmap.rm_collect_n);
                    collectText.setText("考点收藏");
                    collectText.setTextColor(getResources().getColor(R.color.color_4a));
                }
                break;
        }
    }

    /**
     * Returns the section id and the 0-based page of the image on screen, so the caller can reopen
     * at that spot; with nothing loaded it just closes. For example, the third image of subject 12
     * gives sectionId "12" and position 2.
     */
    private void finishWithResult() {
        if (entities.isEmpty()) {
            finish();
            return;
        }
        MindImagesEntity mindImagesEntity = entities.get(viewPager.getCurrentItem());
        Intent intent = new Intent();
        intent.putExtra("sectionId", mindImagesEntity.getSubjectId() + "");
        intent.putExtra("position", mindImagesEntity.getCurrent() - 1);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Back goes through finishWithResult, so it returns the same result as the title's left
     * button.
     */
    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    @Override
    public void onDestroy() {
        // Releases the share SDK's hold on this activity before teardown.
        UMShareAPI.get(this).release();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Landscape gives a full-screen image with the title bar, header and favorite bar hidden,
        // matching the check in initData; portrait brings them back.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); //隐藏状态栏
            titleLayout.setVisibility(View.GONE);
            topLayout.setVisibility(View.GONE);
            collectLayout.setVisibility(View.GONE);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 竖屏
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//显示状态栏
            titleLayout.setVisibility(View.VISIBLE);
            topLayout.setVisibility(View.VISIBLE);
            collectLayout.setVisibility(View.VISIBLE);
        }
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        this.position = position;
        // 如果是第一个就加载上一个章节
        MindImagesEntity mindImagesEntity = entities.get(position);
        // 更新数据
        updateEntityInfo(mindImagesEntity);

        // 当前章节id
        String sectionId = mindImagesEntity.getSubjectId() + "";
        // 找到当前章节的下标
        currentIndex = sectionIdList.indexOf(sectionId);
        if (position == 0) {
            // 找出上一个章节,提前将上个章节的数据也准备好,缓存防止多次调用
            if (currentIndex <= 0) return;
            // 从缓存中查找
            List<MindImagesEntity> currentSectionEntities = sectionEntities.get(sectionIdList.get(currentIndex));
            List<MindImagesEntity> lastSectionEntities = sectionEntities.get(sectionIdList.get(currentIndex - 1));
            // 清空重新加入
            entities.clear();
            // A neighbour that hasn't been loaded is still the seeded empty list, so this size
            // check is what triggers the query.
            if (lastSectionEntities != null && lastSectionEntities.size() > 0) {
                entities.addAll(lastSectionEntities);
            } else {
                String sectionMindId = sectionIdList.get(currentIndex - 1);
                List<MindImagesEntity> mindList = LocalDataManager.getInstance().queryMindImages(sectionMindId, isCollect);
                for (int j = 0; j < mindList.size(); j++) {
                    MindImagesEntity mindImagesEntity1 = mindList.get(j);
                    mindImagesEntity1.setCurrent(j + 1);
                    mindImagesEntity1.setAllPosition(mindList.size());
                    entities.add(mindImagesEntity1);
                }
                // 加入缓存
                sectionEntities.put(sectionMindId, mindList);
            }
            entities.addAll(currentSectionEntities);
            // 重新适配
            adapter = new MindContentFragmentAdapter(getSupportFragmentManager(), entities);
            viewPager.setAdapter(adapter);
            // Keeps the same image on screen: with a previous section of 4 and a current one of 5,
            // entities has 9 pages and item 4 is the current section's first image.
            viewPager.setCurrentItem(entities.size() - currentSectionEntities.size());
        } else if (position == entities.size() - 1) {
            // 找出下一个章节,提前将下个章节的数据也准备好,缓存
            if (currentIndex >= sectionIdList.size() - 1) return;
            // 从缓存中查找
            List<MindImagesEntity> currentSectionEntities = sectionEntities.get(sectionIdList.get(currentIndex));
            List<MindImagesEntity> nextSectionEntities = sectionEntities.get(sectionIdList.get(currentIndex + 1));
            entities.clear();
            entities.addAll(currentSectionEntities);
            if (nextSectionEntities != null && nextSectionEntities.size() > 0) {
                entities.addAll(nextSectionEntities);
            } else {
                String sectionMindId = sectionIdList.get(currentIndex + 1);
                List<MindImagesEntity> mindList = LocalDataManager.getInstance().queryMindImages(sectionMindId, isCollect);
                for (int j = 0; j < mindList.size(); j++) {
                    MindImagesEntity mindImagesEntity1 = mindList.get(j);
                    mindImagesEntity1.setCurrent(j + 1);
                    mindImagesEntity1.setAllPosition(mindList.size());
                    entities.add(mindImagesEntity1);
                }
                // 加入缓存
                sectionEntities.put(sectionMindId, mindList);
            }
            // 重新适配
            adapter = new MindContentFragmentAdapter(getSupportFragmentManager(), entities);
            viewPager.setAdapter(adapter);
            // The current section now leads the list, so its last image sits at its size minus
            // one, for example item 4 for a 5-image section.
            viewPager.setCurrentItem(currentSectionEntities.size() - 1);
        }
    }

    /**
     * Sends action ("add" or "del") for the given id with type mindMap, the common params and the
     * user id. The call runs on an IO thread and results arrive on the main thread. Both handlers
     * are empty, so the outcome doesn't change the screen.
     */
    public void requestFavorite(String action, Long otherId) {
        Map<String, Object> params = new HashMap<>();
        ApiClient.addCommonParams(params);
        params.put("userId", userId);
        params.put("otherId", otherId);
        params.put("type", "mindMap");

        setSubscription(ApiClient.getApi().favoriteByType(action, params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<String>() {
                    @Override
                    public void onSuccess(String response) {

                    }

                    @Override
                    public void onFailure(String code, String message) {

                    }
                }));
    }

}
