package com.lorvono.ydapp.question.tidan;

import com.lorvono.module_base.entity.OrderEntity;
import com.lorvono.module_base.entity.TiDanEntity;
import com.lorvono.ydapp.entitys.SubjectTestEntity;

import java.util.List;

import base.BaseView;

/**
 * 题单: the question-form lists, a form's purchase state, its order, its favourite and starting its paper.
 * Each screen implements the callbacks of the calls it makes; the others do nothing.
 */
public interface TiDanContract {

    /**
     * Every callback has a default that does nothing. A screen overrides only the callbacks for
     * the calls it makes; otherwise a result is silently dropped.
     */
    interface TiDanView extends BaseView {
        /** 我的题单 */
        default void showQuestionList(List<TiDanEntity> list) {
        }

        /** The checked form, for a tap in 我的题单. */
        default void onQuestionSelected(TiDanEntity entity) {
        }

        /** The checked form (isOk, paperRecordId and the form itself in questionForm). */
        default void showQuestionForm(TiDanEntity entity) {
        }

        /** The forms by subject (subjectList). */
        default void showTiDanData(TiDanEntity entity) {
        }

        default void showTiDanList(List<TiDanEntity> list) {
        }

        default void showTiDan(TiDanEntity entity) {
        }

        default void showTiDanInfo(TiDanEntity entity) {
        }

        default void onEntityLoaded(TiDanEntity entity) {
        }

        default void onOrderResult(OrderEntity order) {
        }

        /** status: "add" or "del", as asked. */
        default void onFavoriteResult(String status) {
        }

        /**
         * formId and formInfoId repeat the values of the request; entity is the server's answer.
         */
        default void openBeginPaper(String formId, String formInfoId, SubjectTestEntity entity) {
        }
    }
}
