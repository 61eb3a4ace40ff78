package delegate;

/**
 * Marks a screen that handles its lists' item and child-view taps itself (setOnItemClickListener(this) and the
 * like); the callbacks come from its base class.
 */
public interface ActivityDelegate {
}
