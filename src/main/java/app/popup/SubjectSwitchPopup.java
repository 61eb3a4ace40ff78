/*
 * Shows a popup list of pharmacist subjects and reports the user's choice to a subclass. The
 * constructor builds everything: it reads the stored subject type, fills the tab names from a
 * string array, inflates the layout and wires the adapter and click handlers. Subject types are
 * one-based while adapter positions are zero-based, so every conversion adds or subtracts one.
 */
package app.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.tcm_practitioner.adapters.SwitchSubjectAdapter;

import app.util.PrefsUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class SubjectSwitchPopup extends PopupWindow implements OnItemClickListener {


    public Context context;
    public View contentView;
    public int selectedSubject;
    public RecyclerView subjectList;
    public List<String> subjectTabs;
    public SwitchSubjectAdapter subjectAdapter;

    public SubjectSwitchPopup(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public void initView(Context context) {
        // Defaults to 1 when nothing is stored; a stored 1 highlights adapter position 0.
        selectedSubject =
                (int) PrefsUtils.getPreference(context, "pharmacistSubjectType", 1);
        subjectTabs = new ArrayList<>();
        String[] pharmacistSubjectTabFlag = context.getResources().getStringArray(R.array.pharmacistSubjectTabFlag);
        for (String tabName : pharmacistSubjectTabFlag) {
            subjectTabs.add(tabName);
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_switch_pharmacist_subject, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // With focus and outside touches turned off, tapping outside does not close the popup; in
        // this class only the close view or reselecting the current subject dismisses it.
        setFocusable(false);
        setOutsideTouchable(false);
        update();
        setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        setAnimationStyle(android.R.style.Animation_Dialog);
        contentView.findViewById(R.id.view).setOnClickListener(this::onCloseClick);
        subjectList = contentView.findViewById(R.id.lv_list);
        subjectList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        subjectAdapter = new SwitchSubjectAdapter(context, subjectTabs);
        subjectAdapter.setSelectedPosition(selectedSubject - 1);
        subjectList.setAdapter(subjectAdapter);
        subjectAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // Example: with selectedSubject 1, tapping position 0 just dismisses; tapping position 2
        // highlights that row, sets selectedSubject to 3 and calls onSubjectSelected(3, tab at
        // index 2) without dismissing.
        if (position + 1 == selectedSubject) {
            dismiss();
        } else {
            subjectAdapter.setSelectedPosition(position);
            subjectAdapter.notifyDataSetChanged();
            selectedSubject = position + 1;
            // The new choice lives only in this field; nothing here writes it back to the
            // preference read in initView.
            onSubjectSelected(selectedSubject, subjectTabs.get(position));
        }
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    public abstract void onSubjectSelected(int subjectType, String des);
}
