/*
 * Shows a single image in a zoomable PhotoView. The image path arrives as the "url" intent extra
 * and is appended to ApiConfig.imageBaseUrl. Universal Image Loader then loads it asynchronously,
 * and the callback puts the bitmap into the view. A tap on the photo closes the page, and taps
 * outside the image do nothing.
 */
package com.lorvono.ydapp.question_exam;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.lorvono.module_base.base.BaseActivity;
import com.lorvono.ydapp.R;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

import api2.ApiConfig;

public class PhotoActivity extends BaseActivity {

    public String url;
    public PhotoView photoView;
    public ImageLoader imageLoader;

    public final void readUrl() {
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
    }

    @Override
    public void initView() {
        // This must come before the load below, because url is part of the requested address.
        readUrl();
        imageLoader = ImageLoader.getInstance();
        photoView = findViewById(R.id.photoView);
        imageLoader.loadImage(ApiConfig.imageBaseUrl + url,
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        // SimpleImageLoadingListener leaves its failure callback empty, so this
                        // runs only after a successful load; if loading fails, the view stays
                        // blank.
                        photoView.setImageBitmap(loadedImage);
                    }
                });
    }

    @Override
    public void initData() {
        // photoView must already have been assigned in initView, or this call has no view to
        // attach the listener to.
        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                finishPage();
            }

            @Override
            public void onOutsidePhotoTap() {

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_photo;
    }


}
