/*
 * Shows the answer options of one question as rows with a letter, text and a check icon. getView
 * recycles rows through a holder and writes each option's letter and content. It then picks a
 * checked or unchecked icon by comparing the option letter with selectedAnswer: question type 1
 * needs an exact match, while type 2 checks whether the letter appears anywhere in the answer
 * string. The question and answer are swapped in through setQuestion and setSelectedAnswer, and
 * the caller refreshes the list afterwards.
 */
package app.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.PrefsUtils;

import com.lorvono.module_base.entity.OptionEntity;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.entitys.QuestionEntity;

import java.util.List;

public class QuestionOptionAdapter2 extends BaseAdapter {

    public Context context;
    public QuestionEntity question;
    public int savedPosition;
    public int savedType;
    public LayoutInflater inflater;
    public String selectedAnswer;
    public boolean nightMode = false;

    public QuestionOptionAdapter2(Context context, QuestionEntity question) {
        this.context = context;
        this.question = question;
        this.inflater = LayoutInflater.from(context);

        // Read once at construction, so it reflects the preference as it stood when the adapter
        // was built.
        nightMode = (boolean) PrefsUtils.getPreference(context, "isNight", false);
    }

    @Override
    public int getCount() {
        // Zero rows when the question or its option list is null or the list is empty, so an
        // adapter built with a null question lays out empty.
        return question != null && question.getOptionList() != null && question.getOptionList().size() > 0 ? question.getOptionList().size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return question.getOptionList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        OptionViewHolder viewHolder;
        View view = convertView;

        if (convertView == null) {
            viewHolder = new OptionViewHolder();
            view = inflater.inflate(R.layout.item_select_options, parent, false);

            OptionViewHolder.setRoot(viewHolder, view.findViewById(com.github.nukc.stateview.R.id.linearLayout));
            OptionViewHolder.setIcon(viewHolder, view.findViewById(R.id.optionImage));
            OptionViewHolder.setLabel(viewHolder, view.findViewById(R.id.optionText));
            OptionViewHolder.setContent(viewHolder, view.findViewById(R.id.optionContent));

            view.setTag(viewHolder);
        } else {
            viewHolder = (OptionViewHolder) view.getTag();
        }

        // Type and options are read from the current question on every bind, so after setQuestion
        // the next redraw shows the new options.
        int type = question.getType();
        List<OptionEntity> optionEntities = question.getOptionList();
        final String tempChar = optionEntities.get(position).getOptionChar();
        String optionContent = optionEntities.get(position).getOptionContent();

        OptionViewHolder.getLabel(viewHolder).setText(tempChar);
        OptionViewHolder.getContent(viewHolder).setText(optionContent);

        // selectedAnswer must be set before any type 1 or 2 row is bound, since both branches call
        // methods on it and a null value throws. Any other type leaves the icon as the inflated
        // layout or the recycled row last set it.
        if (type == 1) {
            // Single choice: option B is checked only when the answer is exactly "B".
            if (selectedAnswer.equals(tempChar)) {
                setCheckedIcon(type, OptionViewHolder.getRoot(viewHolder), OptionViewHolder.getIcon(viewHolder), OptionViewHolder.getContent(viewHolder));
            } else {
                setUncheckedIcon(type, OptionViewHolder.getRoot(viewHolder), OptionViewHolder.getIcon(viewHolder));
            }
        } else if (type == 2) {
            // Multiple choice: an answer of "AC" contains "A" and "C", so those two rows are
            // checked and the rest unchecked.
            if (selectedAnswer.contains(tempChar)) {
                setCheckedIcon(type, OptionViewHolder.getRoot(viewHolder), OptionViewHolder.getIcon(viewHolder), OptionViewHolder.getContent(viewHolder));
            } else {
                setUncheckedIcon(type, OptionViewHolder.getRoot(viewHolder), OptionViewHolder.getIcon(viewHolder));
            }
        }

        return view;
    }

    /**
     * Type 1 rows get option_unchecked and type 2 rows get option_d_unchecked; other types leave
     * the icon untouched.
     */
    public void setUncheckedIcon(int type, LinearLayout root, ImageView icon) {
        switch (type) {
            case 1:
                if (nightMode) {
                    icon.setImageResource(R.drawable.option_unchecked);
                } else {
                    icon.setImageResource(R.drawable.option_unchecked);
                }
                break;
            case 2:
                if (nightMode) {
                    icon.setImageResource(R.drawable.option_d_unchecked);
                } else {
                    icon.setImageResource(R.drawable.option_d_unchecked);
                }
                break;
        }
    }

    /**
     * Chooses option_checked for type 1 and option_d_checked for type 2; other types do nothing.
     */
    public void setCheckedIcon(int type, LinearLayout root, ImageView icon, TextView tv1) {
        switch (type) {
            case 1:
                if (nightMode) {
                    icon.setImageResource(R.drawable.option_checked);
                } else {
                    icon.setImageResource(R.drawable.option_checked);
                }
                break;
            case 2:
                if (nightMode) {
                    icon.setImageResource(R.drawable.option_d_checked);
                } else {
                    icon.setImageResource(R.drawable.option_d_checked);
                }
                break;
        }
    }

    /**
     * Stored as given. getView reads it on each bind, so it drives the icons only after the list
     * is redrawn.
     */
    public void setSelectedAnswer(String selectedAnswer) {
        this.selectedAnswer = selectedAnswer;
    }

    public void setQuestion(QuestionEntity question) {
        this.question = question;
    }

    /**
     * Holds the four views looked up once per inflated row, reached through static getters and
     * setters.
     */
    public static class OptionViewHolder {

        public LinearLayout root;

        public ImageView icon;

        public TextView label;

        public TextView content;

        public static LinearLayout getRoot(OptionViewHolder holder) {
            return holder.root;
        }

        public static LinearLayout setRoot(OptionViewHolder holder, LinearLayout root) {
            holder.root = root;
            return root;
        }

        public static ImageView getIcon(OptionViewHolder holder) {
            return holder.icon;
        }

        public static ImageView setIcon(OptionViewHolder holder, ImageView icon) {
            holder.icon = icon;
            return icon;
        }

        public static TextView getLabel(OptionViewHolder holder) {
            return holder.label;
        }

        public static TextView setLabel(OptionViewHolder holder, TextView label) {
            holder.label = label;
            return label;
        }

        public static TextView getContent(OptionViewHolder holder) {
            return holder.content;
        }

        public static TextView setContent(OptionViewHolder holder, TextView content) {
            holder.content = content;
            return content;
        }

    }

}
