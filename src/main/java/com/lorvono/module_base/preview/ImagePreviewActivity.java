/*
 * Reads the images, start index, colour and style from the Intent that ImagePreview builds, and
 * shows them in a ViewPager with one ImageView per page, loaded by Glide. A page-change listener
 * calls showIndicator, which rebuilds either a row of dots or a position text on each call.
 * Tapping any image closes the screen.
 */
package com.lorvono.module_base.preview;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.lorvono.module_base.R;

import java.util.ArrayList;

/**
 * The full-screen image viewer ImagePreview opens: one page per image, a tap closes it.
 */
public class ImagePreviewActivity extends AppCompatActivity {

    public ArrayList<IPreviewInfo> images;
    public ViewPager viewPager;
    public LinearLayout dotLayout;
    public TextView numberText;
    public int selectedColor;
    public boolean dotStyle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        images = getIntent().getParcelableArrayListExtra(ImagePreview.KEY_IMAGES);
        // A missing extra becomes an empty list, so the adapter and the indicator can use
        // images.size() without null checks.
        if (images == null) {
            images = new ArrayList<>();
        }
        int colorRes = getIntent().getIntExtra(ImagePreview.KEY_COLOR, 0);
        // A colour resource of 0 means none was set, so the current dot falls back to white.
        selectedColor = colorRes != 0 ? ContextCompat.getColor(this, colorRes) : Color.WHITE;
        // A missing or unrecognised style string is not equal to Dot's name, so it falls to the
        // number style.
        dotStyle = ImagePreview.PreviewStyle.Dot.name().equals(getIntent().getStringExtra(ImagePreview.KEY_STYLE));
        viewPager = findViewById(R.id.viewPager);
        dotLayout = findViewById(R.id.dotLayout);
        numberText = findViewById(R.id.numberText);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the ImageView itself as the page key, so an identity
                // comparison is enough.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(v -> finish());
                // Glide.with(activity) ties each load to this activity's lifecycle, so loads stop
                // when the activity is destroyed.
                Glide.with(ImagePreviewActivity.this).load(images.get(position).getUrl()).into(imageView);
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        int index = getIntent().getIntExtra(ImagePreview.KEY_INDEX, 0);
        // Clamps the start index into the list: 9 with three images gives 2, and with no images
        // min gives -1, which max then lifts to 0.
        index = Math.max(0, Math.min(index, images.size() - 1));
        viewPager.setCurrentItem(index, false);
        // Called directly because setCurrentItem to the page that is already current, such as 0,
        // does not fire onPageSelected, and the indicator must show from the start.
        showIndicator(index);
    }

    /**
     * Dots (the current one in the chosen colour) or "2/5"; nothing for a single image.
     */
    public void showIndicator(int position) {
        // Each call first clears the old dots and hides the text, so no stale indicator stays on
        // screen.
        dotLayout.removeAllViews();
        numberText.setVisibility(View.GONE);
        if (images.size() < 2) {
            return;
        }
        if (!dotStyle) {
            numberText.setVisibility(View.VISIBLE);
            // Positions are 0-based, so position 1 of five images shows 2/5.
            numberText.setText((position + 1) + "/" + images.size());
            return;
        }
        // This is 6 dp in pixels: at density 3.0 each dot is 18 px square, with 9 px of margin on
        // each side.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < images.size(); i++) {
            View dot = new View(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = size / 2;
            lp.rightMargin = size / 2;
            dot.setBackgroundColor(i == position ? selectedColor : Color.GRAY);
            dotLayout.addView(dot, lp);
        }
    }
}
