package adapter.item

/**
 * item类型接口
 */

interface ItemTyped {
    /**
     * Integer type code for this item. MultiItem derives it from isHeader.
     */
    fun getItemType(): Int
}
