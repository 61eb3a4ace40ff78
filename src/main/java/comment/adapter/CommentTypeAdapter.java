/*
 * Shows a row of comment filter labels, each with a count, and colours the selected one. Labels
 * come from the types array by position, and counts from a map whose key is fixed per position: 0
 * count, 1 hp, 2 zp, 3 cp, 4 imgNum. setCounts and setSelectedPosition only store values, so rows
 * change when they are next bound. Each row keeps its two text views in a holder stored as the
 * view's tag.
 */
package comment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvono.ydapp.R;

import java.util.Map;

public class CommentTypeAdapter extends BaseAdapter {

    public Context context;
    public String[] types;
    public Map<String, Integer> counts;
    /**
     * Index of the highlighted label; it starts at 0, so the first row is highlighted until
     * another is set.
     */
    public int selectedPosition;

    public CommentTypeAdapter(Context context, String[] types) {
        this.context = context;
        this.types = types;
    }

    public void setCounts(Map<String, Integer> counts) {
        this.counts = counts;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        // The row count follows the label array alone; the counts map has no effect on it.
        return types.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the label.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentTypeViewHolder holder = null;
        if (convertView == null) {
            holder = new CommentTypeViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_comment_type, parent, false);
            holder.setNameView(convertView.findViewById(R.id.name));
            holder.setCountView(convertView.findViewById(R.id.count));
            convertView.setTag(holder);
        } else {
            holder = (CommentTypeViewHolder) convertView.getTag();
        }

        holder.getNameView().setText(types[position]);
        // Both colours are set on every bind because a recycled row may still carry the other
        // state.
        if (position == selectedPosition) {
            holder.getNameView().setTextColor(context.getResources().getColor(R.color.color_ff2a20));
            holder.getCountView().setTextColor(context.getResources().getColor(R.color.color_ff2a20));
        } else {
            holder.getNameView().setTextColor(context.getResources().getColor(R.color.black));
            holder.getCountView().setTextColor(context.getResources().getColor(R.color.black));
        }

        // Before any counts map is set, every row shows 0.
        if (counts == null) {
            holder.getCountView().setText("0");
        } else {
            // Positions above 4 match no case, so a recycled row keeps its earlier count text.
            switch (position) {
                case 0:
                    // A key missing from the map gives null, which concatenation turns into the
                    // text "null". Example: counts {count=12, hp=9} shows 12 on row 0, 9 on row 1
                    // and "null" on row 2.
                    holder.getCountView().setText(counts.get("count") + "");
                    break;
                case 1:
                    holder.getCountView().setText(counts.get("hp") + "");
                    break;
                case 2:
                    holder.getCountView().setText(counts.get("zp") + "");
                    break;
                case 3:
                    holder.getCountView().setText(counts.get("cp") + "");
                    break;
                case 4:
                    holder.getCountView().setText(counts.get("imgNum") + "");
                    break;
            }
        }

        return convertView;
    }

    /**
     * Keeps a row's name and count views so later binds skip the lookups; each setter returns the
     * view it was given.
     */
    public class CommentTypeViewHolder {
        public TextView nameView;
        public TextView countView;

        public TextView getNameView() {
            return nameView;
        }

        public TextView setNameView(TextView nameView) {
            this.nameView = nameView;
            return nameView;
        }

        public TextView getCountView() {
            return countView;
        }

        public TextView setCountView(TextView countView) {
            this.countView = countView;
            return countView;
        }

    }

}
