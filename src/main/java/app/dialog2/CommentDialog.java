/*
 * Bottom dialog for writing a comment with optional pictures. Settings made before the dialog is
 * created are kept in fields and applied in onCreate once the views exist; setters called
 * afterwards also update the views directly. Every change to the pictures replaces the list with a
 * copy, pushes it into the nine-photo layout and tells the listener. Pressing send hands the
 * trimmed text and the layout's current pictures to onSubmit, and the dialog does not dismiss
 * itself.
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
import android.widget.EditText;
import android.widget.TextView;

import com.lorvono.module_base.R;

import java.util.ArrayList;

import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

/**
 * 评论输入框: 标题、输入框、发送按钮, 可带图片(九宫格选图); 发送时把文字和所选图片交给
 * CommentClickListener.onSubmit
 */
public class CommentDialog extends Dialog implements View.OnClickListener {

    /**
     * Only onSubmit has to be implemented; the other callbacks do nothing by default. Of those,
     * only onPhotosChanged is called from this class.
     */
    public interface CommentClickListener {
        void onSubmit(String content, ArrayList<String> photos);

        default void onPhotosChanged(ArrayList<String> photos) {
        }

        default void onPhotoClick(ArrayList<String> photos, int position) {
        }

        default void onPhotoRemoved(ArrayList<String> photos, int position) {
        }
    }

    /**
     * 告诉页面图片九宫格已建好, 页面用它打开选图和预览
     */
    public interface CommentPhotoListener {
        void onPhotoLayoutReady(BGASortableNinePhotoLayout photoLayout);
    }

    /**
     * The one-argument constructor sets this to true. Its value when onCreate runs decides whether
     * the photo layout is visible.
     */
    public boolean photosEnabled;
    public String title;
    public String hint;
    public String content;
    public String confirmText;
    /**
     * Never null, because setPhotos replaces a null list with an empty one.
     */
    public ArrayList<String> photos = new ArrayList<>();
    public CommentClickListener listener;
    public CommentPhotoListener photoListener;
    public BGASortableNinePhotoLayout.Delegate photoDelegate;

    /**
     * The view fields stay null until onCreate. Before then the setters only store their values.
     */
    public TextView titleView;
    public EditText editText;
    public TextView sendButton;
    public BGASortableNinePhotoLayout photoLayout;

    public CommentDialog(Context context) {
        this(context, true);
    }

    public CommentDialog(Context context, boolean photosEnabled) {
        super(context, R.style.MyDialog);
        this.photosEnabled = photosEnabled;
    }

    public void setCommentClickListener(CommentClickListener listener) {
        this.listener = listener;
    }

    public void setSetPhotoListener(CommentPhotoListener photoListener) {
        this.photoListener = photoListener;
    }

    public void setPhotoDelegate(BGASortableNinePhotoLayout.Delegate photoDelegate) {
        this.photoDelegate = photoDelegate;
    }

    public void setTitle(String title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
            // An empty or null title hides the title view instead of showing a blank line.
            titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        }
    }

    public void setHint(String hint) {
        this.hint = hint;
        if (editText != null) {
            editText.setHint(hint);
        }
    }

    public void setContent(String content) {
        this.content = content;
        if (editText != null) {
            editText.setText(content);
        }
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        if (sendButton != null) {
            sendButton.setText(confirmText);
        }
    }

    /**
     * 显示图片九宫格, 点图和加图交给delegate
     */
    public void enablePhotos(BGASortableNinePhotoLayout.Delegate delegate) {
        // Works before or after the dialog is created. Before, the delegate is only stored and
        // onCreate applies it; after, it is applied to the layout at once.
        photosEnabled = true;
        setPhotoDelegate(delegate);
        if (photoLayout != null) {
            photoLayout.setDelegate(delegate);
            photoLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 选图或预览返回的图片替换已选图片
     */
    public void setPhotos(ArrayList<String> photos) {
        // The list passed in is copied, and null becomes an empty list.
        this.photos = photos == null ? new ArrayList<>() : new ArrayList<>(photos);
        if (photoLayout != null) {
            photoLayout.setData(this.photos);
        }
        if (listener != null) {
            listener.onPhotosChanged(this.photos);
        }
    }

    public void addPhotos(ArrayList<String> added) {
        // Appends to a copy of the current pictures and goes through setPhotos, so the layout and
        // the listener are updated too. For example, 2 chosen plus 3 added gives 5; a null added
        // list just sets the current pictures again.
        ArrayList<String> all = new ArrayList<>(photos);
        if (added != null) {
            all.addAll(added);
        }
        setPhotos(all);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_comment_input);
        Window window = getWindow();
        // The dialog is anchored to the bottom at full width, and the keyboard is asked to show
        // when it opens.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        titleView = findViewById(R.id.titleText);
        editText = findViewById(R.id.editText);
        sendButton = findViewById(R.id.sendButton);
        photoLayout = findViewById(R.id.photoLayout);
        // Values set before creation are applied now that the views exist; setTitle also hides the
        // title view when the title is empty.
        setTitle(title);
        setHint(hint);
        setContent(content);
        // confirmText is applied only when it was set, so otherwise the layout's own button text
        // stays.
        if (confirmText != null) {
            setConfirmText(confirmText);
        }
        // Photo state is applied here because setPhotos and enablePhotos called before creation
        // only stored it.
        photoLayout.setData(photos);
        photoLayout.setDelegate(photoDelegate);
        photoLayout.setVisibility(photosEnabled ? View.VISIBLE : View.GONE);
        sendButton.setOnClickListener(this);
        // The photo listener is told last, after the layout has its data, delegate and visibility.
        if (photoListener != null) {
            photoListener.onPhotoLayoutReady(photoLayout);
        }
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The pictures are read from the layout, not from the photos field, so what the layout
            // holds at send time is what is sent. Text is not checked: input of only whitespace is
            // sent as an empty string.
            listener.onSubmit(editText.getText().toString().trim(), photoLayout.getData());
        }
    }
}
