package app.core.common.question.subjecttest;

import com.lorvono.module_base.entity.PaperEntity;
import com.lorvono.ydapp.entitys.SubjectTestEntity;

import java.util.List;

import base.BaseView;

/**
 * Subject tests of the older question bank: the papers of a type, and a paper checked out to be answered.
 * Each screen implements the callbacks of the calls it makes.
 */
public interface SubjectTestContract {

    /**
     * Every callback defaults to doing nothing; a screen overrides those it needs.
     */
    interface SubjectTestView extends BaseView {
        /**
         * onPaperListLoaded and showPaperList get the same list, one right after the other.
         */
        default void onPaperListLoaded(List<PaperEntity> list) {
        }

        default void showPaperList(List<PaperEntity> list) {
        }

        /**
         * The same pairing applies here: onSubjectTestLoaded, then openTestEntity, with one
         * entity.
         */
        default void onSubjectTestLoaded(SubjectTestEntity entity) {
        }

        default void openTestEntity(SubjectTestEntity entity) {
        }
    }
}
