package app.lifecycle;

import com.uber.autodispose.OutsideScopeException;

/**
 * Indicates that the lifecycle has not started.
 */
public class LifecycleNotStartedException extends OutsideScopeException {
  /**
   * Uses a fixed default message when no specific one is given.
   */
  public LifecycleNotStartedException() {
    this("Lifecycle hasn't started!");
  }

  public LifecycleNotStartedException(String message) {
    super(message);
  }
}
