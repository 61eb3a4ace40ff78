/*
 * Declares the contract between the examination screen and its presenter: the actions request exam
 * lists by profession id, and the view receives the resulting lists.
 */
package app.examination;

import com.lorvono.module_base.entity.ExaminationEntity;

import java.util.List;

import base.BaseView;

public interface ExaminationContract {
    interface ExaminationActions {
        //获取考试列表
        void loadExaminations(String professionId);

        //获取考试选项列表
        void loadExaminationOptions(String professionId);
    }

    interface ExaminationView extends BaseView {
        void showExaminations(List<ExaminationEntity> list);

        //展示考试选项列表
        void showExaminationOptions(List<ExaminationEntity> list);
    }
}
