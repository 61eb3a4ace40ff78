/*
 * Shows recite points as a two-level list. Each group is keyed by an id in groupIds, lists the
 * points stored under that id in groupMap, and uses its first point's name as the header. A group
 * reports children only while its id is in selectedGroupIds, so expanding and collapsing means
 * adding or removing that id and then notifying the adapter. The single selectedPoint is marked by
 * id among child rows. setSelectedGroupIds must be called before the list binds, because child
 * counting and header binding both read that list.
 */
package com.lorvono.ydapp.question_bank.test_recite.adapter;

import android.content.Context;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.entitys.RecitePointEntity;

import java.util.List;
import java.util.Map;

/**
 * 题库背章点适配器
 */

public class TestReciteCatalogAdapter extends GroupedRecyclerViewAdapter {

    public Context context;
    /**
     * Maps a group id to its points; position i shows groupMap.get(groupIds.get(i)), so groupIds
     * sets the display order.
     */
    public Map<Long, List<RecitePointEntity>> groupMap;
    public List<Long> groupIds;
    /**
     * Ids of expanded groups; the caller supplies the list object and selectGroup and
     * unselectGroup change it in place.
     */
    public List<Long> selectedGroupIds;

    public RecitePointEntity selectedPoint;

    public TestReciteCatalogAdapter(Context context, Map<Long, List<RecitePointEntity>> groupMap, List<Long> groupIds) {
        super(context);
        this.context = context;
        this.groupMap = groupMap;
        this.groupIds = groupIds;
    }

    @Override
    public int getGroupCount() {
        return groupMap != null && groupMap.size() > 0 ? groupMap.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A collapsed group reports zero children, so only its header row is laid out.
        if (!isGroupSelected(groupPosition)) {
            return 0;
        }
        List<RecitePointEntity> list = groupMap.get(groupIds.get(groupPosition));
        return list != null && list.size() > 0 ? list.size() : 0;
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
    public int getChildLayout(int viewType) {
        return R.layout.item_book_catalog_child;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return 0;
    }

    public Object getGroup(int groupPosition) {
        List<RecitePointEntity> list = groupMap.get(groupIds.get(groupPosition));
        return list;
    }

    public Object getChild(int groupPosition, int childPosition) {
        List<RecitePointEntity> list = groupMap.get(groupIds.get(groupPosition));
        return list.get(childPosition);
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        List<RecitePointEntity> list = groupMap.get(groupIds.get(groupPosition));
        // The header title comes from the first point, so every list shown here must hold at least
        // one entry.
        RecitePointEntity entity = list.get(0);
        holder.setText(R.id.name, entity.getPointName());
        // An expanded group gets the c_jian_icon_s image and shows the view; a collapsed one gets
        // c_add_icon and hides it.
        if (selectedGroupIds.contains(groupIds.get(groupPosition))) {
            holder.setImageResource(com.lorvono.library_um.R.id.imageView, R.drawable.c_jian_icon_s);
            holder.setVisible(R.id.view, true);
        } else {
            holder.setImageResource(com.lorvono.library_um.R.id.imageView, R.drawable.c_add_icon);
            holder.setVisible(R.id.view, false);
        }
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        List<RecitePointEntity> list = groupMap.get(groupIds.get(groupPosition));
        RecitePointEntity entity = list.get(childPosition);
        holder.setText(R.id.name, entity.getContent());
        // top_layout shows only on the first child and bottom_view only on the last, while the
        // divider view shows on all but the last. With three children, top_layout is on 0,
        // dividers are on 0 and 1, and bottom_view is on 2.
        if (childPosition == 0) {
            holder.setVisible(R.id.top_layout, true);
        } else {
            holder.setVisible(R.id.top_layout, false);
        }
        if (childPosition == list.size() - 1) {
            holder.setVisible(R.id.bottom_view, true);
            holder.setVisible(R.id.view, false);
        } else {
            holder.setVisible(R.id.bottom_view, false);
            holder.setVisible(R.id.view, true);
        }
        if (selectedPoint != null) {
            // Points are matched by id with equals, so a selected point held as a different object
            // still marks the row with the same id.
            if (selectedPoint.getId().equals(entity.getId())) {
                holder.setVisible(com.lorvono.library_um.R.id.imageView, true);
            } else {
                holder.setVisible(com.lorvono.library_um.R.id.imageView, false);
            }
        } else {
            holder.setVisible(com.lorvono.library_um.R.id.imageView, false);
        }
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    public void selectGroup(int groupPosition, boolean anim) {
        Long groupId = groupIds.get(groupPosition);
        // The id is added before notifying so that getChildrenCount already returns the group's
        // real count when the insert is announced. The contains check keeps ids unique.
        if (!selectedGroupIds.contains(groupId)) {
            selectedGroupIds.add(groupId);
        }
        if (anim) {
            notifyChildrenInserted(groupPosition);
        } else {
            notifyDataChanged();
        }
    }

    public void unselectGroup(int groupPosition, boolean anim) {
        Long groupId = groupIds.get(groupPosition);
        if (selectedGroupIds.contains(groupId)) {
            // groupId is a Long, so this removes by value, not by index.
            selectedGroupIds.remove(groupId);
        }
        // With anim false the whole list is redrawn instead of animating the removal.
        if (anim) {
            notifyChildrenRemoved(groupPosition);
        } else {
            notifyDataChanged();
        }
    }

    public void selectGroup(int groupPosition) {
        selectGroup(groupPosition, false);
    }

    public boolean isGroupSelected(int groupPosition) {
        return selectedGroupIds.contains(groupIds.get(groupPosition));
    }

    public void unselectGroup(int groupPosition) {
        unselectGroup(groupPosition, false);
    }

    public void setSelectedGroupIds(List<Long> selectedGroupIds) {
        this.selectedGroupIds = selectedGroupIds;
    }

    public void setSelectedPoint(RecitePointEntity selectedPoint) {
        this.selectedPoint = selectedPoint;
    }
}
