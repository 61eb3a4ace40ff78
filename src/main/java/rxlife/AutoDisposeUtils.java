package rxlife;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.ScopeProvider;

/**
 * Ties a subscription to a scope, used as {@code .as(AutoDisposeUtils.bindLifecycle(provider))}.
 */
public class AutoDisposeUtils {

    /**
     * The subscription is disposed when the provider's scope ends; T is taken from the stream.
     */
    public static <T> AutoDisposeConverter<T> bindLifecycle(ScopeProvider provider) {
        return AutoDispose.autoDisposable(provider);
    }
}
