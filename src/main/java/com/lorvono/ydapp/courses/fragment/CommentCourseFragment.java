/*
 * Shows the comments carried by the course of the hosting CourseDetailsActivity, with no request
 * of its own, plus a "look more" link to the full comment list when the course has more than five
 * comments. loadComments reads the activity's current course each time it runs: on view setup, on
 * a refresh while visible, or on the next onResume after a refresh that came while hidden. The
 * host must be a CourseDetailsActivity, set in onAttach before initView reads it.
 */
package com.lorvono.ydapp.courses.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.github.nukc.stateview.R;
import com.github.nukc.stateview.StateView;
import com.lorvono.library_widget.LinearDividerDecoration;
import com.lorvono.module_base.base.BaseLazyFragment;
import com.lorvono.module_base.entity.CommentEntity;
import com.lorvono.module_base.entity.CourseEntity;
import com.lorvono.ydapp.courses.CourseDetailsActivity;
import com.lorvono.ydapp.courses.adapter.CourseCommentListAdapter;
import com.lorvono.ydapp.main.CommentListActivity;

import java.util.List;

public class CommentCourseFragment extends BaseLazyFragment {
    @BindView(R.id.linearLayout)
    public LinearLayout linearLayout;
    @BindView(com.lorvono.ydapp.R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(com.lorvono.ydapp.R.id.look_more_text)
    public TextView lookMoreText;

    public CourseDetailsActivity courseDetailsActivity;
    public CourseCommentListAdapter commentAdapter;
    public CourseEntity course;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.lorvono.ydapp.R.layout.fragment_comment_course, container, false);
    }

    @Override
    public void initView() {
        bindStateView(StateView.inject(linearLayout), false);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new LinearDividerDecoration(5, ContextCompat.getColor(getContext(), com.lorvono.ydapp.R.color.color_f5f9fc)));
        commentAdapter = new CourseCommentListAdapter(getContext());
        recyclerView.setAdapter(commentAdapter);
        loadComments();
    }

    public final void loadComments() {
        // Reading the course again picks up whatever the activity holds now.
        course = courseDetailsActivity.getCourse();
        List<CommentEntity> data = course.getCommentList();
        if (data != null && data.size() > 0) {
            showContent();
            commentAdapter.setList(data);
            int commentNumber = course.getCommentNum();
            // The total count decides the link, not the list length: 6 shows it, 5 hides it.
            if (commentNumber > 5)
                lookMoreText.setVisibility(View.VISIBLE);
            else
                lookMoreText.setVisibility(View.GONE);
        } else {
            lookMoreText.setVisibility(View.GONE);
            showEmpty();
        }
    }

    @Override
    public void initListener() {
        lookMoreText.setOnClickListener(this);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Attaching to any other activity type throws here.
        courseDetailsActivity = (CourseDetailsActivity) context;
    }

    @Override
    public void onResume() {
        super.onResume();
        // needRefresh is set by onRefresh when the page was hidden.
        if (needRefresh) {
            needRefresh = false;
            loadComments();
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Before the first lazy load the refresh is dropped; otherwise it reloads now if the page is
        // shown to the user, or defers to onResume.
        if (isFirstLoad) {
            return;
        }
        if (isFragmentVisible) {
            loadComments();
        } else {
            needRefresh = true;
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == com.lorvono.ydapp.R.id.look_more_text) {
            Bundle bundle = new Bundle();
            bundle.putString("type", "goods");
            // Uses the course from the last loadComments; the link is only visible after a load
            // that found comments.
            bundle.putString("otherId", course.getCourseId());
            startActivity2(CommentListActivity.class, bundle);
        }
    }
}
