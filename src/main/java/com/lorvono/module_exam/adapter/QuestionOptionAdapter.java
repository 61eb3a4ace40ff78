/*
 * Binds one answer option row: its key label, its text, and a status icon. Text that looks like
 * markup is parsed as HTML. The icon depends on the activity mode, the user's answer record and
 * the question's standard answers. Practice and exercise show only the selection until the record
 * has an id, then grade it. Recite and parse always mark the correct options and grade any
 * choices. Exam only shows which options are chosen. The question and its record are fields,
 * replaced together by updateQuestion along with the option list.
 */
package com.lorvono.module_exam.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorvono.module_base.entity.OptionEntity;
import com.lorvono.module_base.entity.QuestionRecordEntity;
import com.lorvono.module_base.entity.QuestionsEntity;
import com.lorvono.module_exam.R;

import app.util.ActivityType;

import collection.ListUtils;

import java.util.List;

import androidx.annotation.NonNull;

import html.HtmlImageGetter;

/**
 * 选项的适配器
 */
public class QuestionOptionAdapter extends BaseQuickAdapter<OptionEntity, BaseViewHolder> {

    public Context context;
    public ActivityType mode;
    public QuestionsEntity question;
    /**
     * Taken from the question at construction or in updateQuestion; a different record set on the
     * question later is not seen until updateQuestion runs.
     */
    public QuestionRecordEntity questionRecord;

    public QuestionOptionAdapter(Context context, ActivityType mode, QuestionsEntity question) {
        // The question's own option list becomes the adapter's data.
        super(R.layout.item_question_option, question.getOptionModelList());
        this.context = context;
        this.mode = mode;
        this.question = question;
        this.questionRecord = question.getQuestionRecord();
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, OptionEntity entity) {
        // 获取key
        String key = entity.getKey();
        // An empty key leaves the label as the layout or the previous bind set it.
        if (!TextUtils.isEmpty(key)) {
            holder.setText(R.id.optionText, key);
        }

        TextView optionContent = (TextView) holder.getView(R.id.optionContent);

        String content = TextUtils.isEmpty(entity.getText()) ? "" : entity.getText();
        // A closing tag or a self-closing tag marks the text as HTML, so "A<br/>" is parsed while
        // "x < y" is shown as is. The image getter bound to the TextView loads any images the HTML
        // references.
        if (content.contains("</") || content.contains("/>")) {
            HtmlImageGetter urlImageGetter = new HtmlImageGetter(context, optionContent);
            holder.setText(R.id.optionContent,  Html.fromHtml(content, urlImageGetter, null));
        } else {
            holder.setText(R.id.optionContent, content);
        }

        int questionType = question.getType(); // 试题类型
        List<String> answerList = question.getAnswerList();

        switch (mode) {
            case PRACTICE :  // 练习
            case EXERCISE : {   // 刷题
                if (questionRecord == null) { // 传递空
                    holder.setImageResource(R.id.optionImage, R.drawable.option_unselected);
                    break;
                }

                List<String> userChoiceAnswerList = questionRecord.getUserChoiceAnswerList();
                if (!ListUtils.isNotEmpty(userChoiceAnswerList)) {
                    holder.setImageResource(R.id.optionImage, R.drawable.option_unselected); //未作答状态
                    break;
                }

                // A record with choices but no id is answered but not submitted, so only the
                // selection is shown, without grading.
                if (TextUtils.isEmpty(questionRecord.getId())) { //作答未提交的状态
                    if (userChoiceAnswerList.contains(key)) {
                        holder.setImageResource(R.id.optionImage, R.drawable.option_selected); // 选择状态
                        break;
                    } else {
                        holder.setImageResource(R.id.optionImage, R.drawable.option_unselected); // 未选中
                        break;
                    }
                }

                // From here the record is submitted and each option is graded. For example, with
                // answers [A] and choice [B] at type 0, B shows select_error and A shows
                // select_correct.
                if (userChoiceAnswerList.contains(key)) { //用户选择的答案里面包含当前key
                    if (answerList.contains(key)) {//标准答案里面有这个
                        holder.setImageResource(R.id.optionImage, R.drawable.option_select_correct);  //答对 - 选中
                        break;
                    } else {
                        holder.setImageResource(R.id.optionImage, R.drawable.option_select_error);  //答错 - 选中
                        break;
                    }
                } else {
                    if (answerList.contains(key)) {//标准答案里面有这个key
                        // An unchosen correct option shows select_correct at type 0 and
                        // unselect_correct otherwise. For example, with answers [A, C] and choices
                        // [A, B] at another type, A is select_correct, B is select_error, C is
                        // unselect_correct and D is unselected.
                        if (questionType == 0) {
                            holder.setImageResource(R.id.optionImage, R.drawable.option_select_correct);  //正确答案
                            break;
                        } else {
                            holder.setImageResource(R.id.optionImage, R.drawable.option_unselect_correct);  //答案 - 未选中
                            break;
                        }
                    } else {
                        holder.setImageResource(R.id.optionImage, R.drawable.option_unselected); //其他选项
                        break;
                    }
                }
            }
            case RECITE :
            case PARSE : { //解析
                // With no record, or no choices below, the correct options are still marked, which
                // is what this mode shows.
                if (questionRecord == null) { // 传递空
                    if (answerList.contains(key)) {
                        holder.setImageResource(R.id.optionImage, R.drawable.option_unselect_correct);  //答案 - 未选中
                        break;
                    } else {
                        holder.setImageResource(R.id.optionImage, R.drawable.option_unselected); //其他选项
                        break;
                    }
                }

                List<String> userChoiceAnswerList = questionRecord.getUserChoiceAnswerList();
                if (!ListUtils.isNotEmpty(userChoiceAnswerList)) {
                    if (answerList.contains(key)) {
                        holder.setImageResource(R.id.optionImage, R.drawable.option_unselect_correct);  //答案 - 未选中
                        break;
                    } else {
                        holder.setImageResource(R.id.optionImage, R.drawable.option_unselected); //未作答状态
                        break;
                    }
                }

                // Unlike practice, these modes grade choices without checking whether the record
                // has an id.
                if (userChoiceAnswerList.contains(key)) { //用户选择的答案里面包含当前key
                    if (answerList.contains(key)) {//标准答案里面有这个
                        holder.setImageResource(R.id.optionImage, R.drawable.option_select_correct);  //答对 - 选中
                        break;
                    } else {
                        holder.setImageResource(R.id.optionImage, R.drawable.option_select_error);  //答错 - 选中
                        break;
                    }
                } else {
                    if (answerList.contains(key)) {//标准答案里面有这个key
                        if (questionType == 0) {
                            holder.setImageResource(R.id.optionImage, R.drawable.option_select_correct);  //正确答案
                            break;
                        } else {
                            holder.setImageResource(R.id.optionImage, R.drawable.option_unselect_correct);  //答案 - 未选中
                            break;
                        }
                    } else {
                        holder.setImageResource(R.id.optionImage, R.drawable.option_unselected); //其他选项
                        break;
                    }
                }
            }
            // Exam mode never reveals correctness, whether or not the record is submitted.
            case EXAM : //考试
                if (questionRecord == null) { // 传递空
                    holder.setImageResource(R.id.optionImage, R.drawable.option_unselected);
                    break;
                }

                List<String> userChoiceAnswerList = questionRecord.getUserChoiceAnswerList();
                if (!ListUtils.isNotEmpty(userChoiceAnswerList)) {
                    holder.setImageResource(R.id.optionImage, R.drawable.option_unselected); //未作答状态
                    break;
                }

                if (userChoiceAnswerList.contains(key)) { //用户选择的答案里面包含当前key
                    holder.setImageResource(R.id.optionImage, R.drawable.option_selected); // 选择状态

                } else {
                    holder.setImageResource(R.id.optionImage, R.drawable.option_unselected); // 未选中
                }
            // The exam branch has no break of its own and falls into this default, which only ends
            // the switch.
            default:
                break;
        }
    }

    /**
     * setList replaces the option data and refreshes the list, so the question, record and rows
     * all change together.
     */
    public void updateQuestion(QuestionsEntity question) {
        this.question = question;
        this.questionRecord = question.getQuestionRecord();
        setList(question.getOptionModelList());
    }

}
