/*
 * Shows recite points one per page in a ViewPager, keeping only a small window of neighbouring
 * sections loaded at a time. initData reads the section list and start position from the intent
 * extras and calls initPages, which loads the first window. onPageSelected then slides the window
 * by one section when the first or last page is reached, rebuilding the adapter from
 * sectionPointsMap. Every loaded point carries its 1-based number and its section's size, which
 * the header shows. The collect button updates the point, the local table and the server, and
 * leaving returns the current point to the caller.
 */
package com.lorvono.ydapp.question_bank.testrecite;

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
import com.lorvono.ydapp.question_bank.testrecite.adapters.ReciteContentFragmentAdapter;

import network.ApiClient;
import common.app.core.data.local.LocalDataManager;
import com.lorvono.ydapp.http.ResultObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReciteContentActivity extends BaseActivity {

    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.right_image)
    public ImageView rightImage;
    @BindView(R.id.right_layout)
    public LinearLayout rightLayout;
    @BindView(R.id.name)
    public TextView name;
    @BindView(R.id.currentNumber)
    public TextView currentNumber;
    @BindView(R.id.zongNumber)
    public TextView zongNumber;
    @BindView(R.id.viewPager)
    public ViewPager viewPager;
    @BindView(R.id.collect_image)
    public ImageView collectImage;
    @BindView(R.id.collect_text)
    public TextView collectText;
    @BindView(R.id.collect_layout)
    public LinearLayout collectLayout;

    /**
     * Replaced by a new instance every time the window of sections changes.
     */
    public ReciteContentFragmentAdapter pagerAdapter;
    /**
     * On entry this is the index within the starting section; after any page change it holds the
     * ViewPager index instead.
     */
    public int pagePosition;//当前页面位置
    /**
     * Pages currently in the ViewPager: the point lists of the loaded sections joined in section
     * order, and the same list object is handed to each new adapter.
     */
    public List<RecitePointEntity> points;
    /**
     * Index of the shown point's section in sectionIdList; indexOf gives -1 when there is no
     * match.
     */
    public int currentIndex;
    public List<String> sectionIdList;
    /**
     * Passed to every getRecitePoints call, so it decides which points of a section are loaded.
     */
    public boolean isCollect = false;//是否收藏
    public String currentSectionId;
    /**
     * Cache of each section's points. initData seeds it with an empty list per section, and an
     * empty list counts as not loaded, so a section with no points is queried again each time it
     * is reached.
     */
    public Map<String, List<RecitePointEntity>> sectionPointsMap;
    /**
     * Flipped by the right header button; listeners are told after each flip.
     */
    public boolean frequencyEmphasis = true;//是否频次重点   true:有重点    false:无重点

    /**
     * Fills points with the starting window of sections and opens the pager on the requested
     * point. Each section's points are numbered from 1 and stored both in points and in
     * sectionPointsMap.
     */
    private void initPages() {

        if (currentIndex == 0) {
            // At the first section, load it plus the next one when there is one.
            int loopIndex = sectionIdList.size() > 1 ? 2 : 1;
            for (int i = 0; i < loopIndex; i++) {
                String sectionId = sectionIdList.get(currentIndex + i);
                List<RecitePointEntity> taskList = LocalDataManager.getInstance().getRecitePoints(sectionId, isCollect);
                for (int j = 0; j < taskList.size(); j++) {
                    RecitePointEntity pointEntity = taskList.get(j);
                    // Numbering is per section, e.g. a section of 12 points gets 1 to 12, each
                    // with a total of 12.
                    pointEntity.setCurrent(j + 1);
                    pointEntity.setAllPosition(taskList.size());
                }

                points.addAll(taskList);
                sectionPointsMap.put(sectionId, taskList);
            }
        } else {
            //加载上一小节和当前小节，后面还有两节以上时再加载下一小节
            int loopIndex = sectionIdList.size() - currentIndex >= 3 ? -2 : -1;
            // i runs from 1 down past loopIndex, reading sectionIdList at currentIndex - i. With
            // -2 that is the previous, current and next section; with -1 only the previous and
            // current. Example: 5 sections and currentIndex 2 give 5 - 2 = 3, so sections 1, 2 and
            // 3 load; currentIndex 3 loads 2 and 3.
            for (int i = 1; i > loopIndex; i--) {
                String sectionId = sectionIdList.get(currentIndex - i);
                List<RecitePointEntity> taskList = LocalDataManager.getInstance().getRecitePoints(sectionId, isCollect);
                for (int j = 0; j < taskList.size(); j++) {
                    RecitePointEntity pointEntity = taskList.get(j);
                    pointEntity.setCurrent(j + 1);
                    pointEntity.setAllPosition(taskList.size());
                }

                points.addAll(taskList);
                sectionPointsMap.put(sectionId, taskList);
            }

        }

        // Converts the in-section start position to a pager index by skipping the previous section
        // when it is loaded first. Example: a previous section of 8 points and pagePosition 3 give
        // item 11.
        int position = currentIndex == 0 ? pagePosition : sectionPointsMap.get(sectionIdList.get(currentIndex - 1)).size() + pagePosition;

        pagerAdapter = new ReciteContentFragmentAdapter(getSupportFragmentManager(), points);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(position);

        // The header is filled only when something was loaded; otherwise it keeps the layout's
        // text.
        if (points != null && points.size() > 0) {
            showPointInfo(points.get(position));
        }

    }

    /**
     * 根据页面信息显示内容
     */
    private void showPointInfo(RecitePointEntity recitePointEntity) {
        name.setText(recitePointEntity.getPointName());
        // Shows the point's 1-based number within its section and, after a slash, the section's
        // size, e.g. 3 and /12.
        currentNumber.setText(recitePointEntity.getCurrent() + "");
        zongNumber.setText("/" + recitePointEntity.getAllPosition() );

        // Only an isFavorite of 1 shows the collected state; any other value shows the uncollected
        // one.
        if (recitePointEntity.getIsFavorite() == 1) {
            //已经收藏
            collectImage.setImageResource(R.mipmap.rm_collect_y);
            collectText.setText("已收藏");
            collectText.setTextColor(getResources().getColor(R.color.color_e31b18));
        } else {
            collectImage.setImageResource(R.mipmap.rm_collect_n);
            collectText.setText("考点收藏");//考点收藏
            collectText.setTextColor(getResources().getColor(R.color.color_4a));
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recite_content;
    }


    /**
     * Routes header and collect clicks to onClick and page changes to onPageSelected.
     */
    @Override
    public void initView() {
        leftLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);

        viewPager.addOnPageChangeListener(this);

        collectLayout.setOnClickListener(this);

    }

    /**
     * Creates the collections before reading extras, so they exist even when the activity starts
     * without extras; in that case nothing is loaded and points stays empty.
     */
    @Override
    public void initData() {
        // Listeners offered before this line are dropped, since setReciteContentListener ignores
        // calls while the list is null.
        listeners = new ArrayList<>();
        sectionPointsMap = new LinkedHashMap<>();
        points = new ArrayList<>();
        rightLayout.setVisibility(View.VISIBLE);
        rightImage.setVisibility(View.VISIBLE);
        // Starts with the emphasis-on image, matching frequencyEmphasis = true.
        rightImage.setBackgroundResource(R.mipmap.frequency_emphasis_s);

        Bundle intent = getIntent().getExtras();
        if (intent == null) return;

        isCollect = intent.getBoolean("isCollect", false);
        String subjectName = intent.getString("subjectName");
        title.setText(subjectName);
        // Index of the starting point within its section, not within the pager.
        pagePosition = intent.getInt("position");
        currentSectionId = intent.getString("sectionId");
        sectionIdList = intent.getStringArrayList("sectionIdList");
        currentIndex = sectionIdList.indexOf(currentSectionId);
        //初始化map集合
        for (String string : sectionIdList) {
            // The LinkedHashMap keeps the list's order; each empty list marks a section that is
            // not loaded yet.
            sectionPointsMap.put(string, new ArrayList<>());
        }

        initPages();
    }

    @Override
    public void onBackPressed() {
        // The back key returns the same result as the left header button.
        finishWithResult();
    }

    /**
     * With no points loaded the activity just closes without a result. Otherwise the result
     * carries the shown point's pointId as a string under sectionId, the same value onPageSelected
     * matches against sections, and its zero-based index in its section, e.g. point 3 of 12 gives
     * position 2.
     */
    private void finishWithResult() {
        if (points.isEmpty()) {
            finish();
            return;
        }
        RecitePointEntity pointEntity = points.get(viewPager.getCurrentItem());
        Intent intent = new Intent();
        intent.putExtra("sectionId", "" + pointEntity.getPointId());
        intent.putExtra("position", pointEntity.getCurrent() - 1);
        this.setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_layout:
                finishWithResult();
                break;
            case R.id.right_layout://频次重点
                // The image is chosen from the old value before the flip, so true switches to the
                // off image.
                if (frequencyEmphasis) {
                    rightImage.setBackgroundResource(R.mipmap.frequency_emphasis_n);
                } else {
                    rightImage.setBackgroundResource(R.mipmap.frequency_emphasis_s);
                }
                frequencyEmphasis = !frequencyEmphasis;
                // Listeners are notified after the flip, so they read the new frequencyEmphasis.
                for (ReciteContentListener l : listeners ) {
                    l.onContentUpdated();
                }
                break;
            case R.id.collect_layout://收藏

                // Acts on the point at the pager's current item.
                RecitePointEntity entity = points.get(viewPager.getCurrentItem());
                int isFavorite = entity.getIsFavorite();
                long id = entity.getId();
                // Values other than 0 and 1 leave everything unchanged.
                if (isFavorite == 0) {
                    //点击收藏
                    requestCollect("add", id);
                    // The request is only started; the entity, the local height_point row and the
                    // button change at once, and the empty callbacks never undo them.
                    entity.setIsFavorite(1);
                    ExamDatabase.getInstance().execSql("update height_point set is_favorite = 1 where id= " + id);
                    collectImage.setImageResource(R.mipmap.rm_collect_y);
                    collectText.setText("已收藏");
                    collectText.setTextColor(getResources().getColor(R.color.color_e31b18));
                } else if (isFavorite == 1) {
                    //取消收藏
                    requestCollect("del", id);
                    entity.setIsFavorite(0);
                    ExamDatabase.getInstance().execSql("update height_point set is_favorite = 0 where id= " + id);
                    collectImage.setImageResource(R.mipmap.rm_collect_n);
                    collectText.setText("考点收藏");//考点收藏
                    collectText.setTextColor(getResources().getColor(R.color.color_4a));
                }

                break;
        }
    }

    /**
     * Updates the header for the selected point, then slides the window when the first or last
     * page is reached. The adapter is rebuilt over a points list holding two sections, and the
     * pager jumps back to the same point in it.
     */
    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);

        pagePosition = position;
        RecitePointEntity recitePointEntity = points.get(position);

        showPointInfo(recitePointEntity);
        // Finds the point's section by matching its pointId, as a string, in sectionIdList.
        currentIndex = sectionIdList.indexOf("" + recitePointEntity.getPointId());

        List<RecitePointEntity> taskList;
        // 当前ViewPager索引等于0，也就是第一页的时候
        if (position == 0) {

            //当前对应的小节列表索引
            if (currentIndex > 0) {

                // The first page of a section that has a previous one: the window becomes previous
                // plus current section, dropping any later section.
                taskList = sectionPointsMap.get(sectionIdList.get(currentIndex));
                List<RecitePointEntity> preSectionPointList = sectionPointsMap.get(sectionIdList.get(currentIndex - 1));
                points.clear();
                // A cached non-empty list is reused; otherwise the previous section is loaded,
                // numbered and cached.
                if (preSectionPointList != null && preSectionPointList.size() > 0) {
                    points.addAll(preSectionPointList);
                } else {
                    String sectionId = sectionIdList.get(currentIndex - 1);
                    List<RecitePointEntity> pointEntityList = LocalDataManager.getInstance().getRecitePoints(sectionId, isCollect);
                    for (int i = 0; i < pointEntityList.size(); i++) {
                        RecitePointEntity pointEntity = pointEntityList.get(i);
                        pointEntity.setCurrent(i+1);
                        pointEntity.setAllPosition(pointEntityList.size());
                        points.add(pointEntity);
                    }
                    sectionPointsMap.put(sectionId, pointEntityList);
                }
                points.addAll(taskList);

                pagerAdapter = new ReciteContentFragmentAdapter(getSupportFragmentManager(), points);
                viewPager.setAdapter(pagerAdapter);
                // Selects the first point of the current section, which follows the previous
                // section's points. Example: 8 previous and 5 current points give 13 - 5 = 8.
                viewPager.setCurrentItem(points.size() - taskList.size());
            }

        } else if (position == points.size() - 1) {//当前查看的页面是集合的最后一页

            // Only when a next section exists; on the last section the window stays as it is.
            if (currentIndex < sectionIdList.size() - 1) {

                List<RecitePointEntity> nowSectionPointList = sectionPointsMap.get(sectionIdList.get(currentIndex));
                List<RecitePointEntity> nextSectionPointList = sectionPointsMap.get(sectionIdList.get(currentIndex + 1));
                points.clear();
                // The window becomes current plus next section, dropping any earlier one.
                points.addAll(nowSectionPointList);

                if (nextSectionPointList != null && nextSectionPointList.size() > 0) {
                    points.addAll(nextSectionPointList);
                } else {
                    String sectionId = sectionIdList.get(currentIndex + 1);
                    List<RecitePointEntity> pointEntityList = LocalDataManager.getInstance().getRecitePoints(sectionId, isCollect);
                    for (int i = 0; i < pointEntityList.size(); i++) {
                        RecitePointEntity pointEntity = pointEntityList.get(i);
                        pointEntity.setCurrent(i+1);
                        pointEntity.setAllPosition(pointEntityList.size());
                        points.add(pointEntity);
                    }

                    sectionPointsMap.put(sectionId, pointEntityList);
                }

                pagerAdapter = new ReciteContentFragmentAdapter(getSupportFragmentManager(), points);
                viewPager.setAdapter(pagerAdapter);
                // Selects the last point of the current section again, e.g. 5 points give item 4,
                // so the user stays on the page that triggered the load.
                viewPager.setCurrentItem(nowSectionPointList.size() - 1);
            }

        }

    }

    /**
     * Sends an add or delete favourite request for one point, tagged heightPoint and carrying the
     * inherited userId. It runs on the io scheduler, reports on the main thread and is handed to
     * setSubscription; both callbacks are empty, so the outcome is neither shown nor acted on.
     */
    public void requestCollect(String type, Long id) {
        Map<String, Object> params = new HashMap<>();
        ApiClient.addCommonParams(params);
        params.put("userId", userId);
        params.put("otherId", id);
        params.put("type", "heightPoint");
        setSubscription(ApiClient.getApi().favoriteByType(type, params).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultObserver<String>() {
            @Override
            public void onSuccess(String data) {

            }

            @Override
            public void onFailure(String data, String msg) {

            }
        }));

    }

    /**
     * Lets pages react when frequencyEmphasis is toggled; onClick calls onContentUpdated after the
     * flag changes.
     */
    public interface ReciteContentListener {
        void onContentUpdated();
    }

    /**
     * Null until initData runs.
     */
    public List<ReciteContentListener> listeners;

    /**
     * Has no effect before initData; a listener added twice is notified twice.
     */
    public void setReciteContentListener(ReciteContentListener l) {
        if (listeners == null) return;
        listeners.add(l);
    }

    /**
     * Returns the subject name set from the extras, or the layout's text when there were none.
     */
    public String getTitleText() {
        return title.getText().toString();
    }

    /**
     * Removes one occurrence; unknown listeners and a null list are ignored.
     */
    public void unReciteContentListener(ReciteContentListener l) {
        if (listeners != null && listeners.contains(l)) {
            listeners.remove(l);
        }
    }
}
