/*
 * Lets the user toggle labels on a question, shown in a wrapping flex grid, with at most two
 * selected at once. Changes are mirrored into a second adapter supplied by the caller. Selection
 * and submission state are kept in LabelStore under the key questionId + id. Each label's count is
 * changed in place on the shared labels list. After each toggle, refreshLabels rebuilds the
 * caller's adapter so it shows only labels with a positive count. A LabelListener, if one is set,
 * hears about a label only the first time it is submitted.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.NetworkUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.lorvono.library_widget.LinearDividerDecoration;
import com.lorvono.module_base.entity.QuestionLabelEntity;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.courses.adapter.QuestionLabelAdapter;

import java.util.ArrayList;
import java.util.List;

import listener.BaseListener;
import labels.LabelStore;

public class QuestionLabelDialog extends Dialog implements View.OnClickListener, BaseListener {

    public Context context;

    public RecyclerView recyclerView;

    public ImageView closeImage;

    /**
     * The same list backs labelAdapter, the item click logic and refreshLabels. Replace it only
     * through setLabels so the positions stay aligned.
     */
    public List<QuestionLabelEntity> labels;

    public QuestionLabelAdapter labelAdapter;

    public LabelListener listener;

    /**
     * Caller-owned adapter, separate from labelAdapter, that shows only labels already in use.
     * refreshLabels writes into its data list.
     */
    public QuestionLabelAdapter adapter;

    public QuestionLabelDialog(@NonNull Context context, List<QuestionLabelEntity> labels, QuestionLabelAdapter adapter) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.labels = labels;
        this.adapter = adapter;
    }

    public void refreshLabels() {
        if (labels != null && labels.size() > 0) {
            // The adapter's own list is cleared and refilled in place, so its contents are
            // replaced rather than appended to.
            List<QuestionLabelEntity> dataList = adapter.getData();
            if (dataList == null) {
                dataList = new ArrayList<>();
            } else {
                dataList.clear();
            }
            for (QuestionLabelEntity entity : labels) {
                if (entity.getCount() > 0) {
                    dataList.add(entity);
                }
            }
            // When no label has a positive count, a single placeholder entity carrying only a name
            // is added, so the list never ends up empty.
            if (dataList.size() <= 0) {
                QuestionLabelEntity entity = new QuestionLabelEntity();
                entity.setName("点击为本题添加标签");
                dataList.add(entity);
            }
            if (adapter != null) {
                adapter.setList(dataList);
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_image:
                cancel();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_question_label);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        // Back presses do not close the dialog; the close image is the exit this dialog itself
        // offers.
        setCancelable(false);
        recyclerView = findViewById(R.id.recyclerView);
        closeImage = findViewById(R.id.close_image);
        FlexboxLayoutManager manager = new FlexboxLayoutManager(context);
        manager.setFlexDirection(FlexDirection.ROW);
        manager.setFlexWrap(FlexWrap.WRAP);
        manager.setAlignItems(AlignItems.STRETCH);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setLayoutManager(manager);
        // Row direction with wrapping lets labels of different widths flow onto several lines. The
        // decoration's spacing comes from the two dimension resources.
        LinearDividerDecoration decoration = new LinearDividerDecoration(true, true, context.getResources().getDimensionPixelSize(R.dimen.dp750_30),
                context.getResources().getDimensionPixelSize(R.dimen.dp750_16), 0, 0);
        recyclerView.addItemDecoration(decoration);
        labelAdapter = new QuestionLabelAdapter(getContext(), labels, true);
        recyclerView.setAdapter(labelAdapter);
        labelAdapter.setOnItemClickListener(this);
        closeImage.setOnClickListener(this);
    }

    public void setLabels(List<QuestionLabelEntity> labels) {
        this.labels = labels;
        if (labelAdapter != null) {
            labelAdapter.setList(labels);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes labels directly, so labelAdapter must be showing exactly this list.
        QuestionLabelEntity entity = labels.get(position);
        // The key joins the question id and the label id, so the same label id on different
        // questions is tracked separately.
        if (LabelStore.isSelected(entity.getQuestionId() + entity.getId())) {
            // The count is never lowered below zero.
            if (entity.getCount() > 0) {
                entity.setCount(entity.getCount() - 1);
            }
            labelAdapter.notifyDataSetChanged();
            LabelStore.removeSelected(entity.getQuestionId() + entity.getId());
            refreshLabels();
        } else {
            // Counts the labels in this list that are currently selected. For example, if two are
            // already selected, count is 2 and the tap is ignored without any message.
            int count = 0;
            for (QuestionLabelEntity label : labels) {
                if (LabelStore.isSelected(label.getQuestionId() + label.getId())) {
                    count++;
                }
            }
            // At most two labels can be selected at a time
            if (count < 2) {
                // Adding a selection requires a network connection. Without one, a toast is shown
                // and nothing changes.
                if (!NetworkUtils.isNetworkConnected(context)) {
                    Toast.makeText(context, "请先连接网络", Toast.LENGTH_SHORT).show();
                    return;
                }
                entity.setCount(entity.getCount() + 1);
                labelAdapter.notifyDataSetChanged();
                LabelStore.addSelected(entity.getQuestionId() + entity.getId());
                // Submitted keys are not removed when a label is deselected. Selecting it again
                // updates the count and selection but does not call onLabelAdded a second time.
                if (!LabelStore.isSubmitted(entity.getQuestionId() + entity.getId())) {
                    LabelStore.addSubmitted(entity.getQuestionId() + entity.getId());
                    if (listener != null) {
                        listener.onLabelAdded(entity);
                    }
                }
                refreshLabels();
            }
        }
    }

    public void setQuestionLabelListener(LabelListener listener) {
        this.listener = listener;
    }

    public interface LabelListener {
        void onLabelAdded(QuestionLabelEntity entity);
    }
}
