/*
 * Shows each stored search word as plain text in a row, using the same row layout as the search
 * results. setData swaps only the list reference, so the owner calls notifyDataSetChanged to
 * redraw. The adapter reads prefKey nowhere; it is a public field for the owning screen.
 */
package ext.app.common.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvono.ydapp.R;

import java.util.List;

/**
 * The earlier search words, newest first, one row each; prefKey is the preference the screen keeps
 * them under.
 */
public class SearchHistoryAdapter extends BaseAdapter {

    public Context context;
    public List<String> list;
    public String prefKey;

    public SearchHistoryAdapter(Context context, List<String> list, String prefKey) {
        this.context = context;
        this.list = list;
        this.prefKey = prefKey;
    }

    public void setData(List<String> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, which keeps the ListView from calling getItem or getView
        // until a list is set.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a fresh row is inflated; a recycled row just has its text replaced.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_question, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.content)).setText(list.get(position));
        return convertView;
    }
}
