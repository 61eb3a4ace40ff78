/*
 * Feeds an ExpandableListView with a two-level list: each TextBookEntity in groupList is a group
 * row showing its subject name, and the entries of its getVipList() are the child rows showing
 * their names. The pair playingGroup/playingChild marks one child as current, and the playing flag
 * picks that child's icon. The owner changes these through setData and setPlaying and then asks
 * the list to redraw. Both row builders reuse recycled views through a ViewHolder kept in the
 * view's tag.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lorvono.module_base.entity.TextBookEntity;
import com.lorvono.ydapp.R;

import java.util.List;

public class TextBookAdapter extends BaseExpandableListAdapter {

    /**
     * May be null or empty, which getGroupCount reports as zero groups; the other lookups index
     * into it directly.
     */
    public List<TextBookEntity> groupList;
    public Context context;
    /**
     * Group and child index of the highlighted row; a pair that matches no row leaves every child
     * unhighlighted.
     */
    public int playingChild, playingGroup;
    /**
     * Only read while building the highlighted child's row, so a change shows only after the next
     * redraw.
     */
    public boolean playing = false;

    public TextBookAdapter(Context context, List<TextBookEntity> groupList, int playingGroup, int playingChild) {

        this.context = context;
        this.groupList = groupList;
        this.playingGroup = playingGroup;
        this.playingChild = playingChild;
    }

    /**
     * Replaces the data and the highlight without notifying the list, so call notifyDataSetChanged
     * afterwards to have rows rebuilt.
     */
    public void setData(List<TextBookEntity> groupList, int playingGroup, int playingChild) {
        this.groupList = groupList;
        this.playingGroup = playingGroup;
        this.playingChild = playingChild;
    }

    @Override
    public int getGroupCount() {
        return groupList != null && groupList.size() > 0 ? groupList.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null child list counts as zero children, so the group can still be shown and expanded
        // empty.
        List<TextBookEntity> childList = groupList.get(groupPosition).getVipList();
        return childList != null && childList.size() > 0 ? childList.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groupList.get(groupPosition).getVipList().get(childPosition);
    }

    /**
     * Ids are plain positions, and hasStableIds returns false, so the list does not rely on them
     * to track rows across data changes.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a freshly inflated row looks up its views; a recycled row brings back its
        // ViewHolder through the tag set here.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_group_training_b_list, parent, false);
            ViewHolder.setNameView(holder, convertView.findViewById(R.id.name));
            ViewHolder.setIconView(holder, convertView.findViewById(com.lorvono.library_um.R.id.imageView));
            ViewHolder.setDividerView(holder, convertView.findViewById(R.id.view));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ViewHolder.getNameView(holder).setText(groupList.get(groupPosition).getSubjectName());
        // The arrow image is set on every bind because a recycled row may come from a group in the
        // other expanded state.
        if (isExpanded) {
            ViewHolder.getIconView(holder).setBackgroundResource(R.mipmap.lesson_loading_on);
        } else {
            ViewHolder.getIconView(holder).setBackgroundResource(R.mipmap.lesson_loading_off);
        }
        // Hides the divider under the last group only: with three groups, positions 0 and 1 show
        // it and position 2 hides it.
        if (groupPosition == groupList.size() - 1) {
            ViewHolder.getDividerView(holder).setVisibility(View.GONE);
        } else {
            ViewHolder.getDividerView(holder).setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // The child layout has no divider, so the holder's dividerView stays unset for child
            // rows and is never read here.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_child_training_b_list, parent, false);
            ViewHolder.setNameView(holder, convertView.findViewById(R.id.name));
            ViewHolder.setIconView(holder, convertView.findViewById(com.lorvono.library_um.R.id.imageView));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        List<TextBookEntity> childList = groupList.get(groupPosition).getVipList();
        ViewHolder.getNameView(holder).setText(childList.get(childPosition).getName());
        // A child is highlighted only when both indexes match; child 1 of group 0 does not match
        // playingGroup 1 with playingChild 1.
        if (playingGroup == groupPosition && playingChild == childPosition) {
            ViewHolder.getIconView(holder).setVisibility(View.VISIBLE);
            ViewHolder.getNameView(holder).setTextColor(ContextCompat.getColor(context, R.color.color_main));
            // The icon follows the playing flag: audio_list_play while true, audio_list_pause
            // while false.
            if (playing) {
                ViewHolder.getIconView(holder).setBackgroundResource(R.mipmap.audio_list_play);
            } else {
                ViewHolder.getIconView(holder).setBackgroundResource(R.mipmap.audio_list_pause);
            }
        } else {
            // Rows that are not current must hide the icon and restore the default color, because
            // a recycled view may still carry the highlight from its previous position.
            ViewHolder.getIconView(holder).setVisibility(View.GONE);
            ViewHolder.getNameView(holder).setTextColor(ContextCompat.getColor(context, R.color.color_4a));
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    /**
     * Caches a row's views; the static accessors read and write its fields, and each setter
     * returns the view it stored.
     */
    public static class ViewHolder {

        public TextView nameView;

        public static TextView getNameView(ViewHolder instance) {
            return instance.nameView;
        }

        public static TextView setNameView(ViewHolder instance, TextView nameView) {
            instance.nameView = nameView;
            return instance.nameView;
        }

        public ImageView iconView;

        public static ImageView getIconView(ViewHolder instance) {
            return instance.iconView;
        }

        public static ImageView setIconView(ViewHolder instance, ImageView iconView) {
            instance.iconView = iconView;
            return instance.iconView;
        }

        public View dividerView;

        public static View getDividerView(ViewHolder instance) {
            return instance.dividerView;
        }

        public static View setDividerView(ViewHolder instance, View dividerView) {
            instance.dividerView = dividerView;
            return instance.dividerView;
        }

    }
}
