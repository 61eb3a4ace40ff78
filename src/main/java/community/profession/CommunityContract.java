/*
 * Pairs a community screen view with a presenter that requests each result the view receives: a
 * community list, an OSS configuration and a created tag id. BaseView supplies the shared loading
 * and toast calls.
 */
package community.profession;

import com.lorvono.module_base.entity.CommunityEntity;
import com.lorvono.module_base.entity.OSSEntity;

import java.util.List;
import java.util.Map;

import base.BaseView;

public interface CommunityContract {
    interface View2 extends BaseView{
        void onCommunityListLoaded(List<CommunityEntity> data);
        void onOssConfigLoaded(OSSEntity entity);
        void onTagCreated(String tagId);
    }

    interface Presenter{
        void loadCommunities(String professionId);
        void loadOssConfig();
        void addTag(Map<String, Object> params);
    }
}
