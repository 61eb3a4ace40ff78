/*
 * Shows a textbook's content pages as swipeable images in a view pager and lets the user mark each
 * page as a favorite. initData picks one of two modes from the launching intent: collect mode
 * pages through a favorites list passed in the intent, while normal mode loads the book's pages
 * from LocalDataManager, groups them by parent name for the catalog and opens at the saved reading
 * index. The catalog and favorites-list screens are started for a result, and onActivityResult
 * moves the pager or refreshes favorite flags from what they send back. Page changes, favorite
 * toggles and returned favorites lists all end with the collect button redrawn from contentList's
 * entry for the current page.
 */
package com.lorvono.ydapp.question_bank.textbook;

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
import com.lorvono.ydapp.entitys.BookContentEntity;
import com.lorvono.ydapp.entitys.BookMap;
import com.lorvono.module_base.entity.TextBookEntity;
import com.lorvono.ydapp.question_bank.textbook.adapters.TextBookContentFragmentAdapter;
import com.lorvono.ydapp.views.CubeTransformer;
import com.lorvono.ydapp.views.MindViewPager;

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
 * 教材内容
 */

public class TextBookContentActivity extends BaseActivity {
    @BindView(R.id.title_layout)
    public RelativeLayout titleLayout;
    @BindView(R.id.collect_layout)
    public LinearLayout collectLayout;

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
    @BindView(R.id.top_collect_layout)
    public LinearLayout topCollectLayout;
    @BindView(R.id.catalog_layout)
    public LinearLayout catalogLayout;

    /**
     * Request codes for the favorites-list and catalog screens, matched again in onActivityResult.
     */
    public final int REQUEST_COLLECT = 6;
    public final int REQUEST_CATALOG = 7;

    public TextBookEntity textBook;
    /**
     * Pages in pager order; the adapter, the catalog lookup, the collect toggle and
     * updateCollectView all index into this list by pager position.
     */
    public List<BookContentEntity> contentList;
    /**
     * Pages grouped by parent name; the LinkedHashMap keeps chapters in the order their first page
     * appears in contentList, and the catalog screen counts positions in that order.
     */
    public Map<String, List<BookContentEntity>> parentNameMap;
    public TextBookContentFragmentAdapter pagerAdapter;

    /**
     * 是否收藏内容模式
     */
    public boolean isCollectMode;

    /**
     * Tracks whether the title and collect bars are shown, so a tap on a page always does the
     * opposite of what is on screen; it is reset on orientation changes and flipped by
     * toggleTitleVisibility.
     */
    public boolean titleVisible = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_text_book_content;
    }

    @Override
    public void initView() {
        leftLayout.setOnClickListener(this);
        topCollectLayout.setOnClickListener(this);
        catalogLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);

    }

    @Override
    public void initData() {
        // Landscape starts full screen with both bars hidden, and titleVisible must follow so the
        // first photo tap shows them rather than hiding them again.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            titleLayout.setVisibility(View.GONE);
            collectLayout.setVisibility(View.GONE);
            titleVisible = false;
        }
        // Created before the extras check so the catalog click never reads a null map; in collect
        // mode it stays empty.
        parentNameMap = new LinkedHashMap<>();
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) return;
        isCollectMode = bundle.getBoolean("isCollect", false);
        // In collect mode the list comes from the intent and textBook stays null; the
        // favorites-list and catalog buttons, which read textBook and the chapter map, are hidden.
        if (isCollectMode) {
            topCollectLayout.setVisibility(View.GONE);
            catalogLayout.setVisibility(View.GONE);

            title.setText(getResources().getString(R.string.favorite));

            // Start page defaults to 0 when the caller sends none.
            int position = bundle.getInt("position", 0);
            contentList = bundle.getParcelableArrayList("collectList");
            pagerAdapter = new TextBookContentFragmentAdapter(getSupportFragmentManager(), contentList);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(position);
            updateCollectView(position);
        } else {
            textBook = (TextBookEntity) bundle.getSerializable("entity");

            leftText.setVisibility(View.VISIBLE);
            leftText.setText(textBook.getName());

            // A missing or empty list closes the screen at once with a toast, so the later lookups
            // by position can rely on at least one page.
            contentList = LocalDataManager.getInstance().getBookContents(textBook.getId());
            if (contentList == null || contentList.isEmpty()) {
                showToast("暂无数据");
                finish();
                return;
            }

            // Example: parent names A, B, A for pages 0, 1, 2 give {A: [page0, page2], B:
            // [page1]}.
            for (BookContentEntity entity : contentList) {
                String parentName = entity.getParentName();
                if (parentNameMap.containsKey(parentName)) {
                    parentNameMap.get(parentName).add(entity);
                } else {
                    List<BookContentEntity> list = new ArrayList<>();
                    list.add(entity);
                    parentNameMap.put(parentName, list);
                }
            }
            pagerAdapter = new TextBookContentFragmentAdapter(getSupportFragmentManager(), contentList);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setPageTransformer(true, new CubeTransformer());

            // user_index is the saved reading page; 0 needs no move since the pager starts there,
            // and updateCollectView clamps an index past the end, so 15 in a 10-page book styles
            // the button from page 9.
            int user_index = textBook.getUser_index();
            if (user_index > 0) {
                viewPager.setCurrentItem(user_index);
            }
            updateCollectView(user_index);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case REQUEST_CATALOG:
                // -1 means the catalog sent no position, and the page is left unchanged. The
                // catalog counts pages chapter by chapter, and a chapter's pages need not be
                // adjacent in contentList.
                int position = data.getIntExtra("position", -1);
                if (position > -1) {
                    // Flatten the chapters in catalog order, pick the chosen entry and find its
                    // pager index. Example: with {A: [page0, page2], B: [page1]}, catalog position
                    // 1 is page2, so the pager moves to index 2.
                    List<BookContentEntity> catalogOrder = new ArrayList<>();
                    for (List<BookContentEntity> chapter : parentNameMap.values()) catalogOrder.addAll(chapter);
                    viewPager.setCurrentItem(contentList.indexOf(catalogOrder.get(position)));
                }
                break;
            case REQUEST_COLLECT: {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    // The favorites screen sends back the ids still favorited, as strings; every
                    // page's flag is cleared and then set to its own id if listed, so a null or
                    // empty list unmarks all pages. Example: idList ["12"] leaves only the page
                    // with id 12 marked, with flag 12.
                    List<String> idList = bundle.getStringArrayList("idList");
                    for (BookContentEntity bookContentEntity : contentList) {
                        bookContentEntity.setIsFavorite(0L);
                        if (idList != null && idList.size() > 0) {
                            if (idList.contains(bookContentEntity.getId() + "")) {
                                bookContentEntity.setIsFavorite(bookContentEntity.getId());
                            }
                        }
                    }
                    // Redraw the button for the page on screen, since its flag may have just
                    // changed.
                    int pos = viewPager.getCurrentItem();
                    updateCollectView(pos);
                }
                break;
            }
        }

    }

    @Override
    public void onBackPressed() {
        returnPosition();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_layout:
                returnPosition();
                break;

            // Opens the favorites list for this book; its answer is handled under REQUEST_COLLECT.
            case R.id.top_collect_layout: {
                Bundle bundle = new Bundle();
                bundle.putString("id", textBook.getId());
                openActivityForResult(TextBookCollectActivity.class, bundle, REQUEST_COLLECT);
                break;
            }
            // Sends the chapter map and the current page to the catalog screen, which answers with
            // a position counted in chapter order.
            case R.id.catalog_layout: {
                BookMap map = new BookMap();
                map.setMap(parentNameMap);
                Bundle bundle = new Bundle();
                bundle.putParcelable("mapEntity", map);
                bundle.putParcelable("entity", contentList.get(viewPager.getCurrentItem()));
                openActivityForResult(TextBookCataLogActivity.class, bundle, REQUEST_CATALOG);
                break;
            }
            case R.id.collect_layout: {
                int position = viewPager.getCurrentItem();
                BookContentEntity entity = contentList.get(position);
                long id = entity.getIsFavorite();
                long collectID = entity.getId();
                // A positive isFavorite marks a favorite, the flag holding the page's own id. Each
                // branch updates the server, the local book_mining_user table, the button and the
                // entity together, and the local state changes at once without waiting for the
                // server reply.
                if (id > 0) {
                    updateFavorite("del", collectID);
                    /** 删除本地数据库数据*/
                    ExamDatabase.getInstance().execSql("DELETE FROM book_mining_user where book_mining_id = " + collectID);
                    collectImage.setBackgroundResource(R.mipmap.rm_collect_n);
                    collectText.setText("考点收藏");
                    collectText.setTextColor(getResources().getColor(R.color.color_4a));
                    entity.setIsFavorite(0L);
                } else {
                    updateFavorite("add", collectID);
                    /** 保存本地数据库*/
                    ExamDatabase.getInstance().execSql("INSERT INTO book_mining_user VALUES (" + collectID + ")");
                    collectImage.setBackgroundResource(R.mipmap.rm_collect_y);
                    collectText.setText("已收藏");
                    collectText.setTextColor(getResources().getColor(R.color.color_e31b18));
                    entity.setIsFavorite(collectID);
                }
                break;
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Both orientations set the bars and titleVisible explicitly, so a rotation overrides
        // whatever an earlier tap toggled.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            titleLayout.setVisibility(View.GONE);
            collectLayout.setVisibility(View.GONE);
            titleVisible = false;
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            titleLayout.setVisibility(View.VISIBLE);
            collectLayout.setVisibility(View.VISIBLE);
            titleVisible = true;
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // Keeps the collect button in step with swiping.
        updateCollectView(position);
    }

    /**
     * 更新考点收藏按钮样式
     */
    private void updateCollectView(int position) {
        // An index past the end is clamped to the last page; the button then takes the red filled
        // style if that page's isFavorite is positive, else the grey empty style.
        if (position >= contentList.size()) {
            position = contentList.size() - 1;
        }
        BookContentEntity entity = contentList.get(position);
        if (entity.getIsFavorite() > 0) {
            collectImage.setBackgroundResource(R.mipmap.rm_collect_y);
            collectText.setText("已收藏");
            collectText.setTextColor(getResources().getColor(R.color.color_e31b18));
        } else {
            collectImage.setBackgroundResource(R.mipmap.rm_collect_n);
            collectText.setText("考点收藏");
            collectText.setTextColor(getResources().getColor(R.color.color_4a));
        }
    }

    /**
     * Reports the current pager index to the caller with RESULT_OK and closes; used by both the
     * back key and the left title button.
     */
    private void returnPosition() {
        Intent intent = new Intent();
        intent.putExtra("position", viewPager.getCurrentItem());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * operate selects the server action, "add" or "del" as onClick passes it, and otherId is the
     * page id; the request runs on an io thread, delivers on the main thread, and its subscription
     * goes to setSubscription.
     */
    public void updateFavorite(String operate, Long otherId) {
        Map<String, Object> parmars = new HashMap<>();
        ApiClient.addCommonParams(parmars);
        parmars.put("userId", userId);
        parmars.put("otherId", otherId);
        parmars.put("type", "bookMining");
        setSubscription(ApiClient.getApi().favoriteByType(operate, parmars)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<String>() {
                    @Override
                    public void onSuccess(String result) {

                    }

                    @Override
                    public void onError(String message, String errorCode) {

                    }
                }));
    }

    /**
     * Called by a page fragment when its image is tapped; hides or shows the title and collect
     * bars together and flips titleVisible to match.
     */
    public void toggleTitleVisibility() {
        if (titleVisible) {
            titleLayout.setVisibility(View.GONE);
            collectLayout.setVisibility(View.GONE);
        } else {
            titleLayout.setVisibility(View.VISIBLE);
            collectLayout.setVisibility(View.VISIBLE);
        }
        titleVisible = !titleVisible;
    }
}
