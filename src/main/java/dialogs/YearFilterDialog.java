/*
 * A bottom-anchored, full-width list for picking one year entry, whose choice is saved in
 * preferences separately for each app type. The constructor reads appType and the saved filterYear
 * id for that type. setYears must supply the list before the dialog is shown, because the adapter
 * reads years for its count and rows. Each row is marked when its subject id equals the saved id.
 * A click saves the tapped entry's id, refreshes the marks, reports the position to the listener
 * and dismisses the dialog.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.util.PrefsUtils;

import com.lorvono.ydapp.R;
import com.lorvono.ydapp.entitys.SubjectSectionEntity;

import java.util.List;

public class YearFilterDialog extends Dialog implements AdapterView.OnItemClickListener {
    public Context context;
    public ListView listView;
    public YearAdapter adapter;
    public List<SubjectSectionEntity> years;
    public String appType;
    public String filterKey;
    public Long selectedYear = 0L;
    public YearSelectListener listener;


    public interface YearSelectListener {
        void onYearSelected(int position);
    }

    public YearFilterDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
        // appType defaults to "west" when unset, and the preference key is built from it, for
        // example "filterYearwest". This way each app type keeps its own selection.
        appType = (String) PrefsUtils.getPreference(context, "appType", "west");
        // The cast requires the stored value to be a Long. 0L is the default when nothing is
        // saved, so no row is marked unless an entry has id 0.
        selectedYear = (Long) PrefsUtils.getPreference(context, "filterYear" + appType, 0L);
    }

    public final void initList() {
        listView = findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        adapter = new YearAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_year_filtrate_question);

        Window window = getWindow();
        window.setWindowAnimations(R.style.dialog_anim_style);
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        initList();
    }

    @Override
    public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
        if (null != adapter) {
            // The adapter only exists after onCreate, so this check skips the save and refresh
            // before then. years itself is read without a null check.
            selectedYear = years.get(position).getSubjectId();
            PrefsUtils.putPreference(context, "filterYear" + appType, selectedYear);
            adapter.notifyDataSetChanged();
        }
        // The listener is called without a null check, so setListener must be called before a row
        // can be tapped.
        listener.onYearSelected(position);
        dismiss();

    }

    public void setYears(List<SubjectSectionEntity> years) {
        this.years = years;
    }

    public void setListener(YearSelectListener listener) {
        this.listener = listener;
    }

    public class YearAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return years.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the entry; getView reads entries straight from
            // years.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            YearViewHolder viewHolder;
            View contentView;
            // Rows are recycled. A new row is inflated, and its views cached in a holder stored as
            // the tag, only when convertView is null; otherwise the holder is taken back from the
            // tag.
            if (convertView == null) {
                viewHolder = new YearViewHolder();
                contentView = LayoutInflater.from(context).inflate(R.layout.item_filtrate_question, parent, false);
                viewHolder.nameView = contentView.findViewById(R.id.name);
                viewHolder.iconView = contentView.findViewById(R.id.imageView);

                contentView.setTag(viewHolder);
            } else {
                contentView = convertView;
                viewHolder = (YearViewHolder) contentView.getTag();
            }

            SubjectSectionEntity year = years.get(position);
            viewHolder.nameView.setText(year.getSubjectName());
            // longValue() is compared because == on two Long objects tests identity, not value. A
            // null subject id throws here.
            if (year.getSubjectId().longValue() == selectedYear.longValue()) {
                viewHolder.iconView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.iconView.setVisibility(View.GONE);
            }

            return contentView;
        }


        public class YearViewHolder {
            public TextView nameView;
            public ImageView iconView;
        }
    }
}
