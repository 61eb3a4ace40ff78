/*
 * Shows a textbook's catalogue as collapsible groups in a RecyclerView. Each group name gets a
 * header row, and its child rows appear only while that name is in expandedGroups. Group order
 * comes from groupNames, and each group's children are looked up in childrenByGroup by that name,
 * so the list and the map must describe the same groups. expandGroup and collapseGroup edit
 * expandedGroups and then notify the list, so getChildrenCount reports the new size. The selected
 * entity is matched by id when children are bound, to mark it.
 */
package com.lorvono.ydapp.question_bank.textbook.adapters;

import android.content.Context;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.entitys.BookContentEntity;

import java.util.List;
import java.util.Map;

public class BookCatalogAdapter extends GroupedRecyclerViewAdapter {

    public Context context;
    /**
     * Maps a group name to its child entries; a name with no entry, or with an empty list, shows a
     * header with no children.
     */
    public Map<String, List<BookContentEntity>> childrenByGroup;
    public List<String> groupNames;
    /**
     * Names of the open groups. It stays null until setExpandedGroups is called, and counting and
     * binding read it, so it must be set first. The adapter edits this list in place, so the
     * caller's list sees every change.
     */
    public List<String> expandedGroups;
    public BookContentEntity selectedEntity;

    public BookCatalogAdapter(Context context, Map<String, List<BookContentEntity>> childrenByGroup, List<String> groupNames) {
        super(context);
        this.context = context;
        this.childrenByGroup = childrenByGroup;
        this.groupNames = groupNames;
    }

    public void setExpandedGroups(List<String> expandedGroups) {
        this.expandedGroups = expandedGroups;
    }

    public void setSelectedEntity(BookContentEntity entity) {
        this.selectedEntity = entity;
    }

    @Override
    public int getGroupCount() {
        // The count comes from the map while positions index into groupNames, so groupNames needs
        // at least as many entries as the map has keys. A null or empty map gives zero groups.
        return childrenByGroup != null && childrenByGroup.size() > 0 ? childrenByGroup.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A collapsed group reports no children, which hides its rows without touching the data.
        if (!isGroupExpanded(groupPosition)){
            return 0;
        }
        int count = 0;
        List<BookContentEntity> childrenList = childrenByGroup.get(groupNames.get(groupPosition));
        if (childrenList != null && childrenList.size() > 0){
            count = childrenList.size();
        }
        return count;
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.item_book_catalog_group;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_book_catalog_child;
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        String name = groupNames.get(groupPosition);
        holder.setText(R.id.name,name);
        // Expanded headers get the first icon and show R.id.view; collapsed headers get the add
        // icon and hide that view.
        if (expandedGroups.contains(groupNames.get(groupPosition))){
            holder.setImageResource(R.id.imageView,R.drawable.c_jian_icon_s);
            holder.setVisible(R.id.view,true);
        } else {
            holder.setImageResource(R.id.imageView,R.drawable.c_add_icon);
            holder.setVisible(R.id.view, false);
        }
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        List<BookContentEntity> childrenList = childrenByGroup.get(groupNames.get(groupPosition));
        BookContentEntity entity = childrenList.get(childPosition);
        holder.setText(R.id.name,entity.getName());
        // Only the first child shows the top section, and only the last shows the bottom view in
        // place of the separator. With a single child both apply: size 1 gives position 0 both top
        // and bottom.
        if (childPosition == 0){
            holder.setVisible(R.id.top_layout,true);
        } else {
            holder.setVisible(R.id.top_layout,false);
        }
        if (childPosition == childrenList.size() - 1){
            holder.setVisible(R.id.bottom_view, true);
            holder.setVisible(R.id.view, false);
        } else {
            holder.setVisible(R.id.bottom_view, false);
            holder.setVisible(R.id.view, true);
        }
        if (selectedEntity != null){
            // Ids are compared as long values rather than as boxed objects, so equal ids held in
            // different objects still match; the marker shows only on the child with the selected
            // id.
            if (selectedEntity.getId().longValue() == entity.getId().longValue()){
                holder.setVisible(R.id.imageView, true);
            } else {
                holder.setVisible(R.id.imageView, false);
            }
        } else {
            holder.setVisible(R.id.imageView, false);
        }
    }

    public void expandGroup(int groupPosition){
        expandGroup(groupPosition,false);
    }

    /**
     * The name is added only if absent, which keeps the list free of duplicates so that one
     * collapse fully closes a group. With animate, the insertion notice animates the new children;
     * otherwise the whole list redraws.
     */
    public void expandGroup(int groupPosition,boolean animate) {
        String groupName = groupNames.get(groupPosition);
        if (!expandedGroups.contains(groupName)){
            expandedGroups.add(groupName);
        }
        if (animate) {
            notifyChildrenInserted(groupPosition);
        } else {
            notifyDataChanged();
        }
    }

    public void collapseGroup(int groupPosition) {
        collapseGroup(groupPosition,false);
    }

    /**
     * The contains check makes collapsing an already closed group do nothing except the refresh.
     */
    public void collapseGroup(int groupPosition,boolean animate) {
        String groupName = groupNames.get(groupPosition);
        if (expandedGroups.contains(groupName)){
            expandedGroups.remove(groupName);
        }
        if (animate) {
            notifyChildrenRemoved(groupPosition);
        } else {
            notifyDataChanged();
        }
    }

    public boolean isGroupExpanded(int groupPosition) {
        return expandedGroups.contains(groupNames.get(groupPosition));
    }

    /**
     * Returns the group's child list, not its name.
     */
    public Object getGroup(int groupPosition) {
        return childrenByGroup.get(groupNames.get(groupPosition));
    }

    /**
     * Throws if the group has no entry in the map or if childPosition is out of range.
     */
    public Object getChild(int groupPosition, int childPosition) {
        return childrenByGroup.get(groupNames.get(groupPosition)).get(childPosition);
    }
}
