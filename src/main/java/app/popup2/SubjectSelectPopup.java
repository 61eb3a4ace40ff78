/*
 * Shows a full-width popup with a vertical list of AppSubjectEntity items and a current keyword,
 * both passed to SelectSubjectAdapter. initView runs from the constructor and always creates the
 * adapter, and updateData later swaps in a new keyword and list. Picking an item sets the
 * adapter's keyword to that subject's keyword and hands the subject to the SubjectSelectListener.
 * Tapping the R.id.view area dismisses the popup.
 */
package app.popup2;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorvono.module_base.entity.AppSubjectEntity;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.popupwindows.adapter.SelectSubjectAdapter;

import java.util.List;

import com.chad.library.adapter.base.listener.OnItemClickListener;

public class SubjectSelectPopup extends PopupWindow implements View.OnClickListener, OnItemClickListener {

    public Context context;
    public RecyclerView recyclerView;
    public SelectSubjectAdapter subjectAdapter;

    public String keyword; // 当前关键字
    public List<AppSubjectEntity> subjects; // 科目列表
    public SubjectSelectListener itemClickListener;

    public SubjectSelectPopup(Context context, String keyword, List<AppSubjectEntity> subjects) {
        super(context);
        this.context = context;
        this.keyword = keyword;
        this.subjects = subjects;
        initView();
    }

    public void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_select_subject, null);

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 弹窗不获取焦点
        setFocusable(false);
        // 外部不可触摸
        setOutsideTouchable(false);
        // 刷新状态
        update();
        // 透明背景
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);

        View listView = view.findViewById(R.id.view);
        recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // The adapter is created unconditionally here, so after construction the null checks in
        // updateData and onItemClick always pass.
        subjectAdapter = new SelectSubjectAdapter(context, keyword, subjects);
        recyclerView.setAdapter(subjectAdapter);

        listView.setOnClickListener(this);
        subjectAdapter.setOnItemClickListener(this);
    }

    /**
     * The keyword and the new subjects list are both stored in this popup and handed to the adapter.
     */
    public void updateData(String keyword, List<AppSubjectEntity> subjects) {
        this.keyword = keyword;
        this.subjects = subjects;
        // The explicit full refresh redraws the rows for the new keyword as well as the new list.
        if (subjectAdapter != null) {
            subjectAdapter.setKeyword(keyword);
            subjectAdapter.setNewData(subjects);
            subjectAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.view) {
            dismiss();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The subject comes from the adapter handed to the click callback. Only the adapter's
        // keyword changes here, and this popup's keyword field keeps the value last set by the
        // constructor or updateData.
        AppSubjectEntity subject = (AppSubjectEntity) adapter.getItem(position);
        if (subjectAdapter != null) {
            subjectAdapter.setKeyword(subject.getKeyword());
            subjectAdapter.notifyDataSetChanged();
        }

        // dismiss() sits inside the listener check, so with no listener set, a tap updates the
        // keyword but leaves the popup open.
        if (itemClickListener != null) {
            itemClickListener.onSubjectSelected(subject);
            dismiss();
        }
    }

    public void setOnItemClickListener(SubjectSelectListener itemListener) {
        this.itemClickListener = itemListener;
    }

    // 定义一个接口用来接收回调
    public interface SubjectSelectListener {
        void onSubjectSelected(AppSubjectEntity subject);
    }
}
