// Stand-in helper for BGAPhotoPicker's photo grids (cn.bingoogolapple:bga-photopicker): square image cells loaded with Glide.
package cn.bingoogolapple.photopicker.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

class PhotoCellAdapter extends BaseAdapter {
    final List<String> photos = new ArrayList<>();
    int cellSize;

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public String getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(parent.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int size = cellSize > 0 ? cellSize : AbsListView.LayoutParams.WRAP_CONTENT;
        imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
        load(imageView, getItem(position));
        return imageView;
    }

    static void load(ImageView imageView, String photo) {
        if (photo == null || photo.isEmpty()) {
            imageView.setImageDrawable(null);
        } else {
            Glide.with(imageView.getContext()).load(photo).into(imageView);
        }
    }
}
