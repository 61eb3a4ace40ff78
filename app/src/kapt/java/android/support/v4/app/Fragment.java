package android.support.v4.app;

/**
 * Build-only: the support library's Fragment type, which ARouter's annotation processor looks up by name (the
 * app's code uses androidx). Read by kapt alone; neither compiled nor shipped.
 */
public class Fragment {
}
