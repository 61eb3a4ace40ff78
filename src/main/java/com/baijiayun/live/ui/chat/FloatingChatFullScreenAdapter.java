/*
 * Customises the shared floating chat adapter for this screen by overriding its hooks. Names get a
 * line break after them, maxChatCount returns 3 and setDisplayTime returns 5000. The two view
 * holders inflate this screen's own item layouts and look up their views by id in those layouts.
 */
package com.baijiayun.live.ui.chat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import com.baijiayun.live.ui.R;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.liveuibase.widgets.chat.FloatChatMessageCommonAdapter;

import java.util.Objects;

public class FloatingChatFullScreenAdapter extends FloatChatMessageCommonAdapter {

    private Context context;
    private LiveRoom liveRoom;

    public FloatingChatFullScreenAdapter(@NonNull Context context, @NonNull LiveRoom liveRoom) {
        super(context, liveRoom);
        this.context = context;
        this.liveRoom = liveRoom;
    }

    @Override
    public boolean isLineBreakAfterName() {
        return true;
    }

    @Override
    public int maxChatCount() {
        return 3;
    }

    @Override
    public int setDisplayTime() {
        return 5000;
    }

    @Override
    public Drawable setItemBackground() {
        // requireNonNull throws NullPointerException here if the drawable cannot be loaded,
        // instead of passing null on to the base adapter.
        return Objects.requireNonNull(ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.bjy_bg_item_ppt_floating_recycler, null));
    }

    @NonNull
    @Override
    public ImageViewHolder createImageViewHolder(@NonNull ViewGroup parent) {
        // attachToRoot is false, so the row is not added to parent here; parent is used only to
        // resolve the row's layout params.
        return new ImageViewHolder(LayoutInflater.from(context).inflate(R.layout.bjy_item_iv_ppt_floating_recycler, parent, false));
    }

    @NonNull
    @Override
    public TextViewHolder createTextViewHolder(@NonNull ViewGroup parent) {
        return new TextViewHolder(LayoutInflater.from(context).inflate(R.layout.bjy_item_tv_ppt_floating_recycler, parent, false));
    }

    public static class TextViewHolder extends FloatChatMessageCommonAdapter.TextViewHolder {

        public TextViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @NonNull
        @Override
        public TextView getTextView() {
            // Looks the view up on each call, so it always returns the view from this holder's
            // inflated row.
            return itemView.findViewById(R.id.float_chat_content_tv);
        }

        @Override
        public void setTextView(@NonNull TextView textView) { }
    }

    public static class ImageViewHolder extends FloatChatMessageCommonAdapter.ImageViewHolder {
        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @NonNull
        @Override
        public ImageView getImageView() {
            return itemView.findViewById(R.id.float_img_msg_iv);
        }

        @NonNull
        @Override
        public TextView getTextView() {
            // For an image row, the text view returned is float_chat_user_tv from the image item
            // layout.
            return itemView.findViewById(R.id.float_chat_user_tv);
        }

        @Override
        public void setImageView(@NonNull ImageView imageView) { }

        @Override
        public void setTextView(@NonNull TextView textView) { }
    }
}
