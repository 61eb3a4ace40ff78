// Stand-in for BGAPhotoPicker's BGASortableNinePhotoLayout (cn.bingoogolapple:bga-photopicker): the chosen photos plus an "add" cell, each photo deletable.
package cn.bingoogolapple.photopicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class BGASortableNinePhotoLayout extends BGAHeightWrapGridView {

    /**
     * This stub has no dragging, so nothing ever calls onNinePhotoItemExchanged, which the
     * library's sortable layout calls after a drag reorders two photos.
     */
    public interface Delegate {
        void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<String> models);

        void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models);

        void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models);

        void onNinePhotoItemExchanged(BGASortableNinePhotoLayout sortableNinePhotoLayout, int fromPosition, int toPosition, ArrayList<String> models);
    }

    private final PhotoCellAdapter adapter = new PhotoCellAdapter();
    private ArrayList<String> data = new ArrayList<>();
    private Delegate delegate;
    private int maxItemCount = 9;

    public BGASortableNinePhotoLayout(Context context) {
        this(context, null);
    }

    public BGASortableNinePhotoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(4);
        setAdapter(adapter);
        // a tap on a photo opens it; a long press deletes it; the last, empty cell adds photos
        setOnItemClickListener((parent, view, position, id) -> {
            if (delegate == null) {
                return;
            }
            if (position >= data.size()) {
                delegate.onClickAddNinePhotoItem(this, view, position, data);
            } else {
                delegate.onClickNinePhotoItem(this, view, position, data.get(position), data);
            }
        });
        // A long press here stands in for the library's delete button on each photo; as there, the
        // delegate is only told, and it must call removeItem to drop the photo.
        setOnItemLongClickListener((parent, view, position, id) -> {
            if (delegate == null || position >= data.size()) {
                return false;
            }
            delegate.onClickDeleteNinePhotoItem(this, view, position, data.get(position), data);
            return true;
        });
        refresh();
    }

    private void refresh() {
        adapter.photos.clear();
        adapter.photos.addAll(data);
        if (data.size() < maxItemCount) {
            adapter.photos.add("");
        }
        adapter.notifyDataSetChanged();
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void setData(ArrayList<String> photos) {
        data = photos == null ? new ArrayList<>() : photos;
        refresh();
    }

    public ArrayList<String> getData() {
        return data;
    }

    public int getMaxItemCount() {
        return maxItemCount;
    }

    public void removeItem(int position) {
        data.remove(position);
        refresh();
    }
}
