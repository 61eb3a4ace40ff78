/*
 * Lets the user choose which CommunityEntity modules appear in their own grid. userGridView, a
 * DragGrid, holds the chosen modules, and otherGridView holds removable modules that are not
 * chosen. initView splits the incoming entityList: fixed entries only raise fixedCount, while
 * removable entries whose ids are absent from the saved preference string fill otherList. A tap on
 * either grid adds the entity to the opposite adapter hidden, flies a bitmap snapshot of the
 * tapped cell across the window, and drops the source copy when the move ends, with isAnimating
 * ignoring other taps meanwhile. Tapping 完成 saves the chosen ids under a per-user, per-subject key
 * and returns the list to the caller.
 */
package com.lorvono.ydapp.school;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lorvono.module_base.base.BaseActivity;
import com.lorvono.module_base.entity.CommunityEntity;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.school.view.DragGrid;
import com.lorvono.ydapp.school.view.OtherGridView;

import app.util.PrefsUtils;

import java.util.ArrayList;
import java.util.List;

import adapter.CircleUserAdapter;
import adapter.CircleOtherAdapter;

/**
 * 编辑我的圈子模块
 */
public class CircleCompileModuleActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;

    @BindView(R.id.title)
    public TextView title;

    @BindView(R.id.right_text)
    public TextView rightText;

    @BindView(R.id.right_layout)
    public LinearLayout rightLayout;

    @BindView(R.id.userGridView)
    public DragGrid userGridView;

    @BindView(R.id.otherGridView)
    public OtherGridView otherGridView;

    /**
     * Chosen modules. initView replaces this list with the "myList" extra, which is null when that
     * extra is absent. onItemClick reads it by position to refuse moving fixed entries.
     */
    public List<CommunityEntity> userList;
    /**
     * Removable modules from entityList whose id is not in the saved string; it backs
     * otherAdapter.
     */
    public List<CommunityEntity> otherList;
    public CircleUserAdapter userAdapter;
    public CircleOtherAdapter otherAdapter;
    /**
     * Every module passed in; initView only reads it to count fixed entries and fill otherList.
     */
    public ArrayList<CommunityEntity> entityList;
    /**
     * Starts at -1 and rises by one for each entity with isDefault 0, so two fixed entries give 1;
     * the final value goes to userGridView.setLongNoPosition.
     */
    public int fixedCount = -1; //默认 固定显示的模块数

    /**
     * Saved selection in the form ",id1,id2,". When nothing has been saved it is empty, and every
     * removable module then lands in otherList.
     */
    public String ids;
    /**
     * True from onAnimationStart to onAnimationEnd; while it is set onItemClick ignores taps, so
     * only one item is in flight.
     */
    public boolean isAnimating = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_circle_compile_module;
    }

    @Override
    public void initView() {
        userList = new ArrayList<>();
        otherList = new ArrayList<>();
        title.setText("编辑我的模块");
        rightLayout.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("完成");
        // The key joins userId, subjectId and "circle", the same key saveSelection writes, so each
        // user and subject pair keeps its own selection.
        ids = (String) PrefsUtils.getPreference(this, userId + subjectId + "circle", "");
        Bundle bundle = getIntent().getExtras();
        // With no extras both lists stay empty and no adapter is attached, so 完成 later returns
        // without saving.
        if (bundle == null) return; //判断Bundle是否为空

        entityList = bundle.getParcelableArrayList("entityList");
        userList = bundle.getParcelableArrayList("myList");

        // An empty or missing entityList also leaves the adapters unset; onClick then returns
        // without saving.
        if (entityList != null && entityList.size() > 0) {
            for (CommunityEntity entity : entityList) {
                String id = entity.getId();
                if (entity.getIsDefault() == 0) { // 0-不可删除 1-可删除
                    fixedCount++;
                } else {
                    if (!TextUtils.isEmpty(ids)) {
                        // Wrapping the id in commas matches whole ids only. With ids ",3,15,", id
                        // 5 gives ",5,", which is not found, so module 5 goes to otherList while 3
                        // and 15 stay out.
                        if (!ids.contains("," + id + ",")) {
                            otherList.add(entity);
                        }
                    } else {
                        otherList.add(entity);
                    }
                }
            }
            // Runs after the loop so the grid gets the final count.
            userGridView.setLongNoPosition(fixedCount);
            // The chosen grid shows the passed-in list as is; only otherList is filtered against
            // ids.
            userAdapter = new CircleUserAdapter(this, userList);
            userGridView.setAdapter(userAdapter);
            otherAdapter = new CircleOtherAdapter(this, otherList);
            otherGridView.setAdapter(otherAdapter);
            otherGridView.setOnItemClickListener(this);
            userGridView.setOnItemClickListener(this);
        }
    }

    @Override
    public void initData() {
        leftLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.left_layout) {
            finishPage();
        } else if (id == R.id.right_layout) {
            // userAdapter is null when initView returned early or entityList was empty.
            if (userAdapter == null) return;
            List<CommunityEntity> data = userAdapter.getModuleList();
            // An empty selection is not saved and the page stays open, so at least one module must
            // remain.
            if (data == null || data.isEmpty()) return;
            saveSelection(data);
        }
    }

    /**
     * Saves the chosen ids in order and returns the same list as the "entityList" result. Example:
     * ids 7, 2, 9 append ",7", then ",2", then ",9,", giving ",7,2,9,", so every id sits between
     * commas for the contains check in initView. data must be non-empty, which onClick ensures,
     * and must be an ArrayList at runtime for the cast below.
     */
    public final void saveSelection(List<CommunityEntity> data) {
        //拼成 ,id1,id2,id3, 的形式保存
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < data.size(); i++) {
            if (i == data.size() - 1) {
                buffer.append("," + data.get(i).getId() + ",");
            } else {
                buffer.append("," + data.get(i).getId());
            }
        }
        PrefsUtils.putPreference(this, userId + subjectId + "circle", buffer.toString());
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("entityList", (ArrayList<? extends Parcelable>) data);
        setResult(RESULT_OK, intent);
        finishPage();
    }

    /**
     * The target adapter receives the item at once with setVisible(false). After 50 ms the target
     * grid's last visible cell gives the end point, and the source adapter learns which position
     * to drop. The drop then happens in onAnimationEnd, or at once when no end cell is found.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (isAnimating) return;
        switch (parent.getId()) {

            case R.id.otherGridView:
                // The snapshot is animated rather than the cell, because the cell stays in its
                // adapter until the move ends.
                final ImageView imageView = snapshotView(view);
                if (imageView == null) return;
                final TextView textView = view.findViewById(R.id.text_item);
                final int[] startLocation = new int[2];
                // The start point is the label's position in the window, not the cell's corner.
                textView.getLocationInWindow(startLocation);
                CommunityEntity entity = ((CircleOtherAdapter) parent.getAdapter()).getItem(position);// 获取点击的频道内容

                userAdapter.setVisible(false);
                userAdapter.addItem(entity);
                // Posted to this thread's looper so the end point is read 50 ms after addItem,
                // once the grid has had time to lay out the added entry.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            int[] endLocation = new int[2];
                            //获取终点的坐标
                            View lastView = userGridView.getChildAt(userGridView.getLastVisiblePosition());
                            // Without a child at the last visible position the item moves
                            // without animation.
                            if (lastView == null) {
                                userAdapter.setVisible(true);
                                userAdapter.notifyDataSetChanged();
                                otherAdapter.setRemovePosition(position);
                                otherAdapter.removeItem();
                                return;
                            }
                            lastView.getLocationInWindow(endLocation);
                            CircleCompileModuleActivity.this.startMoveAnimation(imageView, startLocation, endLocation, entity, otherGridView);
                            // Set after the animation starts but before it ends, which comes no
                            // sooner than 300 ms later; onAnimationEnd then calls
                            // otherAdapter.removeItem for this position.
                            otherAdapter.setRemovePosition(position);
                        } catch (Exception localException) {
                        }
                    }
                }, 50);
                break;

            case R.id.userGridView:
                //如果点击的是常用频道，不可编辑，直接返回
                if (userList.get(position).getIsDefault() == 0) {
                    return;
                }
                final ImageView imageViews = snapshotView(view);
                if (imageViews == null) return;
                final TextView textViews = view.findViewById(R.id.text_item);
                final int[] startLocations = new int[2];

                textViews.getLocationInWindow(startLocations);
                final CommunityEntity entitys = ((CircleUserAdapter) parent.getAdapter()).getItem(position);//获取点击的频道内容
                // Reverse direction: the entity goes into otherAdapter hidden, and userAdapter
                // drops the position when the animation ends, or at once without an end cell.
                otherAdapter.setVisible(false);
                otherAdapter.addItem(entitys);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        try {
                            int[] endLocation = new int[2];
                            //获取终点的坐标
                            View lastView = otherGridView.getChildAt(otherGridView.getLastVisiblePosition());
                            if (lastView == null) {
                                otherAdapter.setVisible(true);
                                otherAdapter.notifyDataSetChanged();
                                userAdapter.setRemovePosition(position);
                                userAdapter.removeItem();
                                return;
                            }
                            lastView.getLocationInWindow(endLocation);
                            // Passing userGridView makes onAnimationEnd take the DragGrid branch,
                            // so userAdapter loses the item and otherAdapter reveals it.
                            startMoveAnimation(imageViews, startLocations, endLocation, entitys, userGridView);
                            userAdapter.setRemovePosition(position);
                        } catch (Exception localException) {
                        }
                    }
                }, 50L);
                break;
        }
    }


    //把截图从起点移动到终点
    public final void startMoveAnimation(View view, int[] startLocation, int[] endLocation, final CommunityEntity entity, final GridView moveGridView) {
        // Puts the snapshot into a new full-window layer and translates it over 300 ms.
        // moveGridView names the source grid and decides in onAnimationEnd which adapter shows its
        // new item and which drops the old one.
        int[] initLocation = new int[2];
        //获取传递过来的VIEW的坐标
        view.getLocationInWindow(initLocation);
        //得到要移动的VIEW,并放入对应的容器中
        final ViewGroup moveViewGroup = getMoveViewGroup();
        final View moveView = moveViewGroup(moveViewGroup, view, initLocation);
        //创建移动动画
        TranslateAnimation moveAnimation = new TranslateAnimation(startLocation[0], endLocation[0], startLocation[1], endLocation[1]);
        moveAnimation.setDuration(300L);//动画时间
        //动画配置
        AnimationSet moveAnimationSet = new AnimationSet(true);
        moveAnimationSet.setFillAfter(false);//动画效果执行完毕后，View对象不保留在终止的位置
        moveAnimationSet.addAnimation(moveAnimation);
        // The listener is attached right after this call, but the animation only begins on the
        // next draw, so onAnimationStart still reaches it.
        moveView.startAnimation(moveAnimationSet);
        moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                // Removes the snapshot so it no longer covers the grids.
                moveViewGroup.removeView(moveView);
                // instanceof 方法判断2边实例是不是一样，判断点击的是DragGrid还是OtherGridView
                if (moveGridView instanceof DragGrid) {
                    otherAdapter.setVisible(true);
                    otherAdapter.notifyDataSetChanged();
                    userAdapter.removeItem();
                } else {
                    userAdapter.setVisible(true);
                    userAdapter.notifyDataSetChanged();
                    otherAdapter.removeItem();
                }
                // Cleared only here, so taps stay blocked until the move completes.
                isAnimating = false;
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
                isAnimating = true;
            }
        });
    }


    /**
     * 获取移动的VIEW，放入对应ViewGroup布局容器
     */
    public final View moveViewGroup(ViewGroup viewGroup, View view, int[] initLocation) {
        // Attaches view and places it through margins at initLocation. Margins work here because
        // the parent is the LinearLayout from getMoveViewGroup and the params are LinearLayout
        // params.
        int x = initLocation[0];
        int y = initLocation[1];
        viewGroup.addView(view);
        // The snapshot keeps its bitmap size.
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mLayoutParams.leftMargin = x;
        mLayoutParams.topMargin = y;
        view.setLayoutParams(mLayoutParams);
        return view;
    }

    /**
     * 创建移动的ITEM对应的ViewGroup布局容器
     */
    public final ViewGroup getMoveViewGroup() {
        // Each call adds a new MATCH_PARENT LinearLayout to the window's decor view, so the
        // snapshot can be drawn above both grids in window coordinates.
        ViewGroup mMoveViewGroup = (ViewGroup) getWindow().getDecorView();
        LinearLayout moveLinearLayout = new LinearLayout(this);
        moveLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        mMoveViewGroup.addView(moveLinearLayout);
        return moveLinearLayout;
    }


    /**
     * 截屏
     */
    public final ImageView snapshotView(View view) {
        // Clears any old cache, builds a Bitmap from the drawing cache while caching is on, then
        // turns caching off and wraps the bitmap in a new ImageView. The result is never null.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        //获取截屏
        Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        ImageView iv = new ImageView(this);
        iv.setImageBitmap(cache);
        return iv;
    }
}
