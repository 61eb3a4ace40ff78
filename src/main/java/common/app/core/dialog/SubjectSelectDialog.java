package common.app.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.lorvono.ydapp.R;
import com.lorvono.ydapp.entitys.SubjectSectionEntity;

import app.util.PrefsUtils;
import common.app.core.data.local.LocalDataManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user choose which subjects the past-paper lists show: 全部 and the subjects of the app type
 * (pref "appType") in the local question data, in the order the lists count them. The key of the chosen
 * position is stored under "filtrate" + appType, where the lists read it, and the listener gets the position.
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
        // A missing pref counts as west, and any app type not matched below also uses the west
        // keys.
        String appType = (String) PrefsUtils.getPreference(getContext(), "appType", "west");
        int keys = R.array.filtrateWestKey;
        if (TextUtils.equals(appType, "east") || TextUtils.equals(appType, "nursing")) {
            keys = R.array.filtrateEastKey;
        } else if (TextUtils.equals(appType, "charterwest") || TextUtils.equals(appType, "pharmacist")) {
            keys = R.array.filtratePractitionerKey;
        }
        // Row n selects keyArray[n]. Row 0 (全部) takes the first key and row n the nth subject, so
        // the subjects must come in the key array's order.
        String[] keyArray = getContext().getResources().getStringArray(keys);
        List<String> names = new ArrayList<>();
        names.add("全部");
        for (SubjectSectionEntity subject : LocalDataManager.getInstance().getSubjects(appType)) {
            names.add(subject.getSubjectName());
        }
        ListView listView = findViewById(R.id.subject_select_list);
        listView.setAdapter(new ArrayAdapter<>(listView.getContext(), android.R.layout.simple_list_item_1, names)); // rows in the list's light theme
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // A row past the end of the key array stores an empty key. With 5 keys (positions
            // 0–4), a fifth subject at position 5 stores "".
            PrefsUtils.putPreference(getContext(), "filtrate" + appType, position < keyArray.length ? keyArray[position] : "");
            // The pref is written before the listener runs, so onSelect can already read the new
            // filter.
            dismiss();
            if (listener != null) {
                listener.onSelect(position);
            }
        });
    }
}
