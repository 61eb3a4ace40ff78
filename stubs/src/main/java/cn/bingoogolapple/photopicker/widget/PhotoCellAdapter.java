// Stand-in helper for BGAPhotoPicker's photo grids (cn.bingoogolapple:bga-photopicker): square image cells loaded with Glide.
package cn.bingoogolapple.photopicker.widget;

import android.graphics.drawable.ColorDrawable;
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
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(parent.getContext()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                super.onMeasure(widthMeasureSpec, cellSize > 0 ? heightMeasureSpec : widthMeasureSpec); // a square cell
            }
        };
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int size = cellSize > 0 ? cellSize : AbsListView.LayoutParams.WRAP_CONTENT;
        imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
        load(imageView, getItem(position));
        return imageView;
    }

    static void load(ImageView imageView, String photo) {
        if (photo == null || photo.isEmpty()) { // the add cell: a plain placeholder
            // The add cell is only a plain colour in this stub, where the library shows an
            // add-photo image.
            imageView.setImageDrawable(new ColorDrawable(0xFFD8E0EA));
        } else {
            Glide.with(imageView.getContext()).load(photo).into(imageView);
        }
    }
}
