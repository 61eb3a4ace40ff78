/*
 * Draws each question as a numbered cell in an answer-card grid and colours the cell's background
 * by whether and how the question was answered. mode chooses where that state comes from. In mode
 * 1 it is the question's own user answer. In mode 2 it is the ExamEntity found in examMap by
 * question id, and correctness is shown too. In mode 3 the user answer is checked against the
 * question's answer once the question is submitted. subMode changes only the number label in mode
 * 2, and night switches to darker colours. Callers set mode through setDisplayMode, and in mode 2
 * also call setExamMap, before cells are bound.
 */
package com.lorvono.ydapp.dialogs.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.entitys.ExamEntity;
import com.lorvono.ydapp.entitys.QuestionEntity;

import app.util.PrefsUtils;
import util.StringUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class AnswerCardAdapter extends BaseQuickAdapter<QuestionEntity, BaseViewHolder> {
    public Context context;
    /**
     * Keyed by question id and read only in mode 2. There, each bound question's id needs an
     * entry, because the value found is dereferenced without a null check.
     */
    public Map<Long, ExamEntity> examMap;

    /**
     * 1, 2 and 3 are handled. Any other value skips labelling and colouring and leaves only the
     * reset done at the start of convert.
     */
    public int mode;
    public int subMode;
    /**
     * Read once in the constructor, so a later change to the preference shows only in a newly
     * created adapter.
     */
    public boolean night;

    public AnswerCardAdapter( Context context, @Nullable List<QuestionEntity> data) {
        super(R.layout.item_answer_card, data);
        this.context = context;
        // The preference is read with a default of false and cast to boolean.
        this.night =  (boolean) PrefsUtils.getPreference(context, "isNight",false);
    }

    @Override
    public void convert(BaseViewHolder helper, QuestionEntity item) {
        // Holders are recycled, so the text colour and the border are reset before every bind.
        // Without this, one cell's state could carry over to another.
        TextView content = helper.getView(R.id.content);
        content.setTextColor(Color.WHITE);
        // mutate gives this view its own copy of the shape, so changing its stroke and fill does
        // not repaint other cells that share the background drawable.
        GradientDrawable gradientDrawable = (GradientDrawable) content.getBackground().mutate();
        gradientDrawable.setStroke(0, 0);
        // A null item keeps the reset look with no number.
        if (item == null) {
            return;
        }
        int qType = item.getType();
        switch (mode) {
            case 1:
                // Labels by the stored position plus one, e.g. currentPosition 0 shows "1".
                content.setText((item.getCurrentPosition() + 1) + "");
                String userAnswer = StringUtils.nullToEmpty(item.getUserAnswer());
                // A type 3 question counts as answered if it has any of a text answer, a video or
                // an image.
                if (qType == 3) {

                    String videoUrl = item.getVideoUrl();
                    String imgUrl = item.getImgUrl();
                    if (TextUtils.isEmpty(userAnswer) && TextUtils.isEmpty(videoUrl) && TextUtils.isEmpty(imgUrl)) {
                        // Unanswered look: grey border. By day it has a white fill with
                        // main-colour text; at night a dark fill with the text left white.
                        gradientDrawable.setStroke(1, ContextCompat.getColor(context, R.color.color_bf));
                        if (night){
                            gradientDrawable.setColor(context.getResources().getColor(R.color.color_424146));
                        }else {
                            gradientDrawable.setColor(Color.WHITE);
                            content.setTextColor(ContextCompat.getColor(context, R.color.color_main));
                        }
                    } else {
                        // Answered look: solid main colour, or its night variant, with white text.
                        if (night){
                            gradientDrawable.setColor(context.getResources().getColor(R.color.color_264d99));
                        }else {
                            gradientDrawable.setColor(context.getResources().getColor(R.color.color_main));
                        }
                    }
                } else {
                    if (TextUtils.isEmpty(userAnswer)) {
                        gradientDrawable.setStroke(1, ContextCompat.getColor(context, R.color.color_bf));
                        if (night){
                            gradientDrawable.setColor(context.getResources().getColor(R.color.color_424146));
                        }else {
                            gradientDrawable.setColor(Color.WHITE);
                            content.setTextColor(ContextCompat.getColor(context, R.color.color_main));
                        }
                    } else {

                        if (night){
                            gradientDrawable.setColor(context.getResources().getColor(R.color.color_264d99));
                        }else {
                            gradientDrawable.setColor(context.getResources().getColor(R.color.color_main));
                        }
                    }
                }
                break;
            case 2:
                content.setText((item.getCurrentPosition() + 1) + "");
                // Subtypes 25 and 26 replace the stored-position label with the cell's adapter
                // position, e.g. the third cell shows "3" whatever its currentPosition is.
                switch (subMode) {
                    case 25:
                    case 26:
                        content.setText((helper.getAdapterPosition() + 1) + "");
                        break;
                    default:
                        break;
                }
                ExamEntity submitValue = examMap.get(item.getId());
                String userAnswer2 = StringUtils.nullToEmpty(submitValue.getUserAnswer());
                // Same answered test as mode 1, but the values come from the submitted entity
                // instead of the question.
                if (qType == 3) {
                    String imgUrl = submitValue.getImgUrl();
                    String videoUrl = submitValue.getVideoUrl();
                    if (TextUtils.isEmpty(userAnswer2) && TextUtils.isEmpty(imgUrl) && TextUtils.isEmpty(videoUrl)) {
                        gradientDrawable.setStroke(1, ContextCompat.getColor(context, R.color.color_bf));
                        if (night){
                            gradientDrawable.setColor(context.getResources().getColor(R.color.color_424146));
                        }else {
                            gradientDrawable.setColor(Color.WHITE);
                            content.setTextColor(ContextCompat.getColor(context, R.color.color_main));
                        }
                    } else {
                        if (night){
                            gradientDrawable.setColor(context.getResources().getColor(R.color.color_264d99));
                        }else {
                            gradientDrawable.setColor(context.getResources().getColor(R.color.color_main));
                        }
                    }
                } else {
                    if (TextUtils.isEmpty(userAnswer2)) {
                        gradientDrawable.setStroke(1, ContextCompat.getColor(context, R.color.color_bf));
                        if (night){
                            gradientDrawable.setColor(context.getResources().getColor(R.color.color_424146));
                        }else {
                            gradientDrawable.setColor(Color.WHITE);
                            content.setTextColor(ContextCompat.getColor(context, R.color.color_main));
                        }
                    } else {
                        // A correct flag of 0 gets the same fill as an answered cell; any other
                        // value gets the alternate orange fill (dark red at night), the same pair
                        // mode 3 uses for a wrong answer.
                        int isCorrect = submitValue.getCorrect();
                        if (isCorrect == 0) {

                            if (night){
                                gradientDrawable.setColor(context.getResources().getColor(R.color.color_264d99));
                            }else {
                                gradientDrawable.setColor(context.getResources().getColor(R.color.color_main));
                            }
                        } else {
                            if (night){
                                gradientDrawable.setColor(context.getResources().getColor(R.color.color_802e38));
                            }else {
                                gradientDrawable.setColor(context.getResources().getColor(R.color.color_e7733f));
                            }
                        }
                    }
                }
                break;

            case 3:
                // Mode 3 always labels by adapter position.
                content.setText((helper.getAdapterPosition() + 1) + "");

                if (qType != 3) {
                    String answer = item.getAnswer();
                    // Normalised before the emptiness test: trimmed and stripped of commas, e.g. "
                    // A,C " becomes "AC" and "," becomes "", which then counts as unanswered.
                    String selectValue = StringUtils.nullToEmpty(item.getUserAnswer()).trim().replace(",","");
                    char[] tempArray = selectValue.toCharArray();
                    Arrays.sort(tempArray);
                    if (TextUtils.isEmpty(selectValue)) {
                        gradientDrawable.setStroke(1, ContextCompat.getColor(context, R.color.color_bf));
                        if (night){
                            gradientDrawable.setColor(context.getResources().getColor(R.color.color_424146));
                        }else {
                            gradientDrawable.setColor(Color.WHITE);
                            content.setTextColor(ContextCompat.getColor(context, R.color.color_main));
                        }
                    } else {
                        if (item.isSubmit()) {
                            // Compared without regard to order or commas; see isAnswerCorrect.
                            boolean isRight = isAnswerCorrect(selectValue,answer);
                            if (isRight) {

                                if (night){
                                    gradientDrawable.setColor(context.getResources().getColor(R.color.color_264d99));
                                }else {
                                    gradientDrawable.setColor(context.getResources().getColor(R.color.color_main));
                                }
                            } else {
                                if (night){
                                    gradientDrawable.setColor(context.getResources().getColor(R.color.color_802e38));
                                }else {
                                    gradientDrawable.setColor(context.getResources().getColor(R.color.color_e7733f));
                                }
                            }
                        } else {
                            // An answer that is not yet submitted is drawn like an empty cell.
                            gradientDrawable.setStroke(1, ContextCompat.getColor(context, R.color.color_bf));
                            if (night){
                                gradientDrawable.setColor(context.getResources().getColor(R.color.color_424146));
                            }else {
                                gradientDrawable.setColor(Color.WHITE);
                                content.setTextColor(ContextCompat.getColor(context, R.color.color_main));
                            }
                        }
                    }
                } else {
                    // Type 3 questions here use the raw user answer only, with no trimming, no
                    // image or video check and no correctness colour.
                    if (TextUtils.isEmpty(item.getUserAnswer())) {
                        gradientDrawable.setStroke(1, ContextCompat.getColor(context, R.color.color_bf));
                        if (night){
                            gradientDrawable.setColor(context.getResources().getColor(R.color.color_424146));
                        }else {
                            gradientDrawable.setColor(Color.WHITE);
                            content.setTextColor(ContextCompat.getColor(context, R.color.color_main));
                        }
                    } else {

                        if (night){
                            gradientDrawable.setColor(context.getResources().getColor(R.color.color_264d99));
                        }else {
                            gradientDrawable.setColor(context.getResources().getColor(R.color.color_main));
                        }
                    }
                }
                break;
            default:
                break;
        }

    }


    /**
     * 答案是否正确
     *
     * @param userAnswer
     * @param answer
     * @return
     */
    public boolean isAnswerCorrect(String userAnswer,String answer) {
        // Returns false for an empty user answer before it touches answer; otherwise answer must
        // be non-null. Both strings are trimmed, stripped of commas, and their characters sorted
        // before comparing, so the order of choices does not matter but repeats do. For example,
        // "C,A" against "AC" gives "AC" equals "AC", which is true, while "AA" against "A" and
        // "AB" against "ABC" are false.
        if (TextUtils.isEmpty(userAnswer)) {
            return false;
        }

        userAnswer = userAnswer.trim().replace(",","");
        answer = answer.trim().replace(",","");
        char[] userTemp = userAnswer.toCharArray();
        char[] answerTemp = answer.trim().toCharArray();
        Arrays.sort(userTemp);
        Arrays.sort(answerTemp);
        return new String(userTemp).equals(new String(answerTemp));
    }

    /**
     * 设置练习中提交的结果，来填充当前面板
     * @param examMap
     */
    public void setExamMap(Map<Long, ExamEntity> examMap) {
        // Stores the reference itself; its entries are read on every mode 2 bind.
        this.examMap = examMap;
    }

    /**
     * Only stores the values; cells already on screen keep their look until they are bound again.
     */
    public void setDisplayMode(int mode,int subMode) {
        this.mode = mode;
        this.subMode = subMode;
    }
}
