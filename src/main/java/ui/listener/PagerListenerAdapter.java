/*
 * Implements every PagerListener callback with an empty body, including the tab reselect,
 * selection and page-change callbacks that come from its parent interfaces. A subclass overrides
 * only the notifications it needs, and any call it does not override does nothing. The adapter
 * holds no fields, so a single instance carries no state between tabs.
 */
package ui.listener;

import androidx.annotation.NonNull;

import state.TabState;
import tab.TabContainer;
import tab.TabGroup;
import tab.TabView;

/**
 * A {@link PagerListener} that does nothing in its implementations of the methods.
 */
public class PagerListenerAdapter implements PagerListener {
  @Override
  public void onGroupScrolled(TabGroup tab, boolean page, float to, int index, int offset, int width) {

  }

  @Override
  public void onContainerScrolled(TabContainer tab, boolean page, float to, int index, int offset, int width) {

  }

  @Override
  public void onGroupMatchChanged(TabGroup tab, boolean match) {

  }

  @Override
  public  void onGroupScrollChanged(TabGroup tab, int scrollX, int scrollY) {

  }

  @Override
  public  void onContainerLayoutChanged(TabContainer tab, boolean layoutEqual) {

  }

  @Override
  public void onGroupOffsetChanged(TabGroup tab, int left, int top) {

  }

  @Override
  public void onContainerSizeChanged(TabContainer tab, int width, int height) {

  }

  @Override
  public void onContainerOffsetChanged(TabContainer tab, int left, int top) {

  }

  @Override public void onTabReselected(@NonNull TabView tab) {

  }

  @Override public void onPageChangedDetail(@NonNull TabView tab, @NonNull TabState from, @NonNull TabState to) {

  }

  @Override public void onSelected(@NonNull TabView tab) {

  }
}
