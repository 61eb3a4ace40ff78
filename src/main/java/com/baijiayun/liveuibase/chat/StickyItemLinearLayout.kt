/*
 * Shows one pinned chat message as a row that switches between a collapsed strip and an expanded
 * detail view. initListener must run before initValue, because all text except the image
 * placeholder is built through the StickyItemListener formatting callbacks; with no listener it
 * ends up null. updateLayoutForDetail then toggles the mode: while collapsed only the item with
 * index 0 is visible. In that mode a one-shot global layout listener trims the text to two lines
 * with "...". Image messages load their picture lazily the first time the detail view is shown.
 */
package com.baijiayun.liveuibase.chat

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.text.SpannableStringBuilder
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.baijiahulian.common.utils.StringUtils
import com.baijiayun.glide.Glide
import com.baijiayun.glide.request.RequestOptions
import com.baijiayun.livecore.context.LPConstants
import com.baijiayun.livecore.models.imodels.IMessageModel
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.utils.DisplayUtils
import com.baijiayun.liveuibase.utils.ThemeDataUtil

import kotlin.math.abs

@SuppressLint("ViewConstructor")
class StickyItemLinearLayout(context: Context, val index: Int) : LinearLayout(context), ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Inflated with no parent; the child views below are looked up in it once, at construction.
     */
    var contentView = LayoutInflater.from(context).inflate(R.layout.bjy_chat_stick_item_layout, null)!!
    private val tvContent = contentView.findViewById<TextView>(R.id.fragment_chat_sticky_content)
    private val tvUserName = contentView.findViewById<TextView>(R.id.fragment_chat_sticky_user)
    private val tvCount = contentView.findViewById<TextView>(R.id.fragment_chat_sticky_count)
    private val ivImage = contentView.findViewById<ImageView>(R.id.fragment_chat_sticky_image)
    internal val tvCancelSticky = contentView.findViewById<TextView>(R.id.fragment_chat_cancel_sticky)
    private var isImage = false
    private var stickyItemListener: StickyItemListener? = null
    /**
     * Two full-width spaces put before collapsed text; onGlobalLayout counts them when it picks
     * the cut position.
     */
    private val detailPrefix = "　　"
    private val failedDrawable = ColorDrawable(ContextCompat.getColor(context, com.baijiayun.liveuibase.R.color.live_half_transparent))
    /**
     * Cleared after the first Glide request, so an image is requested at most once unless a caller
     * resets it.
     */
    var haveNotLoadImage = true
    private var canCancel = false
    private var count = 0
    /**
     * Assigned only for image content and read only when isImage is true.
     */
    private lateinit var imgUrl: String
    private var currentMessage: IMessageModel? = null
    /**
     * Assigned in every branch of initValue; reading it before initValue has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var detailContent: String
    private val maxLine = 2

    init {
        tvContent.setOnClickListener {
            stickyItemListener?.onContentClick()
        }
        ivImage.setOnClickListener {
            stickyItemListener?.onContentClick()
        }
        tvCancelSticky.setOnClickListener {
            stickyItemListener?.onCancelSticky()
        }
        initCancelStickyColor()
    }

    /**
     * Turns the cancel label red during a long press and back to its normal color once the finger
     * moves more than focusUnitOffset or lifts.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initCancelStickyColor() {
        val normalTextColor = ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_assistant_text_color)
        val focusTextColor = ContextCompat.getColor(context, R.color.live_pad_red)
        var hasLongClick = false
        var originX = 0F
        var originY = 0F
        // Compared with MotionEvent x/y, so it is in pixels, not dp.
        val focusUnitOffset = 50

        tvCancelSticky.setOnLongClickListener {
            hasLongClick = true
            tvCancelSticky.setTextColor(focusTextColor)
            // Returning false leaves the long press unconsumed; the touch listener below instead
            // returns true for later events.
            return@setOnLongClickListener false
        }
        tvCancelSticky.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (event == null) {
                    return false
                }
                // Returning false on ACTION_DOWN lets the view's own touch handling start press
                // and long-press detection.
                if (event.action == MotionEvent.ACTION_DOWN) {
                    hasLongClick = false
                    originX = event.x
                    originY = event.y
                    return false
                } else if (abs(event.x - originX) > focusUnitOffset || abs(event.y - originY) > focusUnitOffset || event.action == MotionEvent.ACTION_UP) {
                    // Restore the normal color once the finger moves away or is lifted
                    tvCancelSticky.setTextColor(normalTextColor)
                }
                // After a long press this consumes the later MOVE/UP events, so the view's own
                // handling never sees ACTION_UP and no cancel click follows.
                return hasLongClick
            }

        })
    }

    /**
     * Enabling adds web and email link spans over the current text; disabling clears the auto-link
     * mask. Image items are left untouched.
     */
    private fun updateContentLinkEnable(enable: Boolean) {
        if (isImage) {
            return
        }
        if (enable) {
            Linkify.addLinks(tvContent, Linkify.WEB_URLS or Linkify.EMAIL_ADDRESSES)
        } else {
            tvContent.autoLinkMask = 0
        }
    }

    fun initListener(stickyItemListener: StickyItemListener): StickyItemLinearLayout {
        this.stickyItemListener = stickyItemListener
        return this
    }

    fun initValue(userName: String, message: IMessageModel, isImg: Boolean): StickyItemLinearLayout {
        tvUserName.text = userName
        currentMessage = message
        // Image messages carry their content in url, all others in content.
        val rawContent = if (message.messageType == LPConstants.MessageType.Image) message.url else message.content

        // Reward is tested first, so a reward message takes the reward branch even when isImg is
        // true.
        when {
            message.messageType == LPConstants.MessageType.Reward -> {
                tvContent.text = stickyItemListener?.onGetRewardText(message, tvContent)
                tvContent.visibility = View.VISIBLE
                detailContent = rawContent
            }
            !isImg                                                -> {
                tvContent.text = stickyItemListener?.onGetMixText(rawContent, tvContent)
                tvContent.visibility = View.VISIBLE
                detailContent = rawContent
            }
            else                                                  -> {
                // Image items show a placeholder string as text and keep the URL for the deferred
                // load in updateLayoutForDetail.
                detailContent = context.getString(R.string.live_chat_sticky_click_watch_pic)
                tvContent.text = detailContent
                imgUrl = rawContent
            }
        }
        // Set before updateContentLinkEnable so that call sees the new type.
        this.isImage = isImg

        updateContentLinkEnable(true)

        return this
    }

    override fun onDetachedFromWindow() {
        // Drops a still-pending layout listener if the view leaves the window before the layout
        // happens.
        tvContent.viewTreeObserver.removeOnGlobalLayoutListener(this)
        super.onDetachedFromWindow()
    }

    override fun onGlobalLayout() {
        stickyItemListener?.let {
            tvContent.text = if (currentMessage?.messageType != LPConstants.MessageType.Reward) {
                if (tvContent.lineCount > maxLine) {
                    // Cut the text at the end of the last allowed line and append "..."
                    val totalStr = "$detailPrefix$detailContent"
                    val trim = 3
                    // Character offset just past the second line. For example, end = 40 with a
                    // non-newline at 39 keeps 37 characters plus "...". If the character at 39 is
                    // '\n', it keeps 39.
                    val end = tvContent.layout.getLineEnd(maxLine - 1)
                    // The offset from the laid-out text is applied to the raw prefix-plus-content
                    // string.
                    val endStr = totalStr.subSequence(
                            0,
                            end - if (totalStr[end - 1] == '\n') 1 else trim
                    ).toString() + "..."
                    it.onGetMixText(endStr, tvContent)
                } else {
                    it.onGetMixText("$detailPrefix$detailContent", tvContent)
                }
            } else {
                // Reward text is never trimmed, only prefixed.
                SpannableStringBuilder(detailPrefix).apply {
                    append(it.onGetRewardText(currentMessage!!, tvContent))
                }
            }
        }
        // Removed after one pass, since setting the text above triggers another layout that would
        // otherwise run this again.
        tvContent.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }

    fun setCancelStickyVisibility(visible: Boolean): StickyItemLinearLayout {
        this.canCancel = visible
        tvCancelSticky.visibility = if (visible) View.VISIBLE else View.GONE
        return this
    }

    fun setStickyCount(count: Int) {
        this.count = count
        // The badge shows only for counts above one.
        tvCount.visibility = if (count > 1) View.VISIBLE else View.GONE
        tvCount.text = StringUtils.toString(count)
    }

    fun updateLayoutForDetail(isDetail: Boolean) {
        // In collapsed mode only the first item stays visible.
        contentView.visibility = if (isDetail || index == 0) View.VISIBLE else View.GONE
        if (isImage) {
            tvContent.visibility = if (isDetail) View.GONE else View.VISIBLE
            ivImage.visibility = if (isDetail) View.VISIBLE else View.GONE
            if (isDetail && haveNotLoadImage) {
                // The Glide request is posted to the image view's queue instead of starting
                // inline; failedDrawable serves both as placeholder and error image.
                ivImage.post {
                    Glide.with(context)
                            .asBitmap()
                            .load(imgUrl)
                            .apply(RequestOptions()
                                    .placeholder(failedDrawable)
                                    .error(failedDrawable))
                            .into(ivImage)
                }
                haveNotLoadImage = false
            }
        }
        // Everything below applies only to the first item.
        if (index != 0) return
        tvUserName.visibility = if (isDetail) View.VISIBLE else View.GONE
        tvCancelSticky.visibility = if (isDetail && canCancel) View.VISIBLE else View.GONE

        tvContent.text = if (currentMessage!!.messageType == LPConstants.MessageType.Reward) {
            stickyItemListener?.onGetRewardText(currentMessage!!, tvContent)
        } else {
            // Detail mode shows the content without the full-width prefix.
            stickyItemListener?.onGetMixText(if (isDetail) detailContent else "$detailPrefix$detailContent", tvContent)
        }
        tvContent.background = if (isDetail) {
            ContextCompat.getDrawable(context, R.drawable.item_pad_chat_text_gray_bg)
        } else {
            null
        }
        // 8dp of padding around the gray detail background, 2dp when collapsed.
        val padding = DisplayUtils.dip2px(context, if (isDetail) 8F else 2F)
        tvContent.setPadding(padding, padding, padding, padding)
        if (!isDetail) {
            tvContent.apply {
                // Registers this view to trim the text to maxLine once the collapsed layout is
                // measured.
                viewTreeObserver.addOnGlobalLayoutListener(this@StickyItemLinearLayout)
            }
            // Restores the count badge that detail mode hides.
            setStickyCount(count)
        } else {
            tvCount.visibility = View.GONE
        }

        // Links are active only in detail mode.
        updateContentLinkEnable(isDetail)
    }


    /**
     * Callbacks the row uses to build styled text for plain and reward messages and to report
     * content clicks and cancel requests.
     */
    interface StickyItemListener {
        fun onGetMixText(src: CharSequence, textView: TextView): SpannableStringBuilder
        fun onGetRewardText(message: IMessageModel, textView: TextView): SpannableStringBuilder
        fun onCancelSticky()
        fun onContentClick()
    }
}
