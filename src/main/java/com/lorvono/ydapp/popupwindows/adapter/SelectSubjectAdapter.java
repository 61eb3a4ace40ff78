/*
 * Renders subjects in the item_select_identity row layout. Each row shows the subject's name and
 * shows the content view when the item's keyword equals the adapter's keyword. Only the row whose
 * item equals selectedSubject shows the image marker. The setters just store values and do not
 * refresh rows, so the caller must notify the adapter for visible rows to change.
 */
package com.lorvono.ydapp.popupwindows.adapter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorvono.module_base.entity.AppSubjectEntity;
import com.lorvono.ydapp.R;

import java.util.List;

public class SelectSubjectAdapter extends BaseQuickAdapter<AppSubjectEntity, BaseViewHolder> {

    public Context context;
    public AppSubjectEntity selectedSubject;
    public String keyword;

    public SelectSubjectAdapter(Context context, String keyword, @Nullable List<AppSubjectEntity> data) {
        super(R.layout.item_select_identity, data);
        this.context = context;
        this.keyword = keyword;
    }

    @Override
    public void convert(BaseViewHolder helper, AppSubjectEntity item) {
        helper.setText(R.id.name, item.getName());
        // TextUtils.equals treats two null strings as equal, so a null adapter keyword matches
        // items whose keyword is also null.
        if (TextUtils.equals(keyword, item.getKeyword())) {
            helper.setVisible(R.id.content, true);
        } else {
            helper.setGone(R.id.content, true);
        }
        if (selectedSubject != null && selectedSubject.equals(item)) {
            helper.setVisible(com.lorvono.library_um.R.id.imageView, true);
        } else {
            helper.setGone(com.lorvono.library_um.R.id.imageView, true);
        }
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setSelectedSubject(AppSubjectEntity selectedSubject) {
        this.selectedSubject = selectedSubject;
    }
}
