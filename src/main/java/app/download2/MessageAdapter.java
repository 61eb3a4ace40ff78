/*
 * Renders a one-to-one private message thread as a list. Each message goes in the user layout when
 * its sender id equals the logged-in user id read from preferences at construction; otherwise it
 * goes in the other layout with the other party's avatar. The host sets messages, a parallel list
 * of showTimeFlags and otherAvatar before the list is drawn. A time line appears above a message
 * only where its flag is true, shown as today, yesterday or the full stored time.
 */
package app.download2;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvono.module_base.entity.MessageEntity;
import com.lorvono.ydapp.R;

import app.util.DateUtils;
import app.util.PrefsUtils;
import api2.ApiConfig;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 我的私信Adapter
 */
public class MessageAdapter extends BaseAdapter {
    public Context context;
    public List<MessageEntity> messages;
    /**
     * Parallel to messages: one flag per position telling getView whether to show that message's
     * time, so it must be at least as long as messages.
     */
    public List<Boolean> showTimeFlags;
    public String currentUserId;//当前登录用户ID
    public String otherAvatar;//私聊另一用户头像
    public String userAvatar; //当前登录用户头像
    /**
     * getView overwrites this with the create time of each message it binds, so after a draw it
     * holds the time of the last row bound; setLastCreateTime sets it directly.
     */
    public String lastCreateTime;//最新留言时间

    /**
     * Reads the user id and own avatar once from preferences, both defaulting to empty, so later
     * changes to those preferences are not picked up by this instance.
     */
    public MessageAdapter(Context context) {
        this.context = context;
        currentUserId=((String) PrefsUtils.getPreference(context, "userId", ""));
        userAvatar = ((String) PrefsUtils.getPreference(context, "avatar", ""));
    }

    @Override
    public int getCount() {
        return messages != null && messages.size() > 0 ? messages.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageViewHolder messageViewHolder = null;
        if (convertView == null) {
            messageViewHolder = new MessageViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_private_letter, parent, false);
            messageViewHolder.setTimeView((TextView) convertView.findViewById(R.id.time));
            messageViewHolder.setOtherLayout((LinearLayout) convertView.findViewById(R.id.other_layout));
            messageViewHolder.setUserLayout((RelativeLayout) convertView.findViewById(R.id.user_layout));
            messageViewHolder.setOtherHead((SimpleDraweeView) convertView.findViewById(R.id.headView));
            messageViewHolder.setUserHead((SimpleDraweeView) convertView.findViewById(R.id.userHeadView));
            messageViewHolder.setOtherContent((TextView) convertView.findViewById(R.id.content));
            messageViewHolder.setUserContent((TextView) convertView.findViewById(R.id.user_content));
            convertView.setTag(messageViewHolder);
        } else {
            messageViewHolder = (MessageViewHolder) convertView.getTag();
        }
        //加载数据
        MessageEntity message = messages.get(position);
        Uri uri;
        // Messages are split by sender id alone; the other party's avatar comes from otherAvatar,
        // set by the host, not from the message.
        if (message.getSendUserId().equals(currentUserId)) {
            messageViewHolder.getUserLayout().setVisibility(View.VISIBLE);
            messageViewHolder.getOtherLayout().setVisibility(View.GONE);
            messageViewHolder.getUserContent().setText(message.getContent());
            // The avatar path is appended to the image base URL with a resize query asking for an
            // 80 by 80 filled thumbnail.
            uri= Uri.parse(ApiConfig.IMAGE_BASE_URL+ userAvatar+"?x-oss-process=image/resize,m_fill,h_"+80+",w_"+80);//缩略图
            messageViewHolder.getUserHead().setImageURI(uri);
        } else {
            //加载数据
            uri= Uri.parse(ApiConfig.IMAGE_BASE_URL+ otherAvatar+"?x-oss-process=image/resize,m_fill,h_"+80+",w_"+80);//缩略图
            messageViewHolder.getOtherHead().setImageURI(uri);
            messageViewHolder.getOtherLayout().setVisibility(View.VISIBLE);
            messageViewHolder.getUserLayout().setVisibility(View.GONE);
            messageViewHolder.getOtherContent().setText(message.getContent());
        }
        lastCreateTime = message.getCreateTime();
        // Days are compared as calendar dates: both the parsed create time and now are formatted
        // as yyyy-MM-dd, and a match shows 今天 plus the second space-separated part of the stored
        // time, e.g. a time part of 09:30:00 shows as 今天 09:30:00.
        if (showTimeFlags.get(position)) {
            long time = DateUtils.parseToMillis("yyyy-MM-dd", lastCreateTime);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date currentTime = new Date(System.currentTimeMillis());
            Date postTime = new Date(time);
            //格式化当前时间和出入时间字符串
            String currentTimeString = simpleDateFormat.format(currentTime);
            String postTimeString=simpleDateFormat.format(postTime);
            if (currentTimeString.equals(postTimeString)) {
                messageViewHolder.getTimeView().setText("今天 " + lastCreateTime.split(" ")[1]);
            } else {
                // Yesterday is found by moving the calendar back one day from now and formatting
                // it the same way; older messages show the full stored string.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(currentTime);
                calendar.add(Calendar.DATE, -1);
                Date date = calendar.getTime();
                String dateString = simpleDateFormat.format(date);
                if (dateString.equals(postTimeString)) {
                    messageViewHolder.getTimeView().setText("昨天 " + lastCreateTime.split(" ")[1]);
                } else {
                    messageViewHolder.getTimeView().setText(lastCreateTime);
                }
            }
            messageViewHolder.getTimeView().setVisibility(View.VISIBLE);
        }else{
            messageViewHolder.getTimeView().setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Only stores the list; showTimeFlags must be updated to match it before the next draw.
     */
    public void setMessages(List<MessageEntity> messages) {
        this.messages = messages;
    }

    public void setShowTimeFlags(List<Boolean> showTimeFlags) {
        this.showTimeFlags = showTimeFlags;
    }

    public void setOtherAvatar(String otherAvatar) {
        this.otherAvatar = otherAvatar;
    }

    public void setLastCreateTime(String lastCreateTime){
        this.lastCreateTime=lastCreateTime;
    }

    /**
     * Holds the views of one message row, looked up once at inflation and stored as the row's tag;
     * each bind shows one of the two layouts and hides the other.
     */
    public class MessageViewHolder {
        private LinearLayout otherLayout;//对方消息布局
        private RelativeLayout userLayout;
        private SimpleDraweeView otherHead;
        private SimpleDraweeView userHead;
        private TextView otherContent;
        private TextView userContent;
        private TextView timeView;

        public TextView getTimeView() {
            return timeView;
        }

        public void setTimeView(TextView timeView) {
            this.timeView = timeView;
        }

        public LinearLayout getOtherLayout() {
            return otherLayout;
        }

        public void setOtherLayout(LinearLayout otherLayout) {
            this.otherLayout = otherLayout;
        }

        public RelativeLayout getUserLayout() {
            return userLayout;
        }

        public void setUserLayout(RelativeLayout userLayout) {
            this.userLayout = userLayout;
        }

        public SimpleDraweeView getOtherHead() {
            return otherHead;
        }

        public void setOtherHead(SimpleDraweeView otherHead) {
            this.otherHead = otherHead;
        }

        public SimpleDraweeView getUserHead() {
            return userHead;
        }

        public void setUserHead(SimpleDraweeView userHead) {
            this.userHead = userHead;
        }

        public TextView getOtherContent() {
            return otherContent;
        }

        public void setOtherContent(TextView otherContent) {
            this.otherContent = otherContent;
        }

        public TextView getUserContent() {
            return userContent;
        }

        public void setUserContent(TextView userContent) {
            this.userContent = userContent;
        }
    }
}
