/*
 * Shows questions with their analysis in a ViewPager, built from intent extras according to
 * examType. onCreate hands intentExtras to initDataFromBundle, which fills questions (and, for
 * some types, examMap, paperInfoList and questionsByPaperInfo) from extras or LocalDataManager and
 * then calls setupPager. setupPager numbers the questions, gives each one an examMap entry and
 * installs the adapter and counters. onExamMapChanged refreshes the visible page and notifies
 * questionContentListeners, and onRefreshRequested repeats the presenter load while examDataLoaded
 * is false. The right image opens a ParserDialog over the same data, and onPageRequested jumps to
 * the page it asks for.
 */
package com.lorvono.ydapp.question_exam;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.lorvono.ydapp.R;
import com.lorvono.ydapp.entitys.ExamEntity;
import com.lorvono.ydapp.entitys.PaperInfoEntity;
import com.lorvono.ydapp.entitys.QuestionEntity;
import com.lorvono.ydapp.entitys.QuestionMap;
import com.lorvono.ydapp.entitys.WeekTestEntity;
import com.lorvono.ydapp.question_exam.adapters.PaperQuestionParserFragmentAdapter;

import util.LogUtils;
import shared.core.app.dialog.ParserDialog;
import common.app.core.data.local.LocalDataManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 查看解析
 */
public class LookParserQuestionActivity extends BaseQuestionActivity {

    /**
     * Sections of the paper taken from the paperInfoList extra; set only for examType 14, 15, 29
     * and 32, and read when naming the current section and by the dialog.
     */
    public List<PaperInfoEntity> paperInfoList;
    /**
     * Maps each section id to its questions in section-string order; built only for the paper
     * types, and only sections with a non-empty question string get an entry.
     */
    public Map<Long, List<QuestionEntity>> questionsByPaperInfo;
    /**
     * Set only for examType 13; onRefreshRequested reads its paper record id again, so it must
     * stay set after initDataFromBundle.
     */
    public WeekTestEntity weekTest;

    /**
     * Created by setupPager over questions and replaced each time setupPager runs.
     */
    public PaperQuestionParserFragmentAdapter fragmentAdapter;

    /**
     * Holds the latest dialog opened from the right image so onPageRequested can close it after a
     * jump.
     */
    public ParserDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 观察者增加
        questionContentListeners = new ArrayList<>();

        // Shown by default; the branches for examType 16, 17 and 18 hide it again, and onClick
        // opens no dialog for those types.
        rightImage.setVisibility(View.VISIBLE);

        initDataFromBundle(intentExtras);
    }

    // 初始化
    private void initDataFromBundle(Bundle extras) {
        // Each branch sets questions and calls setupPager, or shows an exit dialog when none are
        // found; an examType matched by no branch loads nothing.
        if (examType == 13) { // 周测
            weekTest = (WeekTestEntity) extras.getSerializable("entity");

            title.setText("查看解析");
            subject = weekTest.getName();
            name.setText(subject);

            // onRefreshRequested repeats this same call while examDataLoaded is still false.
            presenter.loadPaperRecord(userId, weekTest.getPaperRecordId());

            // Integer.parseInt throws NumberFormatException if getWeekTest() is not a decimal
            // integer.
            questions = LocalDataManager.getInstance().queryQuestionsByPoint(examType, weekTest.getPointIds(),
                    Integer.parseInt(weekTest.getWeekTest()));
            if (questions != null && questions.size() > 0) {
                setupPager();
            } else {
                showExitDialog("暂无试题");
            }
        } else if (examType == 14
                || examType == 15
                || examType == 29
                || examType == 32) { // 试卷
            if (examType == 32) {
                formId = extras.getString("formId");
                formInfoId = extras.getString("formInfoId");
            }
            subject = extras.getString("paperName");
            // Keys are question ids, and their iteration order becomes the page order below.
            examMap = ((QuestionMap) extras.getParcelable("examEntityMap")).getMap();
            paperInfoList = extras.getParcelableArrayList("paperInfoList");

            title.setText("查看解析");
            if (examType == 14) {
                name.setText(subject);
            }

            // Joins the record's question ids into one comma list for the query, e.g. keys 101 and
            // 205 give "101,205," before the trailing comma is dropped.
            StringBuffer buffer = new StringBuffer();
            for (Map.Entry<Long, ExamEntity> item : examMap.entrySet()) {
                buffer.append(item.getKey()).append(",");
            }
            // Drops the trailing comma; with an empty examMap there is none to drop.
            if (buffer.length() > 0) {
                buffer.delete(buffer.length() - 1, buffer.length());
            }

            List<QuestionEntity> questionsTemp =
                    LocalDataManager.getInstance().queryQuestions(examType, buffer.toString());

            if (questionsTemp != null && questionsTemp.size() > 0) {
                // 试题转成Map方便与考试记录对上号
                Map<Long, QuestionEntity> questionMap = new LinkedHashMap<>();
                // A repeated id keeps only the last entity returned for it.
                for (QuestionEntity questionEntity : questionsTemp) {
                    questionMap.put(questionEntity.getId(), questionEntity);
                }
                // 集合初始化
                questions = new ArrayList<>();

                // 根据考试记录找到试题列表
                for (Map.Entry<Long, ExamEntity> item : examMap.entrySet()) {
                    Long questionId = item.getKey();
                    // Ids that have a record but no question in the local store are skipped, so
                    // questions can be shorter than examMap.
                    if (questionMap.containsKey(questionId)) {
                        questions.add(questionMap.get(questionId));
                    }
                }

                // Pages are built before the sections are grouped, so questionsByPaperInfo is
                // still unset while setupPager runs.
                setupPager();

                // 按试卷分组的试题
                questionsByPaperInfo = new LinkedHashMap<>();
                for (PaperInfoEntity item : paperInfoList) {
                    List<QuestionEntity> questionEntities = new ArrayList<>();
                    String tempQuestion = item.getQuestion();
                    if (!TextUtils.isEmpty(tempQuestion)) {
                        String[] split = tempQuestion.split(",");
                        for (int i = 0; i < split.length; i++) {
                            String s = split[i];
                            // Only the part before the first '#' is parsed as the id, e.g.
                            // "101#a,205#b" yields 101 and 205; a non-numeric id throws
                            // NumberFormatException.
                            String[] split1 = s.split("#");
                            Long id = Long.parseLong(split1[0]);
                            if (questionMap.containsKey(id)) {
                                // Takes the question with this id, whatever order the section
                                // string lists it in.
                                questionEntities.add(questionMap.get(id));
                            }
                        }
                        questionsByPaperInfo.put(item.getId(), questionEntities);
                    }
                }

                if (examType == 15
                        || examType == 29
                        || examType == 32) {
                    // 显示第一道题所属分组的名称
                    String firstId = questions.get(0).getId() + "";
                    for (PaperInfoEntity item : paperInfoList) {
                        String tempQuestion = item.getQuestion();
                        // Picks the first section whose question string contains the id's text,
                        // then returns, which ends initDataFromBundle.
                        if (!TextUtils.isEmpty(tempQuestion) && tempQuestion.contains(firstId)) {
                            name.setText(item.getName());
                            return;
                        }
                    }
                }
            } else {
                showExitDialog("暂无试题");
            }
        } else if (examType == 16) {
            rightImage.setVisibility(View.GONE);

            // Shows only the one question passed in, and its answers are requested by its id.
            QuestionEntity questionEntity = extras.getParcelable("questionEntity");

            questions = new ArrayList<>();
            questions.add(questionEntity);

            title.setText("查看解析");
            name.setText("全部解析");

            presenter.loadQuestionAnswers(userId, questionEntity.getId() + "", examType);

            setupPager();
        } else if (examType == 18) {
            rightImage.setVisibility(View.GONE);

            String title = extras.getString("title");
            String pointName = extras.getString("pointName");
            String year = extras.getString("year");

            this.title.setText(title);
            name.setText(pointName);

            // Queries by the year extra with 0 as the last argument; answers are requested only
            // for the first question's id.
            questions = LocalDataManager.getInstance().queryQuestionsByPoint(examType, year, 0);
            if (questions != null && questions.size() > 0) {
                presenter.loadQuestionAnswers(userId, questions.get(0).getId() + "", examType);

                setupPager();
            } else {
                showExitDialog("暂无试题");
            }
        } else if (examType == 25
                || examType == 26) {
            if (examType == 25) {
                this.title.setText(getResources().getString(R.string.study_hot));
                name.setText(getResources().getString(R.string.study_hot));
            } else if (examType == 26) {
                this.title.setText(getResources().getString(R.string.study_test));
                name.setText(getResources().getString(R.string.study_test));
            }

            QuestionMap questionMapParcelable = extras.getParcelable("examEntityMap");
            examMap = questionMapParcelable.getMap();

            // Questions come ready-made from the extras, with no local query and no empty check.
            questions = extras.getParcelableArrayList("questionList");

            setupPager();
        } else if (examType == 17) {
            rightImage.setVisibility(View.GONE);

            String pointName = extras.getString("pointName");
            subject = pointName;

            name.setText(pointName);
            title.setText("试题详情");

            String userQuestionIds = extras.getString("userQuestionIds");

            // Answers are requested with the same comma list of ids that the local query uses.
            presenter.loadQuestionAnswers(userId, userQuestionIds, examType);

            questions = LocalDataManager.getInstance().queryQuestions(examType, userQuestionIds);
            if (questions != null && questions.size() > 0) {
                setupPager();
            } else {
                showExitDialog("暂无试题");
            }
        }
    }

    /**
     * 组装试题和考试记录成页面级别
     */
    private void setupPager() {
        // Stores position i on each question so every page knows its index; for 16 and 18 the user
        // answer is also cleared.
        for (int i = 0; i < questions.size(); i++) {
            QuestionEntity questionEntity = questions.get(i);
            questionEntity.setCurrentPosition(i);
            if (examType == 16
                    || examType == 18) {
                // 用户答案置空
                questionEntity.setUserAnswer("");
            }

            ExamEntity examEntity = examMap.get(questionEntity.getId());
            // Every shown question gets an examMap entry, an empty ExamEntity when none exists, so
            // later lookups by question id do not return null; examMap must already be set here.
            if (examEntity == null) {
                // 考试记录置空
                examMap.put(questionEntity.getId(), new ExamEntity());
            }
        }

        fragmentAdapter = new PaperQuestionParserFragmentAdapter(getSupportFragmentManager(),
                1, questions, examType);

        viewPager.setAdapter(fragmentAdapter);

        // Counters start at page 1 of questions.size(), e.g. "1" and "/20" for 20 questions;
        // onPageSelected updates them.
        currentNumber.setText("1");
        allNumber.setText("/" + questions.size());

        // 跳到传入的位置
        if (examType == 25
                || examType == 26) {
            // Only 25 and 26 reopen at the currentPosition extra, which defaults to 0.
            int currentPosition = intentExtras.getInt("currentPosition", 0);
            viewPager.setCurrentItem(currentPosition);
        }

        // 刷新当前试题状态
        refreshQuestionState(viewPager.getCurrentItem());
    }

    @Override
    public void onPageRequested(int position) {
        // Moves to the page the dialog asked for, then closes the dialog if it is still showing.
        super.onPageRequested(position);
        viewPager.setCurrentItem(position);
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    // 重新请求答题数据
    @Override
    public void onRefreshRequested(int position) {
        super.onRefreshRequested(position);
        // Reloads only when position is 0 or 1 and examDataLoaded is false, repeating the request
        // initDataFromBundle made for 13, 16, 18 or 17; other types get their records from extras
        // and are not reloaded.
        if (position == 0 || position == 1) {
            if (!examDataLoaded) {
                if (examType == 13) { // 周测

                    presenter.loadPaperRecord(userId, weekTest.getPaperRecordId());

                } else if (examType == 16) {
                    // The entity is read again from intentExtras because this class keeps no field
                    // for it.
                    QuestionEntity questionEntity = intentExtras.getParcelable("questionEntity");

                    presenter.loadQuestionAnswers(userId, questionEntity.getId() + "", examType);

                } else if (examType == 18) {
                    if (questions != null && questions.size() > 0) {
                        // Guarded because questions can be null or empty when the query found
                        // none.
                        presenter.loadQuestionAnswers(userId, questions.get(0).getId() + "", examType);
                    }
                } else if (examType == 17) {
                    String question_ids = intentExtras.getString("userQuestionIds");
                    presenter.loadQuestionAnswers(userId, question_ids, examType);
                }
            }
        }
    }

    // 考试记录变化后刷新页面
    @Override
    public void onExamMapChanged(Map<Long, ExamEntity> examMap) {
        // Refreshes the visible page first, then tells each registered listener to update its
        // selection.
        super.onExamMapChanged(examMap);
        refreshQuestionState(viewPager.getCurrentItem());

        for (QuestionContentListener listener : questionContentListeners) {
            listener.onQuestionSelected();
        }

        LogUtils.log("子类走了啊" + examMap.size());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.right_image) {
            // A new dialog is made on each click and kept in dialog; it gets examType and 2, and
            // this activity becomes its change listener.
            dialog = new ParserDialog(this, examType, 2);

            dialog.setChangeListener(this);

            if (examType == 13) { // 周测
                dialog.setExamMap(examMap);
                dialog.setQuestions(questions);
                dialog.show();
            } else if (examType == 14
                    || examType == 15
                    || examType == 29
                    || examType == 32) { // 试卷
                // Paper types also show analysis and hand the dialog questions grouped by section
                // instead of one flat list.
                dialog.setShowAnalysis(true);
                dialog.setExamMap(examMap);
                dialog.setPaperInfoList(paperInfoList);
                dialog.setQuestionsByPaperInfo(questionsByPaperInfo);
                dialog.show();
            } else if (examType == 25
                    || examType == 26) {
                dialog.setExamMap(examMap);
                dialog.setQuestions(questions);
                dialog.show();
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);

        // 显示当前试题所属分组的名称
        if (examType == 15
                || examType == 29
                || examType == 32) {
            // Uses the same text-containment match as initDataFromBundle, but stops with break so
            // the counters below still update.
            String id = questions.get(position).getId() + "";
            for (PaperInfoEntity item : paperInfoList) {
                String tempQuestion = item.getQuestion();
                if (!TextUtils.isEmpty(tempQuestion) && tempQuestion.contains(id)) {
                    name.setText(item.getName());
                    break;
                }
            }
        }

        // position is 0-based, so position 4 shows "5".
        currentNumber.setText((position + 1) + "");
        allNumber.setText("/" + questions.size());

        refreshQuestionState(position);
    }
}
