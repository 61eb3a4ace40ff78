/*
 * Pairs the exam form screen's view callbacks with presenter requests to create a payment order,
 * load a form, submit a form and load a subject test. The subject-test callback returns the formId
 * and formInfoId the request was made with, alongside the result.
 */
package study.form;

import com.lorvono.module_base.entity.OrderEntity;
import com.lorvono.ydapp.entitys.SubjectTestEntity;
import com.lorvono.module_base.entity.TiDanEntity;

import base.BaseView;

public interface ExamFormContract {

    interface View2 extends BaseView {
        void onOrderCreated(OrderEntity entity);
        void onTiDanLoaded(TiDanEntity entity);
        void onFormSubmitted(String formId);
        void onSubjectTestLoaded(String formId, String formInfoId, SubjectTestEntity entity);
    }

    interface Presenter {
        void createOrder(String userId, String goodsId);
        void loadTiDan(String userId, String formId);
        void submitForm(String userId, String otherId, String formId);
        void loadSubjectTest(String userId,String paperId,String formId,String formInfoId);
    }
}
