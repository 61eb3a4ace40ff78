/*
 * Single callback that is given the TabView that was selected.
 */
package ui.listener;

import androidx.annotation.NonNull;

import tab.TabView;

public interface SelectListener {
  void onSelected(@NonNull TabView tab);
}
