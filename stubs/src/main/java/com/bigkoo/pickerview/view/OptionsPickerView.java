// Stand-in for Android-PickerView's OptionsPickerView (com.contrarywind:Android-PickerView): only the members this app calls.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

/**
 * Up to three linked wheels of options (the second and third lists hold one list per item of the
 * wheel before). show() opens a dialog with a list (a spinner) for each wheel, offering all of its
 * items with the selected one chosen; a choice in a wheel refills the wheels after it with the items
 * that go with it. Its submit button reports the chosen positions to the listener.
 */
public class OptionsPickerView<T> {

    private final Context context;
    private final String title;
    private final OnOptionsSelectListener listener;
    private List<T> options1Items;
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;
    private int option1, option2, option3;
    /** The wheels shown (none before show()) and the links from a wheel to the next. */
    private Spinner first, second, third;
    private Link firstLink, secondLink;

    public OptionsPickerView(Context context, String title, OnOptionsSelectListener listener) {
        this.context = context;
        this.title = title;
        this.listener = listener;
    }

    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0, 0);
    }

    public void setSelectOptions(int option1, int option2) {
        setSelectOptions(option1, option2, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        this.option1 = option1;
        this.option2 = option2;
        this.option3 = option3;
        if (first != null) { // shown: the wheels move there, each refilling the next
            choose(first, option1, firstLink);
            choose(second, option2, secondLink);
            choose(third, option3, null);
        }
    }

    public void show() {
        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.VERTICAL);
        first = wheel(wheels, options1Items, option1);
        second = options2Items == null ? null : wheel(wheels, itemAt(options2Items, option1), option2);
        third = options3Items == null ? null : wheel(wheels, itemAt(itemAt(options3Items, option1), option2), option3);
        secondLink = third == null ? null : new Link(second, third, position -> itemAt(itemAt(options3Items, first.getSelectedItemPosition()), position), null);
        firstLink = second == null ? null : new Link(first, second, position -> itemAt(options2Items, position), secondLink);
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(wheels)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", null)
                .create();
        dialog.setOnShowListener(d -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onOptionsSelect(first.getSelectedItemPosition(), second == null ? 0 : second.getSelectedItemPosition(),
                        third == null ? 0 : third.getSelectedItemPosition(), v);
            }
        }));
        dialog.show();
    }

    private static void choose(Spinner wheel, int position, AdapterView.OnItemSelectedListener link) {
        if (wheel != null && position >= 0 && position < wheel.getCount()) {
            wheel.setSelection(position);
            if (link != null) {
                link.onItemSelected(wheel, null, position, position);
            }
        }
    }

    /** Adds a wheel offering the items' texts, the item at "selected" chosen. */
    private Spinner wheel(LinearLayout wheels, List<T> items, int selected) {
        Spinner spinner = new Spinner(context, Spinner.MODE_DROPDOWN);
        spinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, textsOf(items)));
        if (selected >= 0 && selected < spinner.getCount()) {
            spinner.setSelection(selected);
        }
        wheels.addView(spinner);
        return spinner;
    }

    /** A wheel's choice refills the next wheel with the items that go with it, its first one chosen (and so on down). */
    private final class Link implements AdapterView.OnItemSelectedListener {
        private final Spinner next;
        private final java.util.function.IntFunction<List<T>> itemsOf;
        private final Link after;
        /** The position of the wheel whose items the next wheel shows. */
        private int shown;

        Link(Spinner wheel, Spinner next, java.util.function.IntFunction<List<T>> itemsOf, Link after) {
            this.next = next;
            this.itemsOf = itemsOf;
            this.after = after;
            shown = wheel.getSelectedItemPosition();
            wheel.setOnItemSelectedListener(this);
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (position != shown) {
                refill(position);
            }
        }

        private void refill(int position) {
            shown = position;
            next.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, textsOf(itemsOf.apply(position))));
            // Unlike the library, which by default keeps the next wheel's position (or its last
            // item, if the new list is shorter), this stub always selects the first item.
            next.setSelection(0);
            if (after != null) {
                after.refill(0);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    private static <E> E itemAt(List<E> list, int index) {
        return list != null && index >= 0 && index < list.size() ? list.get(index) : null;
    }

    private static List<String> textsOf(List<?> items) {
        List<String> texts = new ArrayList<>();
        if (items != null) {
            for (Object item : items) {
                texts.add(item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item));
            }
        }
        return texts;
    }
}
