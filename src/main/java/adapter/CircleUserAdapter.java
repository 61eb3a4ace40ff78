/*
 * Fills the editing page's grid of the user's own community boards with each CommunityEntity's
 * name, inheriting hiding, adding, removing and moving from ModuleGridAdapter.
 */
package adapter;

import android.content.Context;

import com.lorvono.module_base.entity.CommunityEntity;

import java.util.List;

/**
 * 编辑页的我的板块格子
 */
public class CircleUserAdapter extends ModuleGridAdapter<CommunityEntity> {

    public CircleUserAdapter(Context context, List<CommunityEntity> moduleList) {
        super(context, moduleList);
    }

    @Override
    public String getModuleName(CommunityEntity module) {
        return module.getName();
    }
}
