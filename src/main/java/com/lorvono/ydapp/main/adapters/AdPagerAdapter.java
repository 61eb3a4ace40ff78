/*
 * Shows one circular image per poster in a ViewPager, loading each from the API base address plus
 * the poster's image path, and passes taps to an optional listener along with the tapped poster.
 * Pages are built on demand in instantiateItem and removed in destroyItem. Each page's view is
 * also its key object.
 */
package com.lorvono.ydapp.main.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvono.module_base.entity.PosterEntity;

import api2.ApiConfig;
import util.StringUtils;

import java.util.List;

public class AdPagerAdapter extends PagerAdapter {
    /**
     * May stay null. Clicks are then ignored.
     */
    public OnAdClickListener listener;
    public Context context;
    /**
     * Held by reference, not copied. getCount reads its current size.
     */
    public List<PosterEntity> posters;

    public void setOnAdClickListener(OnAdClickListener listener) {
        this.listener = listener;
    }

    public interface OnAdClickListener {
        void onAdClick(PosterEntity entity);
    }

    public AdPagerAdapter(Context context, List<PosterEntity> posters) {
        this.context = context;
        this.posters = posters;
    }

    @Override
    public int getCount() {
        return posters.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the view itself as the key, so identity comparison is enough
        // here.
        return view == object;
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        SimpleDraweeView iv = new SimpleDraweeView(context);
        RoundingParams params = new RoundingParams();

        // Each page gets its own hierarchy with circular rounding, so every poster is drawn as a
        // circle.
        params.setRoundAsCircle(true);
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(context.getResources()).build();
        hierarchy.setRoundingParams(params);
        iv.setHierarchy(hierarchy);

        // A null image path becomes an empty string, so the URL is then just ApiConfig.baseUrl.
        iv.setImageURI(Uri.parse(ApiConfig.baseUrl + StringUtils.nullToEmpty(posters.get(position).getImgUrl())));
        // The lambda captures this page's position and looks the poster up again only when tapped.
        iv.setOnClickListener(v -> onPosterClick(position, v));

        container.addView(iv);
        return iv;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    private void onPosterClick(int position, View view) {
        if (listener != null)
            listener.onAdClick(posters.get(position));
    }
}
