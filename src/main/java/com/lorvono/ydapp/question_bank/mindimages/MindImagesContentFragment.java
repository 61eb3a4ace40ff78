/*
 * Shows one mind-map image in a zoomable PhotoView. newInstance stores the entity in the fragment
 * arguments, and initView reads it back and has ImageLoader load the image into the view.
 */
package com.lorvono.ydapp.question_bank.mindimages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.github.chrisbanes.photoview.PhotoView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.BaseFragment;
import com.lorvono.ydapp.entitys.MindImagesEntity;

import com.lorvono.ydapp.http.ApiUrls;
import app.download4.DisplayOptions;

/**
 * Description:思维导图内容
 */

public class MindImagesContentFragment extends BaseFragment {

    @BindView(R.id.photoView)
    public PhotoView photoView;

    public MindImagesEntity entity;

    /**
     * Arguments survive fragment recreation, so the entity travels there as a Parcelable instead
     * of only in a field.
     */
    public static MindImagesContentFragment newInstance(MindImagesEntity entity) {
        MindImagesContentFragment fragment = new MindImagesContentFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("entity", entity);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mind_image_content, container, false);
    }

    @Override
    public void initView() {
        Bundle bundle = getArguments();
        // Without arguments the view stays empty.
        if (bundle == null) return;
        entity = bundle.getParcelable("entity");
        // The stored image path is relative: it is appended to ApiUrls.imageBaseUrl to form the
        // full address.
        ImageLoader.getInstance().displayImage(ApiUrls.imageBaseUrl + entity.getImageUrl(), photoView, DisplayOptions.defaultOptions());
    }

    /**
     * All loading happens in initView.
     */
    @Override
    public void initData() {

    }
}
