/*
 * Acts as Html's tag handler. When the closing html tag arrives, it lays a clickable span over the
 * range of each image span in the parsed text. Tapping such a span resolves a relative source
 * against the image host and opens a single-image preview.
 */
package html;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.lorvono.module_base.entity.ImageViewInfo;
import com.lorvono.module_base.preview.ImagePreview;

import org.xml.sax.XMLReader;

import api2.ApiConfig;

/**
 * Question stem HTML: once the text is parsed (the closing html tag), each image in it opens the
 * image preview when tapped; the TextView sets LinkMovementMethod for this.
 */
public class HtmlTagHandler implements Html.TagHandler {
    private final Context context;

    public HtmlTagHandler(Context context) {
        this.context = context;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // At the closing html tag every image span already exists in output. Text that never
        // produces that tag gets no clickable images.
        if (opening || !"html".equalsIgnoreCase(tag)) {
            return;
        }
        for (ImageSpan imageSpan : output.getSpans(0, output.length(), ImageSpan.class)) {
            final String source = imageSpan.getSource();
            // Images without a source are left plain, because there is nothing to preview.
            if (source == null) {
                continue;
            }
            output.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // The preview needs an Activity; with any other context the tap does nothing.
                    if (context instanceof Activity) {
                        String url = source.startsWith("http") ? source : ApiConfig.IMAGE_BASE_URL + source;
                        ImagePreview.from((Activity) context).setSingleImage(new ImageViewInfo(url)).start();
                    }
                }
            }, output.getSpanStart(imageSpan), output.getSpanEnd(imageSpan), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
