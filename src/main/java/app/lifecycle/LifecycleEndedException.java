/*
 * Exception for using a scope after its lifecycle ended, with a default message.
 */
package app.lifecycle;

import com.uber.autodispose.OutsideScopeException;

/**
 * Indicates that the lifecycle is ended.
 */
public class LifecycleEndedException extends OutsideScopeException {
  public LifecycleEndedException() {
    this("Lifecycle has ended!");
  }

  public LifecycleEndedException(String message) {
    super(message);
  }
}
