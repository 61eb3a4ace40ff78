/*
 * Adapts BaseScroller to android.widget.OverScroller by forwarding each call unchanged to a single
 * OverScroller built from the given context. fling passes overX and overY through, so a fling can
 * travel that far beyond the min/max range before settling back. The scroller field is public and
 * final, which lets subclasses and callers reach the underlying OverScroller directly.
 */
package widget.scroll;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.widget.OverScroller;

/**
 * Implementation of {@link BaseScroller} which is just a simple wrapper
 * class for {@link OverScroller}.
 *
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class OverScrollerScroller extends BaseScroller {

  public final OverScroller scroller;

  public OverScrollerScroller(Context context) {
    scroller = new OverScroller(context);
  }

  @Override public boolean computeScrollOffset() {
    return scroller.computeScrollOffset();
  }

  @Override public void fling(int startX, int startY, int velocityX, int velocityY, int minX,
                              int maxX, int minY, int maxY, int overX, int overY) {
    scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, overX, overY);
  }

  @Override public void forceFinished(boolean finished) {
    scroller.forceFinished(finished);
  }

  @Override public int getCurrX() {
    return scroller.getCurrX();
  }

  @Override public int getCurrY() {
    return scroller.getCurrY();
  }

  @Override public boolean isFinished() {
    return scroller.isFinished();
  }
}
