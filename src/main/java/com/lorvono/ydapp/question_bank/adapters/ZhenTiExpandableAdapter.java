/*
 * Backs a grouped RecyclerView list. Each header row is a subject section, and its child rows are
 * that section's child sections, shown only while the group is expanded. Expansion is kept as a
 * list of subject ids rather than positions; expand and collapse edit that list and then ask the
 * base adapter to refresh. Header and child binds each pick one of three displays: a zero count
 * when no user id is stored, a plain total with optional selection marks when showTotalCount is
 * on, or the user's progress with a lock mark read from lockMap. A locked group is also collapsed
 * while its child count is being asked for.
 */
package com.lorvono.ydapp.question_bank.adapters;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.entitys.LockEntity;
import com.lorvono.ydapp.entitys.SubjectSectionEntity;

import app.util.PrefsUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ZhenTiExpandableAdapter extends GroupedRecyclerViewAdapter {
    public Context context;
    public List<SubjectSectionEntity> sections;
    /**
     * Subject ids whose header shows the selected mark, compared against each section's
     * getSubjectId in header binds.
     */
    public List<Long> selectedSubjectIds;
    /**
     * Child section ids whose row shows the selected mark, matched against each child's own getId.
     */
    public List<Long> selectedChildIds;
    public SelectImageListener selectImageListener;
    /**
     * Lock entries keyed by subject id followed by keySuffix, so subject 12 with suffix "_zt"
     * looks up "12_zt"; a null or empty map means no group is treated as locked.
     */
    public Map<String, LockEntity> lockMap;
    public String keySuffix;

    /**
     * 是否展示总数
     */
    public boolean showTotalCount = false;
    public String userId;
    /**
     * Read only in the showTotalCount branches, where it decides whether header and child rows
     * show a selection mark.
     */
    public boolean selectable = false;

    /**
     * 展开列表
     */
    public List<Long> expandedSubjectIds = new ArrayList<>();

    /**
     * This constructor turns total-count mode on, while the other leaves it off and takes the lock
     * key suffix instead. Both read the stored user id once; setSections is the only later point
     * where it is read again.
     */
    public ZhenTiExpandableAdapter(Context context, List<SubjectSectionEntity> sections) {
        super(context);
        this.context = context;
        this.sections = sections;
        this.showTotalCount = true;
        userId = (String) PrefsUtils.getPreference(context, "userId", "");
    }

    public ZhenTiExpandableAdapter(Context context, List<SubjectSectionEntity> sections, String keySuffix) {
        super(context);
        this.context = context;
        this.sections = sections;
        this.keySuffix = keySuffix;
        userId = (String) PrefsUtils.getPreference(context, "userId", "");
    }

    /**
     * 折叠
     *
     * @param groupPosition：分组下标
     */
    public void collapseGroup(int groupPosition) {
        collapseGroupAt(groupPosition, false);
    }

    /**
     * 折叠
     *
     * @param groupPosition：分组下标
     * @param animate：           是否需要动画
     */
    public void collapseGroupAt(int groupPosition, boolean animate) {
        // A position outside sections throws from List.get before any state changes.
        SubjectSectionEntity section = sections.get(groupPosition);
        if (expandedSubjectIds.contains(section.getSubjectId())) {
            // The id is a Long, so this resolves to List.remove(Object) and removes the id by
            // value, not the element at that index.
            expandedSubjectIds.remove(section.getSubjectId());
        }
        if (animate) {
            // notifyChildrenRemoved and notifyChildrenInserted take a group position and notifyDataChanged takes none; the animated path passes the
            // position so only that group is redrawn.
            notifyChildrenRemoved(groupPosition);
        } else {
            // Without animation the whole list is refreshed, which also redraws this header's
            // expand icon and divider.
            notifyDataChanged();
        }
    }

    /**
     * 展开
     *
     * @param groupPosition：分组下标
     */
    public void expandGroup(int groupPosition) {
        expandGroupAt(groupPosition, false);
    }

    /**
     * 展开
     *
     * @param groupPosition：分组下标
     * @param animate：           动画
     */
    public void expandGroupAt(int groupPosition, boolean animate) {
        SubjectSectionEntity section = sections.get(groupPosition);
        if (!expandedSubjectIds.contains(section.getSubjectId())) {
            expandedSubjectIds.add(section.getSubjectId());
        }
        if (animate) {
            // Only this group's children are announced as inserted, using whatever
            // getChildrenCount now reports for it; a locked group reports 0.
            notifyChildrenInserted(groupPosition);
        } else {
            notifyDataChanged();
        }
    }

    /**
     * 获取子项数据
     */
    public Object getChildSection(int groupPosition, int childPosition) {
        SubjectSectionEntity section = sections.get(groupPosition);
        // Returns the child section as Object; throws if the group has no child list or the index
        // is out of range.
        return section.getChildSections().get(childPosition);
    }

    public List<SubjectSectionEntity> getSections() {
        return sections;
    }

    /**
     * 获取父项数据
     */
    public Object getGroupSection(int groupPosition) {
        SubjectSectionEntity section = sections.get(groupPosition);
        return section;
    }

    /**
     * 是否展开
     */
    public boolean isGroupExpanded(int groupPosition) {
        SubjectSectionEntity section = sections.get(groupPosition);
        // Because expansion is keyed by subject id, a group stays expanded even if sections is
        // reordered or replaced with a list holding the same subjects.
        return expandedSubjectIds.contains(section.getSubjectId());
    }

    /**
     * 设置分组数据
     *
     * @param sections
     */
    public void setSections(List<SubjectSectionEntity> sections) {
        // Replacing the list does not refresh the view, so a notify call is still needed. The user
        // id is read again so that a login change shows on the next bind.
        this.sections = sections;
        userId = (String) PrefsUtils.getPreference(context, "userId", "");
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setExpandedSubjectIds(List<Long> expandedSubjectIds) {
        // The list is kept by reference, so later expand, collapse and lock-collapse calls edit
        // the caller's list as well.
        this.expandedSubjectIds = expandedSubjectIds;
    }

    public void setSelectedSubjectIds(List<Long> selectedSubjectIds) {
        this.selectedSubjectIds = selectedSubjectIds;
    }

    public void setSelectedChildIds(List<Long> selectedChildIds) {
        this.selectedChildIds = selectedChildIds;
    }

    public void setLockMap(Map<String, LockEntity> lockMap) {
        this.lockMap = lockMap;
    }

    /**
     * 分组选择图片点击监听
     */
    public interface SelectImageListener {

        /**
         * Receives the header position captured at bind time and that header's section.
         */
        void onSelectImageClick(int groupPosition, SubjectSectionEntity figureEntity);
    }

    public void setSelectImageListener(SelectImageListener selectImageListener) {
        this.selectImageListener = selectImageListener;
    }

    @Override
    public int getGroupCount() {
        // A null or empty sections list gives no groups.
        if (sections != null && sections.size() > 0) {
            return sections.size();
        } else {
            return 0;
        }
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        // No group gets a footer row.
        return false;
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        // Every group gets a header row, bound by onBindHeaderViewHolder.
        return true;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Collapsed groups show no children; expanded ones still pass the lock check below.
        boolean expanded = isGroupExpanded(groupPosition);
        if (!expanded) {
            // 没展开
            return 0;
        } else {
            // The lock check runs only when a user id is stored and lockMap is non-empty;
            // otherwise every expanded group shows its children.
            if (!TextUtils.isEmpty(userId) && lockMap != null && lockMap.size() > 0) {
                Long subjectId = sections.get(groupPosition).getSubjectId();
                String keyCode = subjectId + keySuffix;
                if (lockMap.containsKey(keyCode)) {
                    LockEntity lockEntity = lockMap.get(keyCode);
                    if (lockEntity != null) {
                        // A lock entry with an H5 url, or with a positive num, counts as locked.
                        // The group is dropped from the expanded list here, during the count, so
                        // its header shows the collapsed icon on its next bind.
                        if (!TextUtils.isEmpty(lockEntity.getH5Url())) {
                            if (expandedSubjectIds.contains(subjectId)) {
                                expandedSubjectIds.remove(subjectId);
                            }
                            return 0;
                        } else {
                            if (lockEntity.getNum() > 0) {
                                if (expandedSubjectIds.contains(subjectId)) {
                                    expandedSubjectIds.remove(subjectId);
                                }
                                return 0;
                            }
                        }
                    }
                }
            }
        }
        // An unlocked expanded group shows one row per child section; a null child list counts as
        // 0.
        return sections.get(groupPosition).getChildSections() != null && sections.get(groupPosition).getChildSections().size() > 0 ? sections.get(groupPosition).getChildSections().size() : 0;
    }

    @Override
    public int getHeaderLayout(int groupPosition) {
        return R.layout.item_question_zhenti_group;
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_question_zhenti_child;
    }

    /**
     * No footer layout exists; I() returns false, so there is no header row, and J() returns true,
     * so every group has a footer row, whose bind onBindFooterViewHolder leaves empty.
     */
    @Override
    public int getFooterLayout(int groupPosition) {
        return 0;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, final int groupPosition) {
        SubjectSectionEntity entity = sections.get(groupPosition);
        Long subjectId = entity.getSubjectId();
        holder.setText(R.id.name, entity.getSubjectName());
        // Expanded headers show the minus icon and the divider view; collapsed ones show the plus
        // icon and hide the divider.
        if (expandedSubjectIds.contains(subjectId)) {
            holder.setImageResource(R.id.image, R.drawable.c_jian_icon_s);
            holder.setVisible(R.id.view, true);
        } else {
            // 未展开
            holder.setImageResource(R.id.image, R.drawable.c_add_icon);
            holder.setVisible(R.id.view, false);
        }
        // With no stored user id the header shows zero progress against the total, for example
        // "0/35", and the lock image is hidden.
        if (TextUtils.isEmpty(userId)) {
            holder.setText(R.id.content, "0" + "/" + entity.getNum());
            holder.setVisible(R.id.lock_image, false);
        } else {
            if (showTotalCount) {
                // Total-count mode shows only the total, so 35 questions reads "35道".
                holder.setText(R.id.content, entity.getNum() + "道");
                /* 是否总数统计 */
                ImageView selectImage = (ImageView) holder.get(R.id.select_image);
                if (selectable) {
                    selectImage.setVisibility(View.VISIBLE);
                    if (selectedSubjectIds != null && selectedSubjectIds.size() > 0) {
                        if (selectedSubjectIds.contains(subjectId)) {
                            selectImage.setImageResource(R.drawable.select_icon_s);
                        } else {
                            selectImage.setImageResource(R.drawable.select_icon_n);
                        }
                    } else {
                        selectImage.setImageResource(R.drawable.select_icon_n);
                    }
                    // The listener is set again on every bind so it captures this bind's position
                    // and entity; with no selectImageListener set, a click does nothing.
                    selectImage.setOnClickListener(v -> {
                        /* 监听图片点击事件 */
                        if (selectImageListener != null) {
                            selectImageListener.onSelectImageClick(groupPosition, entity);
                        }
                    });
                } else {
                    selectImage.setVisibility(View.GONE);
                }
            } else {
                // In progress mode the lock mark shows for an entry with an H5 url or a positive
                // num, the same rule getChildrenCount uses to keep the group closed.
                LockEntity lockEntity = null;
                if (lockMap != null) {
                    String keyCode = subjectId + keySuffix;
                    if (lockMap.containsKey(keyCode)) {
                        lockEntity = lockMap.get(keyCode);
                    }
                    if (lockEntity != null) {
                        if (!TextUtils.isEmpty(lockEntity.getH5Url())) {
                            holder.setVisible(R.id.lock_image, true);
                        } else {
                            if (lockEntity.getNum() > 0) {
                                holder.setVisible(R.id.lock_image, true);
                            } else {
                                holder.setVisible(R.id.lock_image, false);
                            }
                        }
                    } else {
                        holder.setVisible(R.id.lock_image, false);
                    }
                } else {
                    holder.setVisible(R.id.lock_image, false);
                }
                int num = entity.getUserNum();
                holder.setText(R.id.content, num + "/" + entity.getNum());
                // For userNum 3 of 20 the text is "3/20" and the span covers index 0 to 1,
                // colouring just the "3"; when userNum is 0 the plain text set above stays.
                if (num > 0) {
                    String numStr = num + "";
                    SpannableStringBuilder builder = new SpannableStringBuilder(num + "/" + entity.getNum());
                    ForegroundColorSpan blueSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_main));
                    builder.setSpan(blueSpan, 0, numStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    TextView nameTv = ((TextView) holder.get(R.id.content));
                    nameTv.setText(builder);
                }
            }
        }
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, final int childPosition) {
        // Child binds happen only for expanded, unlocked groups, since getChildrenCount returns 0
        // for all others.
        SubjectSectionEntity entity = sections.get(groupPosition).getChildSections().get(childPosition);
        holder.setText(R.id.name, entity.getName());
        int totalNum = entity.getNum();
        // Without a user id a child shows "0/total", or nothing when the total is 0.
        if (TextUtils.isEmpty(userId)) {
            if (totalNum > 0) {
                holder.setText(R.id.number, "0" + "/" + totalNum);
            } else {
                holder.setText(R.id.number, "");
            }
        } else {
            if (showTotalCount) {
                holder.setText(R.id.number, entity.getNum() + "道");
                // Selection marks are matched against the child's own id, not the subject id.
                if (selectable) {
                    holder.setVisible(R.id.select_image, true);
                    if (selectedChildIds != null && selectedChildIds.size() > 0) {
                        if (selectedChildIds.contains(entity.getId())) {
                            holder.setImageResource(R.id.select_image, R.drawable.select_icon_s);
                        } else {
                            holder.setImageResource(R.id.select_image, R.drawable.select_icon_n);
                        }
                    } else {
                        holder.setImageResource(R.id.select_image, R.drawable.select_icon_n);
                    }
                } else {
                    holder.setVisible(R.id.select_image, false);
                }
            } else {
                // Progress mode leaves the count blank for children with no questions; otherwise
                // the done part is coloured as in the header, so "12/40" colours "12".
                if (totalNum > 0) {
                    int num = entity.getUserNum();
                    holder.setText(R.id.number, num + "/" + totalNum);
                    if (num > 0) {
                        String numStr = num + "";
                        SpannableStringBuilder builder = new SpannableStringBuilder(num + "/" + totalNum);
                        ForegroundColorSpan blueSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_main));
                        builder.setSpan(blueSpan, 0, numStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        TextView nameTv = ((TextView) holder.get(R.id.number));
                        nameTv.setText(builder);
                    }
                } else {
                    holder.setText(R.id.number, "");
                }
            }
        }
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }
}
