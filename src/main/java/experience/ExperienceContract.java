package experience;

import com.lorvono.module_base.entity.ExaminationEntity;

import java.util.List;

import base.BaseView;

/**
 * Contract of one experience (article) tab: the paged article list of an article type.
 */
public interface ExperienceContract {

    interface ExperienceView extends BaseView {
        //一页文章: page信息和articleList
        void onExperienceLoaded(ExaminationEntity entity);

        /**
         * Just the articles, without the page information that onExperienceLoaded carries.
         */
        void onExperienceListLoaded(List<ExaminationEntity> entityList);
    }
}
