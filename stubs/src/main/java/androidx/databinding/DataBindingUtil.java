// Stand-in for the data-binding runtime's DataBindingUtil (androidx.databinding:databinding-runtime): this build runs no data-binding compiler, so no layout has a generated binding.
package androidx.databinding;

import android.view.View;

public class DataBindingUtil {

    private DataBindingUtil() {
    }

    public static DataBindingComponent getDefaultComponent() {
        return null;
    }

    /** The binding of a view inflated from a data-binding layout: none is generated, so null. */
    public static <T extends ViewDataBinding> T bind(View root) {
        return null;
    }
}
