/*
 * Pairs the paper screen with its presenter: one action fetches a single subject test by user and
 * paper id, the other lists papers for a subject, optionally narrowed by pharmacist type.
 */
package app.paper;

import com.lorvono.module_base.entity.PaperEntity;
import com.lorvono.ydapp.entitys.SubjectTestEntity;

import java.util.List;

import base.BaseView;

public interface PaperContract {
    interface PaperActions {
        //获取科目测试数据
        void loadSubjectTest(String userId, String paperId);
        //获取科目测试 试卷列表
        void loadPaperList(String type, String userId, String subjectId, int pharmacistType);
    }
    interface PaperView extends BaseView {
        void showSubjectTest(SubjectTestEntity entity);
        void showPaperList(List<PaperEntity> list);
    }
}
