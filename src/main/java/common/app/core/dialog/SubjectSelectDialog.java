package common.app.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.lorvono.ydapp.R;

import app.util.PrefsUtils;

/**
 * Lets the user choose which subjects the past-paper lists show: the choices of the app type
 * (pref "appType"). The chosen key is stored under "filtrate" + appType, where the lists read it, and
 * the listener gets its position.
 */
public class SubjectSelectDialog extends Dialog {

    public interface OnSelectListener {
        void onSelect(int position);
    }

    private OnSelectListener listener;

    public SubjectSelectDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
    }

    public void setListener(OnSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_subject_select);
        String appType = (String) PrefsUtils.getPreference(getContext(), "appType", "west");
        int names = R.array.filtrateWest;
        int keys = R.array.filtrateWestKey;
        if (TextUtils.equals(appType, "east") || TextUtils.equals(appType, "nursing")) {
            names = R.array.filtrateEast;
            keys = R.array.filtrateEastKey;
        } else if (TextUtils.equals(appType, "charterwest") || TextUtils.equals(appType, "pharmacist")) {
            names = R.array.filtratePractitioner;
            keys = R.array.filtratePractitionerKey;
        }
        String[] keyArray = getContext().getResources().getStringArray(keys);
        ListView listView = findViewById(R.id.subject_select_list);
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1,
                getContext().getResources().getStringArray(names)));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            PrefsUtils.putPreference(getContext(), "filtrate" + appType, keyArray[position]);
            dismiss();
            if (listener != null) {
                listener.onSelect(position);
            }
        });
    }
}
