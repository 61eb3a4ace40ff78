// Stand-in for BGAPhotoPicker's BGANinePhotoLayout (cn.bingoogolapple:bga-photopicker): one photo large, several in a grid of up to nine.
package cn.bingoogolapple.photopicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class BGANinePhotoLayout extends FrameLayout {
    private static final int MAX_SHOWN = 9;

    public interface Delegate {
        void onClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models);

        void onClickExpand(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models);
    }

    private final ImageView photoView;
    private final BGAHeightWrapGridView gridView;
    private final PhotoCellAdapter adapter = new PhotoCellAdapter();
    private ArrayList<String> data = new ArrayList<>();
    private Delegate delegate;
    private int currentClickItemPosition;

    public BGANinePhotoLayout(Context context) {
        this(context, null);
    }

    public BGANinePhotoLayout(Context context, AttributeSet attrs) {
        // The attribute set goes only to FrameLayout; the library's own layout attributes, such as
        // item spacing and corner radius, are not read here.
        super(context, attrs);
        // child 0: the single photo, child 1: the grid (callers read the grid's cells with getChildAt(1))
        photoView = new ImageView(context);
        photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        photoView.setAdjustViewBounds(true);
        photoView.setOnClickListener(v -> onItemClick(v, 0));
        addView(photoView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        gridView = new BGAHeightWrapGridView(context);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener((parent, view, position, id) -> onItemClick(view, position));
        addView(gridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setData(new ArrayList<>());
    }

    private void onItemClick(View view, int position) {
        currentClickItemPosition = position;
        if (delegate == null) {
            return;
        }
        if (position == MAX_SHOWN - 1 && data.size() > MAX_SHOWN) {
            delegate.onClickExpand(this, view, position, data.get(position), data);
        } else {
            delegate.onClickNinePhotoItem(this, view, position, data.get(position), data);
        }
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void setData(ArrayList<String> photos) {
        data = photos == null ? new ArrayList<>() : photos;
        currentClickItemPosition = 0;
        adapter.photos.clear();
        if (data.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        if (data.size() == 1) {
            photoView.setVisibility(VISIBLE);
            gridView.setVisibility(GONE);
            PhotoCellAdapter.load(photoView, data.get(0));
        } else {
            photoView.setVisibility(GONE);
            gridView.setVisibility(VISIBLE);
            gridView.setNumColumns(data.size() == 4 ? 2 : 3);
            adapter.photos.addAll(data.subList(0, Math.min(MAX_SHOWN, data.size())));
        }
        adapter.notifyDataSetChanged();
    }

    public ArrayList<String> getData() {
        return data;
    }

    public int getItemCount() {
        return data.size();
    }

    public String getCurrentClickItem() {
        return data.isEmpty() ? null : data.get(currentClickItemPosition);
    }

    public int getCurrentClickItemPosition() {
        return currentClickItemPosition;
    }
}
