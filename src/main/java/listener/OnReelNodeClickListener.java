package listener;

import com.chad.library.adapter.base.entity.node.BaseNode;

/**
 * A row of the paper-collection tree tapped: levels 0 to 2 are collections, 3 a paper; position is
 * the row's place in the shown list.
 */
public interface OnReelNodeClickListener {
    /**
     * position counts only shown rows, so it shifts as branches open.
     */
    void onItemClick(BaseNode data, int nodeType, int position);
}
