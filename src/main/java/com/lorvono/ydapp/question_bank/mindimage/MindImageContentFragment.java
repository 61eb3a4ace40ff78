/*
 * Shows one pager page: a single mind-map image in a zoomable PhotoView. newInstance puts the
 * entity into the fragment's arguments, and initView reads it back and loads ApiUrls.IMAGE_URL
 * followed by the entity's image path through ImageLoader. A tap on the image calls
 * toggleFullScreen on the hosting MindImageContentActivity.
 */
package com.lorvono.ydapp.question_bank.mindimage;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.github.chrisbanes.photoview.PhotoView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.BaseFragment;
import com.lorvono.ydapp.entitys.MindImageEntity;

import com.lorvono.ydapp.http.ApiUrls;
import app.download4.DisplayOptions;

/**
 * 导图展示Fragment
 */
public class MindImageContentFragment extends BaseFragment {

    @BindView(R.id.photoView)
    public PhotoView photoView;

    public MindImageEntity entity;
    public MindImageContentActivity activity;

    /**
     * Passing the entity through arguments lets a fragment that the system recreates still find
     * its image.
     */
    public static MindImageContentFragment newInstance(MindImageEntity entity) {
        MindImageContentFragment fragment = new MindImageContentFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("entity", entity);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_text_book_content, container, false);
    }

    @Override
    public void initView() {
        photoView.setOnClickListener(this);
        Bundle bundle = getArguments();
        // Without arguments the view stays empty, though taps still reach the activity.
        if (bundle == null) {
            return;
        }
        entity = bundle.getParcelable("entity");
        ImageLoader.getInstance().displayImage(ApiUrls.IMAGE_URL + entity.getImageUrl(), photoView, DisplayOptions.defaultOptions());
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be a MindImageContentActivity; any other host throws
        // ClassCastException here.
        activity = (MindImageContentActivity) context;

    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.photoView) {
            activity.toggleFullScreen();
        }
    }
}
