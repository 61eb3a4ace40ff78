/*
 * Fills an answer-card grid with one numbered cell per exam question and tints each cell by its
 * answer state. getView reuses row views through a holder that caches the number TextView and
 * writes the question's one-based number. It then recolours the cell background: one colour when
 * the user has given no answer, and for answered questions one of two colours chosen by
 * getCorrect(). Each colour has a day and a night variant, picked by a night-mode flag read from
 * preferences once, in the constructor.
 */
package app.exam.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.util.PrefsUtils;
import util.StringUtils;

import com.lorvono.ydapp.entitys.ExamEntity;
import com.lorvono.ydapp.R;

import java.util.List;

public class AnswerCardAdapter extends BaseAdapter {

    /**
     * The list is held by reference, not copied. Its size and order drive the grid, so changes to
     * it show only after the grid is redrawn.
     */
    public List<ExamEntity> entities;
    public Context context;
    public boolean nightMode;

    public AnswerCardAdapter(Context context, List<ExamEntity> entities) {
        this.context = context;
        this.entities = entities;

        // Read once here, so a theme switch only takes effect in a newly built adapter.
        nightMode = (boolean) PrefsUtils.getPreference(context, "isNight", false);
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Object getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AnswerViewHolder holder;
        View view = convertView;

        if (convertView == null) {
            holder = new AnswerViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_answer, parent, false);

            AnswerViewHolder.setNumber(holder, view.findViewById(org.jaltavia.R.id.content));

            view.setTag(holder);
        } else {
            holder = (AnswerViewHolder) view.getTag();
        }

        ExamEntity entity = entities.get(position);

        // Evaluated left to right, so a numeric exam position of 4 is shown as 5 rather than 41.
        AnswerViewHolder.getNumber(holder).setText(entity.getExamPosition() + 1 + "");

        // The answer goes through StringUtils.safeString before the emptiness check that selects
        // the unanswered colour.
        String mUserAnswer = StringUtils.safeString(entity.getUserAnswer());
        // The background must be a GradientDrawable. It is mutated before recolouring so other
        // views that share the same drawable state are not affected.
        GradientDrawable drawable = (GradientDrawable) AnswerViewHolder.getNumber(holder).getBackground().mutate();

        if (TextUtils.isEmpty(mUserAnswer)) {
            // 白天/夜晚模式
            if (nightMode) {
                drawable.setColor(ContextCompat.getColor(context, R.color.color_424146));
            } else {
                drawable.setColor(ContextCompat.getColor(context, R.color.color_d1));
            }
        } else {
            // A getCorrect() of 0 selects this colour pair; any other value falls to the else
            // branch.
            if (entity.getCorrect() == 0) {
                // 白天/夜晚模式
                if (nightMode) {
                    drawable.setColor(ContextCompat.getColor(context, R.color.color_124811));
                } else {
                    drawable.setColor(ContextCompat.getColor(context, R.color.color_68d4aa));
                }
            } else {
                // 白天/夜晚模式
                if (nightMode) {
                    drawable.setColor(ContextCompat.getColor(context, R.color.color_802e38));
                } else {
                    drawable.setColor(ContextCompat.getColor(context, R.color.color_e36067));
                }
            }
        }

        return view;
    }

    public static class AnswerViewHolder {

        public TextView number;

        public static TextView getNumber(AnswerViewHolder holder) {
            return holder.number;
        }

        public static TextView setNumber(AnswerViewHolder holder, TextView number) {
            holder.number = number;
            return number;
        }

    }

}
