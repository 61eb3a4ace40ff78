/*
 * A full-screen pager over an item's images, opened at a given position. initView reads the start
 * index and the ShopEntity from the intent, then sets the adapter and the "n/total" title.
 * onPageSelected keeps the title current as the user swipes. Each page is a zoomable PhotoView
 * loaded by Glide, and a tap on the photo closes the screen.
 */
package com.lorvono.ydapp.shop;

import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.lorvono.module_base.base.BaseActivity;
import com.lorvono.module_base.entity.ImageEntity;
import com.lorvono.module_base.entity.ShopEntity;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.views.PhotoViewPager;

import api2.ApiConfig;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ShopImageActivity extends BaseActivity implements ViewPager.OnPageChangeListener{

    @BindView(R.id.photo_viewPager)
    PhotoViewPager photoViewPager;
    @BindView(R.id.title)
    TextView title;

    /**
     * Holds the page view the adapter created most recently, which may be a neighbouring page
     * rather than the visible one.
     */
    private PhotoView currentPhotoView;
    private ShopEntity shopEntity;
    /**
     * Zero-based, but shown one-based in the title: index 2 of five images reads "3/5".
     */
    private int currentIndex;

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_image;
    }

    @Override
    public void initView() {
        Window window = getWindow();//添加可以绘制状态栏的标识
        // setStatusBarColor only takes effect while this flag is set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.black));
        currentIndex = getIntent().getIntExtra("index",0);
        shopEntity = (ShopEntity) getIntent().getSerializableExtra("entity");
        // Without an entity or an image list, the pager gets no adapter and the title keeps its
        // layout text.
        if (null ==shopEntity ||null ==shopEntity.getImageList())return;
        title.setText(currentIndex+1+"/"+shopEntity.getImageList().size());
        photoViewPager.setAdapter(new ImagePagerAdapter());
        photoViewPager.setCurrentItem(currentIndex);
    }

    @Override
    public void initData() {
        photoViewPager.addOnPageChangeListener(this);

    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        title.setText(position+1+"/"+shopEntity.getImageList().size());
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    public class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return shopEntity.getImageList().size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself as the key, so an identity check is
            // enough.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            currentPhotoView = new PhotoView(container.getContext());
            ImageEntity imageEntity = shopEntity.getImageList().get(position);
            String path = imageEntity.getPath();
            // Image paths are joined to ApiConfig.IMAGE_URL. The same drawable shows while loading
            // and on failure.
            Glide.with(ShopImageActivity.this).load(ApiConfig.IMAGE_URL+path).placeholder(R.drawable.course_null).error(R.drawable.course_null).
                    into(currentPhotoView);
            currentPhotoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float v, float v1) {
                    // A tap on the image closes the viewer; taps outside it are ignored.
                    finishPage();
                }

                @Override
                public void onOutsidePhotoTap() {

                }
            });

            container.addView(currentPhotoView);
            return currentPhotoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added, so the container holds only the pages
            // the pager keeps.
            container.removeView((View) object);
        }
    }
}
