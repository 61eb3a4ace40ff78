/*
 * Shows the comments a user has collected under one section, with a header that fades in as the
 * page scrolls. initView reads the section from the intent extras, resizes the header views once
 * layout has run, and asks the presenter for that section's comments. The presenter answers
 * through showComments, which fills the list. Taps on a row's collect button send the shared
 * requestParams map to the presenter's favorite toggle, whose result returns through
 * onFavoriteToggled. Taps elsewhere on a row look up its question in the local database and open
 * practice on it, and photo taps open a full-screen preview. scrollThreshold, set by a layout
 * listener, ties the header sizing to the scroll fade wired in initData.
 */
package com.lorvono.module_exam.activity

import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.bingoogolapple.photopicker.widget.BGAHeightWrapGridView
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.lorvono.library_widget.LinearDividerDecoration
import com.lorvono.module_base.base.BaseMvpActivity
import com.lorvono.module_base.entity.CollectCommentEntity
import com.lorvono.module_base.entity.CommentsEntity
import com.lorvono.module_base.entity.ImageViewInfo
import com.lorvono.module_base.entity.QuestionsEntity
import com.lorvono.module_base.preview.ImagePreview
import com.lorvono.module_exam.R
import com.lorvono.module_exam.adapter.CollectCommentAdapter

import exam.presenter.CommentContract2
import exam.presenter.CommentPresenter2
import app.util.ActivityType
import app.util.StatusBarUtils
import api.ExamDatabase
import event.PaperEvent
import kotlinx.android.synthetic.main.activity_collect_comment.*
import org.greenrobot.eventbus.EventBus
import collection.ListUtils

/**
 * 收藏的评论
 */

class CollectCommentActivity : BaseMvpActivity<CommentPresenter2>(), CommentContract2.View2, BGANinePhotoLayout.Delegate, OnItemClickListener {
    var statusBarHeight = 0
    private var titleHeight = 0
    /**
     * Scroll offset at which the header becomes fully opaque. It stays 0 until the title layout
     * listener runs, and while it is 0 any non-negative scroll takes the opaque branch, so the
     * division below never sees zero.
     */
    private var scrollThreshold = 0
    private var adapter: CollectCommentAdapter? = null
    private var sectionEntity: CollectCommentEntity? = null
    private var groupName: String = ""
    private var entityId: String = ""
    /**
     * Shared request body for favorite toggles. type and firstNodeId are fixed in initView, while
     * secondNodeId and entityId are overwritten for each toggled row, so the map always carries
     * the last toggled row's ids.
     */
    private var requestParams: MutableMap<String, Any?> = LinkedHashMap()
    override fun getLayoutId(): Int {
        return R.layout.activity_collect_comment
    }

    override fun initPresenter() {
        presenter = CommentPresenter2(this)
    }

    override fun initView() {
        val extras = intent.extras
        if (extras != null) {
            groupName = extras.getString("groupName", "")
            // The cast is unchecked, so an extra of another type throws here; a missing extra, or
            // no extras at all, leaves sectionEntity null and no comments are loaded.
            sectionEntity = extras.getSerializable("sectionEntity") as CollectCommentEntity?
        }

        setFitsSystemWindows(null)
        //获取状态栏高度
        statusBarHeight = StatusBarUtils.getStatusBarHeight(this)

        //设置titleStatusLayout的背景色
        titleStatusLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.color_aad5ff))
        // The header starts fully transparent, and only the scroll listener raises its alpha.
        titleStatusLayout.getBackground()?.setAlpha(0) //设置透明
        //获取布局高度后修改 RelativeLayout 的高度
        relativeLayout.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself first so the status bar height is added only once;
                // left registered, every layout pass would grow the view again.
                relativeLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val params = relativeLayout.getLayoutParams()
                // For example, a 300 px layout with a 60 px status bar becomes 360 px.
                params.height = relativeLayout.getHeight() + statusBarHeight
                relativeLayout.setLayoutParams(params)
            }
        })

        //根据状态栏高度调整标题栏和名称的布局
        titleStatusLayout.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                titleStatusLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                //计算总高度
                titleHeight = titleLayout.getHeight() + statusBarHeight
                //设置布局高度
                val layoutParams = titleStatusLayout.getLayoutParams()
                layoutParams.height = titleHeight
                titleStatusLayout.setLayoutParams(layoutParams)

                //设置nameText的margin
                val nameNextLayoutParams = nameText.getLayoutParams() as ViewGroup.MarginLayoutParams
                // The enlarged margin is reused below as scrollThreshold, so the fade distance
                // includes the status bar height.
                nameNextLayoutParams.topMargin += statusBarHeight
                nameText.setLayoutParams(nameNextLayoutParams)

                //设置标题栏内容透明度
                scrollThreshold = nameNextLayoutParams.topMargin
            }
        })


        //创建一个GradientDrawable
        val gradientDrawable = GradientDrawable()
        //设置Shape为矩形
        gradientDrawable.setShape(GradientDrawable.RECTANGLE)
        gradientDrawable.setColor(ContextCompat.getColor(this, R.color.color_aad5ff))
        //设置圆角
        gradientDrawable.setCornerRadii(floatArrayOf(0f, 0f, 0f, 0f, 150f, 150f, 0f, 0f)) // 左上、右上、右下、左下
        relativeLayout.background = gradientDrawable


        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView.addItemDecoration(LinearDividerDecoration(1, ContextCompat.getColor(this, R.color.color_e5)))
        // These two entries stay the same for every toggle request sent from this screen.
        requestParams["type"] = 3
        requestParams["firstNodeId"] = -1
        // Without a section, nothing is loaded and the title texts keep their layout defaults.
        if (sectionEntity != null) {
            entityId = sectionEntity!!.id
            titleText.text = groupName
            nameText.text = groupName
            contentText.text = sectionEntity?.name
            presenter.loadCommentsBySection(entityId)
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    override fun initData() {
        backImageButton.setOnClickListener(this)
        // View.OnScrollChangeListener needs API 23, which is why initData carries @RequiresApi.
        scrollView.setOnScrollChangeListener(View.OnScrollChangeListener { _, _, scrollY, _, _ ->
            if (scrollY >= scrollThreshold) {
                titleStatusLayout.getBackground()?.setAlpha(255)
                titleText.visibility = View.VISIBLE
            } else if (scrollY <= 0) {
                titleStatusLayout.getBackground()?.setAlpha(0)
                titleText.visibility = View.GONE
            } else {
                // Calculate alpha value based on scroll position (e.g., linear interpolation)
                val alpha = scrollY * 1.0 / scrollThreshold
                titleStatusLayout.getBackground()?.setAlpha((alpha * 255).toInt())
                titleText.visibility = View.GONE
            }
        })
    }

    /**
     * Left empty; this screen receives its rows through showComments.
     */
    override fun showCollectedComments(result: MutableList<CollectCommentEntity>) {

    }

    override fun onClick(v: View?) {
        super.onClick(v)
        val viewId = v?.id
        if (viewId == R.id.backImageButton) {
            finishPage()
        }
    }

    override fun showComments(result: MutableList<CommentsEntity>) {
        //收藏界面的 都是 收藏了
        for (commentsEntity in result) {
            commentsEntity.isFavorite = true
        }

        // The first result builds the adapter and wires the listeners; later results only replace
        // the list, so listeners are never registered twice.
        if (adapter == null) {
            adapter = CollectCommentAdapter(this, result)
            adapter!!.photoDelegate = this
            recyclerView.adapter = adapter
            adapter?.setOnItemClickListener(this)
            // Child clicks come back to this activity and are routed through onItemChildClick.
            adapter!!.setOnItemChildClickListener(this)
        } else {
            adapter?.setList(result)
        }
    }

    override fun onFavoriteToggled(commentsEntity: CommentsEntity?) {
        // Flips the local flag and redraws the whole list; the row stays in the list and only its
        // favorite state changes.
        commentsEntity!!.isFavorite = !commentsEntity.isFavorite
        adapter?.notifyDataSetChanged()
    }


    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val entity = this.adapter?.getItem(position)
        val viewId = view.id
        if (viewId == R.id.collectButton) {
            // Both ids are overwritten on every toggle, replacing whatever the previous row left
            // in the shared map.
            requestParams["secondNodeId"] = entity?.questionId
            requestParams["entityId"] = entity?.commentId
            presenter.toggleFavorite(entity!!, requestParams)
        } else {
            // Clicks on any other view open practice via onItemChildClick; a collectButton click
            // from either listener ends up in the branch above.
            onItemChildClick(adapter, view, position)
        }
    }

    override fun onClickNinePhotoItem(ninePhotoLayout: BGANinePhotoLayout?, view: View?, position: Int, model: String?, models: List<String>?) {
        val imageInfoList: MutableList<ImageViewInfo> = ArrayList()
        //多图
        if (models!!.size > 1) {
            // The layout's second child is treated as the grid that holds the thumbnails.
            val gridView = ninePhotoLayout!!.getChildAt(1) as BGAHeightWrapGridView
            for (i in models.indices) {
                val itemView = gridView.getChildAt(i)
                val imageViewInfo = ImageViewInfo(models[i])
                val rect = Rect()
                // If a cell is absent, its rect stays empty and is still added, so the list keeps
                // one entry per image.
                itemView?.getGlobalVisibleRect(rect)
                imageViewInfo.setBounds(rect) //imageView 的 bounds
                imageInfoList.add(imageViewInfo)
            }
        } else {
            //单图
            val imageViewInfo = ImageViewInfo(model)
            val bounds = Rect()
            view?.getGlobalVisibleRect(bounds)
            imageViewInfo.setBounds(bounds)
            imageInfoList.add(imageViewInfo)
        }
        // The tapped position becomes the preview's starting index.
        ImagePreview.from(this).setData(imageInfoList)
            .setCurrentIndex(position)
            .setColor(R.color.color_main)
            .setStyle(ImagePreview.PreviewStyle.Dot)
            .start()
    }

    override fun onClickExpand(ninePhotoLayout: BGANinePhotoLayout?, view: View?, position: Int, model: String?, models: List<String>?) {

    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemChildClick(adapter, view, position)
        if (view.id == R.id.collectButton) {
            onItemClick(adapter, view, position)
            return
        }
        // Reads the row from this activity's typed adapter rather than from the generic adapter
        // parameter.
        val commentEntity = this.adapter?.getItem(position)
        if (commentEntity != null) {
            // Loads the question for the current user from the local database; if nothing is
            // found, the tap does nothing.
            val questionsList: List<QuestionsEntity>? = ExamDatabase.getInstance()?.getQuestionsByIds(userId, commentEntity.questionId)
            if (ListUtils.isNotEmpty(questionsList)) {
                // Posted as sticky so StartPracticeActivity can still receive the questions after
                // it starts.
                EventBus.getDefault().postSticky(PaperEvent(ActivityType.EXERCISE, 0, null, questionsList))
                startPageSimple(StartPracticeActivity::class.java)
            }
        }
    }
}
