/*
 * Combines tab events and page-change detail with scroll, match, layout, size and offset
 * notifications from a TabGroup or TabContainer. An implementer must handle every method;
 * PagerListenerAdapter supplies empty bodies that can be overridden one at a time.
 */
package ui.listener;

import tab.TabContainer;
import tab.TabGroup;

public interface PagerListener extends TabEventListener, PageListener {

  void onGroupScrolled(TabGroup tab, boolean page, float to, int index, int offset,
         int tabWidth);

  void onContainerScrolled(TabContainer tab, boolean page, float to, int index, int offset,
         int width);

  void onGroupMatchChanged(TabGroup tab, boolean match);

  void onGroupScrollChanged(TabGroup tab, int scrollX, int scrollY);

  void onContainerLayoutChanged(TabContainer tab, boolean layoutEqual);

  void onGroupOffsetChanged(TabGroup tab, int left, int top);

  void onContainerSizeChanged(TabContainer tab, int width, int height);

  void onContainerOffsetChanged(TabContainer tab, int left, int top);
}
