/*
 * Drives one question page: it reads the fragment arguments, fills in the stem, numbering and type
 * label, and reveals answers, analysis and statistics after the learner confirms an answer.
 * parseArguments registers the fragment as a content listener with the host chosen by enumType,
 * either StartExamActivity or StartPracticeActivity, and onDestroy unregisters it from that same
 * host. Subclasses bind their views through the init*Views methods. initView binds the comment,
 * collect and note views, and these must exist before parseArguments runs outside exam mode.
 * Answers go to the presenter through submitExerciseRecord or submitPracticeAnswers. A comment
 * with images has each image uploaded to OSS first, and the comment is sent once every upload has
 * finished.
 */
package com.lorvono.module_exam.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Environment
import android.text.Html
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ExamDatabase
import app.dialog2.CommentDialog
import app.dialog2.CommentMenuDialog
import app.route.RouteNavigator
import app.util.ActivityType
import app.util.MiscUtils
import app.util.NetworkUtils
import app.util.OssConstants
import util.StringUtils
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity
import cn.bingoogolapple.photopicker.widget.BGAHeightWrapGridView
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lorvono.library_widget.LinearDividerDecoration
import com.lorvono.module_base.base.BaseApplication
import com.lorvono.module_base.base.BaseMvpFragment
import com.lorvono.module_base.entity.CommentsEntity
import com.lorvono.module_base.entity.ImageViewInfo
import com.lorvono.module_base.entity.OSSEntity
import com.lorvono.module_base.entity.PlayVerifyEntity
import com.lorvono.module_base.entity.QuestionRecordEntity
import com.lorvono.module_base.entity.QuestionsEntity
import com.lorvono.module_base.entity.UserStatisticsEntity
import com.lorvono.module_base.preview.ImagePreview
import com.lorvono.module_exam.R
import com.lorvono.module_exam.activity.BaseQuestionActivity
import com.lorvono.module_exam.activity.QuestionCommentListActivity
import com.lorvono.module_exam.activity.QuestionCorrectionActivity
import com.lorvono.module_exam.activity.StartExamActivity
import com.lorvono.module_exam.activity.StartPracticeActivity
import com.lorvono.module_exam.adapter.FillBlankAdapter
import com.lorvono.module_exam.adapter.HotCommentAdapter
import com.lorvono.module_exam.adapter.QuestionOptionAdapter
import com.lorvono.module_exam.adapter.SubjectiveImageAdapter
import collection.ListUtils
import pub.devrel.easypermissions.AfterPermissionGranted
import exam.presenter.CommentContract
import exam.presenter.QuestionCommentPresenter
import pub.devrel.easypermissions.EasyPermissions
import html.HtmlImageGetter
import html.HtmlTagHandler
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import java.io.File
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 题目Fragment基类
 */
abstract class BaseQuestionFragment : BaseMvpFragment<QuestionCommentPresenter>(), CommentContract.CommentView, BaseQuestionActivity.QuestionContentListener, HotCommentAdapter.ChildItemClickListener {
    /* 题型 */
    var questionTypeText: TextView? = null

    /* 乱序 */
    var isOutOrder : Boolean = false

    /* 材料分析 */
    var isMaterials :Boolean = false

    /* 题目题型 */
    var questionType : Int = 0

    /* 练习模式 */
    var practiceMode : Int = 0

    /* 基础题目数据 */
    var questionsEntity: QuestionsEntity? = null

    /**
     * Styled as a rounded pill in initAnalysisViews; clicking it opens QuestionCorrectionActivity
     * with the question id.
     */
    var errorCorrectionText: TextView? = null // 报错纠错
    /**
     * Written only when the user's doneNum is above zero, as a percentage with trailing zeros
     * stripped.
     */
    var accuracyText: TextView? = null // 我的正确率
    var myAllNumberText: TextView? = null // 我的做题数
    var myCorrectNumberText: TextView? = null // 我的错题数
    /**
     * Shows questionsEntity.accuracy, which onClick recomputes as correctNum * 100 / doneNum after
     * a choice answer.
     */
    var allAccuracyText: TextView? = null // 所有用户当前题目正确率
    /**
     * Read from the "enumType" argument. EXAM selects StartExamActivity as host and any other
     * value selects StartPracticeActivity; EXERCISE, PRACTICE, PARSE and RECITE also change what
     * confirm and analysis do.
     */
    var enumType: ActivityType? = null // 基础题目的类型
    /**
     * Copied from questionsEntity.questionRecord. onClick creates it for fill-blank and subjective
     * answers that are not empty, and stamps its id with the question id before answers are
     * revealed.
     */
    var questionRecordEntity: QuestionRecordEntity? = null // 题目用户答题记录
    /**
     * Hidden until an answer is confirmed; showAnalysis, showFillBlankAnswer and
     * showSubjectiveAnswer make it visible.
     */
    var parseLayout: LinearLayout? = null // 解析卡片

    /* 热评Adapter */
    var hotCommentAdapter: HotCommentAdapter? = null
    /**
     * Holds whichever dialog was opened last, comment or private message, so showReply,
     * hideLoading and onActivityResult act on that one instance.
     */
    private var commentDialog: CommentDialog? = null // 评论弹窗
    /**
     * Created on first use and reused; its click listener is replaced on every showCommentMenu
     * call.
     */
    private var moreActionDialog: CommentMenuDialog? = null

    /**
     * 全局变量参数
     */
    open var startPracticeActivity : StartPracticeActivity ?= null // 练习进来的activity
    /**
     * Set only when enumType is EXAM; confirm then just moves the host to index + 1.
     */
    var startExamActivity : StartExamActivity ?= null // 考试进来的activity
    /**
     * Zero-based position of this question; the counter shows it as index + 1, so index 0 of 20
     * reads "1/20".
     */
    var index = 0
    var number = 0 // 题目数量
    var questionNumberText: TextView? = null // 第几题
    var eyeImageView: ImageView? = null // 眼睛图标
    var numberText: TextView? = null // 题目序号
    var nameText: TextView? = null // 题目名称
    var yearPointSortText: TextView? = null
    var placeholderView: View? = null // 垫图

    /**
     * Compared with userChoiceAnswerList by plain list equality, so element order counts:
     * ["A","B"] does not equal ["B","A"].
     */
    var rightAnswerList: List<String> ?= null // 正确答案
    /**
     * Must be non-empty before confirm counts a choice answer; onDataReset also reads its size, so
     * it must be non-null there.
     */
    var userChoiceAnswerList: MutableList<String> ?= null // 用户答案选项
    /**
     * onClick writes each blank's text at its adapter position, so the list must hold at least as
     * many slots as fillBlankAdapter has rows.
     */
    var userFillBlankAnswerList: MutableList<String> ?= null // 用户填空题答案
    var answerRecyclerView: RecyclerView ?= null // 填空题答案
    var subjectiveEditText : EditText ?= null // 主观题答案
    var subjectiveAnswerText : TextView ?= null // 主观题解析答案
    var userSubjectiveAnswerText : TextView ?= null // 用户主观题解析答案

    /**
     * Runs parallel to selectedImages. Each slot starts as the local path and is overwritten by
     * its upload callback with "/" plus the object key on success or "" on failure.
     */
    private val successUrls: ArrayList<String> = arrayListOf()
    /**
     * Reused across submissions: cleared on each submit, filled with type, entityId, content and
     * reply fields, and given imgUrl later by submitImageUrls.
     */
    private var commentParams: MutableMap<String, Any> = mutableMapOf()
    /**
     * Request code for the comment list screen; onActivityResult matches it to read back
     * "commentCount".
     */
    val commentRequestCode = 1005
    var fillBlankAdapter: FillBlankAdapter ?= null // 填空题适配器 可输入
    /**
     * Hidden once answers are revealed; onDataReset enables it for multiple choice only when at
     * least two options are chosen.
     */
    var affirmAnswerButton: Button ?= null // 确认答案

    /* 参数集合 */
    private var uploadCount = 0 // 图片上传完成个数
    /**
     * Set from the adapter position on each child item click.
     */
    private var clickedPosition = -1 // 点击的评论索引

    var videoLayout: LinearLayout ?= null // 视频解析
    var videoImage: ImageView ?= null // 视频图片
    var correctAnswerText: TextView ?= null // 正确答案
    var fillBlankResultAdapter: FillBlankAdapter ?= null // 填空题显示答案
    var userSubjectiveAnswerLayout: LinearLayout ?= null // 主观题作答布局
    var choiceAdapter: QuestionOptionAdapter ?= null // 选项Adapter
    var webView: WebView? = null // 解析
    var recyclerView: RecyclerView? = null // 选项

    // 评论布局
    var hotCommentLayout: LinearLayout ?= null
    var commentRecyclerView: RecyclerView ?= null

    var ccnLayout : RelativeLayout ?= null
    var commentNumberText: TextView? = null // 评论数

    // 收藏
    var collectLayout: LinearLayout? = null
    var collectImage: ImageView? = null // 收藏image
    var collectText: TextView? = null // 收藏名称

    // 笔记
    var noteLayout: LinearLayout? = null
    var noteImage: ImageView? = null // 笔记image

    var pictureLookParseLayout : RelativeLayout ?= null // 图片查看解析
    var upPictureLayout : LinearLayout ?= null // 上传图片

    // 主观题
    var subjectiveImageAdapter : SubjectiveImageAdapter ?= null // 作答图片adapter
    /**
     * Set from the comment dialog on submit and on photo change; showOssToken uploads exactly
     * these paths, and its size decides when all uploads are done.
     */
    private var selectedImages : ArrayList<String> = arrayListOf() // 点击选择图片

    /**
     * Assigned in onAttach; most methods dereference it with !! or cast it to an Activity host, so
     * they assume the fragment is attached.
     */
    var mContext: Context? = null

    // 评论子View点击
    private fun onCommentChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Dispatches by the clicked view's id. more_image opens the menu for this row, and
        // praise_layout toasts when already praised or else passes the item to
        // presenter.replyComment. reply_layout opens a reply dialog with isReplyMenu false, so
        // parentId becomes this comment's id. collectButton sends the item, the question id and
        // the item id to presenter.submitReply.
        val item = hotCommentAdapter?.getItem(position)
        val id = view.id
        if (id == R.id.more_image) {
            showCommentMenu(null, item, false)
        } else if (id == R.id.praise_layout) {
            if (item!!.isAlreadyPraise) {
                showToast("已点赞")
            } else {
                presenter?.replyComment(item)
            }
        } else if (id == R.id.reply_layout) {
            showCommentDialog(item, false)
        } else if (id == R.id.collectButton) {
            presenter?.submitReply(item, questionsEntity?.id, item?.id)
        }
    }

    /**
     * 评论布局
     */
    private fun initCommentViews() {
        // Called from initView; refreshCommentAndCollect later dereferences commentNumberText,
        // collectImage and noteImage with !!, so these lookups must succeed first.
        questionTypeText = rootView.findViewById(R.id.question_type_text)

        nameText = rootView.findViewById(R.id.name)
        hotCommentLayout = rootView.findViewById(R.id.hotCommentLayout)
        commentRecyclerView = rootView.findViewById(R.id.commentRecyclerView)
        // Turns off the overscroll glow for the nested hot-comment list and lays it out
        // vertically.
        commentRecyclerView!!.setOverScrollMode(View.OVER_SCROLL_NEVER)
        commentRecyclerView!!.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        val lookAllCommentButton = rootView.findViewById<Button>(R.id.lookAllCommentButton)
        ccnLayout = rootView.findViewById(R.id.ccnLayout)

        val commentLayout = rootView.findViewById<LinearLayout>(R.id.commentLayout)
        commentNumberText = rootView.findViewById(R.id.commentNumberText)
        // The badge's background must already be a GradientDrawable or the cast throws; its stroke
        // is removed and its fill is recoloured in place before it is set back.
        val commentBackground = commentNumberText?.getBackground() as GradientDrawable
        commentBackground.setStroke(0, 0)
        commentBackground.setColor(ContextCompat.getColor(mContext!!, R.color.color_ff4f30))
        commentNumberText?.background = commentBackground

        collectLayout = rootView.findViewById(R.id.collectLayout)
        collectImage = rootView.findViewById(R.id.collectImage)
        collectText = rootView.findViewById(R.id.collectText)

        noteLayout = rootView.findViewById(R.id.noteLayout)
        noteImage = rootView.findViewById(R.id.noteImage)

        // 监听
        lookAllCommentButton.setOnClickListener(this)
        // All five views route to this fragment's onClick. The three comment views open the full
        // comment list, and collect and note defer to the practice host.
        commentLayout.setOnClickListener(this)
        commentNumberText?.setOnClickListener(this)
        collectLayout?.setOnClickListener(this)
        noteLayout?.setOnClickListener(this)
    }

    /* 评论相关逻辑 */
    /**
     * 评论子View点击事件
     */
    override fun onChildItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, bean: CommentsEntity?, pos: Int) {
        // Reads the row's data straight from the adapter with a non-null cast, so a null item
        // throws. isReplyMenu is true, so a reply from this menu takes the row's parentId.
        clickedPosition = pos
        val itemData = adapter?.getItem(pos) as CommentsEntity
        showCommentMenu(bean, itemData, true)
    }

    /**
     * 处理评论菜单
     */
    private fun handleCommentMenu(bean: CommentsEntity?, isReplyMenu: Boolean, selectedText: String) {
        // Maps the menu's string keys to actions. copy and letter need a non-null comment. del
        // hands the id to presenter.loadCommentCount, and report passes userId, the id and
        // "comment" to presenter.uploadImage. Any other key is ignored.
        when (selectedText) {
            "reply" -> showCommentDialog(bean, isReplyMenu)
            "copy" -> copyComment(bean!!)
            "del" -> presenter?.loadCommentCount(bean?.id)
            "report" -> presenter?.uploadImage(userId, bean?.id, "comment")
            "letter" -> showPrivateMessageDialog(bean!!)
            else -> {}
        }
    }

    /**
     * 显示私信对话框
     */
    open fun showPrivateMessageDialog(comment: CommentsEntity) {
        // A fresh dialog replaces commentDialog, so hideLoading closes this one. Empty text only
        // toasts; otherwise, when checkNetwork passes, the author id, current userId and text go
        // to presenter.loadRepliesPage, and photo callbacks do nothing.
        commentDialog = CommentDialog(mContext!!, false)
        commentDialog?.setCommentClickListener(object : CommentDialog.CommentClickListener {
            override fun onSubmit(text: String, selectedImages: ArrayList<String>) {
                if (TextUtils.isEmpty(text)) {
                    showToast("请输入私信要发送的内容")
                    return
                }
                if (checkNetwork()) {
                    presenter?.loadRepliesPage(comment.userId,userId,text)
                }
            }
            override fun onPhotosChanged(imageList: ArrayList<String>) {

            }
            override fun onPhotoClick(photos: ArrayList<String>, currentPosition: Int) {}
        })
        // 设置标题和提示
        commentDialog?.setTitle("在这里写下你想对“${comment.nickName}”说的话")
        commentDialog?.setHint("私信ta:")
        commentDialog?.show()
    }

    /**
     * Part of the view contract; this fragment has no refresh indicator to stop.
     */
    override fun hideRefresh() {

    }

    /**
     * 评论提交成功
     */
    override fun showReply(entity: CommentsEntity?) {
        // Closes the dialog, then re-issues presenter.likeComment with the question id, the same
        // request made by onCommentLiked and by showAnalysis.
        commentDialog?.cancel()
        presenter?.likeComment(questionsEntity?.id)
    }

    /**
     * 私信发送成功
     */
    override fun hideLoading() {
        // Assumes a dialog has been opened, because commentDialog is dereferenced with !!.
        commentDialog!!.cancel()
    }

    /**
     * 显示评论菜单
     */
    open fun showCommentMenu(bean: CommentsEntity?, item: CommentsEntity?, isReplyMenu: Boolean) {
        // The menu acts on item: its author id goes to setUserId, and the new listener captures
        // item and isReplyMenu for handleCommentMenu.
        if (moreActionDialog == null) {
            moreActionDialog = CommentMenuDialog(mContext)
        }
        moreActionDialog?.setUserId(item?.userId)
        moreActionDialog?.setOnMenuClickListener { selectedText -> handleCommentMenu(item, isReplyMenu, selectedText) }
        moreActionDialog?.show()
    }

    /**
     * 显示评论对话框
     */
    fun showCommentDialog(bean: CommentsEntity?, isReplyMenu: Boolean) {
        // Builds a new dialog on each call. A null bean makes a top-level comment; otherwise the
        // dialog replies to bean and shows its author and text as the title.
        commentDialog = CommentDialog(mContext!!)
        commentDialog?.setCommentClickListener(object : CommentDialog.CommentClickListener {
            override fun onSubmit(text: String, selectedImages: ArrayList<String>) {
                // Saved before the empty-text check so that showOssToken later uploads the images
                // the user picked.
                this@BaseQuestionFragment.selectedImages = selectedImages
                if (TextUtils.isEmpty(text)) {
                    showToast("请输入评论内容")
                    return
                }
                if (checkNetwork()) {
                    // A reply from a row sets parentId to that comment's id; one from the child
                    // menu reuses its parentId. Example: replying through the menu to a child
                    // whose parentId is 7 sends parentId 7, not the child's own id.
                    commentParams.clear()
                    commentParams["type"] = 0
                    commentParams["entityId"] = questionsEntity?.id!!
                    commentParams["content"] = text
                    if (bean != null) {
                        commentParams["repliedUserId"] = bean.userId!!
                        if (isReplyMenu) {
                            commentParams["parentId"] = bean.parentId!!
                        } else {
                            commentParams["parentId"] = bean.id
                        }
                    }
                    // With images the request stops at presenter.loadCommentList; the images are
                    // uploaded in showOssToken and the same commentParams are sent from
                    // submitImageUrls with imgUrl added.
                    if (ListUtils.isEmpty(selectedImages)) {
                        presenter?.loadFavoriteComments(commentParams) // 提交评论
                    } else {
                        presenter?.loadCommentList() // 获取oss上传token
                    }
                }
            }

            // Picker results come back through onActivityResult, which adds them to this dialog
            // with addPhotos.
            override fun onPhotosChanged(imageList: ArrayList<String>) {
                this@BaseQuestionFragment.selectedImages = imageList
                selectPhotoWrapper()
            }

            // Goes through the stored-list wrapper so the preview can be reopened after a
            // permission grant.
            override fun onPhotoClick(photos: ArrayList<String>, currentPosition: Int) {
                photoPreviewWrapper(photos, currentPosition)
            }
        })

        // 设置标题和提示
        if (bean != null) {
            commentDialog?.setTitle("${bean.nickName}:${bean.content}")
            commentDialog?.setHint("回复ta:")
        }
        commentDialog?.show()
    }

    /**
     * 复制评论内容
     */
    open fun copyComment(bean: CommentsEntity) {
        // mContext must be attached; otherwise the cast of the null system service throws before
        // anything is copied.
        val content = bean.content
        val clipboardManager = mContext?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboardManager.setText(content)
        showToast("复制成功，可以发给朋友们了。")
    }

    /**
     * 评论加载
     */
    override fun showComments(list: List<CommentsEntity>?) {
        // An empty or null list leaves the hot-comment views as they were; a non-empty one
        // rebuilds the adapter each time, with the list cast to MutableList.
        if (ListUtils.isNotEmpty(list)) {
            hotCommentLayout?.visibility = View.VISIBLE
            commentRecyclerView?.visibility = View.VISIBLE

            hotCommentAdapter = HotCommentAdapter(mContext!!, list as MutableList<CommentsEntity>)
            // Builds one ImageViewInfo per photo with its on-screen bounds for the preview. With
            // several photos the grid is child 1 of the nine-photo layout, and its i-th child
            // gives photo i's rectangle. A single photo uses the tapped itemView.
            hotCommentAdapter?.photoDelegate = object : BGANinePhotoLayout.Delegate {
                override fun onClickNinePhotoItem(ninePhotoLayout: BGANinePhotoLayout, itemView: View, position: Int, model: String, models: List<String>) {
                    val photoList = ArrayList<ImageViewInfo>()
                    if (models.size > 1) {
                        val bgaHeightWrapGridView = ninePhotoLayout.getChildAt(1) as BGAHeightWrapGridView
                        // If a grid child is missing, its rectangle stays empty and the photo is
                        // still added.
                        for (i in models.indices) {
                            val iv_item_image = bgaHeightWrapGridView.getChildAt(i)
                            val imageViewInfo = ImageViewInfo(models[i])
                            val globalVisibleRect = Rect()
                            iv_item_image?.getGlobalVisibleRect(globalVisibleRect)
                            imageViewInfo.bounds = globalVisibleRect
                            photoList.add(imageViewInfo)
                        }
                    } else {
                        val map = ImageViewInfo(model)
                        val globalVisibleRect = Rect()
                        itemView.getGlobalVisibleRect(globalVisibleRect)
                        map.bounds = globalVisibleRect
                        photoList.add(map)
                    }
                    // Opens the preview at the tapped index; tapping the second of three photos
                    // starts it at position 1.
                    ImagePreview.from(activity!!).setData(photoList).setCurrentIndex(position).setColor(R.color.color_main).setStyle(ImagePreview.PreviewStyle.Dot).start()
                }
                override fun onClickExpand(ninePhotoLayout: BGANinePhotoLayout, itemView: View, position: Int, model: String, models: List<String>) {}
            }
            // Row taps reach onChildItemClick through this listener, and child-view taps reach
            // onCommentChildClick through the next line.
            hotCommentAdapter?.childItemClickListener = this
            commentRecyclerView?.adapter = hotCommentAdapter
            hotCommentAdapter?.setOnItemChildClickListener { adapter, view, position -> this.onCommentChildClick(adapter, view, position) }
        }
    }

    /**
     * 切换评论收藏状态
     */
    override fun showCommentAdded(bean: CommentsEntity) {
        // Flips the flag on the given object and redraws the whole list, since no position is
        // known.
        bean.isFavorite = !bean.isFavorite
        hotCommentAdapter?.notifyDataSetChanged()
    }

    /**
     * 刷新热评
     */
    override fun onCommentLiked() {
        // Repeats the hot-comment request for the current question.
        presenter?.likeComment(questionsEntity?.id)
    }

    /**
     * 刷新评论列表
     */
    override fun onCommentDeleted() {
        hotCommentAdapter?.notifyDataSetChanged()
    }

    /**
     * 保存提交失败的数据
     */
    override fun showCommentsPage(map: Map<String, Any>) {
        // ExamDatabase.instance may be null, in which case the map is not stored.
        val instance = ExamDatabase.instance
        instance?.insertFailedDataFromParams(userId, map)
    }

    /**
     * 删除本地失败数据
     */
    override fun showError(questionId: String) {
        // Removes the stored entry keyed by userId and question id; nothing happens if the
        // database instance is null.
        val instance = ExamDatabase.instance
        instance?.deleteWrongFailedData(userId,questionId)
    }

    /* 播放视频解析 */
    override fun showMessage(msg: String) {
        // Only a non-empty message is used: it becomes the play token together with the question's
        // videoAnalysisId, and questionsEntity must be non-null.
        if (!TextUtils.isEmpty(msg)) {
            val playVerify = PlayVerifyEntity()
            playVerify.videoId = questionsEntity!!.videoAnalysisId
            playVerify.token = msg
            RouteNavigator.openPlayBJ(playVerify)
        }
    }

    /* 获取传递值 */
    fun parseArguments() {
        // Without arguments nothing is read or registered and the page stays blank.
        val arguments = arguments ?: return
        // Casts the serialized values back; a missing key gives null for enumType and the entity.
        enumType = arguments.getSerializable("enumType") as ActivityType?
        questionsEntity = arguments.getSerializable("entity") as QuestionsEntity?
        number = arguments.getInt("number")
        index = arguments.getInt("index")
        isOutOrder = arguments.getBoolean("isOutOrder", false)
        isMaterials = arguments.getBoolean("isMaterials", false)
        // The cast requires the host activity to match enumType, so a practice-type fragment
        // inside StartExamActivity throws. The listener registered here is removed in onDestroy.
        if (enumType == ActivityType.EXAM) {
            startExamActivity = mContext as StartExamActivity
            startExamActivity!!.setQuestionContentListener(this)
        } else {
            startPracticeActivity = mContext as StartPracticeActivity
            startPracticeActivity?.setQuestionContentListener(this)
            // 初始化收藏评论
            refreshCommentAndCollect()
            // 解析模式
            if (enumType == ActivityType.PARSE && startPracticeActivity != null) {
                // In parse mode with paper type 1 or 2 the collect button is hidden. ccnLayout
                // then gets noteLayout's end margin on both sides, which requires ccnLayout to sit
                // in a LinearLayout and noteLayout in a RelativeLayout.
                practiceMode = startPracticeActivity!!.getPaperType()
                if (practiceMode == 1 || practiceMode == 2) { // 隐藏收藏
                    collectLayout?.visibility = View.GONE
                    val relativeLayoutParams = noteLayout?.layoutParams as RelativeLayout.LayoutParams
                    val layoutParams = ccnLayout?.layoutParams as LinearLayout.LayoutParams
                    layoutParams.leftMargin = relativeLayoutParams.marginEnd
                    layoutParams.rightMargin = relativeLayoutParams.marginEnd
                    ccnLayout?.layoutParams = layoutParams
                }
            }
        }

        // Host registration above still happens when no entity was passed; only the content
        // binding below is skipped.
        if (questionsEntity == null) return

        // 题目的答案部分
        questionRecordEntity = questionsEntity!!.questionRecord
        if (yearPointSortText != null) {
            // Shown in square brackets, for example a joinNo of "X" displays as "[X]".
            yearPointSortText!!.text = "[" + questionsEntity?.joinNo + "]"
        }

        // 第几题
        questionNumberText?.text = "${index + 1}/${number}"
        // 题目或材料序号
        if (isOutOrder) {
            // Out-of-order mode clears the sort number and shows the eye icon; otherwise
            // displaySort is shown followed by a period.
            numberText?.text = ""
            eyeImageView?.visibility = View.VISIBLE
        } else {
            if (numberText != null) {
                numberText!!.text = "${questionsEntity?.displaySort}."
            }
            eyeImageView?.visibility = View.GONE
        }
        // Lets links inside an HTML stem respond to taps.
        nameText?.movementMethod = LinkMovementMethod.getInstance()

        // 题目名称
        val mHtmlText = questionsEntity!!.stem
        // The stem is parsed as HTML only when it contains a closing "</" or a self-closing "/>":
        // "<p>Q</p>" is parsed, while "x < y" stays plain text. Images load through
        // HtmlImageGetter into nameText.
        if (!TextUtils.isEmpty(mHtmlText)) {
            if (mHtmlText.contains("</") || mHtmlText.contains("/>")) {
                nameText?.text = Html.fromHtml(mHtmlText, HtmlImageGetter(context, nameText), HtmlTagHandler(context))
            } else {
                nameText?.text = mHtmlText
            }
        }

        // 题目类型
        questionType = questionsEntity!!.type
        // Only material questions show the type label. Types 0 to 3 map to single, multiple,
        // fill-blank and subjective; any other value leaves the label visible with its old text.
        if (isMaterials) {
            questionTypeText!!.visibility = View.VISIBLE
            when (questionType) {
                0 -> questionTypeText!!.text = "单选题"
                1 -> questionTypeText!!.text = "多选题"
                2 -> questionTypeText!!.text = "填空题"
                3 -> questionTypeText!!.text = "主观题"
                else -> {}
            }
        }
    }

    /* 控件初始化 */
    // 解析布局
    fun initAnalysisViews() {
        // Binds the analysis card, video, statistics and option views; subclasses showing analysis
        // must call it so that the later ?. writes reach real views.
        yearPointSortText = rootView.findViewById(R.id.yearPointSortText)
        questionNumberText = rootView.findViewById(R.id.questionNumberText)
        numberText = rootView.findViewById(R.id.numberText)
        eyeImageView = rootView.findViewById(R.id.eyeImageView)
        recyclerView = rootView.findViewById(R.id.recyclerView)
        placeholderView = rootView.findViewById(R.id.placeholderView)
        affirmAnswerButton = rootView.findViewById(R.id.affirmAnswerButton)
        parseLayout = rootView.findViewById(R.id.parse_layout)

        // 视频
        videoLayout = rootView.findViewById(R.id.video_layout)
        videoImage = rootView.findViewById(R.id.video_image)

        correctAnswerText = rootView.findViewById(R.id.correct_answer_text)

        webView = rootView.findViewById(R.id.webView)

        errorCorrectionText = rootView.findViewById(R.id.error_correction_text)
        accuracyText = rootView.findViewById(R.id.accuracy_text)
        myAllNumberText = rootView.findViewById(R.id.my_all_number_text)
        myCorrectNumberText = rootView.findViewById(R.id.my_correct_number_text)
        allAccuracyText = rootView.findViewById(R.id.all_accuracy_text)

        // ABCD 选项
        recyclerView?.setHasFixedSize(true)
        recyclerView?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // Adds vertical spacing of dimen dp750_20 between option rows.
        recyclerView?.addItemDecoration(LinearDividerDecoration(false, false, mContext!!.resources.getDimensionPixelSize(R.dimen.dp750_20), 0))

        // 设置纠错UI
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.RECTANGLE
        drawable.setColor(ContextCompat.getColor(mContext!!, R.color.color_ffeeeb))
        drawable.cornerRadius = 100F
        errorCorrectionText?.background = drawable

        /* 监听 */
        errorCorrectionText?.setOnClickListener(this)
        // Handled in onClick, which sends videoAnalysisId to presenter.removeComment.
        videoLayout?.setOnClickListener(this)
    }


    // 选择题或填空题的选项布局
    fun initAnswerViews() {
        // Re-binds recyclerView, affirmAnswerButton and parseLayout by the same ids as
        // initAnalysisViews and adds the answer list for blanks.
        recyclerView = rootView.findViewById(R.id.recyclerView)
        affirmAnswerButton = rootView.findViewById(R.id.affirmAnswerButton)
        parseLayout = rootView.findViewById(R.id.parse_layout)
        answerRecyclerView = rootView.findViewById(R.id.answerRecyclerView) // 填空

        // 选择题
        recyclerView?.setHasFixedSize(true)
        recyclerView?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // Both lists get dp10 spacing between rows.
        recyclerView?.addItemDecoration(LinearDividerDecoration(false, false, mContext!!.resources.getDimensionPixelSize(R.dimen.dp10), 0))

        // 填空题
        answerRecyclerView?.setHasFixedSize(true)
        answerRecyclerView?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        answerRecyclerView?.addItemDecoration(LinearDividerDecoration(false, false, mContext!!.resources.getDimensionPixelSize(R.dimen.dp10), 0))
    }

    // 主观题的 作答区域 底部解析 UI 布局
    fun initSubjectiveViews() {
        // Binds the subjective answer area, the upload controls and the reference and user answer
        // views used by showSubjectiveAnswer.
        subjectiveEditText = rootView.findViewById(R.id.subjective_edit_text)
        parseLayout = rootView.findViewById(R.id.parse_layout)
        pictureLookParseLayout = rootView.findViewById(R.id.picture_look_parse_layout)
        upPictureLayout = rootView.findViewById(R.id.up_picture_layout)
        subjectiveAnswerText = rootView.findViewById(R.id.subjective_answer_text)
        userSubjectiveAnswerLayout = rootView.findViewById(R.id.user_subjective_answer_layout)
        userSubjectiveAnswerText = rootView.findViewById(R.id.user_subjective_answer_text)


        // 图片示例
        recyclerView = rootView.findViewById(R.id.recyclerView)
        recyclerView?.setHasFixedSize(true)
        recyclerView?.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        val divider = LinearDividerDecoration(40, 0)
        recyclerView?.addItemDecoration(divider)
    }

    /**
     *  刷新统计
     */
    fun refreshStatistics() {
        // Rounds to two decimals in Locale.US so the decimal point is always '.', then strips
        // zeros and prints without an exponent. 66.666 becomes "66.67", 50.0 becomes "50", and
        // 100.0 prints "100" instead of "1E+2".
        if (allAccuracyText != null) {
            allAccuracyText?.text = BigDecimal(
                String.format(Locale.US, "%.2f", questionsEntity?.accuracy)).stripTrailingZeros()
                .toPlainString()
        }
        val userStatistics : UserStatisticsEntity ?= questionsEntity?.userStatistics
        if (userStatistics != null) {
            // The user's accuracy is written only after at least one attempt; the done and error
            // counts are always shown. The badge and icons are refreshed at the end.
            if (userStatistics.doneNum > 0) {
                if (accuracyText != null) {
                    accuracyText!!.text = BigDecimal(String.format(Locale.US, "%.2f",userStatistics.accuracy)).stripTrailingZeros().toPlainString()
                }
            }
            myAllNumberText?.text = userStatistics.doneNum.toString()
            myCorrectNumberText?.text = userStatistics.errorNum.toString()
        }

        refreshCommentAndCollect()
    }

    /**
     * 填空题答案加载和显示
     */
    fun showFillBlankAnswer() {
        // Locks the input blanks by making fillBlankAdapter read-only, hides confirm and opens the
        // analysis card.
        affirmAnswerButton?.visibility = View.GONE
        parseLayout?.visibility = View.VISIBLE
        fillBlankAdapter?.setReadOnly(true)
        fillBlankAdapter?.notifyDataSetChanged()

        if (questionRecordEntity != null) {
            // Stamps the record with this question's id before it is used further.
            questionRecordEntity!!.id = questionsEntity?.id
        }

        var answerList : List<String> ?= null
        if (questionsEntity != null) {
            answerList = questionsEntity!!.answerList
        }
        // Sets a new read-only, highlighted adapter over the correct answers on
        // answerRecyclerView; with no answers the list keeps its current adapter.
        if (ListUtils.isNotEmpty(answerList)) {
            fillBlankResultAdapter = FillBlankAdapter(context, answerList!!)
            fillBlankResultAdapter!!.setReadOnly(true) // 不可输入
            fillBlankResultAdapter?.setHighlighted(true) // 高亮显示
            answerRecyclerView?.adapter = fillBlankResultAdapter
        }
    }

    /**
     * 显示解析
     */
    @SuppressLint("SetJavaScriptEnabled")
    fun showAnalysis() {
        // Hides the placeholder and confirm button and shows the analysis card and comment bar
        // before filling them.
        placeholderView?.visibility = View.GONE
        affirmAnswerButton?.visibility = View.GONE
        parseLayout?.visibility = View.VISIBLE
        ccnLayout?.visibility = View.VISIBLE

        // 显示正确答案
        if (rightAnswerList != null) {
            correctAnswerText?.text = if (ListUtils.isNotEmpty(userChoiceAnswerList)) {
                "${StringUtils.joinItems(rightAnswerList)}  (我的答案  ${StringUtils.joinItems(userChoiceAnswerList)})"
            } else {
                StringUtils.joinItems(rightAnswerList)
            }
        }
        /* 视频解析 */
        val id = questionsEntity!!.videoAnalysisId
        if (!TextUtils.isEmpty(id) && id.toLong() > 0) {
            videoLayout?.visibility = View.VISIBLE
            if (!TextUtils.isEmpty(questionsEntity!!.videoAnalysisImgUrl)) {
                Glide.with(mContext!!)
                    .load(questionsEntity!!.videoAnalysisImgUrl)
                    .placeholder(R.drawable.course_null)
                    .transform(CenterCrop(), RoundedCorners(20))
                    .into(videoImage!!)
            }
        }

        // Each "lego-image" marker in the analysis becomes an inline 16 px icon from the app's
        // drawables. The HTML header is prepended and the page is loaded as UTF-8 with no base
        // URL. FragmentWebViewClient opens tapped links as image previews.
        val analysis = questionsEntity!!.analysis
        if (!TextUtils.isEmpty(analysis)) {
            val settings = webView!!.settings
            settings.javaScriptCanOpenWindowsAutomatically = true
            settings.javaScriptEnabled = true
            settings.defaultTextEncodingName = "utf-8"

            val modifiedHtml = analysis.replace("lego-image".toRegex(), "<img src='file:///android_res/drawable/com_icon.png' style=\"width:16px; height:16px; vertical-align: -2.6px;\">")
            webView!!.webViewClient = FragmentWebViewClient(this)
            webView!!.loadDataWithBaseURL(null, StringUtils.getHtmlHeader(false) + modifiedHtml, "text/html", "utf-8", null)
        }
        // Statistics are redrawn on every reveal, but hot comments are requested only in EXERCISE
        // and RECITE modes.
        refreshStatistics()

        // 刷新热评
        if (enumType == ActivityType.EXERCISE || enumType == ActivityType.RECITE) {
            presenter?.likeComment(questionsEntity?.id)
        }
    }

    /**
     * 主观题布局显示
     */
    fun showSubjectiveAnswer() {
        // Hides the input and upload areas and opens the analysis card with the reference answer.
        subjectiveEditText?.visibility = View.GONE
        pictureLookParseLayout?.visibility = View.GONE
        parseLayout?.visibility = View.VISIBLE

        if (subjectiveAnswerText != null) { // 参考解析
            subjectiveAnswerText!!.text = questionsEntity?.answer
        }

        // 用户的 主观题信息
        if (questionRecordEntity == null) {
            userSubjectiveAnswerText?.text = "无"
            return
        }

        questionRecordEntity?.id = questionsEntity?.id
        val userSubjectiveAnswer = questionRecordEntity!!.userSubjectiveAnswer
        val userSubjectiveAnswerList = questionRecordEntity!!.userSubjectiveImgAnswerList //主观图片答案
        if (TextUtils.isEmpty(userSubjectiveAnswer) && ListUtils.isEmpty(userSubjectiveAnswerList) ) {
            userSubjectiveAnswerText?.text = "无"
            return
        }

        // 用户主观题作答信息
        // 文字回显
        if (!TextUtils.isEmpty(userSubjectiveAnswer)) { // 文本作答
            // The text is written back into the hidden editor as well as into the user answer
            // view.
            subjectiveEditText?.setText(userSubjectiveAnswer)
            userSubjectiveAnswerText?.text = userSubjectiveAnswer
        }
        // 图片回显
        if (ListUtils.isNotEmpty(userSubjectiveAnswerList)) {
            // The adapter is created once and attached to the horizontal image strip; later calls
            // only replace its list.
            if (subjectiveImageAdapter == null) {
                subjectiveImageAdapter = SubjectiveImageAdapter(context)
                recyclerView?.adapter = subjectiveImageAdapter
            }
            subjectiveImageAdapter?.setShowImage(false)
            subjectiveImageAdapter?.setList(userSubjectiveAnswerList)
        }
    }

    /**
     *  获取OSS凭证后上传图片
     */
    override fun showOssToken(ossEntity: OSSEntity?){
        // Without a network nothing is uploaded and the comment is not sent.
        if (!NetworkUtils.isNetworkConnected(mContext)) {
            showToast("请先连接网络")
            return
        }

        // 开启上传图片
        successUrls.clear()
        successUrls.addAll(selectedImages)
        uploadCount = 0

        for (i in selectedImages.indices) {
            uploadImage(selectedImages[i], i, ossEntity!!)
        }
    }

    /**
     * 显示上传结果
     */
    override fun showUploadResult(ossEntity: OSSEntity,selectedPhotos: ArrayList<String>) {

    }

    // 请求刷新
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Only successful results with data are handled. The comment list returns the new count,
        // defaulting to 0, for the badge; the picker and preview return photo paths that are added
        // to the open comment dialog.
        if (intent != null && resultCode == Activity.RESULT_OK) {
            if (requestCode == commentRequestCode) {
                val count = intent.getIntExtra("commentCount", 0)
                questionsEntity!!.commentNum = count
                refreshCommentAndCollect()
            } else if (requestCode == REQUEST_CODE_SELECT_PHOTO) {
                commentDialog?.addPhotos(BGAPhotoPickerActivity.getSelectedPhotos(intent))
            } else if (requestCode == REQUEST_CODE_PREVIEW_PHOTO) {
                commentDialog?.addPhotos(BGAPhotoPickerPreviewActivity.getSelectedPhotos(intent))
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Captured here because later code needs a context and an Activity host even when called
        // back from other threads.
        mContext = context
    }

    // 点击事件
    override fun onClick(v: View) {
        // Calls the base handler first, then branches on the clicked view id.
        super.onClick(v)
        val id = v.id
        if (id == R.id.error_correction_text) { // 纠错
            val bundle = Bundle()
            bundle.putString("questionId", questionsEntity?.id)
            startActivity2(QuestionCorrectionActivity::class.java, bundle)
        } else if (id == R.id.affirmAnswerButton) { // 确认答案
            // In exams confirm only moves to the next question. In EXERCISE and PRACTICE it
            // records and reveals the answer by question type; other modes do nothing.
            when (enumType) {
                ActivityType.EXAM -> { // 考试
                    if (startExamActivity != null) {
                        startExamActivity!!.goToQuestion(index + 1)
                    }
                }
                ActivityType.EXERCISE, ActivityType.PRACTICE -> { // 练习
                    when (questionType) {
                        0 , 1 -> { // 选择题 | 多选题
                            // A choice answer counts only with an existing record and at least one
                            // chosen option; otherwise a toast asks the user to answer first.
                            if (questionRecordEntity == null) {
                                showToast("请先作答,再查看解析")
                                return
                            }

                            if (!ListUtils.isNotEmpty(userChoiceAnswerList)) {
                                showToast("请先作答,再查看解析")
                                return
                            }

                            // The question-wide count and the user's count both go up by one;
                            // userStatistics is created on the first answer if missing.
                            questionsEntity!!.doneNum ++
                            var userStatistics = questionsEntity!!.userStatistics
                            if (userStatistics == null) {
                                userStatistics = UserStatisticsEntity()
                                questionsEntity?.userStatistics = userStatistics
                            }
                            userStatistics.doneNum ++

                            if (questionRecordEntity != null) {
                                questionRecordEntity!!.id = questionsEntity?.id
                            }

                            // The right list must be present and equal the user's list exactly;
                            // anything else counts as an error for both the question and the user.
                            if (rightAnswerList != null && rightAnswerList == userChoiceAnswerList) {
                                questionRecordEntity!!.isCorrect = true
                                questionsEntity!!.correctNum = questionsEntity!!.correctNum + 1
                                userStatistics.correctNum = userStatistics.correctNum + 1
                            } else {
                                questionRecordEntity!!.isCorrect = false
                                questionsEntity!!.errorNum = questionsEntity!!.errorNum + 1
                                userStatistics.errorNum = userStatistics.errorNum + 1
                            }

                            // 正确率
                            if (questionsEntity!!.correctNum > 0) {
                                questionsEntity!!.accuracy =
                                    (questionsEntity!!.correctNum * 100f) / questionsEntity!!.doneNum
                            }
                            if (userStatistics.correctNum > 0) {
                                userStatistics.accuracy =
                                    (userStatistics.correctNum * 100f) / userStatistics.doneNum
                            }
                            // The record is written back to the entity so the option adapter can
                            // mark right and wrong choices.
                            questionsEntity!!.questionRecord = (questionRecordEntity)
                            choiceAdapter!!.updateQuestion(questionsEntity)

                            // EXERCISE also saves the question into the local database before
                            // sending; both submit paths then call showAnalysis for choice
                            // questions.
                            if (enumType == ActivityType.EXERCISE) { // 练习
                                // 本地数据库
                                val instance = ExamDatabase.instance
                                instance?.replaceQuestionRecord(userId, questionsEntity!!)
                                submitExerciseRecord()
                            } else { // 记录答题情况
                                submitPracticeAnswers()
                            }
                        }
                        2 -> { // 填空题
                            // Reads each blank from its laid-out row via getViewByPosition; a row
                            // without a bound EditText fails the cast. The record is created or
                            // updated only if any blank is filled, but submission is called either
                            // way.
                            var allEmpty = true
                            for (i in 0 until fillBlankAdapter!!.data.size) {
                                val adapter = fillBlankAdapter!!.getViewByPosition(i, R.id.edit_text) as EditText
                                val answer = adapter.text.toString()
                                userFillBlankAnswerList!![i] = answer
                                if (!TextUtils.isEmpty(answer)) {
                                    allEmpty = false
                                }
                            }
                            if(!allEmpty) {
                                if (questionRecordEntity == null) {
                                    questionRecordEntity = QuestionRecordEntity()
                                    questionRecordEntity!!.userFillBlankAnswerList = userFillBlankAnswerList
                                    questionsEntity!!.questionRecord = (questionRecordEntity)
                                } else {
                                    questionRecordEntity!!.userFillBlankAnswerList = userFillBlankAnswerList
                                }
                            }
                            if (enumType == ActivityType.EXERCISE) { // 练习
                                submitExerciseRecord()
                            } else {
                                submitPracticeAnswers() // 提交服务器
                            }
                        }
                        3 -> { // 主观题
                            // Only non-empty text is stored; submission still runs, and the reveal
                            // happens even without a record.
                            val subjectiveAnswer = subjectiveEditText!!.text.toString()
                            if (!TextUtils.isEmpty(subjectiveAnswer)) {
                                if (questionRecordEntity == null) {
                                    questionRecordEntity = QuestionRecordEntity()
                                    questionRecordEntity!!.userSubjectiveAnswer = (subjectiveAnswer)
                                    questionsEntity!!.questionRecord = (questionRecordEntity)
                                } else {
                                    questionRecordEntity!!.userSubjectiveAnswer = (subjectiveAnswer)
                                }
                            }
                            if (enumType == ActivityType.EXERCISE) { // 练习
                                submitExerciseRecord()
                            } else {
                                submitPracticeAnswers()
                            }
                        }
                    }
                }
                else -> {}
            }
        } else if (id == R.id.commentLayout || id == R.id.commentNumberText || id == R.id.lookAllCommentButton) {
            // 查看更多评论
            if (questionsEntity != null) {
                // Opens the full comment list for this question with type 0; the returned count
                // comes back through onActivityResult under commentRequestCode.
                val bundle = Bundle()
                bundle.putInt("type", 0)
                bundle.putSerializable("enumType", enumType)
                bundle.putString("entityId", questionsEntity!!.id)
                startActivityForResult2(QuestionCommentListActivity::class.java, bundle, commentRequestCode)
            }
        } else if (id == R.id.collectLayout) { // 收藏
            // Collect and note exist only with a practice host; in exam mode these clicks do
            // nothing.
            if (startPracticeActivity != null) {
                startPracticeActivity!!.saveFavorite()
            }
        } else if (id == R.id.noteLayout) { // 笔记
            if (startPracticeActivity != null) {
                startPracticeActivity!!.openNote()
            }
        } else if (id == R.id.video_layout) { // 视频解析
            // questionsEntity must be non-null; the video id is the only value passed to the
            // presenter.
            presenter?.removeComment(questionsEntity!!.videoAnalysisId)
        }
    }

    /**
     *  提交练习记录
     */
    fun submitPracticeAnswers() {
        // Applies only to PRACTICE with a practice host. The host's paperParams map is reused and
        // its "questionRecordList" replaced with a one-entry list, for example questionId with
        // userChoiceAnswerList, before presenter.loadCommentsPage.
        if (enumType != ActivityType.PRACTICE || startPracticeActivity == null) return
        val params = startPracticeActivity?.paperParams
        val questionRecordList: MutableList<Map<String, Any?>> = arrayListOf()
        val mapItem: MutableMap<String, Any?> = mutableMapOf()
        mapItem["questionId"] = questionsEntity?.id

        when (questionType) {
            0, 1 -> { // 选择题 || 多选题
                mapItem["userChoiceAnswerList"] = userChoiceAnswerList
                questionRecordList.add(mapItem)
                params!!["questionRecordList"] = questionRecordList
                presenter?.loadCommentsPage(params)
                showAnalysis()
            }
            // Blanks are sent only when the record holds a non-empty list, but the correct answers
            // are revealed in every case.
            2 -> { // 填空题
                if (questionRecordEntity != null) {
                    if (ListUtils.isNotEmpty(questionRecordEntity!!.userFillBlankAnswerList)) {
                        mapItem["userFillBlankAnswerList"] = userFillBlankAnswerList
                        questionRecordList.add(mapItem)
                        params!!["questionRecordList"] = questionRecordList
                        presenter?.loadCommentsPage(params)
                    }
                }
                showFillBlankAnswer() // 作答后显示答案
            }
            3 -> { // 主观题
                // The answer is revealed before sending; nothing is sent without a record or when
                // both text and images are empty, and each field is added only when present.
                showSubjectiveAnswer() // 作答后显示答案
                // 填充数据
                if (questionRecordEntity != null) {
                    val userSubjectiveAnswer = questionRecordEntity!!.userSubjectiveAnswer
                    val userSubjectiveImgAnswerList = questionRecordEntity!!.userSubjectiveImgAnswerList
                    if (TextUtils.isEmpty(userSubjectiveAnswer) && ListUtils.isEmpty(userSubjectiveImgAnswerList)) {
                        return
                    }
                    if (!TextUtils.isEmpty(userSubjectiveAnswer)) {
                        mapItem["userSubjectiveAnswer"] = userSubjectiveAnswer
                    }
                    if (ListUtils.isNotEmpty(userSubjectiveImgAnswerList)) {
                        mapItem["userSubjectiveImgAnswerList"] = userSubjectiveImgAnswerList!!
                    }
                    questionRecordList.add(mapItem)
                    params!!["questionRecordList"] = questionRecordList
                    presenter!!.loadCommentsPage(params)
                }
            }
        }

    }

    /**
     * 练习记录提交
     */
    fun submitExerciseRecord() {
        // Needs the practice host but, unlike submitPracticeAnswers, sends a flat map of
        // questionId plus one answer field through presenter.requestComments.
        if (startPracticeActivity == null) {
            return
        }
        val params: MutableMap<String, Any?> = mutableMapOf()
        params["questionId"] = questionsEntity?.id
        when (questionType) {
            0, 1 -> { // 选择题或多选题
                params["userChoiceAnswerList"] = userChoiceAnswerList
                presenter?.requestComments(params)
                showAnalysis()
            }
            // Same rule as in practice: send only if the record has filled blanks, and always
            // reveal the answers.
            2 -> { // 填空题
                if (questionRecordEntity != null) {
                    if (ListUtils.isNotEmpty(questionRecordEntity!!.userFillBlankAnswerList)) {
                        params["userFillBlankAnswerList"] = userFillBlankAnswerList
                        presenter?.requestComments(params)
                    }
                }
                showFillBlankAnswer()
            }
            // Reveals first; then sends text and images only when at least one exists.
            3 -> { // 主观题
                showSubjectiveAnswer()
                if (questionRecordEntity == null) {
                    return
                }
                val userSubjectiveAnswer = questionRecordEntity!!.userSubjectiveAnswer
                val userSubjectiveImgAnswerList = questionRecordEntity!!.userSubjectiveImgAnswerList
                if (TextUtils.isEmpty(userSubjectiveAnswer) && ListUtils.isEmpty(userSubjectiveImgAnswerList)) {
                    return
                }
                if (!TextUtils.isEmpty(userSubjectiveAnswer)) {
                    params["userSubjectiveAnswer"] = userSubjectiveAnswer
                }
                if (ListUtils.isNotEmpty(userSubjectiveImgAnswerList)) {
                    params["userSubjectiveImgAnswerList"] = userSubjectiveImgAnswerList!!
                }
                presenter?.requestComments(params)
            }
        }
    }

    /**
     * Hosts broadcast to every listening fragment, so only the one whose question id matches
     * redraws its collect and note icons.
     */
    override fun onQuestionUpdated(id: String) {
        if (TextUtils.equals(questionsEntity?.id, id)) {
            if (questionsEntity!!.isIsFavorite) {
                collectImage!!.setImageResource(R.drawable.collect_question_s_icon)
                collectText?.text = "已收藏"
            } else {
                collectImage!!.setImageResource(R.drawable.collect_question_icon)
                collectText?.text = "收藏"
            }
            if (TextUtils.isEmpty(questionsEntity!!.noteContent)) {
                noteImage!!.setImageResource(R.drawable.note_question_icon)
            } else {
                noteImage!!.setImageResource(R.drawable.note_question_s_icon)
            }
        }
    }

    /**
     * 刷新统计
     */
    override fun showCommentsEmpty() {
        // Redraws statistics together with the comment badge and icons.
        refreshStatistics()
    }

    // 题目数据刷新
    override fun onDataReset() {
        // Re-reads the record from the entity; without one nothing changes. Single and multiple
        // choice refresh their options, and multiple choice enables confirm only with two or more
        // choices. Other types are not redrawn.
        questionRecordEntity = questionsEntity?.questionRecord
        if (questionRecordEntity == null) {
            return
        }
        when (questionType) {
            0 -> choiceAdapter?.updateQuestion(questionsEntity) // 单选题
            1 -> { // 多选题
                choiceAdapter?.updateQuestion(questionsEntity)
                if (affirmAnswerButton != null) {
                    affirmAnswerButton!!.isEnabled = userChoiceAnswerList!!.size >= 2
                }
            }
        }
    }

    override fun onDestroy() {
        // Unregisters from the same host chosen in parseArguments, before the base teardown.
        if (enumType == ActivityType.EXAM) {
            if (startExamActivity != null) {
                startExamActivity!!.unQuestionContentListener(this)
            }
        } else if (startPracticeActivity != null) {
            startPracticeActivity?.unQuestionContentListener(this)
        }
        super.onDestroy()
    }

    override fun onDestroyView() {
        // The WebView's children are removed and the view destroyed before the base class drops
        // the view hierarchy.
        if (webView != null) {
            webView!!.removeAllViews()
            webView!!.destroy()
        }
        super.onDestroyView()
    }

    private var previewPhotoList: ArrayList<String>? = null
    private var previewItem = 0

    /**
     * Stores the photos and index, then runs the permission-checked preview.
     */
    fun photoPreviewWrapper(photoList : ArrayList<String>,currentItem: Int) {
        previewPhotoList = photoList
        previewItem = currentItem
        photoPreviewWrapper()
    }

    /**
     * 图片预览
     */
    @AfterPermissionGranted(REQUEST_CODE_PREVIEW_PHOTO)
    fun photoPreviewWrapper() {
        // Needs storage permission; the same list is passed as both previewed and selected photos,
        // with up to 9 choosable. Without permission the request is made and the grant re-runs
        // this method.
        val photoList = previewPhotoList
        val currentItem = previewItem
        val perms = arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (EasyPermissions.hasPermissions(mContext!!, *perms)) {
            val photoPickerPreviewIntent = BGAPhotoPickerPreviewActivity.IntentBuilder(mContext) // 查看大图
                .previewPhotos(photoList) // 当前预览的图片路径集合
                .selectedPhotos(photoList) // 当前已选中的图片路径集合
                .maxChooseCount(9) // 图片预览最多可选9张
                .currentPosition(currentItem) // 当前预览图片的索引
                .isFromTakePhoto(false) // 是否是拍照
                .build()
            startActivityForResult(photoPickerPreviewIntent, REQUEST_CODE_PREVIEW_PHOTO)
        } else {
            EasyPermissions.requestPermissions(this, "图片预览需要以下权限:\n\n1.访问设备上的照片", REQUEST_CODE_PREVIEW_PHOTO, *perms)
        }
    }

    /**
     * 评论图片选择
     */
    @AfterPermissionGranted(REQUEST_CODE_SELECT_PHOTO)
    fun selectPhotoWrapper() {
        // Needs storage and camera permissions; taken photos go to the DCIM folder, one photo can
        // be chosen, and the current selection is pre-checked. Results arrive in onActivityResult.
        val perms = arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        if (EasyPermissions.hasPermissions(mContext!!, *perms)) {
            val takePhotoDir = File(Environment.getExternalStorageDirectory(), File.separator + Environment.DIRECTORY_DCIM + File.separator)
            val photoPickerIntent = BGAPhotoPickerActivity.IntentBuilder(mContext) // 相册选择
                .cameraFileDir(takePhotoDir) // 拍照后照片的存放目录
                .maxChooseCount(1).selectedPhotos(selectedImages) // 当前已选中的图片路径集合
                .pauseOnScroll(true)
                .build()
            startActivityForResult(photoPickerIntent, REQUEST_CODE_SELECT_PHOTO)
        } else {
            EasyPermissions.requestPermissions(this, "图片选择需要以下权限:\n\n1.访问设备上的照片\n\n2.拍照", REQUEST_CODE_SELECT_PHOTO, *perms)
        }
    }

    /**
     * 提交评论的图片数组
     */
    fun submitImageUrls() {
        // Called once every upload has reported. Only entries starting with "/" are kept, which
        // after the callbacks means uploaded keys. For ["/user/img/a.jpg", "", "/user/img/b.png"]
        // imgUrl is "/user/img/a.jpg,/user/img/b.png". If every upload failed, imgUrl is "" and
        // the comment is still sent.
        if (successUrls.size > 0) {
            val builder = java.lang.StringBuilder()
            for (i in successUrls.indices) {
                if (TextUtils.isEmpty(successUrls[i])) {
                    continue
                }
                val startChar = successUrls[i].substring(0, 1)
                if ("/" == startChar) {
                    builder.append(successUrls[i] + ",")
                }
            }
            val imgUrl = builder.toString()

            // Drops the trailing comma left after the last appended entry.
            if (imgUrl.contains(",")) {
                builder.deleteCharAt(builder.length - 1)
            }
            commentParams["imgUrl"] = builder.toString()
            presenter?.loadFavoriteComments(commentParams)
        }
    }

    /**
     * 异步上传文件
     * @param path 图片路径
     * @param index 图片索引
     * @param ossEntity oss上传密钥
     */
    fun uploadImage(path: String, index: Int, ossEntity: OSSEntity) {
        // The object key is "user/img/" followed by the yyyyMMdd date, a random string and the
        // extension. The extension starts at the first '.' in the whole path, so
        // "/sdcard/DCIM/x.jpg" gives ".jpg"; a path without '.' makes substring throw.
        val format = SimpleDateFormat("yyyyMMdd") // 创建一个日期格式化器，定义输出格式为"年月日"
        val date = Date() // 获取当前日期
        val dateStr = format.format(date) // 将当前日期格式化为字符串
        val randomString = MiscUtils.randomString() // 随机字符串
        val extension = path.substring(path.indexOf(".")) // 从文件路径中获取文件扩展名
        val fileName = dateStr + randomString + extension // 文件名由日期字符串、随机字符串和原文件扩展名组成
        val fileUrl = "user/img/$fileName" // 拼接文件的完整路径
        val put = PutObjectRequest(OssConstants.BUCKET_NAME, fileUrl, path) // 创建一个PutObjectRequest对象
        // A new OSS client is built from the fetched credentials for every image.
        val oss = BaseApplication.getInstance().createOssClient(ossEntity) // 创建OSSClient
        // Callbacks arrive off the main thread, so results are posted to the UI thread. Success
        // and failure each count once, so the callback that brings uploadCount to
        // selectedImages.size closes the loading dialog and sends the comment.
        oss.asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
            override fun onSuccess(request: PutObjectRequest, result: PutObjectResult?) {
                Log.i("lala","成功了/...")
                (mContext as Activity).runOnUiThread { // 在UI线程中执行代码
                    // Stores the key with a leading "/" so submitImageUrls keeps this slot.
                    successUrls[index] = "/" + request.objectKey
                    uploadCount += 1
                    if (uploadCount == selectedImages.size) {
                        dismissLoadingDialog()
                        submitImageUrls() // 提交评论图片
                    }
                }
            }
            override fun onFailure(request: PutObjectRequest, clientExcepion: ClientException?, serviceException: ServiceException?) {
                (mContext as Activity).runOnUiThread { // 在UI线程中执行代码
                    // An empty slot is skipped by submitImageUrls, so the comment is sent without
                    // this image.
                    successUrls[index] = ""
                    uploadCount += 1
                    if (uploadCount == selectedImages.size) {
                        dismissLoadingDialog()
                        submitImageUrls() // 提交评论图片
                    }
                }
            }
        })
    }

    /* 刷新界面 */
    open fun refreshCommentAndCollect() {
        // Badge: 0 hides it, 1 to 99 show the number, and 150 shows "99+". The collect and note
        // icons follow the favourite flag and whether a note exists. The views are dereferenced
        // with !!, so initCommentViews must have run.
        if (questionsEntity != null) {
            val commentNum = questionsEntity!!.commentNum
            if (commentNum > 0) {
                commentNumberText!!.visibility = View.VISIBLE
                commentNumberText!!.text = if (commentNum > 99) "99+" else commentNum.toString()
            } else {
                commentNumberText!!.visibility = View.GONE
            }

            // 收藏
            if (questionsEntity!!.isIsFavorite) {
                collectImage!!.setImageResource(R.drawable.collect_question_s_icon)
                collectText?.text = "已收藏"
            } else {
                collectImage!!.setImageResource(R.drawable.collect_question_icon)
                collectText?.text = "收藏"
            }

            // 笔记
            if (TextUtils.isEmpty(questionsEntity!!.noteContent)) {
                noteImage!!.setImageResource(R.drawable.note_question_icon)
            } else {
                noteImage!!.setImageResource(R.drawable.note_question_s_icon)
            }
        }
    }

    /**
     * 解析网页的WebViewClient，点击链接时预览图片
     */
    class FragmentWebViewClient(var fragment: BaseQuestionFragment) : WebViewClient() {
        /**
         * Analysis links are treated as image URLs: any non-empty URL opens the image preview and
         * returns true so the WebView stays on the analysis; an empty one falls back to default
         * handling.
         */
        override fun onPageFinished(view: WebView, url: String) {
            view.settings.javaScriptEnabled = true
            super.onPageFinished(view, url) // html代码加载完成
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            if (!TextUtils.isEmpty(url)) {
                val imageInfo = ImageViewInfo(url)
                ImagePreview.from(fragment)
                    .setSingleImage(imageInfo)
                    .setColor(R.color.color_main)
                    .setStyle(ImagePreview.PreviewStyle.Dot)
                    .start()
                return true
            } else {
                return super.shouldOverrideUrlLoading(view, url)
            }
        }
    }

    /**
     * 初始化Presenter
     */
    override fun initPresenter() {
        // The presenter reports back through the CommentView callbacks implemented above.
        presenter = QuestionCommentPresenter(this)
    }

    /**
     * Host-driven refresh of the comment badge and the collect and note icons.
     */
    override fun refreshContent() {
        refreshCommentAndCollect()
    }

    /**
     * Only the comment, collect and note views are bound here; subclasses bind the rest through
     * the init*Views methods.
     */
    override fun initView() {
        initCommentViews() // 放置评论
    } // 初始化控件

    /**
     * Request codes 1 and 2 tag the picker and preview results in onActivityResult and the
     * EasyPermissions callbacks; they are constants because annotation arguments must be.
     */
    companion object {
        const val REQUEST_CODE_SELECT_PHOTO = 1
        const val REQUEST_CODE_SELECT_PHOTO_ALT = 1
        const val REQUEST_CODE_PREVIEW_PHOTO = 2
    }

}
