/*
 * Maps each item to one of two adapter types: TYPE_HEADER when isHeader() is true, otherwise
 * TYPE_BODY.
 */
package adapter.item

/**
 *  多布局的item接口
 */
interface MultiItem : ItemTyped {
    fun isHeader(): Boolean

    override fun getItemType(): Int = if (isHeader()) TYPE_HEADER else TYPE_BODY

    companion object ITEM_TYPES {
        const val TYPE_BODY = -100
        const val TYPE_HEADER = -99
    }
}
