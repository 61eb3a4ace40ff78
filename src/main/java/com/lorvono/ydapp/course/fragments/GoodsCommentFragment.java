/*
 * Lists the comments of the goods item held by the hosting GoodsDetailsActivity in a vertical
 * RecyclerView, with a state view covering the empty case. initView builds the adapter before any
 * lazy load, so loadComments can always hand it data. Loading runs once on first visibility;
 * onRefresh reloads at once when visible or defers through pendingRefresh until the next
 * lazyLoadData call.
 */
package com.lorvono.ydapp.course.fragments;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.github.nukc.stateview.StateView;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.BaseLazyFragment;
import com.lorvono.ydapp.course.GoodsDetailsActivity;
import com.lorvono.ydapp.course.adapters.GoodsCommentListAdapter;
import com.lorvono.module_base.entity.CommentEntity;
import com.lorvono.module_base.entity.CourseEntity;

import java.util.List;

/**
 * 商品-评论
 */

public class GoodsCommentFragment extends BaseLazyFragment {
    public GoodsDetailsActivity activity;

    @BindView(R.id.linearLayout)
    public LinearLayout linearLayout;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.look_more_text)
    public TextView lookMoreText;

    public GoodsCommentListAdapter adapter;

    public CourseEntity course;
    public boolean pendingRefresh = false;

    @Override
    public void initData() {
        // Clicks on the more link are routed to this fragment's onClick.
        lookMoreText.setOnClickListener(this);
    }

    @Override
    public void initView() {
        prepared = true;
        StateView stateView = StateView.inject(linearLayout);
        initStateView(stateView, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new GoodsCommentListAdapter(getContext());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void lazyLoadData() {
        if (prepared && visibleToUser && !dataLoaded) {
            loadComments();
        } else if (dataLoaded && pendingRefresh) {
            pendingRefresh = false;
            loadComments();
        }

    }

    /**
     * 评论
     */
    private void loadComments() {
        // Marked loaded first, so later lazy calls go only through the refresh branch.
        dataLoaded = true;
        course = activity.getGoodsEntity();
        List<CommentEntity> commentList = course.getCommentList();
        if (commentList != null && commentList.size() > 0) {
            showContent();
            adapter.setNewData(commentList);
            // The link depends on the total count from getCommentNum, not the list size: 7
            // comments shows it, 5 hides it.
            if (course.getCommentNum() > 5) {
                lookMoreText.setVisibility(View.VISIBLE);
            } else {
                lookMoreText.setVisibility(View.GONE);
            }
        } else {
            // With no comments, the link hides and the empty state shows.
            lookMoreText.setVisibility(View.GONE);
            showEmpty();
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_goods_comment, container, false);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be a GoodsDetailsActivity; the cast throws otherwise.
        activity = (GoodsDetailsActivity) context;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.look_more_text:
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Refresh is ignored before the first load; while hidden it is deferred.
        if (dataLoaded) {
            if (visibleToUser) {
                loadComments();
            } else {
                pendingRefresh = true;
            }
        }
    }
}
