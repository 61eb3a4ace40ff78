/*
 * Collects a user's exam registration details (English level, politics and English scores, target
 * area and major) and submits them through PerfectDataPresenter. On start it asks the presenter
 * for the current info. showUserExamInfo stores the returned entity, whose lists feed the pickers,
 * and prefills both the form labels and submitParams. Each picker selection writes the chosen
 * label to a TextView and the matching value into submitParams under the picker's tag, so the
 * visible text and the request map stay in step. The confirm button checks only the TextViews,
 * then sends submitParams; onSubmitSuccess returns RESULT_OK and closes the page.
 */
package com.lorvono.ydapp.question_exam;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.lorvono.module_base.base.BaseMvpActivity;
import com.lorvono.module_base.entity.UserExamInfoEntity;
import com.lorvono.ydapp.R;

import com.bigkoo.pickerview.view.OptionsPickerView;

import util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import perfectdata.PerfectDataContract;
import perfectdata.PerfectDataPresenter;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

/**
 * 完善报考资料
 */

public class MockPerfectDataActivity extends BaseMvpActivity<PerfectDataPresenter> implements PerfectDataContract.View2 {

    /**
     * These fields are assigned by MockPerfectDataActivity_ViewBinding, so they must stay
     * non-private and every id must exist in the layout.
     */
    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.user_english)
    public TextView userEnglish;
    @BindView(R.id.english_layout)
    public LinearLayout englishLayout;
    @BindView(R.id.politics_score_text)
    public TextView politicsScoreText;
    @BindView(R.id.politics_score_layout)
    public LinearLayout politicsScoreLayout;
    @BindView(R.id.english_score_text)
    public TextView englishScoreText;
    @BindView(R.id.english_score_layout)
    public LinearLayout englishScoreLayout;
    @BindView(R.id.area_text)
    public TextView areaText;
    @BindView(R.id.area_layout)
    public LinearLayout areaLayout;
    @BindView(R.id.target_subject)
    public TextView targetSubject;
    @BindView(R.id.target_subject_layout)
    public LinearLayout targetSubjectLayout;
    @BindView(R.id.affirm)
    public Button affirm;

    /**
     * A new picker is built on every request, so this only ever holds the most recently opened
     * one.
     */
    public OptionsPickerView optionsPicker;
    /**
     * onOptionsSelect indexes into whichever list these fields hold at selection time, which is
     * the list just handed to the picker.
     */
    public ArrayList<UserExamInfoEntity> areaList;
    public ArrayList<UserExamInfoEntity> majorList;
    public ArrayList<UserExamInfoEntity> englishLevelList;
    /**
     * Both score pickers share this list, which is built once on first use; position i holds the
     * score i+1, from "1" to "100".
     */
    public List<String> scoreList;

    /**
     * Null until showUserExamInfo runs; while it is null, clicks on the level, area and major rows
     * do nothing.
     */
    public UserExamInfoEntity userExamInfo;

    /**
     * Request body for submitUserExamInfo; the five picker tags double as its keys besides userId.
     */
    public Map<String, Object> submitParams = new HashMap<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_mock_perfect_data;
    }

    @Override
    public void initPresenter() {
        presenter = new PerfectDataPresenter();
        presenter.attachView(this);
    }

    @Override
    public void initView() {
        title.setText("完善报考资料");
        // userId goes in first so it is present even when there is no saved exam to prefill the
        // other keys.
        submitParams.put("userId", userId);
        // The reply is handled in showUserExamInfo, which fills the lists the pickers need.
        presenter.getUserExamInfo(userId);
    }

    @Override
    public void initData() {
        // The activity itself is the listener for every row, so all taps route through onClick
        // below.
        leftLayout.setOnClickListener(this);
        englishLayout.setOnClickListener(this);
        politicsScoreLayout.setOnClickListener(this);
        englishScoreLayout.setOnClickListener(this);
        areaLayout.setOnClickListener(this);
        targetSubjectLayout.setOnClickListener(this);
        affirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_layout:
                finishPage();
                break;
            case R.id.english_layout:
                //选择英语等级
                {
                    // A missing or empty list leaves the tap without effect, since the picker
                    // would have nothing to show.
                    englishLevelList = userExamInfo == null ? null : userExamInfo.getEnglishLevelList();
                    if (englishLevelList != null && englishLevelList.size() > 0)
                        showOptionsPicker("englishLevel", "四六级");
                    break;
                }
            case R.id.politics_score_layout:
                //政治分数
                {
                    // The size check also rebuilds an emptied list; the loop runs i = 1 to 100,
                    // giving 100 entries.
                    if (scoreList == null || scoreList.size() <= 0) {
                        scoreList = new ArrayList<>();
                        for (int i = 1; i < 101; i++) {
                            scoreList.add(i + "");
                        }
                    }
                    showOptionsPicker("politicsScore", "政治分数");
                    break;
                }
            case R.id.english_score_layout:
                //英语分数
                {
                    // This is the same list the politics picker uses, so whichever score row is
                    // opened first builds it.
                    if (scoreList == null || scoreList.size() <= 0) {
                        scoreList = new ArrayList<>();
                        for (int i = 1; i < 101; i++) {
                            scoreList.add(i + "");
                        }

                    }
                    showOptionsPicker("englishScore", "英语分数");
                    break;
                }
            case R.id.area_layout:
                //意向报考区域
                {
                    areaList = userExamInfo == null ? null : userExamInfo.getAreaList();
                    if (areaList != null && areaList.size() > 0)
                        showOptionsPicker("examAreaId", "意向报考区域");
                    break;
                }
            case R.id.target_subject_layout:
                //目标专业
                {
                    majorList = userExamInfo == null ? null : userExamInfo.getExamMajorList();
                    if (majorList != null && majorList.size() > 0)
                        showOptionsPicker("examMajorId", "目标专业");

                    break;
                }
            case R.id.affirm:
                //确定
                if (TextUtils.isEmpty(userEnglish.getText().toString())) {
                    showToast("请选择英语等级");
                    return;
                }
                if (TextUtils.isEmpty(politicsScoreText.getText().toString())) {
                    showToast("请选择政治分数");
                    return;
                }
                if (TextUtils.isEmpty(englishScoreText.getText().toString())) {
                    showToast("请选择英语分数");
                    return;
                }
                if (TextUtils.isEmpty(areaText.getText().toString())) {
                    showToast("请选择意向报考区域");
                    return;
                }
                if (TextUtils.isEmpty(targetSubject.getText().toString())) {
                    showToast("请选择目标专业");
                    return;
                }
                //提交
                presenter.submitUserExamInfo(submitParams);
                break;
            default:
        }
    }

    /**
     * 用户报考资料
     */
    @Override
    public void showUserExamInfo(UserExamInfoEntity entity) {
        // Keeping the whole entity lets later taps reread its area, major and English level lists.
        userExamInfo = entity;
        UserExamInfoEntity userExamInfoEntity = entity.getUserExam();
        // With no saved exam the labels stay empty, and the user must pick every field before
        // confirming.
        if (userExamInfoEntity != null) {
            submitParams.put("examMajorId", userExamInfoEntity.getExamMajorId());
            submitParams.put("examAreaId", userExamInfoEntity.getExamAreaId());
            submitParams.put("politicsScore", userExamInfoEntity.getPoliticsScore());
            submitParams.put("englishScore", userExamInfoEntity.getEnglishScore());
            submitParams.put("englishLevel", userExamInfoEntity.getEnglishLevel());

            userEnglish.setText(StringUtils.toDisplayText(userExamInfoEntity.getEnglishLevelName()));
            politicsScoreText.setText(userExamInfoEntity.getPoliticsScore() + "");
            englishScoreText.setText(userExamInfoEntity.getEnglishScore() + "");
            areaText.setText(StringUtils.toDisplayText(userExamInfoEntity.getExamAreaName()));
            targetSubject.setText(StringUtils.toDisplayText(userExamInfoEntity.getExamMajorName()));
        }
    }

    @Override
    public void onSubmitSuccess() {
        // RESULT_OK tells the opening screen the details were saved before this page finishes.
        setResult(RESULT_OK);
        finishPage();
    }

    public final void showOptionsPicker(String tag, String title) {
        // The tag captured by the listener decides which label and key onOptionsSelect updates.
        optionsPicker = new OptionsPickerBuilder(this,
                (options1, option2, options3, v) -> onOptionsSelect(tag, options1, option2, options3, v))
                .setTitleText(title)
                .setContentTextSize(20)
                .setDividerColor(0xFFCCCCCC)
                .setSelectOptions(0, 0)
                .setBgColor(0xFFFFFFFF)
                .setTitleBgColor(ContextCompat.getColor(this, R.color.color_main))
                .setTitleColor(0xFFFFFFFF)
                .setCancelColor(0xFFFFFFFF)
                .setSubmitColor(0xFFFFFFFF)
                .setTextColorCenter(0xFF000000)
                .isCenterLabel(false)
                .setOutSideColor(ContextCompat.getColor(this, R.color.color_4d00))
                .build();


        // Exactly one list is bound, chosen by tag; an unknown tag leaves the picker without data.
        if (TextUtils.equals(tag, "englishLevel"))
            optionsPicker.setPicker(englishLevelList);
        else if (TextUtils.equals(tag, "examMajorId"))
            optionsPicker.setPicker(majorList);
        else if (TextUtils.equals(tag, "examAreaId"))
            optionsPicker.setPicker(areaList);
        else if (TextUtils.equals(tag, "politicsScore")) {
            optionsPicker.setPicker(scoreList);
            optionsPicker.setSelectOptions(50);
        } else if (TextUtils.equals(tag, "englishScore")) {
            optionsPicker.setPicker(scoreList);
            optionsPicker.setSelectOptions(50);
        }

        optionsPicker.show();

        // The index set after show() is the last one applied. Index 49 of scoreList holds "50",
        // while the 50 set before show() points at "51".
        if (TextUtils.equals(tag, "politicsScore")) {
            optionsPicker.setSelectOptions(49);
        } else if (TextUtils.equals(tag, "englishScore")) {
            optionsPicker.setSelectOptions(49);
        }
    }


    /**
     * options1 is the position in the single-column list just bound; option2, options3 and v are
     * not used here.
     */
    private void onOptionsSelect(String tag, int options1, int option2, int options3, View v) {
        if (TextUtils.equals(tag, "englishLevel")) {
            userEnglish.setText(englishLevelList.get(options1).getName());
            // Level, area and major store the entity id in the map, while the label shows its
            // name.
            submitParams.put(tag, englishLevelList.get(options1).getId());
        }
        if (TextUtils.equals(tag, "examMajorId")) {
            targetSubject.setText(majorList.get(options1).getName());
            submitParams.put(tag, majorList.get(options1).getId());
        } else if (TextUtils.equals(tag, "examAreaId")) {
            areaText.setText(areaList.get(options1).getName());
            submitParams.put(tag, areaList.get(options1).getId());
        } else if (TextUtils.equals(tag, "politicsScore")) {
            politicsScoreText.setText(scoreList.get(options1));
            // Scores are stored as the chosen string, such as "50", not as a number.
            submitParams.put(tag, scoreList.get(options1));

        } else if (TextUtils.equals(tag, "englishScore")) {
            englishScoreText.setText(scoreList.get(options1));
            submitParams.put(tag, scoreList.get(options1));
        }
    }
}
