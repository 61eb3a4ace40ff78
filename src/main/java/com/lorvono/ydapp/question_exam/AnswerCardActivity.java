/*
 * Shows an answer card: a six-column grid of the questions for one exam scope, read from local
 * data by the ids passed in the intent, with each answered question marked as submitted. The
 * intent's examType picks which extras describe the scope: form ids for 30/31, a subject section
 * for 20/22, a year entry for 21/23. Tapping a cell opens BeginQuestionsActivity at that index
 * with the same scope. Redo clears answers, asks the presenter to reload when online, and reloads
 * the grid. For type 20 in unordered mode, a shuffled id order per section is kept in an
 * ExamUnOrderEntity row, so the order stays the same between visits.
 */
package com.lorvono.ydapp.question_exam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.BaseActivity;
import com.lorvono.ydapp.dialogs.adapter.AnswerCardAdapter;
import com.lorvono.ydapp.entitys.ExamEntity;
import com.lorvono.ydapp.entitys.ExamUnOrderEntity;
import com.lorvono.ydapp.entitys.ExamYearEntity;
import com.lorvono.ydapp.entitys.QuestionEntity;
import com.lorvono.ydapp.entitys.SubjectSectionEntity;
import com.lorvono.module_base.entity.SubmitPaperEntity;
import com.lorvono.ydapp.greendao.ExamUnOrderEntityDao;

import common.app.core.data.local.LocalDataManager;
import database.DaoManager;
import app.dialog2.ConfirmDialog;
import app.exam.ExamContract;
import app.exam.ExamPresenter;
import app.util.NetworkUtils;
import app.util.PrefsUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;

/**
 * 答题卡界面
 */
public class AnswerCardActivity extends BaseActivity<ExamPresenter> implements BaseQuickAdapter.OnItemClickListener,
        ExamContract.View2 {
    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.right_text)
    public TextView rightText;
    @BindView(R.id.name)
    public TextView name;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    /**
     * Intent extras read in initData; if they are null, setup stops after the title is set and
     * nothing is loaded.
     */
    public Bundle arguments;
    /**
     * Picks which extras are read and how the exit result is built: 20, 21 and 30 return a count,
     * while 22, 23 and 31 return a bare RESULT_OK.
     */
    public int examType;
    public String formId;
    public String formInfoId;
    public String pointName;
    /**
     * Holds userId, formId and formInfoId for types 30/31, and questionIds; passed to
     * presenter.loadQuestionsByIds when a redo happens online.
     */
    public Map<String, Object> requestParams;
    /**
     * 当前类型对应的试题
     */
    public List<QuestionEntity> questions;
    /**
     * Created on the first non-empty load and reused afterwards through setNewData, so the item
     * click listener is attached only once.
     */
    public AnswerCardAdapter adapter;
    /**
     * Has an effect only together with examType 20, where it turns on the saved shuffled order.
     */
    public boolean unOrdered = false;
    public SubjectSectionEntity subjectSection;
    public ConfirmDialog confirmDialog;
    public boolean isNightMode;
    /**
     * Stays empty if initData never reaches a scope; onRestart reloads only when it is non-empty.
     */
    public String questionIds = "";
    /**
     * 是否点击过试题或重做过
     */
    public boolean submitted;
    /**
     * 重做后是否需要刷新
     */
    public boolean needsReload = false;
    /**
     * Source of the title, point name and ids for types 21 and 23, and passed on unchanged when a
     * cell is tapped.
     */
    public ExamYearEntity yearEntity;
    @Override
    public ExamPresenter getPresenter() {
        // Each call builds a fresh ExamPresenter, stores it in the inherited presenter field and
        // attaches this view.
        presenter = new ExamPresenter();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public void onSubmitFinished() {

    }

    @Override
    public void showExamList(List<ExamEntity> entities) {

    }

    @Override
    public void showSubmitResult(SubmitPaperEntity entity) {
    }

    @Override
    public void showAnswerResult(String questionId, Long paperId) {
        // Reached from the presenter, and directly from the offline redo branch; either way the
        // ids are marked with true after onConfirm first marked them false.
        LocalDataManager.getInstance().markReset(questionId, true);
    }

    @Override
    public void initView() {
        leftLayout.setOnClickListener(this);
        rightText.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        // setTheme has to run before the layout is inflated for the night style to apply, so it
        // sits in the method that supplies the layout id.
        isNightMode = (boolean) PrefsUtils.getPreference(this, "isNight", false);
        if (isNightMode) {
            setTheme(R.style.NightTheme);
        }
        return R.layout.activity_answer_card;
    }

    @Override
    public void initData() {
        title.setText("答题卡");
        arguments = getIntent().getExtras();
        // With no extras the screen keeps only its title, with no grid and no name.
        if (arguments == null) {
            return;
        }
        examType = arguments.getInt("examType");
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("重做");
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 6));
        requestParams = new HashMap<>();
        requestParams.put("userId", userId);
        // Each branch fills questionIds and pointName from a different source; any other type
        // reads no scope and leaves them at their defaults.
        switch (examType) {
            case 30:
            case 31:
                formId = arguments.getString("formId");
                formInfoId = arguments.getString("formInfoId");
                requestParams.put("formId", formId);
                requestParams.put("formInfoId", formInfoId);
                questionIds = arguments.getString("questionIds");
                title.setText(arguments.getString("title"));
                pointName = arguments.getString("pointName");
                break;
            case 20:
            case 22:
                unOrdered = arguments.getBoolean("isUnOrder", false);
                subjectSection = arguments.getParcelable("entity");
                // A missing section (or year entry below) returns before questionIds goes into the
                // params and before any load, so the grid stays empty.
                if (subjectSection == null) {
                    return;
                }
                title.setText(subjectSection.getSubjectName());
                pointName = subjectSection.getName();
                questionIds = subjectSection.getQuestionIds();
                break;
            case 21:
            case 23:
                yearEntity = arguments.getParcelable("entity");
                if (yearEntity == null) {
                    return;
                }
                // For year entries the year string serves as both the title and the point name.
                title.setText(yearEntity.getYear());
                pointName = yearEntity.getYear();
                questionIds = yearEntity.getQuestionIds();
                break;
        }
        requestParams.put("questionIds", questionIds);
        name.setText(pointName);
        loadQuestions();
    }

    @Override
    public void onBackPressed() {
        // Routed through exitWithResult so that the back key returns the same result as the
        // top-left button.
        exitWithResult();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_layout:
                exitWithResult();
                break;
            case R.id.right_text:
                // The dialog is built once and reused; onConfirm reads the fields when it runs, so
                // it always acts on the current questions list.
                if (confirmDialog == null) {
                    confirmDialog = new ConfirmDialog() {
                        @Override
                        public void onConfirm() {
                            // Setting submitted makes exitWithResult send a result even if no cell
                            // is opened afterwards; for types 20, 21 and 30 the count then covers
                            // only answers given after the redo.
                            submitted = true;
                            LocalDataManager.getInstance().markReset(questionIds, false);
                            if (NetworkUtils.isNetworkConnected(AnswerCardActivity.this)) {
                                //有网络时交给presenter处理
                                presenter.loadQuestionsByIds(requestParams);
                            } else {
                                //无网络时保存到本地
                                showAnswerResult(questionIds, 0L);
                            }
                            // Clears each answer in memory so the grid immediately shows
                            // unanswered cells; this relies on an earlier load having filled
                            // questions.
                            for (QuestionEntity entity : questions) {
                                entity.setSubmit(false);
                                entity.setUserAnswer("");
                            }
                            if (adapter != null) {
                                adapter.setNewData(questions);
                            }
                            // Types 22, 23 and 31 only tell the caller to refresh, so this flag is
                            // all exitWithResult needs for them.
                            if (examType == 22 || examType == 23 || examType == 31) {
                                needsReload = true;
                            }
                            // For unordered section practice, redo also re-shuffles and writes the
                            // new order into the existing row, so the loadQuestions call below
                            // rebuilds the grid in that order. If no row exists, nothing is
                            // written here and loadQuestions inserts one.
                            if (examType == 20 && unOrdered) {
                                Collections.shuffle(questions);
                                AbstractDao dao = DaoManager.getInstance().getDaoSession().getExamUnOrderEntityDao();
                                ExamUnOrderEntity unOrderEntity = (ExamUnOrderEntity) dao.queryBuilder()
                                        .where(ExamUnOrderEntityDao.Properties.SectionId.eq(subjectSection.getId())).build().unique();
                                if (unOrderEntity != null) {
                                    String ids = "";
                                    for (QuestionEntity entity : questions) {
                                        ids += (entity.getId() + ",");
                                    }
                                    // Drops the trailing comma; for example, ids 7 and 3 build
                                    // "7,3," and are stored as "7,3".
                                    String trim = ids.substring(0, ids.length() - 1);
                                    unOrderEntity.setQuestionIds(trim);
                                    dao.update(unOrderEntity);
                                }
                            }
                            // Re-reads the questions from local data; in unordered mode this
                            // applies the order just saved above.
                            loadQuestions();
                        }

                        @Override
                        public void onCancel() {

                        }
                    };
                }
                // In unordered mode the prompt also warns that the question order will change.
                if (examType == 20 && unOrdered) {
                    confirmDialog.show(this, "重新做题", "重新做题将会清空做题记录,将会重新排序,是否重做?", "确认",
                            "稍后再说");
                } else {
                    confirmDialog.show(this, "重新做题", "重新做题将会清空做题记录,是否重做?", "确认", "稍后再说");
                }
                break;
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Returning from the question screen re-reads local data so that newly answered cells show
        // as submitted.
        if (!TextUtils.isEmpty(questionIds)) {
            loadQuestions();
        }
    }

    private void loadQuestions() {
        // Loads the questions for this type and id list, puts them into the saved order in
        // unordered section mode, then either shows them or shows a toast and closes the screen
        // when the result is null or empty.
        questions = LocalDataManager.getInstance().queryQuestions(examType, questionIds);
        if (examType == 20 && unOrdered) {
            // greenDAO's unique() returns null when no row matches and throws if more than one row
            // has this section id.
            AbstractDao dao = DaoManager.getInstance().getDaoSession().getExamUnOrderEntityDao();
            ExamUnOrderEntity unOrderEntity = (ExamUnOrderEntity) dao.queryBuilder()
                    .where(ExamUnOrderEntityDao.Properties.SectionId.eq(subjectSection.getId())).build().unique();
            if (unOrderEntity != null) {
                // A row with no stored ids gets a fresh shuffle of the loaded questions, and that
                // order is saved.
                if (TextUtils.isEmpty(unOrderEntity.getQuestionIds())) {
                    Collections.shuffle(questions);
                    String ids = "";
                    for (QuestionEntity entity : questions) {
                        ids += (entity.getId() + ",");
                    }
                    String trim = ids.substring(0, ids.length() - 1);
                    unOrderEntity.setQuestionIds(trim);
                    dao.update(unOrderEntity);
                } else {
                    // Restores the saved order by mapping id strings to questions and walking the
                    // stored ids, keeping only those still loaded. For example, stored "5,2,9"
                    // with loaded questions 2, 5 and 7 gives 5, 2, and the loop below then appends
                    // 7.
                    Map<String, QuestionEntity> entityMap = new LinkedHashMap<>();
                    for (QuestionEntity entity : questions) {
                        entityMap.put(entity.getId() + "", entity);
                    }
                    List<QuestionEntity> unOrderQuestions = new ArrayList<>();
                    String ids = unOrderEntity.getQuestionIds();
                    if (ids.contains(",")) {
                        String[] split = ids.split(",");
                        for (String aSplit : split) {
                            if (entityMap.containsKey(aSplit)) {
                                unOrderQuestions.add(entityMap.get(aSplit));
                            }
                        }
                    } else {
                        // A single id holds no comma, so it is looked up directly. If that id is
                        // missing, nothing is added to the list.
                        if (entityMap.containsKey(ids)) {
                            unOrderQuestions.add(entityMap.get(ids));
                        }
                    }
                    // Questions missing from the stored order are appended in loaded order, so
                    // newly added questions appear after the saved ones.
                    for (QuestionEntity entity : questions) {
                        if (!unOrderQuestions.contains(entity)) {
                            unOrderQuestions.add(entity);
                        }
                    }
                    // Empties the loaded list object before the field is repointed at the
                    // reordered list, which still holds the same entities.
                    questions.clear();
                    questions = unOrderQuestions;
                }
            } else if (questions != null && !questions.isEmpty()) {
                Collections.shuffle(questions);
                String ids = "";
                for (QuestionEntity entity : questions) {
                    ids += (entity.getId() + ",");
                }
                String trim = ids.substring(0, ids.length() - 1);
                unOrderEntity = new ExamUnOrderEntity();
                unOrderEntity.setSectionId(subjectSection.getId());
                unOrderEntity.setQuestionIds(trim);
                // greenDAO inserts the row without writing the generated key back into the entity,
                // which is not used again here.
                dao.insertWithoutSettingPk(unOrderEntity);
            }
        }
        // The submitted mark comes from a non-empty user answer, so the cells reflect answers
        // stored by the question screen.
        if (questions != null && questions.size() > 0) {
            for (QuestionEntity entity : questions) {
                if (!TextUtils.isEmpty(entity.getUserAnswer())) {
                    entity.setSubmit(true);
                }
            }
            if (adapter == null) {
                adapter = new AnswerCardAdapter(this, questions);
                adapter.setDisplayMode(3, examType);
                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener(this);
            } else {
                adapter.setNewData(questions);
            }
        } else {
            // An empty result closes the screen, which also covers ids that match nothing in local
            // data.
            showToast("暂无试题");
            finish();
        }
    }

    private void exitWithResult() {
        // Types 20, 21 and 30 return the number of submitted questions, but only after a tap or a
        // redo; after a redo with nothing answered the count is 0. Types 22, 23 and 31 return a
        // plain RESULT_OK in the same cases. Otherwise no result is set, and the caller gets the
        // default RESULT_CANCELED.
        if (examType == 20 || examType == 21 || examType == 30) {
            if (submitted) {
                //返回已作答的题数
                int count = 0;
                for (QuestionEntity entity : questions) {
                    if (entity.isSubmit()) {
                        count++;
                    }
                }
                Intent intent = new Intent();
                intent.putExtra("count", count);
                setResult(Activity.RESULT_OK, intent);
            }
        } else if (examType == 22 || examType == 23 || examType == 31) {
            if (needsReload || submitted) {
                setResult(Activity.RESULT_OK);
            }
        }
        finish();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Marked before leaving so that a later exit still sends a result; position indexes the
        // list as currently shown, which may be shuffled.
        submitted = true;
        Bundle bundle = new Bundle();
        bundle.putInt("examType", examType);
        bundle.putInt("clickQuestionIndex", position);
        // Each type forwards the same scope extras initData read so the question screen can
        // rebuild the same list; for 30/31 the title is taken from the view as it is currently
        // shown.
        switch (examType) {
            case 30:
            case 31:
                bundle.putString("formId", formId);
                bundle.putString("formInfoId", formInfoId);
                bundle.putString("questionIds", questionIds);
                bundle.putString("title", title.getText().toString());
                bundle.putString("pointName", pointName);
                openActivity(BeginQuestionsActivity.class, bundle);
                break;
            case 20:
            case 22:
                bundle.putBoolean("isUnOrder", unOrdered);
                bundle.putParcelable("entity", subjectSection);
                openActivity(BeginQuestionsActivity.class, bundle);
                break;
            case 21:
            case 23:
                bundle.putParcelable("entity", yearEntity);
                openActivity(BeginQuestionsActivity.class, bundle);
                break;
        }
    }
}
