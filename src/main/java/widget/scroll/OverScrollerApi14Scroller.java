/*
 * OverScrollerScroller for API 14 and above, whose computeScrollOffset forwards directly to the
 * wrapped OverScroller.
 */
package widget.scroll;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class OverScrollerApi14Scroller extends OverScrollerScroller {

  public OverScrollerApi14Scroller(Context context) {
    super(context);
  }

  @Override
  public boolean computeScrollOffset() {
    return scroller.computeScrollOffset();
  }
}
