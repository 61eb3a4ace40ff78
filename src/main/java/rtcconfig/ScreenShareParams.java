/*
 * Holds one Android View for screen sharing, set directly through the public field.
 */
package rtcconfig;

import android.view.View;

public class ScreenShareParams {

    public View view;
}
