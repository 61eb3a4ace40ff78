/*
 * Draws a practice question's options on QuestionOptionAdapter2's rows and, after submission, sets
 * each row's icon to show right and wrong choices. setUserAnswer and setSubmitted only store the
 * state that getView reads, so the list must be redrawn after them for the change to show.
 */
package common.app.core.question.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorvono.module_base.entity.OptionEntity;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.entitys.QuestionEntity;

import app.exam.adapter.QuestionOptionAdapter2;

/**
 * The options of a practice question: the user's choice as QuestionOptionAdapter2 shows it, and,
 * once the question is submitted, the correct options checked and a wrong choice marked.
 */
public class QuestionOptionAdapter extends QuestionOptionAdapter2 {
    public boolean submitted;

    public QuestionOptionAdapter(Context context, QuestionEntity question) {
        super(context, question);
        // An empty choice marks no option as wrong in getView.
        selectedAnswer = "";
    }

    public void setUserAnswer(String userAnswer) {
        setSelectedAnswer(userAnswer == null ? "" : userAnswer);
    }

    public void setSubmitted(boolean submitted) {
        this.submitted = submitted;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        if (submitted) {
            String optionChar = ((OptionEntity) getItem(position)).getOptionChar();
            String answer = question.getAnswer() == null ? "" : question.getAnswer();
            ImageView icon = view.findViewById(R.id.optionImage);
            // Matching is by substring. With answer "AC", options A and C get the checked icon
            // whether or not the user picked them. A selected "B" gets the error icon, and any
            // other option shows unchecked.
            if (answer.contains(optionChar)) {
                icon.setImageResource(R.drawable.option_checked);
            } else if (selectedAnswer.contains(optionChar)) {
                icon.setImageResource(R.drawable.option_error);
            } else {
                icon.setImageResource(R.drawable.option_unchecked);
            }
        }
        return view;
    }
}
