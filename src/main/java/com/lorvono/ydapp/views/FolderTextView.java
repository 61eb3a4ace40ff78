package com.lorvono.ydapp.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The text of a post in a list: remembers its row and whether the row is folded, and reports a tap
 * on the text with the row's position.
 */
public class FolderTextView extends AppCompatTextView {

    public interface FolderTextViewListener {
        void onFolderTextClick(int position);

        /**
         * This has a default, so listeners that only handle taps need not implement it.
         */
        default void onFolderExpand(int position) {
        }
    }

    public int position;
    public Object item;
    public boolean mIsFold;
    public FolderTextViewListener listener;

    public FolderTextView(Context context) {
        super(context);
    }

    public FolderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FolderTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bindItem(int position, Object item) {
        this.position = position;
        this.item = item;
    }

    public void setmIsFold(boolean isFold) {
        this.mIsFold = isFold;
    }

    public void setFolderTextViewClickListener(FolderTextViewListener listener) {
        this.listener = listener;
        // The lambda reads position at tap time, so after a later bindItem on a reused row it
        // reports the new row. A null listener removes the click handler.
        setOnClickListener(listener == null ? null : v -> listener.onFolderTextClick(position));
    }
}
