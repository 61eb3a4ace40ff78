/*
 * Fills the editing page's grid of remaining exam modules, labelling each ExaminationEntity cell
 * by its name; all grid behaviour comes from ModuleGridAdapter.
 */
package adapter;

import android.content.Context;

import com.lorvono.module_base.entity.ExaminationEntity;

import java.util.List;

/**
 * 编辑页的其余模块格子
 */
public class OtherAdapter extends ModuleGridAdapter<ExaminationEntity> {

    public OtherAdapter(Context context, List<ExaminationEntity> moduleList) {
        super(context, moduleList);
    }

    @Override
    public String getModuleName(ExaminationEntity module) {
        return module.getName();
    }
}
