/*
 * Callback that receives the current SelectionInfo each time a selection changes.
 */
package app.calendar.listener;

import calendar.SelectionInfo;

public interface SelectionListener {
    void onSelectionChanged(SelectionInfo selectionInfo);
}
