// Stand-in for PhotoView 1.x's PhotoView (com.github.chrisbanes.photoview:library; the served 1.2.4 lacks the outside-tap callback this app implements): an image view that reports taps on and beside its photo, without pinch zoom.
package uk.co.senab.photoview;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Reports a tap on every ACTION_UP, even one that ends a drag, and consumes all touches once a
 * listener is set, whereas the library detects single taps with a gesture detector.
 */
public class PhotoView extends AppCompatImageView {

    private PhotoViewAttacher.OnPhotoTapListener onPhotoTapListener;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        this.onPhotoTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && onPhotoTapListener != null) {
            Drawable drawable = getDrawable();
            RectF photo = new RectF();
            if (drawable != null) {
                photo.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                getImageMatrix().mapRect(photo);
                photo.offset(getPaddingLeft(), getPaddingTop());
            }
            if (photo.contains(event.getX(), event.getY())) {
                onPhotoTapListener.onPhotoTap(this, (event.getX() - photo.left) / photo.width(),
                        (event.getY() - photo.top) / photo.height());
            } else {
                onPhotoTapListener.onOutsidePhotoTap();
            }
            return true;
        }
        return onPhotoTapListener != null || super.onTouchEvent(event);
    }
}
