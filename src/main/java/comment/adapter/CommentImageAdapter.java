/*
 * Feeds a list of ImageEntity thumbnails into an AdapterView, one image cell per entry. getView
 * inflates the item layout only for a row with no recycled view and keeps its ImageView in a
 * holder stored as the view's tag. On every bind it asks Glide to load the image base URL joined
 * with the normalized thumb path, with the same drawable shown while loading and on error.
 * setImages only replaces the list reference.
 */
package comment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lorvono.module_base.entity.ImageEntity;
import com.lorvono.ydapp.R;

import util.StringUtils;
import api2.ApiConfig;

import java.util.List;

public class CommentImageAdapter extends BaseAdapter {

    public Context context;
    public List<ImageEntity> images;


    public CommentImageAdapter(Context context, List<ImageEntity> images) {
        this.context = context;
        this.images = images;

    }

    public void setImages(List<ImageEntity> images) {
        this.images = images;
    }

    @Override
    public int getCount() {
        // A null or empty list counts as zero items, so the view shows nothing instead of reading
        // the list.
        return images != null && images.size() > 0 ? images.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Reads the list directly, so a position must be below getCount.
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentImageViewHolder holder = null;
        // A recycled row already carries its holder as a tag, so findViewById runs only when a row
        // is first inflated.
        if (convertView == null) {
            holder = new CommentImageViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shop_comment_image, parent, false);
            holder.setImageView(convertView.findViewById(com.lorvono.library_um.R.id.imageView));
            convertView.setTag(holder);
        } else {
            holder = (CommentImageViewHolder) convertView.getTag();
        }
        final ImageEntity image = images.get(position);
        // The request is sized to the ImageView's current pixel width and height, which a
        // recycled, laid-out row already has.
        Glide.with(context)
                .load(ApiConfig.IMAGE_BASE_URL + StringUtils.normalizePath(image.getThumb()))
                .placeholder(R.drawable.course_null)
                .error(R.drawable.course_null)
                .override(holder.getImageView().getWidth(), holder.getImageView().getHeight())
                .into(holder.getImageView());
        return convertView;
    }

    /**
     * Keeps a row's ImageView so later binds skip the lookup; the setter returns the view it was
     * given.
     */
    public class CommentImageViewHolder {
        public ImageView imageView;

        public ImageView getImageView() {
            return imageView;
        }

        public ImageView setImageView(ImageView imageView) {
            this.imageView = imageView;
            return imageView;
        }

    }

}
