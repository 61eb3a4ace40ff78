package html;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import api2.ApiConfig;

/**
 * Images of question and option HTML: each &lt;img&gt; gets a placeholder that Glide fills once the
 * picture is loaded, scaled to the text's width; the text is then laid out again. A relative src
 * is taken from the image host.
 */
public class HtmlImageGetter implements Html.ImageGetter {
    private final Context context;
    private final TextView textView;

    public HtmlImageGetter(Context context, TextView textView) {
        this.context = context;
        this.textView = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        // This is returned at once with no levels and empty bounds, so the image takes no room in
        // the text until Glide fills it.
        LevelListDrawable drawable = new LevelListDrawable();
        // An src starting with "http" (https too) is used as it is. Any other src is appended to
        // the image host.
        String url = source.startsWith("http") ? source : ApiConfig.IMAGE_BASE_URL + source;
        Glide.with(context).load(url).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                int width = resource.getIntrinsicWidth();
                int height = resource.getIntrinsicHeight();
                // This is the width inside the padding. It is 0 or less before the TextView is
                // laid out; the image then keeps its own size.
                int maxWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                if (maxWidth > 0 && width > maxWidth) {
                    // Multiplying before dividing keeps integer precision: 1200x800 into 600 gives
                    // 800*600/1200 = 400, so 600x400.
                    height = height * maxWidth / width;
                    width = maxWidth;
                }
                drawable.addLevel(1, 1, resource);
                drawable.setBounds(0, 0, width, height);
                drawable.setLevel(1);
                // Setting the same text again makes the TextView measure the drawable's new
                // bounds.
                textView.setText(textView.getText());
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
        return drawable;
    }
}
