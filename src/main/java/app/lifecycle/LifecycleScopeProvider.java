package app.lifecycle;

import com.google.errorprone.annotations.DoNotMock;

import javax.annotation.Nullable;

import io.reactivex.Observable;
import io.reactivex.annotations.CheckReturnValue;

import io.reactivex.functions.Function;

/**
 * Provider of an association between a lifecycle and a scope.
 */
@DoNotMock("Use TestLifecycleScopeProvider instead")
public interface LifecycleScopeProvider<E> {
  /** Gets the lifecycle events for this scope provider. */
  @CheckReturnValue
  Observable<E> lifecycle();

  /**
   * Peeks into the current lifecycle state, which may be {@code null}.
   */
  @Nullable
  E peekLifecycle();

  /**
   * Maps a lifecycle event to the corresponding event at which the scope ends.
   */
  @CheckReturnValue
  Function<E, E> correspondingEvents();
}
