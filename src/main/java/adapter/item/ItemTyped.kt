/*
 * Requires every implementer to return its adapter item type as an Int.
 */
package adapter.item

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * item类型接口
 */

interface ItemTyped : MultiItemEntity {
    override fun getItemType(): Int
}
