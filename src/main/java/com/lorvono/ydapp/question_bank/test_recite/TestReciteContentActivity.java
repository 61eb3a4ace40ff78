/*
 * Pages through recite points one per page, either all points of a textbook subject or only the
 * collected ones when "isCollect" is set. initData picks the source and numbers each point within
 * its point-id run with setCurrent. It builds pointsByPointId and opens the pager at a start
 * index, and showPoint fills the header with name, "current/total" and the favorite icon on each
 * page change. In normal mode it opens the catalog and collection screens for results and applies
 * the returned position or favorite ids. Leaving returns the current page as "position".
 */
package com.lorvono.ydapp.question_bank.test_recite;

import api.ExamDatabase;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.BaseActivity;
import com.lorvono.ydapp.entitys.RecitePointEntity;
import com.lorvono.module_base.entity.TextBookEntity;

import com.lorvono.ydapp.http.ResultObserver;
import common.app.core.data.local.LocalDataManager;
import network.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TestReciteContentActivity extends BaseActivity {
    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;
    @BindView(R.id.left_text)
    public TextView leftText;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.top_collect_layout)
    public LinearLayout topCollectLayout;
    @BindView(R.id.name)
    public TextView name;
    @BindView(R.id.currentNumber)
    public TextView currentNumber;
    @BindView(R.id.zongNumber)
    public TextView zongNumber;
    @BindView(R.id.collect_image)
    public ImageView collectImage;
    @BindView(R.id.visible_image)
    public ImageView visibleImage;
    @BindView(R.id.viewPager)
    public ViewPager viewPager;
    @BindView(R.id.catalog_layout)
    public LinearLayout catalogLayout;

    /**
     * These request codes tell catalog and collection results apart in onActivityResult.
     */
    public final int collectRequestCode = 6;
    public final int catalogRequestCode = 7;

    /**
     * Built on the same points list, so a page index is also an index into points.
     */
    public TestReciteContentFragmentAdapter pagerAdapter;

    /**
     * Set only in normal mode; both the subject id for queries and the start page user_index come
     * from it.
     */
    public TextBookEntity textBook;

    public List<RecitePointEntity> points;
    /**
     * Group sizes here give the "/total" label in showPoint.
     */
    public Map<Long, List<RecitePointEntity>> pointsByPointId;

    public Bundle intentBundle;
    /**
     * visible starts true, and each tap on visible_image flips it and then notifies every
     * listener.
     */
    public boolean isCollect = false, visible = true;

    /**
     * Created in initData; listener registration before that is ignored.
     */
    public List<ReciteContentListener> listeners;

    @Override
    public int getLayoutId() {
        return R.layout.activity_test_recite_content;
    }

    @Override
    public void initView() {
        leftLayout.setOnClickListener(this);
        visibleImage.setOnClickListener(this);
        topCollectLayout.setOnClickListener(this);
        catalogLayout.setOnClickListener(this);
        collectImage.setOnClickListener(this);
    }

    @Override
    public void initData() {
        listeners = new ArrayList<>();
        pointsByPointId = new LinkedHashMap<>();
        final Bundle bundle = getIntent().getExtras();
        // Without extras no pages are built and the screen stays empty.
        if (bundle == null) return;
        // Registered before any setCurrentItem, so the jump to a start page fires onPageSelected
        // and fills the header.
        viewPager.addOnPageChangeListener(this);
        isCollect = bundle.getBoolean("isCollect", false);
        if (isCollect) {
            topCollectLayout.setVisibility(View.GONE);
            catalogLayout.setVisibility(View.GONE);
            title.setText(getResources().getString(R.string.favorite));
            String subjectId = bundle.getString("subjectId");
            // getLong gives 0 when the key is absent, which then matches no entry and leaves the
            // start at page 0.
            Long collectId = bundle.getLong("collectId");
            points = LocalDataManager.getInstance().queryCollectedPoints(subjectId);
            if (points != null && points.size() > 0) {
                Long pointId;
                // current is a 1-based counter reset whenever a new point id first appears; ids 5,
                // 5, 9 get 1, 2, 1.
                int current = 0;
                int index = 0;
                for (int i = 0; i < points.size(); i++) {
                    RecitePointEntity point = points.get(i);
                    // index ends at the last matching entry and stays 0 when none match.
                    if (point.getId().equals(collectId)) {
                        index = i;
                    }
                    pointId = point.getPointId();
                    if (!pointsByPointId.containsKey(pointId)) {
                        pointsByPointId.put(pointId, new ArrayList<>());
                        current = 0;// 按考点切换，需要置0
                    }
                    current++;
                    point.setCurrent(current);
                    List<RecitePointEntity> group = pointsByPointId.get(pointId);
                    group.add(point);
                }
                pagerAdapter = new TestReciteContentFragmentAdapter(getSupportFragmentManager(), points);
                viewPager.setAdapter(pagerAdapter);
                // setCurrentItem(0) on a freshly set adapter causes no page change, so page 0
                // needs an explicit showPoint.
                if (index > 0) {
                    viewPager.setCurrentItem(index);
                } else {
                    showPoint(points.get(0));
                }
            } else {
                showToast("暂无考点");
                finish();
            }
        } else {
            textBook = bundle.getParcelable("entity");
            leftText.setVisibility(View.VISIBLE);
            leftText.setText(textBook.getName());
            points = LocalDataManager.getInstance().queryPointsBySubject(textBook.getId());
            if (points != null && points.size() > 0) {
                Long pointId;
                int current = 0;
                for (RecitePointEntity point : points) {
                    pointId = point.getPointId();
                    if (!pointsByPointId.containsKey(pointId)) {
                        pointsByPointId.put(pointId, new ArrayList<>());
                        current = 0;// 按考点切换，需要置0
                    }
                    current++;
                    point.setCurrent(current);
                    List<RecitePointEntity> group = pointsByPointId.get(pointId);
                    group.add(point);
                }
                pagerAdapter = new TestReciteContentFragmentAdapter(getSupportFragmentManager(), points);
                viewPager.setAdapter(pagerAdapter);
                // Saved page index of the textbook; showPoint is also called directly because
                // index 0 fires no page change.
                int index = textBook.getUser_index();
                if (index > 0) {
                    viewPager.setCurrentItem(index);
                }
                showPoint(points.get(index));
            } else {
                showToast("暂无考点");
                finish();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK){
            if (requestCode == catalogRequestCode){
                // -1 means no position was sent or the tapped entry was not found; either way the
                // page is kept.
                int selectedPosition = data.getIntExtra("position", -1);
                if (selectedPosition > -1){
                    viewPager.setCurrentItem(selectedPosition);
                }
            } else if (requestCode == collectRequestCode){
                Bundle bundle = data.getExtras();
                if (bundle != null){
                    List<String> ids = bundle.getStringArrayList("collectIdList");
                    // Every flag is reset and then set to 1 only for ids in the list; e.g. ["12"]
                    // marks only point 12, and a missing list clears all.
                    for (RecitePointEntity point : points){
                        point.setIsFavorite(0);
                        if (ids != null && ids.size() > 0 && ids.contains(point.getId() + "")){
                            point.setIsFavorite(1);
                        }
                    }
                    // Refreshes the header icon for the page now shown.
                    showPoint(points.get(viewPager.getCurrentItem()));
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        finishWithPosition();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_layout:
                finishWithPosition();
                break;
            case R.id.catalog_layout:
                // The catalog gets the subject and the current point so it can preselect that
                // point's group.
                intentBundle = new Bundle();
                intentBundle.putString("subjectId", textBook.getId());
                intentBundle.putParcelable("entity", points.get(viewPager.getCurrentItem()));
                openActivityForResult(TestReciteCataLogActivity.class, intentBundle, catalogRequestCode);
                break;
            case R.id.top_collect_layout:
                intentBundle = new Bundle();
                intentBundle.putString("subjectId", textBook.getId());
                openActivityForResult(TestReciteCollectActivity.class, intentBundle, collectRequestCode);
                break;
            case R.id.visible_image:
                if (visible) {
                    visibleImage.setImageResource(R.drawable.frequency_emphasis_n);
                } else {
                    visibleImage.setImageResource(R.drawable.frequency_emphasis_s);
                }
                visible = !visible;
                for (ReciteContentListener l : listeners){
                    l.onVisibleChanged();
                }
                break;
            case R.id.collect_image:
                // Favorite toggle: flips the in-memory flag, writes is_favorite to the
                // height_point table and sends the matching server action; a flag other than 0 or
                // 1 changes nothing.
                RecitePointEntity currentPoint = points.get(viewPager.getCurrentItem());
                int isFavorite = currentPoint.getIsFavorite();
                long id = currentPoint.getId();
                if (isFavorite == 0){// 添加收藏
                    // The server call is asynchronous and its outcome ignored, so the local flag
                    // and table change whatever the reply.
                    updateFavorite("add", id);
                    currentPoint.setIsFavorite(1);
                    ExamDatabase.getInstance().execSql("update height_point set is_favorite = 1 where id = " + id);
                    collectImage.setImageResource(R.drawable.recite_collect_s);
                } else if (isFavorite == 1){// 取消收藏
                    updateFavorite("del", id);
                    currentPoint.setIsFavorite(0);
                    ExamDatabase.getInstance().execSql("update height_point set is_favorite = 0 where id = " + id);
                    collectImage.setImageResource(R.drawable.recite_collect_n);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // Page index equals an index into points because the pager was built on that list.
        showPoint(points.get(position));
    }

    /**
     * Example: a point with current 2 in a group of 3 shows "2" and "/3", plus the filled or empty
     * favorite icon.
     */
    private void showPoint(RecitePointEntity point) {
        name.setText(point.getPointName());
        currentNumber.setText(point.getCurrent() + "");
        zongNumber.setText("/" + pointsByPointId.get(point.getPointId()).size());
        if (point.getIsFavorite() == 1) {
            collectImage.setImageResource(R.drawable.recite_collect_s);
        } else {
            collectImage.setImageResource(R.drawable.recite_collect_n);
        }
    }

    /**
     * Used by both back and the back arrow, always with RESULT_OK and the current page index.
     */
    private void finishWithPosition() {
        Intent intent = new Intent();
        intent.putExtra("position", viewPager.getCurrentItem());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Adds the common request params plus userId, otherId and type "heightPoint", then calls
     * favoriteByType with action "add" or "del". Work runs on the io scheduler and callbacks on
     * the main thread, and the subscription is handed to setSubscription.
     */
    public void updateFavorite(String action, Long otherId) {
        Map<String, Object> map = new HashMap<>();
        ApiClient.addCommonParams(map);
        map.put("userId", userId);
        map.put("otherId", otherId);
        map.put("type", "heightPoint");
        Subscription subscription = ApiClient.getApi().favoriteByType(action, map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<String>() {
                    @Override
                    public void onSuccess(String responseString) {
                    }

                    @Override
                    public void onFail(String error, String errorCode) {
                    }
                });
        setSubscription(subscription);
    }

    /**
     * Lets pages react when the visible flag is toggled; the callback carries no value.
     */
    public interface ReciteContentListener {
        void onVisibleChanged();
    }

    /**
     * A listener added twice is notified twice.
     */
    public void setReciteContentListener(ReciteContentListener listener){
        if (listeners != null) {
            this.listeners.add(listener);
        }
    }

    /**
     * Removes one occurrence of the listener, if present.
     */
    public void unReciteContentListener(ReciteContentListener listener){
        if (listeners != null && listeners.contains(listener)){
            listeners.remove(listener);
        }
    }

    /**
     * In collect mode this is the favorite title set in initData.
     */
    public String getTitleText(){
        return title.getText().toString();
    }
}
