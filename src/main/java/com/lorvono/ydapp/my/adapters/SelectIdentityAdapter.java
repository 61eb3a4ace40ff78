/*
 * Lists subjects in item_select_identity. A content view is shown on rows whose keyword matches
 * the one given at construction, and a check image on the row equal to the entity passed to
 * setSelectedEntity.
 */
package com.lorvono.ydapp.my.adapters;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorvono.module_base.entity.AppSubjectEntity;
import com.lorvono.ydapp.R;

import java.util.List;

public class SelectIdentityAdapter extends BaseQuickAdapter<AppSubjectEntity, BaseViewHolder> {
    public Context context;
    public String keyword;
    public AppSubjectEntity selectedEntity;

    public SelectIdentityAdapter(Context c, String keyword, @Nullable List<AppSubjectEntity> data) {
        super(R.layout.item_select_identity, data);
        this.context = c;
        this.keyword = keyword;
    }

    @Override
    public void convert(BaseViewHolder helper, AppSubjectEntity item) {
        helper.setText(R.id.name, item.getName());
        // TextUtils.equals treats two nulls as equal, so a null keyword shows content on items
        // whose keyword is also null.
        if (TextUtils.equals(keyword, item.getKeyword())) {
            helper.setVisible(R.id.content, true);
        } else {
            helper.setGone(R.id.content, true);
        }
        // The selection is compared through the entity's equals; a null selection hides the image
        // on every row.
        if (selectedEntity != null && selectedEntity.equals(item)) {
            helper.setVisible(com.lorvono.library_um.R.id.imageView, true);
        } else {
            helper.setGone(com.lorvono.library_um.R.id.imageView, true);
        }
    }

    /**
     * Stores the selection without redrawing; rows show it only after they are rebound.
     */
    public void setSelectedEntity(AppSubjectEntity selectedEntity) {
        this.selectedEntity = selectedEntity;
    }
}
