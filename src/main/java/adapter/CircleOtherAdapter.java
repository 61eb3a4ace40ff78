/*
 * Fills the editing page's grid of other community boards, labelling each CommunityEntity cell by
 * its name; everything else comes from ModuleGridAdapter.
 */
package adapter;

import android.content.Context;

import com.lorvono.module_base.entity.CommunityEntity;

import java.util.List;

/**
 * 编辑页的其余板块格子
 */
public class CircleOtherAdapter extends ModuleGridAdapter<CommunityEntity> {

    public CircleOtherAdapter(Context context, List<CommunityEntity> moduleList) {
        super(context, moduleList);
    }

    @Override
    public String getModuleName(CommunityEntity module) {
        return module.getName();
    }
}
