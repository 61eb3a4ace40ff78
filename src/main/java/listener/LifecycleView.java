package listener;

import com.uber.autodispose.AutoDisposeConverter;

/**
 * A screen whose lifecycle ends the subscriptions bound to it.
 */
public interface LifecycleView {

    <T> AutoDisposeConverter<T> bindLifecycle();
}
