/*
 * Builder that collects images, a start index, an indicator colour and a style, then packs them
 * into an Intent for ImagePreviewActivity. The KEY_ constants are the extra names both classes
 * use, so the two sides must agree on them. Setters may be called in any order before start(), and
 * each one only overwrites its own field.
 */
package com.lorvono.module_base.preview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Opens the full-screen image viewer: {@code ImagePreview.from(activity).setData(images)
 * .setCurrentIndex(i).setColor(R.color.x).setStyle(PreviewStyle.Dot).start()}.
 */
public class ImagePreview {

    /**
     * How the page indicator shows the current image: dots, or "2/5".
     */
    public enum PreviewStyle {
        Dot, Number
    }

    public static final String KEY_IMAGES = "images";
    public static final String KEY_INDEX = "index";
    public static final String KEY_COLOR = "color";
    public static final String KEY_STYLE = "style";

    private final Context context;
    private final ArrayList<IPreviewInfo> images = new ArrayList<>();
    private int currentIndex;
    private int colorRes;
    private PreviewStyle style = PreviewStyle.Dot;

    /**
     * The constructor is private, so instances come only from the two from() factories, and each
     * of these passes an Activity.
     */
    private ImagePreview(Context context) {
        this.context = context;
    }

    public static ImagePreview from(Activity activity) {
        return new ImagePreview(activity);
    }

    /**
     * requireActivity() throws if the fragment is not attached, so call this only while the
     * fragment is added.
     */
    public static ImagePreview from(Fragment fragment) {
        return new ImagePreview(fragment.requireActivity());
    }

    public ImagePreview setData(List<? extends IPreviewInfo> images) {
        // The list is cleared first, so a second setData replaces the images rather than adding to
        // them; a null list leaves the viewer empty.
        this.images.clear();
        if (images != null) {
            this.images.addAll(images);
        }
        return this;
    }

    public ImagePreview setSingleImage(IPreviewInfo image) {
        return setData(Collections.singletonList(image));
    }

    /**
     * The index is not range-checked here; the viewer clamps it, so 7 with five images opens the
     * last image.
     */
    public ImagePreview setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
        return this;
    }

    /**
     * The colour resource of the current page's indicator.
     */
    public ImagePreview setColor(int colorRes) {
        this.colorRes = colorRes;
        return this;
    }

    public ImagePreview setStyle(PreviewStyle style) {
        this.style = style;
        return this;
    }

    public void start() {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putParcelableArrayListExtra(KEY_IMAGES, images);
        intent.putExtra(KEY_INDEX, currentIndex);
        intent.putExtra(KEY_COLOR, colorRes);
        // The style travels as its enum name, which the viewer compares against Dot.name().
        intent.putExtra(KEY_STYLE, style.name());
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
