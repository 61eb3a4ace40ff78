/*
 * Drives an expandable grouped list of question categories. A group counts as expanded while its
 * id is in selectedIds, and only expanded groups report children. The selectGroup and
 * deselectGroup methods edit that list and then refresh, either with a full redraw or with insert
 * or remove animations. The two count flags decide whether headers and children show question
 * numbers, and partial mode greys children that have no questions. Both selectedIds and formInfos
 * must be set before the list binds, because counting and header binding read them directly.
 */
package com.lorvono.ydapp.question_bank.adapters;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.entitys.FormInfoEntity;

import java.util.List;

public class TiDanExpandableAdapter extends GroupedRecyclerViewAdapter {

    public Context context;
    public List<FormInfoEntity> formInfos;
    /**
     * When set, headers show their count, and children show theirs only when it is above 0,
     * greying those at 0.
     */
    public boolean showPartialCount = false;
    /**
     * When set, every header and child shows its count regardless of value; this takes precedence
     * over the partial flag.
     */
    public boolean showFullCount = false;
    /**
     * Ids of expanded groups; it has no default and must be set through setSelectedIds before the
     * list is measured.
     */
    public List<String> selectedIds;

    public TiDanExpandableAdapter(Context context, List<FormInfoEntity> formInfos) {
        super(context);
        this.context = context;
        this.formInfos = formInfos;
    }

    /**
     * 未展开的项不显示、展开的项全部显示.
     *
     * @param grounpPosition 分组索引.
     * @return 子项数量.
     */
    @Override
    public int getChildrenCount(int grounpPosition) {
        // A collapsed group reports 0 children. An expanded group reports its child list's size,
        // and a null or empty list also gives 0.
        return isGroupSelected(grounpPosition) ? (formInfos.get(grounpPosition).getChildForm() != null && formInfos.get(grounpPosition).getChildForm().size() > 0 ? formInfos.get(grounpPosition).getChildForm().size() : 0) : 0;
    }

    @Override
    public int getGroupCount() {
        // A null list gives 0 groups instead of failing.
        return formInfos != null && formInfos.size() > 0 ? formInfos.size() : 0;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public boolean hasHeader(int viewType) {
        // Every group has a header, which acts as the tappable row that expands or collapses it.
        return true;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.item_tidan_question_group;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int group) {
        FormInfoEntity formInfoEntity = formInfos.get(group);
        holder.setText(R.id.name, formInfoEntity.getName());
        // Headers show their count in both full and partial mode, whatever its value; with neither
        // flag set, the count is cleared.
        if(this.showFullCount){
            holder.setText(R.id.number_text, formInfoEntity.getQuestionNum() + "");
        }else if(this.showPartialCount){
            holder.setText(R.id.number_text, formInfoEntity.getQuestionNum() + "");
        }else{
            holder.setText(R.id.number_text, "");
        }
        // The header icon reflects the expanded state: the minus icon while the id is selected,
        // the plus icon otherwise.
        if(selectedIds.contains(formInfoEntity.getId())){
            holder.setImageResource(R.id.image,R.drawable.c_jian_icon_s);
        }else{
            holder.setImageResource(R.id.image,R.drawable.c_add_icon);
        }
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_tidan_question_child;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int group, int position) {
        List<FormInfoEntity> childForm = formInfos.get(group).getChildForm();
        FormInfoEntity childItem = childForm.get(position);
        holder.setText(R.id.name, childItem.getName());
        int questionNum = childItem.getQuestionNum();
        // In full mode the count is always shown. In partial mode, a count above 0 shows the
        // number in normal colour, while 0 hides it and greys the name. With neither flag set, the
        // count is blank.
        if(this.showFullCount){
            holder.setText(R.id.number_text, questionNum + "");
        }else{
            if(this.showPartialCount){
                if(questionNum > 0){
                    // 数量大于0时正常显示
                    holder.setTextColor(R.id.name, ContextCompat.getColor(context, R.color.color_4a));
                    holder.setText(R.id.number_text, questionNum + "");
                }else{
                    // 数量为0时置灰
                    holder.setTextColor(R.id.name, ContextCompat.getColor(context, R.color.color_9b));
                    holder.setText(R.id.number_text, "");
                }
            }else{
                holder.setText(R.id.number_text, "");
            }
        }
        // The divider is hidden under the last child, so a group of 3 shows dividers after
        // children 0 and 1 only.
        if(position == childForm.size() - 1){
            holder.setVisible(R.id.view, false);
        }else{
            holder.setVisible(R.id.view, true);
        }
    }

    @Override
    public int getFooterLayout(int viewType) {
        // Returns 0 because hasFooter is always false, so no footer layout is ever inflated.
        return 0;
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holderCld, int grounpPosition) {

    }

    public void setShowPartialCount(boolean showPartialCount) {
        this.showPartialCount = showPartialCount;
    }

    public void setShowFullCount(boolean showFullCount) {
        this.showFullCount = showFullCount;
    }

    /**
     * 设置已选择的分组项
     */
    public void setSelectedIds(List<String> selectedIds) {
        // The list is kept by reference, and selectGroup and deselectGroup add to and remove from
        // it directly. The caller's list therefore changes too, and it must support add and
        // remove.
        this.selectedIds = selectedIds;
    }

    /**
     * 设置需要展示的数据
     */
    public void setFormInfos(List<FormInfoEntity> formInfos) {
        // Only swaps the reference; the caller must trigger a refresh for the new groups to
        // appear.
        this.formInfos = formInfos;
    }

    /**
     * 判断当前的分组项是否被选择
     */
    public boolean isGroupSelected(int position){
        return this.selectedIds.contains(this.formInfos.get(position).getId());
    }

    /**
     * 主动选择当前的分组项
     */
    public void selectGroup(int position){
        // Expands without animation by doing a full data refresh.
        selectGroupAndRefresh(position, false);
    }

    /**
     * The id is added only when absent, so repeated selection does not leave duplicates that a
     * single remove would fail to clear. The id goes in before notifying, so getChildrenCount
     * already reports the group's children when the refresh runs. With animate set, only that
     * group's children are announced as inserted; otherwise the whole list redraws.
     */
    public void selectGroupAndRefresh(int position, boolean animate){
        FormInfoEntity formInfoEntity = this.formInfos.get(position);
        if(!selectedIds.contains(formInfoEntity.getId())){
            this.selectedIds.add(formInfoEntity.getId());
        }
        if(animate){
            notifyChildrenInserted(position);
        }else{
            notifyDataChanged();
        }
    }

    /**
     * 主动取消选择当前的分组项
     */
    public void deselectGroup(int position){
        // Collapses without animation by doing a full data refresh.
        deselectGroupAndRefresh(position, false);
    }

    /**
     * The id is removed before notifying, so getChildrenCount already returns 0 for this group.
     * With animate set, only that group's children are announced as removed; otherwise the whole
     * list redraws.
     */
    public void deselectGroupAndRefresh(int position, boolean animate){
        FormInfoEntity formInfoEntity = this.formInfos.get(position);
        if(this.selectedIds.contains(formInfoEntity.getId())){
            this.selectedIds.remove(formInfoEntity.getId());
        }
        if(animate){
            notifyChildrenRemoved(position);
        }else{
            notifyDataChanged();
        }
    }

    /**
     * Returns the group entity at that position, typed as Object for callers of the grouped
     * adapter.
     */
    public Object getGroupItem(int position) {
        return this.formInfos.get(position);
    }

    /**
     * Reads the child straight from the group's child list, so a null child list or an
     * out-of-range index fails here.
     */
    public Object getChildItem(int groupPosition, int childPosition) {
        return this.formInfos.get(groupPosition).getChildForm().get(childPosition);
    }
}
