/*
 * Shows a full-width, wrap-height popup that lists CourseEntity items in a wrapping flexbox grid
 * and tracks which id is selected. The constructor stores the list and the selected id, then
 * builds the view through initView. updateData later pushes a new list and id to the same adapter.
 * Tapping an item marks it selected in the adapter and reports its position to the
 * CourseClassifyItemListener, and tapping the R.id.view area dismisses the popup.
 */
package app.popup2;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.lorvono.library_widget.LinearDividerDecoration;
import com.lorvono.module_base.entity.CourseEntity;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.courses.adapter.CourseCatalogueClassifyAdapter;

import java.util.List;

import com.chad.library.adapter.base.listener.OnItemClickListener;

public class CourseClassifyPopup extends PopupWindow implements OnItemClickListener, View.OnClickListener {

    public Context context;
    public List<CourseEntity> courses;
    public CourseCatalogueClassifyAdapter categoryAdapter;
    public CourseClassifyItemListener itemClickListener;
    public RecyclerView recyclerView;

    public String selectedId; // 当前选中的id

    public CourseClassifyPopup(Context context, List<CourseEntity> courses, String selectedId) {
        super(context);
        this.context = context;
        this.courses = courses;
        this.selectedId = selectedId;
        initView();
    }

    /**
     * This runs from the constructor while categoryAdapter is still null, so the first branch
     * below builds the adapter. The else branch runs only if initView is called again.
     */
    public void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_course_classify, null);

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

        // Within this class this click is the only call to dismiss(), since item clicks leave the
        // popup open and focus and outside touch are both off.
        view.findViewById(R.id.view).setOnClickListener(this);

        recyclerView = view.findViewById(R.id.recyclerview);
        FlexboxLayoutManager manager = new FlexboxLayoutManager(context);
        //主轴为水平方向
        manager.setFlexDirection(FlexDirection.ROW);
        //自动换行
        manager.setFlexWrap(FlexWrap.WRAP);
        manager.setAlignItems(AlignItems.STRETCH);
        recyclerView.setLayoutManager(manager);
        // Both spacing values are resolved to pixels from dimension resources before they are
        // handed to the decoration.
        int space = context.getResources().getDimensionPixelSize(R.dimen.dp25);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.dp10);
        recyclerView.addItemDecoration(new LinearDividerDecoration(true, true, space, padding, 0, 0));

        // 更新数据
        if (categoryAdapter == null) {
            categoryAdapter = new CourseCatalogueClassifyAdapter(context, courses);
            categoryAdapter.setSelectedId(selectedId);
            recyclerView.setAdapter(categoryAdapter);
            categoryAdapter.setOnItemClickListener(this);
        } else {
            categoryAdapter.setSelectedId(selectedId);
            categoryAdapter.setList(courses);
        }
    }

    /**
     * The fields are always stored, but nothing reaches the adapter if it does not exist yet.
     */
    public void updateData(List<CourseEntity> courses, String selectedId) {
        this.courses = courses;
        this.selectedId = selectedId;
        if (categoryAdapter != null) {
            categoryAdapter.setSelectedId(selectedId);
            categoryAdapter.setList(courses);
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
        if (categoryAdapter != null) {
            CourseEntity entity = (CourseEntity) categoryAdapter.getItem(position);
            categoryAdapter.setSelectedId(entity.getId());
            // A full refresh redraws every row, which covers both the previously selected item and
            // the new one.
            categoryAdapter.notifyDataSetChanged();

            if (itemClickListener != null) {
                itemClickListener.onItemClick(position);
            }
        }
    }

    public void setOnItemClickListener(CourseClassifyItemListener itemListener) {
        this.itemClickListener = itemListener;
    }

    // 定义一个接口用来接收回调
    public interface CourseClassifyItemListener {
        void onItemClick(int position);
    }
}
