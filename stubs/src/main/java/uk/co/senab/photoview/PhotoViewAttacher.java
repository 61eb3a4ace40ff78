// Stand-in for PhotoView 1.x's PhotoViewAttacher (com.github.chrisbanes.photoview:library; the served 1.2.4 lacks the outside-tap callback this app implements): only the listener the app sets.
package uk.co.senab.photoview;

public class PhotoViewAttacher {

    public interface OnPhotoTapListener {
        /**
         * A tap on the photo, at x and y as fractions of its width and height.
         */
        void onPhotoTap(android.view.View view, float x, float y);

        void onOutsidePhotoTap();
    }
}
