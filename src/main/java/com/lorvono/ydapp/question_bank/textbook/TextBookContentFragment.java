/*
 * Displays one textbook page as a zoomable image and forwards taps on it to the hosting activity.
 * newInstance stores the page in the fragment arguments; initView reads it back and loads the
 * image from ApiUrls.IMAGE_BASE_URL followed by the page's image path, and initData registers the
 * tap listener.
 */
package com.lorvono.ydapp.question_bank.textbook;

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
import com.lorvono.ydapp.entitys.BookContentEntity;

import com.lorvono.ydapp.http.ApiUrls;
import app.download4.DisplayOptions;

/**
 * 教材内容
 */

public class TextBookContentFragment extends BaseFragment {
    @BindView(R.id.photoView)
    public PhotoView photoView;

    public TextBookContentActivity activity;
    public BookContentEntity entity;

    public static TextBookContentFragment newInstance(BookContentEntity entity) {
        TextBookContentFragment fragment = new TextBookContentFragment();
        Bundle bun = new Bundle();
        bun.putParcelable("entity",entity);
        fragment.setArguments(bun);
        return fragment;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_text_book_content, group, false);
    }

    @Override
    public void initView() {
        Bundle bundle = getArguments();
        // With no arguments, no page is read and no image is loaded.
        if (bundle == null)
            return;
        entity = bundle.getParcelable("entity");
        ImageLoader.getInstance().displayImage(ApiUrls.IMAGE_BASE_URL + entity.getImageUrl(), photoView, DisplayOptions.defaultOptions());
    }

    @Override
    public void initData() {
        photoView.setOnClickListener(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast ties this fragment to TextBookContentActivity; any other host throws
        // ClassCastException on attach.
        activity = (TextBookContentActivity)context;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // A tap shows or hides the activity's title and collect bars.
            case R.id.photoView:{
                activity.toggleTitleVisibility();
                break;
            }
            default:
                break;
        }
    }
}
