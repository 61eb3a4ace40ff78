/*
 * Base for the module-editing grids: subclasses only name each item, while this class inflates a
 * one-text cell, blanks cells during a move and edits the shared list. A move runs in steps: with
 * visible false, the newly added last cell stays blank; setRemovePosition blanks the source cell;
 * removeItem deletes it and clears the marker. Every mutator calls notifyDataSetChanged except
 * setVisible, whose caller has to refresh the grid.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvono.ydapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑模块页的格子: 一格一个模块名; 新加到末尾的格子在移动动画结束前不显示(setVisible(false)),
 * 被移走的格子在动画结束后由removeItem删除
 */
public abstract class ModuleGridAdapter<T> extends BaseAdapter {

    public Context context;
    public List<T> moduleList;
    // 末尾的格子是否显示
    public boolean visible = true;
    // 要删除的位置
    public int removePosition = -1;

    public ModuleGridAdapter(Context context, List<T> moduleList) {
        this.context = context;
        // A null list is replaced with an empty one, so getCount and addItem need no null checks;
        // a non-null list is used directly, so the caller's list changes along with the grid.
        this.moduleList = moduleList == null ? new ArrayList<>() : moduleList;
    }

    public abstract String getModuleName(T module);

    @Override
    public int getCount() {
        return moduleList.size();
    }

    @Override
    public T getItem(int position) {
        return moduleList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_module_grid, parent, false);
        }
        TextView textView = convertView.findViewById(R.id.text_item);
        textView.setText(getModuleName(getItem(position)));
        // Cells are blanked with INVISIBLE rather than GONE so they keep their place; e.g. with 5
        // items and visible false, position 4 is blank, and so is removePosition.
        boolean hidden = (!visible && position == moduleList.size() - 1) || position == removePosition;
        textView.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
        return convertView;
    }

    public List<T> getModuleList() {
        return moduleList;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void addItem(T module) {
        moduleList.add(module);
        notifyDataSetChanged();
    }

    public void setRemovePosition(int removePosition) {
        this.removePosition = removePosition;
        notifyDataSetChanged();
    }

    public void removeItem() {
        // An unset (-1) or out-of-range marker deletes nothing, but the marker is still reset and
        // the grid refreshed.
        if (removePosition >= 0 && removePosition < moduleList.size()) {
            moduleList.remove(removePosition);
        }
        removePosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Moves the module at from to to, shifting the ones between (a drag in the grid).
     */
    public void exchange(int from, int to) {
        // e.g. from 1 to 3 on [A,B,C,D]: removing gives [A,C,D], inserting at 3 gives [A,C,D,B];
        // an out-of-range index throws from the list.
        T module = moduleList.remove(from);
        moduleList.add(to, module);
        notifyDataSetChanged();
    }
}
