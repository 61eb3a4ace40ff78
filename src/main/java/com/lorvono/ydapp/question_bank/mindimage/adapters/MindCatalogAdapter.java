/*
 * Shows a two-level catalog of MindImageEntity items: each group name is a header row, and its
 * children are listed only while that name is in selectedGroups. Group positions map to names
 * through groupNames, and the names map to child lists through groupedChildren. selectGroup and
 * deselectGroup edit selectedGroups and then refresh the list, either by animating one group's
 * children in or out or by refreshing everything. selectedEntity marks one child, matched by id,
 * with an icon. setSelectedGroups must be called before the list asks for counts or binds rows,
 * because both read selectedGroups.
 */
package com.lorvono.ydapp.question_bank.mindimage.adapters;

import android.content.Context;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.entitys.MindImageEntity;

import java.util.List;
import java.util.Map;

public class MindCatalogAdapter extends GroupedRecyclerViewAdapter {

    public Context context;
    // 当前选中的是哪一个
    public MindImageEntity selectedEntity;
    public List<String> selectedGroups;
    /**
     * Maps each group name to its children. A name with no entry, or with an empty list, has no
     * child rows.
     */
    public Map<String, List<MindImageEntity>> groupedChildren;
    /**
     * Gives the display order: groupPosition indexes this list, and the name found there is the
     * key into groupedChildren.
     */
    public List<String> groupNames;

    /**
     * 构造器
     *
     * @param context         context
     * @param groupedChildren groupedChildren
     * @param groupNames      groupNames
     */
    public MindCatalogAdapter(Context context, Map<String, List<MindImageEntity>> groupedChildren, List<String> groupNames) {
        super(context);
        this.context = context;
        this.groupedChildren = groupedChildren;
        this.groupNames = groupNames;
    }

    @Override
    public int getGroupCount() {
        // The count comes from the map, but positions are resolved through groupNames. A map with
        // 3 keys gives 3 groups, so groupNames needs at least 3 entries in matching order.
        return groupedChildren != null && groupedChildren.size() > 0 ? groupedChildren.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // 如果分组没有选中, 则没有子项
        if (!isGroupSelected(groupPosition)) {
            return 0;
        }

        // For an expanded group, a missing key or an empty list still gives 0 children.
        final List<MindImageEntity> list = groupedChildren.get(groupNames.get(groupPosition));
        return list != null && list.size() > 0 ? list.size() : 0;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        // Every group has a header, so a collapsed group still shows a row that can be tapped to
        // expand it.
        return true;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.item_book_catalog_group;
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

        holder.setText(R.id.name, groupNames.get(groupPosition));

        // An expanded header shows the c_jian_icon_s image and shows R.id.view. A collapsed header
        // shows c_add_icon and hides R.id.view.
        if (selectedGroups.contains(groupNames.get(groupPosition))) {
            holder.setImageResource(R.id.imageView, R.drawable.c_jian_icon_s);
            holder.setVisible(R.id.view, true);

        } else {
            holder.setImageResource(R.id.imageView, R.drawable.c_add_icon);
            holder.setVisible(R.id.view, false);

        }

    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {

        final List<MindImageEntity> list = groupedChildren.get(groupNames.get(groupPosition));
        MindImageEntity entity = list.get(childPosition);

        holder.setText(R.id.name, entity.getName());

        // Only the first child shows top_layout. With 3 children, child 0 shows it and children 1
        // and 2 hide it. A single child shows both top_layout and bottom_view.
        if (childPosition == 0) {
            holder.setVisible(R.id.top_layout, true);
        } else {
            holder.setVisible(R.id.top_layout, false);
        }

        // The last child swaps R.id.view for bottom_view, so R.id.view appears on every child
        // except the last.
        if (childPosition == list.size() - 1) {
            holder.setVisible(R.id.bottom_view, true);
            holder.setVisible(R.id.view, false);
        } else {
            holder.setVisible(R.id.bottom_view, false);
            holder.setVisible(R.id.view, true);
        }

        if (selectedEntity != null) {
            // Ids are compared by their long values rather than by Long object identity. At most
            // the children whose id equals the selected id show the icon.
            if (selectedEntity.getId().longValue() == entity.getId().longValue()) {
                holder.setVisible(R.id.imageView, true);
            } else {
                holder.setVisible(R.id.imageView, false);
            }

        } else {
            holder.setVisible(R.id.imageView, false);
        }

    }

    @Override
    public int getFooterLayout(int groupPosition) {
        return 0;
    }

    /**
     * 判断分组是否选中
     *
     * @param groupPosition
     * @return
     */
    public boolean isGroupSelected(int groupPosition) {
        // Selection is tracked by name, so two positions with the same name always expand and
        // collapse together.
        return selectedGroups.contains(groupNames.get(groupPosition));
    }

    /**
     * 选择一个分组
     *
     * @param groupPosition
     */
    public void selectGroup(int groupPosition) {
        // Without animation the whole list is refreshed.
        selectGroup(groupPosition, false);
    }

    /**
     * 选择一个分组
     *
     * @param groupPosition
     */
    public void selectGroup(int groupPosition, boolean animate) {
        String group = groupNames.get(groupPosition);
        // The contains check keeps each name in selectedGroups only once, even when selectGroup is
        // called repeatedly.
        if (!selectedGroups.contains(group)) {
            selectedGroups.add(group);
        }

        if (animate) {
            // The name is added before notifying, so getChildrenCount already reports the new
            // children when the insert is announced.
            notifyChildrenInserted(groupPosition);
        } else {
            notifyDataChanged();
        }

    }

    /**
     * 取消选择一个分组
     *
     * @param groupPosition
     */
    public void deselectGroup(int groupPosition) {
        deselectGroup(groupPosition, false);
    }

    /**
     * 取消选择一个分组
     *
     * @param groupPosition
     */
    public void deselectGroup(int groupPosition, boolean animate) {
        String group = groupNames.get(groupPosition);
        if (selectedGroups.contains(group)) {
            // The name is removed before notifying, so the removal matches a child count that has
            // dropped to 0.
            selectedGroups.remove(group);
        }

        if (animate) {
            notifyChildrenRemoved(groupPosition);
        } else {
            notifyDataChanged();
        }
    }

    /**
     * 获取子项数据
     *
     * @param groupPosition
     * @param childPosition
     * @return
     */
    public Object getChildEntity(int groupPosition, int childPosition) {
        // Reads the full list whether or not the group is expanded. It throws if the name has no
        // entry.
        final List<MindImageEntity> list = groupedChildren.get(groupNames.get(groupPosition));
        return list.get(childPosition);
    }

    public Object getChildEntities(int groupPosition) {
        // Returns the group's list, or null when groupedChildren has no entry for the name.
        return groupedChildren.get(groupNames.get(groupPosition));
    }

    public void setSelectedGroups(List<String> selectedGroups) {
        this.selectedGroups = selectedGroups;
    }

    /**
     * Only stores the selection. The caller must refresh the list before the marker moves.
     */
    public void setSelectedEntity(MindImageEntity selectedEntity) {
        this.selectedEntity = selectedEntity;
    }
}
