/*
 * Adapts BaseScroller to the plain android.widget.Scroller, forwarding each call to a single
 * Scroller built from the given context. fling drops the overscroll distances, so positions stay
 * within the min/max bounds. Callers advance it with computeScrollOffset and read getCurrX and
 * getCurrY until isFinished returns true.
 */
package widget.scroll;

import android.content.Context;
import android.widget.Scroller;

public class ScrollerCompat extends BaseScroller {
  public final Scroller scroller;

  public ScrollerCompat(Context context) {
    scroller = new Scroller(context);
  }

  @Override
  public boolean computeScrollOffset() {
    return scroller.computeScrollOffset();
  }

  @Override
  public void fling(int startX, int startY, int velocityX, int velocityY, int minX,
                    int maxX, int minY, int maxY, int overX, int overY) {
    // Scroller has no overscroll support, so overX and overY are ignored
    scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
  }

  @Override
  public void forceFinished(boolean finished) {
    scroller.forceFinished(finished);
  }

  @Override
  public int getCurrX() {
    return scroller.getCurrX();
  }

  @Override
  public int getCurrY() {
    return scroller.getCurrY();
  }

  @Override
  public boolean isFinished() {
    return scroller.isFinished();
  }
}
