// Stand-in for Android-PickerView's OnOptionsSelectListener (com.contrarywind:Android-PickerView): only the members this app calls.
package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * Told the chosen position of each wheel when the picker's submit button is pressed.
 */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
