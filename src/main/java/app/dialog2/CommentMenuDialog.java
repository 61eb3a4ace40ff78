/*
 * Bottom menu of actions on a comment. Delete is shown only for the user's own comments, and
 * report and letter only for other people's. The author's id has to be set before show, because
 * show compares it each time with the user id stored in preferences. A tap dismisses the dialog,
 * and for the five action buttons it also passes the action's name to the listener; cancel only
 * dismisses.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lorvono.module_base.R;

import app.util.PrefsUtils;

/**
 * 评论的更多操作: 回复、复制, 自己的评论可删除, 别人的评论可举报和发私信; 点选后关闭并把操作
 * (reply, copy, del, report, letter) 交给监听器
 */
public class CommentMenuDialog extends Dialog implements View.OnClickListener {

    public interface OnMenuClickListener {
        void onMenuClick(String type);
    }

    public String userId;
    public OnMenuClickListener listener;

    public CommentMenuDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    /**
     * 评论作者的id, 决定显示删除还是举报和私信
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_comment_menu);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.dialog_anim_style);
        findViewById(R.id.reply).setOnClickListener(this);
        findViewById(R.id.copy).setOnClickListener(this);
        findViewById(R.id.del).setOnClickListener(this);
        findViewById(R.id.report).setOnClickListener(this);
        findViewById(R.id.letter).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
    }

    /**
     * Visibility is set after super.show, by which point onCreate has run and the views exist. It
     * is set again on each show, so a reused dialog follows the latest author id.
     */
    @Override
    public void show() {
        super.show();
        // An empty or null author id never counts as the user's own, even when the stored user id
        // is also empty.
        boolean own = !TextUtils.isEmpty(userId)
                && TextUtils.equals(userId, (String) PrefsUtils.get(getContext(), "userId", ""));
        findViewById(R.id.del).setVisibility(own ? View.VISIBLE : View.GONE);
        findViewById(R.id.report).setVisibility(own ? View.GONE : View.VISIBLE);
        findViewById(R.id.letter).setVisibility(own ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed on every click, cancel included. Cancel leaves type null, so no
        // callback is made.
        dismiss();
        String type = null;
        int id = v.getId();
        if (id == R.id.reply) {
            type = "reply";
        } else if (id == R.id.copy) {
            type = "copy";
        } else if (id == R.id.del) {
            type = "del";
        } else if (id == R.id.report) {
            type = "report";
        } else if (id == R.id.letter) {
            type = "letter";
        }
        if (type != null && listener != null) {
            listener.onMenuClick(type);
        }
    }
}
