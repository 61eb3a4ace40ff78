// Stand-in for wheelview's IPickerViewData (com.contrarywind:wheelview): an item that gives the text a picker shows.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
