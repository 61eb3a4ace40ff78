/*
 * A bottom-anchored, full-width picker that shows TextBookEntity groups and their children in an
 * expandable list through TextBookAdapter. The constructor stores the books and the selected group
 * and child indices. onCreate sizes the window, then initList creates the adapter (or refreshes an
 * existing one) and expands the selected group, then bindListeners attaches the click callbacks.
 * setData and setSelectable always update the fields but refresh the adapter only once it exists.
 * A child click reports its positions to the SelectAudioListener and closes the dialog.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;

import app.adapter2.TextBookAdapter;

import com.lorvono.module_base.entity.TextBookEntity;
import com.lorvono.ydapp.R;

import java.util.List;

public class TextBookListDialog extends Dialog implements ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener {
    public Context context;
    public ExpandableListView listView;
    public TextBookAdapter adapter;
    public boolean selectable = false;
    public SelectAudioListener listener;

    public List<TextBookEntity> books;
    public int groupIndex;
    public int childIndex;


    public TextBookListDialog(@NonNull Context context, List<TextBookEntity> books, int groupIndex, int childIndex) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.books = books;
        this.groupIndex = groupIndex;
        this.childIndex = childIndex;
    }

    public void setSelectAudioListener(SelectAudioListener listener) {
        this.listener = listener;
    }

    public interface SelectAudioListener {
        void onAudioSelected(int groupPosition, int childPosition);
    }

    public final void bindListeners() {
        listView.setOnGroupClickListener(this);
        listView.setOnChildClickListener(this);
    }

    public final void initList() {
        listView = findViewById(R.id.expandableListView);
        // A null or empty list leaves the adapter unset and no group expanded. Later setData calls
        // then only store the data, because they refresh nothing while adapter is null.
        if (null != books && books.size() > 0) {
            if (null == adapter) {
                adapter = new TextBookAdapter(context, books, groupIndex, childIndex);
                // The stored selectable flag is passed to the adapter here, so a setSelectable
                // call made before the views existed still takes effect.
                adapter.setPlaying(selectable);
                listView.setAdapter(adapter);
            } else {
                adapter.setData(books, groupIndex, childIndex);
                adapter.setPlaying(selectable);
                adapter.notifyDataSetChanged();
            }
            // Opens the group at groupIndex so its children, including the one at childIndex, show
            // without a tap.
            listView.expandGroup(groupIndex);
        }
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
        if (null != adapter) {
            adapter.setPlaying(selectable);
            adapter.notifyDataSetChanged();
        }
    }

    public void setData(List<TextBookEntity> books, int groupIndex, int childIndex) {
        this.books = books;
        this.groupIndex = groupIndex;
        this.childIndex = childIndex;
        if (null != adapter) {
            adapter.setData(books, groupIndex, childIndex);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning false keeps the list's default handling, so tapping a group still expands or
        // collapses it.
        return false;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // The dialog closes only when a listener is set; with none, the tap is ignored and the
        // list stays open.
        if (listener != null) {
            listener.onAudioSelected(groupPosition, childPosition);
            dismiss();
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_training_b_list);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        // initList must run first, because bindListeners uses listView, which initList looks up.
        initList();
        bindListeners();
    }
}
