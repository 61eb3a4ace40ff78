/*
 * Callback that receives a scrolled flag and whether the change applies immediately.
 */
package ui.listener;

public interface OffsetCallback {
    void onStateChanged(boolean scrolled,boolean toggleImmediately);
}
