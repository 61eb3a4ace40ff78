/*
 * Shows a small floating menu of comment actions (reply, copy, report, delete and letter) above a
 * tapped view. The Context constructor reads the logged-in user id and teacher id from
 * preferences, then inflates and wires the layout. updateVisibility decides which actions appear
 * for a given comment author, and showAnchored places the popup centred above the anchor. A tap on
 * an action passes a short tag to the listener and dismisses the popup, so setListener has to be
 * called before the popup is shown.
 */
package comment.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvono.module_base.R;

import app.util.PrefsUtils;

/**
 * 评论 PopupWindow 操作
 */
public class CommentPopupWindow extends PopupWindow implements View.OnClickListener{

    public Context context;
    public View rootView;
    public LinearLayout containerLayout;
    public GradientDrawable background;

    public TextView replyText;
    public TextView copyText;
    public View reportView;
    public TextView reportText;
    public View deleteView;
    public TextView deleteText;
    public ImageView image;
    public View letterView;
    public TextView letterText;

    /**
     * Size of the content in pixels, filled in by showAnchored and used there to position the
     * popup.
     */
    public int measuredHeight;
    public int measuredWidth;

    /**
     * Read once at construction; a non-empty teacherId selects the teacher rules in
     * updateVisibility.
     */
    public String userId;
    public String authorId;
    public String teacherId;

    public CommentPopupWindow(Context context) {
        super(context);
        this.context = context;
        userId = (String) PrefsUtils.getPreference(context, "userId", "");
        teacherId = (String) PrefsUtils.getPreference(context, "teacherId", "");
        setupView(context);
    }

    /**
     * Only passes through to PopupWindow: no layout is inflated and no ids are read, so methods
     * that use the views need the Context constructor.
     */
    public CommentPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    public OnActionListener listener;

    public View getRootView() {
        return rootView;
    }

    public void setupView(Context context) {
        // Inflated with a null parent, so the width and height are set explicitly to wrap content.
        rootView = LayoutInflater.from(context).inflate(R.layout.popup_comment_more, null);
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Neither focusable nor outside-touchable, so the popup stays open until an action is
        // tapped or dismiss is called.
        setFocusable(false);
        setOutsideTouchable(false);
        update();
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        containerLayout = rootView.findViewById(R.id.linearLayout);
        // The container's background in the layout must be a GradientDrawable, or this cast
        // throws; its stroke is removed and its fill set to color_4a.
        background = (GradientDrawable) containerLayout.getBackground();
        background.setStroke(0, 0);
        background.setColor(context.getResources().getColor(R.color.color_4a));

        replyText = rootView.findViewById(R.id.reply);
        copyText = rootView.findViewById(R.id.copy);
        reportView = rootView.findViewById(R.id.reportView);
        reportText = rootView.findViewById(R.id.report);
        deleteView = rootView.findViewById(R.id.deView);
        deleteText = rootView.findViewById(R.id.delete);
        letterView = rootView.findViewById(R.id.letterView);
        letterText = rootView.findViewById(R.id.letter);
        image = rootView.findViewById(R.id.image);

        // Only the text views get listeners; the report, delete and letter containers do not react
        // to taps, and onClick matches the text views' ids.
        replyText.setOnClickListener(this);
        copyText.setOnClickListener(this);
        reportText.setOnClickListener(this);
        deleteText.setOnClickListener(this);
        letterText.setOnClickListener(this);
    }

    /**
     * 显示/隐藏图标
     *
     * @param visible 是否显示
     */
    public void setImageVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden icon takes no space and the measured popup
        // size shrinks.
        if (visible) {
            image.setVisibility(View.VISIBLE);
        } else {
            image.setVisibility(View.GONE);
        }
    }

    /**
     * 根据评论作者刷新各操作的显示
     *
     * @param commentUserId 评论作者id
     */
    public void updateVisibility(String commentUserId) {
        // Each action's container and its text view are always toggled together so the two stay in
        // step.
        authorId = commentUserId;
        // Teacher side: delete is always shown, and report and letter are shown for someone else's
        // comment. For the teacher's own comment this branch never hides report or letter, so they
        // keep the visibility they had before.
        if (!TextUtils.isEmpty(teacherId)) {
            // 教师端
            deleteView.setVisibility(View.VISIBLE);
            deleteText.setVisibility(View.VISIBLE);

            // A null commentUserId makes equals false, so it counts as another user's comment.
            if (!userId.equals(authorId)) {
                // 非本人
                reportView.setVisibility(View.VISIBLE);
                reportText.setVisibility(View.VISIBLE);
                letterView.setVisibility(View.VISIBLE);
                letterText.setVisibility(View.VISIBLE);
            }
        } else {
            // 学员端
            // 判断是否为本人
            if (userId.equals(authorId)) {
                // 本人
                deleteView.setVisibility(View.VISIBLE);
                deleteText.setVisibility(View.VISIBLE);
                reportView.setVisibility(View.GONE);
                reportText.setVisibility(View.GONE);
                letterView.setVisibility(View.GONE);
                letterText.setVisibility(View.GONE);

            } else {
                // 非本人
                deleteView.setVisibility(View.GONE);
                deleteText.setVisibility(View.GONE);
                reportView.setVisibility(View.VISIBLE);
                reportText.setVisibility(View.VISIBLE);
                letterView.setVisibility(View.VISIBLE);
                letterText.setVisibility(View.VISIBLE);
            }
        }
    }

    public void showAnchored(View anchor) {
        try {
            // measure(0, 0) passes unspecified size specs, which gives the content's natural size;
            // if measuring throws, fixed sizes of 394 by 72 pixels are used instead.
            rootView.measure(0, 0);
            measuredHeight = rootView.getMeasuredHeight();
            measuredWidth = rootView.getMeasuredWidth();
        } catch (Exception e) {
            measuredHeight = 72;
            measuredWidth = 394;
        }
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // x centres the popup on the anchor and y places its bottom at the anchor's top edge.
        // Example: an anchor at screen (100, 500) that is 80 wide, with a 394 by 72 popup, gives x
        // = 100 + 40 - 197 = -57 and y = 500 - 72 = 428.
        showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] + anchor.getWidth() / 2 - measuredWidth / 2,
                location[1] - measuredHeight);
    }

    public void setListener(OnActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Each branch sends its tag (reply, copy, report, del or letter; delete sends "del") and
        // dismisses only after the listener returns.
        int id = view.getId();
        if (id == R.id.reply) {
            listener.onAction("reply");
            dismiss();
        } else if (id == R.id.copy) {
            listener.onAction("copy");
            dismiss();
        } else if (id == R.id.report) {
            listener.onAction("report");
            dismiss();
        } else if (id == R.id.delete) {
            listener.onAction("del");
            dismiss();
        } else if (id == R.id.letter) {
            listener.onAction("letter");
            dismiss();
        }
    }

    /**
     * Receives one action tag per tap.
     */
    public interface OnActionListener {
        void onAction(String tag);
    }

}
