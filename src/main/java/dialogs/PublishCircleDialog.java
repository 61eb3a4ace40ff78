/*
 * Builds a full-screen form for writing a post, with a text box, a sortable photo grid and a grid
 * of community categories to pick one from. The owning CircleFragment receives the photo layout
 * during onCreate. When publish is tapped, the fragment is called with the text and the selected
 * id; the dialog neither validates nor closes on publish. selectedId is shared by the item click
 * handler, setSelectedId and ClassifyAdapter, which highlights the matching entry.
 * setPhotoDelegate must be called before the dialog is first shown, because onCreate copies
 * photoDelegate into the layout only once.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

import com.lorvono.module_base.entity.CommunityEntity;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.school.fragments.CircleFragment;
import com.lorvono.ydapp.views.NoScrollGridView;

import java.util.List;

public class PublishCircleDialog extends Dialog implements View.OnClickListener {

    public Context context;

    public TextView cancelText;

    public TextView publishText;

    public EditText contentEdit;

    public BGASortableNinePhotoLayout photoLayout;

    public NoScrollGridView gridView;

    public CircleFragment fragment;

    /**
     * Id of the chosen community. It is compared with TextUtils.equals, so null here matches only
     * an entity whose id is also null.
     */
    public String selectedId;

    public List<CommunityEntity> communities;

    public BGASortableNinePhotoLayout.Delegate photoDelegate;

    public ClassifyAdapter classifyAdapter;


    public PublishCircleDialog(@NonNull Context context, CircleFragment fragment, String selectedId, List<CommunityEntity> entities) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.fragment = fragment;
        this.selectedId = selectedId;
        this.communities = entities;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_text:
                cancel();
                break;
            case R.id.publish_text:
                // Passes the raw text, which may be empty, together with the current selectedId.
                // Any check for empty content or a missing category happens in the fragment.
                fragment.publishPost(contentEdit.getText().toString(), selectedId);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_publish_circle);
        Window window = this.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // With both dimensions set to MATCH_PARENT, the dialog fills the screen instead of
        // wrapping its content.
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wlp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);

        cancelText = findViewById(R.id.cancel_text);
        publishText = findViewById(R.id.publish_text);
        contentEdit = findViewById(R.id.edit_text);
        gridView = findViewById(R.id.gridView);
        photoLayout = findViewById(R.id.snpl_moment_add_photos);
        // Gives the fragment the same photo layout instance that this dialog displays.
        fragment.setPhotoLayout(photoLayout);
        photoLayout.setDelegate(photoDelegate);

        cancelText.setOnClickListener(this);
        publishText.setOnClickListener(this);

        classifyAdapter = new ClassifyAdapter();
        gridView.setAdapter(classifyAdapter);
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            // Selection is looked up by list position, so communities must be the same list the
            // adapter is showing. notifyDataSetChanged redraws every item, which clears the old
            // highlight and draws the new one.
            selectedId = communities.get(position).getId();
            classifyAdapter.notifyDataSetChanged();
        });
    }

    public void setSelectedId(String id) {
        this.selectedId = id;
        // Before onCreate the adapter is still null. The id is stored anyway and takes effect when
        // the adapter first draws.
        if (classifyAdapter != null) {
            classifyAdapter.notifyDataSetChanged();
        }
    }

    public class ClassifyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list counts as empty, so the grid shows no items instead of failing.
            return communities != null && communities.size() > 0 ? communities.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return communities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.item_publish_classify, parent, false);
                holder.nameText = view.findViewById(org.jaltavia.R.id.content);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) convertView.getTag();
            }
            CommunityEntity entity = communities.get(position);
            holder.nameText.setText(communities.get(position).getName());
            // mutate() gives this view its own drawable state. Without it, changing the stroke and
            // color here would spread to other items that share the same background resource.
            GradientDrawable gradientDrawable = (GradientDrawable) holder.nameText.getBackground().mutate();
            // Example: with selectedId "5", only the entity whose id equals "5" gets the 2-pixel
            // main-color stroke and the light fill. Every other entity loses the stroke and gets
            // the neutral fill. Each branch sets all three properties because a recycled view
            // keeps whatever the previous item set.
            if (TextUtils.equals(entity.getId(), selectedId)) {
                gradientDrawable.setStroke(2, ContextCompat.getColor(context, R.color.color_main));
                gradientDrawable.setColor(ContextCompat.getColor(context, R.color.color_edf6ff));
                holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.color_main));
            } else {
                gradientDrawable.setStroke(0, 0);
                gradientDrawable.setColor(ContextCompat.getColor(context, R.color.color_f6));
                holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.color_33));
            }
            return view;
        }

        public class ViewHolder {
            public TextView nameText;
        }
    }

    public void setPhotoDelegate(BGASortableNinePhotoLayout.Delegate delegate) {
        this.photoDelegate = delegate;
    }
}
