/*
 * Holds beauty-filter settings (enabled flag, whiten and smooth levels) plus a Handler and
 * YuvConverter for other code to fetch, and notifies registered BeautyListeners whenever a setting
 * changes through its setters. The fields are public, so writing them directly skips listener
 * notification.
 */
package video.beauty;

import android.os.Handler;

import com.baijiayun.YuvConverter;

import java.util.ArrayList;
import java.util.List;

import effect.BeautyListener;

public class BeautyManager {
    public static final String TAG = "VloudBeautyManager";
    public static final float DEFAULT_WHITEN_LEVEL = 0.2f;
    public static final float DEFAULT_SMOOTH_LEVEL = 0.2f;
    public Handler handler;
    public YuvConverter converter;
    public List<BeautyListener> listeners = new ArrayList<>();
    public boolean enabled;
    public float whitenLevel = DEFAULT_WHITEN_LEVEL;
    public float smoothLevel = DEFAULT_SMOOTH_LEVEL;

    public void setWhitenLevel(float whitenLevel) {
        // Clamped to [0, 1] before storing, and listeners get the clamped value: 1.5 becomes 1,
        // -0.3 becomes 0.
        this.whitenLevel = Math.min(1f, Math.max(0f, whitenLevel));
        for (BeautyListener l : listeners) {
            l.onWhitenLevelChanged(this.whitenLevel);
        }
    }

    public void setEnabled(boolean enabled) {
        // There is no change check, so listeners are notified even when the value is already the
        // same.
        this.enabled = enabled;
        for (BeautyListener l : listeners) {
            l.onEnabledChanged(this.enabled);
        }
    }

    public void setSmoothLevel(float smoothLevel) {
        this.smoothLevel = Math.min(1f, Math.max(0f, smoothLevel));
        for (BeautyListener l : listeners) {
            l.onSmoothLevelChanged(this.smoothLevel);
        }
    }

    public void addListener(BeautyListener listener) {
        // Duplicates are allowed, so a listener added twice is called twice per change;
        // removeListener drops only one occurrence.
        listeners.add(listener);
    }

    public float getWhitenLevel() {
        return whitenLevel;
    }

    public Handler getHandler() {
        return handler;
    }

    public float getSmoothLevel() {
        return smoothLevel;
    }

    public YuvConverter getConverter() {
        return converter;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void removeListener(BeautyListener listener) {
        listeners.remove(listener);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setConverter(YuvConverter converter) {
        this.converter = converter;
    }
}
