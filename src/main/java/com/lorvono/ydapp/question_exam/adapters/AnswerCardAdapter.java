/*
 * Colours each numbered cell of an answer card grid, one per QuestionEntity, choosing a day or
 * night fill from the display mode, the question type and the recorded answer. Mode 1 only
 * separates answered from unanswered cells. Mode 3 also grades submitted cells by comparing
 * answers through isSameAnswer. Mode 2 reads answer state and correctness from ExamEntity records
 * in examMap, keyed by question id. setDisplayMode, and setExamMap for mode 2, should be called
 * before rows are bound, because convert reads them on every bind and neither setter refreshes the
 * list.
 */
package com.lorvono.ydapp.question_exam.adapters;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.entitys.ExamEntity;
import com.lorvono.ydapp.entitys.QuestionEntity;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.util.PrefsUtils;
import util.StringUtils;

public class AnswerCardAdapter extends BaseQuickAdapter<QuestionEntity, BaseViewHolder> {

    public Context context;
    /**
     * Read once in the constructor from the "isNight" preference, default false, so a theme change
     * only takes effect in a newly created adapter.
     */
    public boolean night;

    /**
     * Selects the branch in convert; for any value other than 1, 2 or 3 the cell only has its
     * stroke cleared and keeps the text and colour it last had.
     */
    public int mode;
    /**
     * Only consulted in mode 2, where 25 or 26 switches cell numbering to adapter position.
     */
    public int subMode;
    /**
     * Only read in mode 2, where convert dereferences the lookup result directly, so every
     * question id in the list needs an entry.
     */
    public Map<Long, ExamEntity> examMap;

    public AnswerCardAdapter(Context context, @Nullable List<QuestionEntity> data) {
        super(R.layout.item_answer_card, data);
        this.context = context;
        night = (boolean) PrefsUtils.getPreference(context, "isNight", false);
    }

    /**
     * 设置显示模式
     *
     * @param mode
     * @param subMode
     */
    public void setDisplayMode(int mode, int subMode) {
        // Only stores the values; rows already bound keep their old look until they are bound
        // again.
        this.mode = mode;
        this.subMode = subMode;
    }


    /**
     * Stores the map reference only; no rows are refreshed.
     */
    public void setExamMap(Map<Long, ExamEntity> examMap) {
        this.examMap = examMap;
    }

    @Override
    public void convert(BaseViewHolder helper, QuestionEntity item) {

        TextView content = helper.getView(R.id.content);

        // mutate() gives this cell its own drawable, so setting a colour or stroke does not change
        // other views sharing the same background; a stroke width of 0 removes any border, and
        // this happens before the null check, so even a null item gets it.
        GradientDrawable drawable = (GradientDrawable) content.getBackground().mutate();
        drawable.setStroke(0, 0);

        if (item == null) {
            return;
        }

        int type = item.getType();

        switch (mode) {

            case 1:
                // The sum is computed before the string concatenation, so a currentPosition of 4
                // shows "5".
                content.setText(item.getCurrentPosition() + 1 + "");
                String userAnswer = StringUtils.nullToEmpty(item.getUserAnswer());
                // A type 3 question counts as answered if any of the text answer or the two URLs
                // is non-empty; other types need a non-empty text answer. Answered cells use
                // color_main (night color_264d99), unanswered ones color_d1 (night color_424146).
                if (type == 3) {
                    String imageUrl = item.getVideoUrl();
                    String pictureUrl = item.getImgUrl();
                    if (TextUtils.isEmpty(userAnswer) && TextUtils.isEmpty(imageUrl) && TextUtils.isEmpty(pictureUrl)) {
                        if (night) {
                            drawable.setColor(context.getResources().getColor(R.color.color_424146));
                        } else {
                            drawable.setColor(context.getResources().getColor(R.color.color_d1));
                        }
                    } else {
                        if (night) {
                            drawable.setColor(context.getResources().getColor(R.color.color_264d99));
                        } else {
                            drawable.setColor(context.getResources().getColor(R.color.color_main));
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(userAnswer)) {
                        if (night) {
                            drawable.setColor(context.getResources().getColor(R.color.color_264d99));
                        } else {
                            drawable.setColor(context.getResources().getColor(R.color.color_main));
                        }
                    } else {
                        if (night) {
                            drawable.setColor(context.getResources().getColor(R.color.color_424146));
                        } else {
                            drawable.setColor(context.getResources().getColor(R.color.color_d1));
                        }
                    }
                }
                break;
            case 3:
                // Mode 3 numbers cells by their position in this adapter, so the first cell always
                // shows "1" whatever its currentPosition.
                content.setText(helper.getAdapterPosition() + 1 + "");
                // Type 3 is never graded wrong here: any non-empty answer is shown green
                // (color_68d4aa, night color_124811).
                if (type == 3) {
                    if (TextUtils.isEmpty(item.getUserAnswer())) {
                        if (night) {
                            drawable.setColor(context.getResources().getColor(R.color.color_424146));
                        } else {
                            drawable.setColor(context.getResources().getColor(R.color.color_d1));
                        }
                    } else {
                        if (night) {
                            drawable.setColor(context.getResources().getColor(R.color.color_124811));
                        } else {
                            drawable.setColor(context.getResources().getColor(R.color.color_68d4aa));
                        }
                    }
                } else {
                    String answer = item.getAnswer();
                    // Commas are stripped after trimming, so "A,B" and "AB" both count as
                    // non-empty answers for the check below.
                    userAnswer = StringUtils.nullToEmpty(item.getUserAnswer()).trim().replace(",", "");
                    char[] answerArray = userAnswer.toCharArray();
                    Arrays.sort(answerArray);
                    if (TextUtils.isEmpty(userAnswer)) {
                        if (night) {
                            drawable.setColor(context.getResources().getColor(R.color.color_424146));
                        } else {
                            drawable.setColor(context.getResources().getColor(R.color.color_d1));
                        }
                    } else {
                        // Only submitted questions are graded; an answered but unsubmitted one
                        // gets the same neutral colour as an unanswered one.
                        if (item.isSubmit()) {
                            // Green means a match, red (color_e36067, night color_802e38) a
                            // mismatch; e.g. a user answer "B,A" against "AB" is green.
                            if (isSameAnswer(userAnswer, answer)) {
                                if (night) {
                                    drawable.setColor(context.getResources().getColor(R.color.color_124811));
                                } else {
                                    drawable.setColor(context.getResources().getColor(R.color.color_68d4aa));
                                }
                            } else {
                                if (night) {
                                    drawable.setColor(context.getResources().getColor(R.color.color_802e38));
                                } else {
                                    drawable.setColor(context.getResources().getColor(R.color.color_e36067));
                                }
                            }
                        } else {
                            if (night) {
                                drawable.setColor(context.getResources().getColor(R.color.color_424146));
                            } else {
                                drawable.setColor(context.getResources().getColor(R.color.color_d1));
                            }
                        }
                    }
                }
                break;
            case 2:
                content.setText(item.getCurrentPosition() + 1 + "");
                // In mode 2 numbering uses currentPosition unless subMode is 25 or 26, which
                // override it with adapter position.
                if (subMode == 25 || subMode == 26) {
                    content.setText(helper.getAdapterPosition() + 1 + "");
                }
                // Answer state in mode 2 comes from the ExamEntity, not from the QuestionEntity's
                // own userAnswer field.
                ExamEntity exam = examMap.get(item.getId());
                userAnswer = StringUtils.nullToEmpty(exam.getUserAnswer());
                // Type 3 here counts as answered if the text answer or either URL on the
                // ExamEntity is set, and answered is shown green rather than graded.
                if (type == 3) {
                    String imageUrl = exam.getImgUrl();
                    String pictureUrl = exam.getVideoUrl();
                    if (TextUtils.isEmpty(userAnswer) && TextUtils.isEmpty(imageUrl) && TextUtils.isEmpty(pictureUrl)) {
                        if (night) {
                            drawable.setColor(context.getResources().getColor(R.color.color_424146));
                        } else {
                            drawable.setColor(context.getResources().getColor(R.color.color_d1));
                        }
                    } else {
                        if (night) {
                            drawable.setColor(context.getResources().getColor(R.color.color_124811));
                        } else {
                            drawable.setColor(context.getResources().getColor(R.color.color_68d4aa));
                        }
                    }
                } else {
                    if (TextUtils.isEmpty(userAnswer)) {
                        if (night) {
                            drawable.setColor(context.getResources().getColor(R.color.color_424146));
                        } else {
                            drawable.setColor(context.getResources().getColor(R.color.color_d1));
                        }
                    } else {
                        // A correct value of 0 is shown green; any other value is shown red.
                        if (exam.getCorrect() == 0) {
                            if (night) {
                                drawable.setColor(context.getResources().getColor(R.color.color_124811));
                            } else {
                                drawable.setColor(context.getResources().getColor(R.color.color_68d4aa));
                            }
                        } else {
                            if (night) {
                                drawable.setColor(context.getResources().getColor(R.color.color_802e38));
                            } else {
                                drawable.setColor(context.getResources().getColor(R.color.color_e36067));
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Compares the two answers regardless of option order and commas: both are trimmed, stripped
     * of commas, sorted by character and compared, so "C,A" and "AC" both become "AC" and match. A
     * null or empty user answer returns false before the correct answer is read. Repeated letters
     * still count, so "AA" does not match "A".
     */
    public boolean isSameAnswer(String userAnswer, String answer) {

        if (TextUtils.isEmpty(userAnswer)) {
            return false;
        }

        // Trimming happens before comma removal, so inner spaces survive: "A, B" becomes "A B",
        // sorts to " AB" and does not match "AB".
        userAnswer = userAnswer.trim().replace(",", "");
        answer = answer.trim().replace(",", "");

        char[] userAnswerArray = userAnswer.toCharArray();
        char[] answerArray = answer.trim().toCharArray();
        Arrays.sort(userAnswerArray);
        Arrays.sort(answerArray);

        String userAnswerString = new String(userAnswerArray);
        String answerString = new String(answerArray);

        return userAnswerString.equals(answerString);
    }
}
