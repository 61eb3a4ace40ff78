/*
 * Shows live-room chat messages in a RecyclerView that drop away on their own, and leaves layouts,
 * backgrounds, the list limit and the display time to subclasses. subscribe() attaches three
 * streams whose handlers run on the main thread: new messages are stamped with local time and
 * appended, revoke events remove the message with a matching id, and a one-second timer removes
 * messages older than setDisplayTime(). onBindViewHolder builds each row as a spanned string that
 * starts with the coloured sender name and then shows reward text, text with emoji, or an image
 * loaded with Glide. Call subscribe() to start and unSubscribe() to stop; both empty the list.
 */
package com.baijiayun.liveuibase.widgets.chat

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.DynamicDrawableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.baijiayun.glide.Glide
import com.baijiayun.glide.load.engine.DiskCacheStrategy
import com.baijiayun.glide.load.resource.bitmap.RoundedCorners
import com.baijiayun.glide.request.RequestOptions
import com.baijiayun.livecore.context.LPConstants
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.livecore.models.LPMessageRevoke
import com.baijiayun.livecore.models.imodels.IMessageModel
import com.baijiayun.livecore.ppt.util.AliCloudImageUtil
import com.baijiayun.livecore.utils.LPRxUtils
import com.baijiayun.livecore.utils.LimitedQueue
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.utils.DisplayUtils
import com.baijiayun.liveuibase.utils.ThemeDataUtil
import com.baijiayun.liveuibase.widgets.courseware.models.UploadingImageModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.HashMap
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

/**
 * 悬浮聊天列表通用Adapter
 */
abstract class FloatChatMessageCommonAdapter(val context: Context, val liveRoom: LiveRoom) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Built lazily, so maxChatCount() is only read on first use and not while the base constructor
     * runs, when the subclass's own fields may not be set yet.
     */
    private val messageModels: LimitedQueue<IMessageModel> by lazy { LimitedQueue<IMessageModel>(maxChatCount()) }

    /**
     * View type codes: getItemViewType returns them and onCreateViewHolder checks them. Any type
     * other than the text code gets an image holder.
     */
    private val MESSAGE_TYPE_IMAGE = 1
    private var MESSAGE_TYPE_TEXT = 0
    /**
     * Maps a bracketed token such as "[name]" or "[key]" to its expression image URL.
     * replaceWithEmoji looks up regex matches here.
     */
    private val expressions = HashMap<String, String>()

    override fun getItemCount(): Int {
        return messageModels.size
    }

    init {
        for (expressionModel in liveRoom.getExpressions()) {
            // Each expression is registered under both its name and its key, so a message using
            // either form is replaced with the same image.
            expressions["[" + expressionModel.name + "]"] = expressionModel.url
            expressions["[" + expressionModel.key + "]"] = expressionModel.url
            expressions["[" + expressionModel.name + "]"] = expressionModel.url
        }
    }


    private var disposableOfReceiveMessage: Disposable? = null
    private var disposableOfMessageList: Disposable? = null
    private var disposableOfInterval: Disposable? = null
    private var disposableOfMsgRevoke: Disposable? = null


    /**
     * Only Image messages use the image layout. Reward and every other type fall through to the
     * text layout.
     */
    override fun getItemViewType(position: Int): Int {
        return if (messageModels[position].getMessageType() == LPConstants.MessageType.Image) MESSAGE_TYPE_IMAGE else MESSAGE_TYPE_TEXT
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == MESSAGE_TYPE_TEXT) createTextViewHolder(parent) else createImageViewHolder(parent)
    }

    /**
     * Each row starts with "name:", plus a newline if the subclass asks for one. Only the name and
     * colon are coloured: for the name "Tom", the span covers indices 0 to 4, which is "Tom:".
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data: IMessageModel = messageModels[position]
        val drawable = setItemBackground()
        val ssb = SpannableStringBuilder()
        ssb.append(data.getFrom().getName()).append(":")
        if (isLineBreakAfterName()) {
            ssb.append("\n")
        }
        holder.itemView.let {
            setItemViewClickListener(holder.itemView)
        }
        if (holder is TextViewHolder) {
            // Reward messages are rendered from their gift or price data, not from getContent().
            // Other text messages get emoji substitution.
            if (data.getMessageType() == LPConstants.MessageType.Reward) {
                ssb.append(getRewardText(data, holder.getTextView()))
            } else {
                ssb.append(replaceWithEmoji(data.getContent(), holder.getTextView()))
            }
            ssb.setSpan(ForegroundColorSpan(ThemeDataUtil.getColorFromThemeConfigByAttrId(context,R.attr.base_theme_live_product_color)), 0, data.getFrom().getName().length + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            holder.getTextView().setText(ssb)
            holder.getTextView().setBackground(drawable)
        } else {
            holder as ImageViewHolder
            ssb.setSpan(ForegroundColorSpan(ThemeDataUtil.getColorFromThemeConfigByAttrId(context,R.attr.base_theme_live_product_color)), 0, data.getFrom().getName().length + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            holder.getTextView().setText(ssb)

            //加载图片
            if (data is UploadingImageModel) {
                // inJustDecodeBounds reads only the width and height of the local file, without
                // loading pixels. The results fill imageSize.
                val options = BitmapFactory.Options()
                options.inJustDecodeBounds = true
                BitmapFactory.decodeFile(data.getUrl(), options)
                val imageSize = intArrayOf(options.outWidth, options.outHeight)
                // The array is passed with 100dp and 50dp values, and whatever it holds afterwards
                // becomes Glide's override size for the local upload.
                ChatImageUtil.calculateImageSize(imageSize,
                        DisplayUtils.dip2px(context, 100f),
                        DisplayUtils.dip2px(context, 50f))
                Glide.with(context)
                        .load(data.getUrl())
                        .apply(RequestOptions().override(imageSize[0], imageSize[1]).transform(RoundedCorners(DisplayUtils.dip2px(context, 10f))))
                        .into(holder.getImageView())
            } else if (data.getUrl().endsWith(".gif")) {
                // GIF URLs are loaded as animated GIFs with RESOURCE disk caching and no rounded
                // corners.
                Glide.with(context)
                        .asGif()
                        .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                        .load(data.getUrl()).into(holder.getImageView())
            } else {
                // Other remote images are requested as a 300x300 "m_mfit" scaled URL and shown
                // with corners rounded by 10dp.
                Glide.with(context)
                        .asBitmap()
                        .apply(RequestOptions().transform(RoundedCorners(DisplayUtils.dip2px(context, 10f))))
                        .load(AliCloudImageUtil.getScaledUrl(data.getUrl(), "m_mfit", 300, 300))
                        .into(holder.getImageView())
            }
            holder.itemView.setBackground(drawable)
            holder.itemView.let {
                setItemViewClickListener(holder.itemView)
            }
        }
    }

    /**
     * Builds one of two texts. With no gift name it is a cash line with the amount in bold. With a
     * gift name, the gift name is bold and the suffix text is covered by the gift image.
     */
    private fun getRewardText(data: IMessageModel, textView: TextView): SpannableStringBuilder {
        val spannableStringBuilder = SpannableStringBuilder()
        val prefix = context.resources.getString(R.string.bjy_base_floating_chat_reward_gift_prefix)
        val cashPrefix = context.resources.getString(R.string.bjy_base_floating_chat_reward_cash_prefix)
        val suffix = context.resources.getString(R.string.bjy_base_floating_chat_reward_cash_suffix)

        if (TextUtils.isEmpty(data.getData().giftName)) {
            // Text is cashPrefix, a space, "￥", the price, a space and the suffix.
            spannableStringBuilder.append(cashPrefix).append(" ").append("\uFFE5").append(data.getData().price).append(" ").append(suffix)
            // The bold span starts just after the space and covers "￥" plus the price. With
            // cashPrefix "ab" and price "10", the text is "ab ￥10 …" and the span runs from 3 to
            // 6, covering "￥10".
            spannableStringBuilder.setSpan(
                    StyleSpan(Typeface.BOLD),
                    cashPrefix.length + 1, cashPrefix.length + data.getData().price.length + 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        } else {
            // Text is prefix, giftName, a space and the suffix. Only giftName is made bold.
            spannableStringBuilder.append(prefix).append(data.getData().giftName)
            spannableStringBuilder.setSpan(
                    StyleSpan(Typeface.BOLD),
                    prefix.length, prefix.length + data.getData().giftName.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            spannableStringBuilder.append(" ").append(suffix)

            val drawable = URLImageParser(textView, textView.textSize).getDrawable(data.getData().giftImg)
            // The image span covers exactly the suffix characters, so the suffix is drawn as the
            // gift image. With prefix length 2, giftName "rose" and suffix length 3, the span runs
            // from 7 to 10.
            spannableStringBuilder.setSpan(
                    CenterImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE),
                    prefix.length + data.getData().giftName.length + 1, prefix.length + data.getData().giftName.length + suffix.length + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            spannableStringBuilder.removeSpan(suffix)
        }
        return spannableStringBuilder
    }

    /**
     * 将聊天记录中的文字，替换为emoji的图片
     *
     * @param content  聊天记录的文字内容
     * @param textView 用于显示生成好的带表情的聊天内容的 TextView
     */
    private fun replaceWithEmoji(content: String, textView: TextView): SpannableStringBuilder {
        val p = Pattern.compile("\\[[a-zA-Z0-9\u4E00-\u9FA5]+]") //匹配如 [色]，[囧]
        val m = p.matcher(content)
        val spannableStringBuilder = SpannableStringBuilder(content)
        // Each bracketed token that is found is checked against the expressions map. Unknown
        // tokens, and "[]" (which the + in the regex never matches), stay as plain text.
        while (m.find()) {
            val s = m.group()
            if (expressions.containsKey(s)) {
                val drawable = URLImageParser(textView, textView.textSize).getDrawable(expressions[s])
                // The span covers the whole token including both brackets. The underlying
                // characters are unchanged, so only the display shows the image.
                spannableStringBuilder.setSpan(CenterImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                spannableStringBuilder.removeSpan(s)
            }
        }
        return spannableStringBuilder
    }


    /**
     * Display lifetime of a message in milliseconds, since the timer compares it with the
     * difference between two currentTimeMillis values.
     */
    abstract fun setDisplayTime(): Int

    fun subscribe() {
        // Disposes any earlier subscriptions and empties the list first, so calling subscribe
        // again does not stack handlers or keep stale rows.
        unSubscribe()
        disposableOfReceiveMessage = liveRoom.getChatVM().getObservableOfReceiveMessage()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { messageModel: IMessageModel ->
                    messageModel.getTime().setTime(System.currentTimeMillis())//使用本地时间
                    messageModels.add(messageModel)
                    notifyDataSetChanged()
                })

        // A revoke removes only the first message whose id matches. The list is refreshed only if
        // something was removed, since the flag is false exactly when a match was found.
        disposableOfMsgRevoke = liveRoom.getChatVM().getObservableOfMsgRevoke()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { lpMessageRevoke: LPMessageRevoke ->
                    var delect = true
                    val iterator = messageModels.iterator()
                    while (iterator.hasNext()) {
                        val model = iterator.next()
                        if (lpMessageRevoke.messageId == model.getId()) {
                            iterator.remove()
                            delect = false
                            break
                        }
                    }
                    if (!delect) {
                        notifyDataSetChanged()
                    }
                })

        //消息消失定时器
        disposableOfInterval = io.reactivex.Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .filter({ messageModels.size > 0 })
                .subscribe(Consumer {
                    // The filter skips empty ticks. Every message whose age has reached
                    // setDisplayTime() is removed, and notifyDataSetChanged runs once per tick at
                    // most.
                    val it = messageModels.iterator()
                    var delect = false
                    while (it.hasNext()) {
                        val model = it.next()
                        if (System.currentTimeMillis() - model.getTime().time >= setDisplayTime()) {
                            it.remove()
                            delect = true
                        }
                    }
                    if (delect) {
                        notifyDataSetChanged()
                    }
                })
    }

    /**
     * Stops all streams and empties the list. The adapter is not notified here, so the caller must
     * refresh any attached view.
     */
    fun unSubscribe() {
        LPRxUtils.dispose(disposableOfReceiveMessage)
        LPRxUtils.dispose(disposableOfMessageList)
        LPRxUtils.dispose(disposableOfInterval)
        LPRxUtils.dispose(disposableOfMsgRevoke)
        messageModels.clear()
        disposableOfMessageList = null
    }


    /**
     * Passed to LimitedQueue once, when messageModels is first used. Later changes to the returned
     * value have no effect.
     */
    abstract fun maxChatCount(): Int

    /**
     * Called on every bind. The result becomes the background of the text view for text rows and
     * of the whole item view for image rows.
     */
    abstract fun setItemBackground(): Drawable

    /**
     * When true, the message body starts on a new line below the "name:" prefix.
     */
    abstract fun isLineBreakAfterName(): Boolean

    /**
     * Does nothing by default. It is called during each bind with the row's item view, so
     * subclasses can attach click handling.
     */
    open fun setItemViewClickListener(itemView: View) {

    }

    /**
     * Used for view type 0, so the holder must work for both plain text and reward messages.
     */
    abstract fun createTextViewHolder(parent: ViewGroup): TextViewHolder

    abstract fun createImageViewHolder(parent: ViewGroup): ImageViewHolder

    /**
     * The adapter only calls getTextView(). The setter is there for subclasses to assign the view.
     */
    abstract class TextViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        abstract fun getTextView(): TextView

        abstract fun setTextView(textView: TextView)
    }

    /**
     * The adapter calls getTextView() for the name prefix and getImageView() as the Glide target.
     */
    abstract class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        abstract fun getImageView(): ImageView

        abstract fun getTextView(): TextView

        abstract fun setImageView(imageView: ImageView)

        abstract fun setTextView(textView: TextView)
    }

}
