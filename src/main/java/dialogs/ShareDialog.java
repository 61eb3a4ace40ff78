/*
 * A non-cancelable share prompt from dialog_information_share whose background image depends on
 * the shareType string passed to the constructor. onCreate inflates the layout, and initViews
 * picks the background and routes the share area and close icon to onClick. On a share click,
 * onClick passes shareType back to the optional InfoShareListener.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.lorvono.ydapp.R;

public class ShareDialog extends Dialog implements View.OnClickListener {
    public RelativeLayout layout;
    public ImageView closeButton;
    public View shareView;
    public String shareType;
    public InfoShareListener listener;

    public interface InfoShareListener {
        void onShare(String type);

        void onClose();
    }

    public ShareDialog(@NonNull Context context, String shareType) {
        super(context, R.style.MyDialog);
        this.shareType = shareType;
    }

    public final void initViews() {
        layout = findViewById(R.id.relativeLayout);
        closeButton = findViewById(R.id.close);
        shareView = findViewById(R.id.share_view);
        // Only "tentGroup", "weChatGroup" and "weChatCircle" change the background; any other
        // value keeps the layout's own. A null shareType throws here, because this first
        // comparison calls equals on it.
        if (shareType.equals("tentGroup")) {
            layout.setBackgroundResource(R.mipmap.infor_qq_bg);
        } else if ("weChatGroup".equals(shareType)) {
            layout.setBackgroundResource(R.mipmap.infor_wechat_bg);
        } else if ("weChatCircle".equals(shareType)) {
            layout.setBackgroundResource(R.mipmap.infor_circle_bg);
        }

        closeButton.setOnClickListener(this);
        shareView.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_information_share);
        setCancelable(false);

        initViews();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clicks are ignored while no listener is set, and the dialog stays open in both branches.
        if (id == R.id.share_view) {
            if (listener != null) {
                listener.onShare(shareType);
            }
        } else if (id == R.id.close) {
            if (listener != null) {
                listener.onClose();
            }
        }
    }

    public void setShareOnclickListener(InfoShareListener listener) {
        this.listener = listener;
    }
}
