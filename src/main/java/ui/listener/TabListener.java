package ui.listener;

import androidx.annotation.NonNull;

import tab.TabView;

/**
 * Fires when an already selected tab is selected again.
 */
public interface TabListener {
  /**
   * TAB重新选中 回调
   *
   * @param tab TabView
   */
  void onTabReselected(@NonNull TabView tab);
}
