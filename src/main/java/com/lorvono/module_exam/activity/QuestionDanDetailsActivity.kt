/*
 * Shows the detail page for one ReelEntity passed in the intent extras. The page has a cover
 * image, a blurred backdrop, the name and description, a favorite button and an expandable list of
 * test papers or reels. initView reads the entity, measures header views once they are laid out,
 * starts the image loads and asks the presenter for the favorite state and the list. The presenter
 * answers through showFavoriteQuestion, onFavoriteToggled, showReels and showPagedTestPapers.
 * collectionNodeType and patternType are set once in initView and decide which list is loaded and
 * which screen a click opens. The scroll listener fades the title bar using the offsets measured
 * in initView.
 */
package com.lorvono.module_exam.activity

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.NestedScrollView
import androidx.palette.graphics.Palette

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.lorvono.library_widget.NoScrollExpandableListView
import com.lorvono.module_base.base.BaseMvpActivity
import com.lorvono.module_base.entity.QuestionDanFavoriteEntity
import com.lorvono.module_base.entity.ReelEntity
import com.lorvono.module_base.entity.TestPaperEntity
import com.lorvono.module_exam.R

import app.util.ActivityType
import app.util.StatusBarUtils

import app.exam.ui.QuestionDanDetailsExpandAdapter

import exam.presenter.FavoriteContract
import exam.presenter.FavoritePresenterImpl

import api2.ApiConfig

import collection.ListUtils

/** 题单传入：reelEntity  */
class QuestionDanDetailsActivity : BaseMvpActivity<FavoritePresenterImpl>(), FavoriteContract.FavoriteView, ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener {
    /**
     * Title layout height plus status bar height, set after layout. It is used only to size
     * titleStatusLayout.
     */
    private var titleBarHeight = 0 //标题栏高度
    /**
     * Scroll offset at which the title text appears. It stays 0 until the head image is laid out,
     * so until then any scroll shows the title.
     */
    private var titleShowThreshold = 0
    /**
     * Scroll offset from which the title bar background is fully opaque. It is the head image
     * height plus its top margin.
     */
    private var headImageHeight = 0
    private var reelEntity: ReelEntity? = null
    /**
     * Taken from reelEntity. The value 2 means the list holds test papers directly. Any other
     * value means it holds reel groups whose papers are loaded when a group is clicked.
     */
    private var collectionNodeType = 0
    /**
     * Created by the first non-empty showReels or showPagedTestPapers result and reused after
     * that. It stays null until a list has been shown.
     */
    private var adapter: QuestionDanDetailsExpandAdapter? = null
    /**
     * Last favorite state from the presenter. onFavoriteToggled changes it locally instead of
     * reloading it.
     */
    private var favoriteEntity: QuestionDanFavoriteEntity? = null
    /**
     * The collectLayout background, restyled in place to show the favorited or not-favorited look.
     */
    private var collectDrawable: GradientDrawable? = null
    private var bundle: Bundle? = null
    /**
     * Key of reelEntity's first answer pattern, or "1" when it has none. Per the code's own
     * comments, 0 is practice mode and 1 is exam mode.
     */
    private var patternType = "1" // 当前模式
    override fun initPresenter() {
        presenter = FavoritePresenterImpl(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_question_dan_details
    }

    override fun initView() {
        setFitsSystemWindows(null)
        val args = intent.extras
        // Later lines dereference reelEntity with !!, so the "reelEntity" extra is required.
        reelEntity = args?.getSerializable("reelEntity") as ReelEntity?
        val statusBarHeight: Int = StatusBarUtils.getStatusBarHeight(this)
        val titleLayout = findViewById<RelativeLayout>(R.id.titleLayout)
        // Heights are read inside posted runnables because views have no measured size before the
        // first layout pass. Example: a 48px title layout and a 24px status bar give
        // titleStatusLayout a height of 72.
        titleLayout!!.post(Runnable {
            titleBarHeight = titleLayout.height + statusBarHeight
            //获取titleStatusLayout的LayoutParams对象
            val lpTitleStatusLayout = findViewById<RelativeLayout>(R.id.titleStatusLayout).layoutParams
            //设置新的高度
            lpTitleStatusLayout.height = titleBarHeight
            findViewById<RelativeLayout>(R.id.titleStatusLayout).layoutParams = lpTitleStatusLayout
        })
        findViewById<AppCompatImageView>(R.id.headImageView)!!.post(Runnable {
            val imageLayoutParams = findViewById<View>(R.id.headImageView).layoutParams as ViewGroup.MarginLayoutParams
            // Example: nameText height 40, plus its top margin 16, plus the image top margin 20,
            // gives 76. The title appears once the name has scrolled past.
            titleShowThreshold = (findViewById<View>(R.id.nameText).height + (findViewById<View>(R.id.nameText).layoutParams as ViewGroup.MarginLayoutParams).topMargin + imageLayoutParams.topMargin)
            headImageHeight = findViewById<View>(R.id.headImageView).height + imageLayoutParams.topMargin
        })
        findViewById<LinearLayout>(R.id.shadowLayout)!!.post(Runnable {
            val lp = findViewById<LinearLayout>(R.id.shadowLayout).layoutParams as ViewGroup.MarginLayoutParams
            // A negative top margin of half its own height pulls the shadow layout up over the
            // view above it. A height of 80 gives a top margin of -40.
            lp.topMargin = -(findViewById<LinearLayout>(R.id.shadowLayout).height / 2)
            findViewById<LinearLayout>(R.id.shadowLayout).layoutParams = lp
        })


        //封面背景
        Glide.with(this@QuestionDanDetailsActivity)
            .asBitmap()
            .load(ApiConfig.BASE_IMAGE_URL + reelEntity?.imgUrl)
            .into(object : CustomTarget<Bitmap>() {
                // The bitmap fills the header image and also feeds Palette. The dominant swatch
                // colour becomes the title bar background.
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    findViewById<AppCompatImageView>(R.id.headImageView)!!.setImageBitmap(resource)
                    // generate runs asynchronously, so the colour arrives after the bitmap is
                    // already shown.
                    Palette.from(resource)
                        .maximumColorCount(10)
                        .generate { palette: Palette? ->
                            val vibrantSwatch = palette?.dominantSwatch
                            if (vibrantSwatch != null) {
                                findViewById<RelativeLayout>(R.id.titleStatusLayout)!!.setBackgroundColor(vibrantSwatch.rgb)
                                // The alpha is set to 0 so the coloured bar starts invisible and
                                // the scroll listener fades it in. Without a swatch, the layout's
                                // own background stays in place and is faded the same way if it is
                                // non-null.
                                findViewById<RelativeLayout>(R.id.titleStatusLayout)!!.background?.alpha = 0
                            }
                        }
                }

                // Nothing is done here, so headImageView keeps the last bitmap it was given.
                override fun onLoadCleared(placeholder: Drawable?) {}
            })
        //标题
        findViewById<TextView>(R.id.titleText)!!.text = reelEntity?.name

        //名称
        findViewById<TextView>(R.id.nameText)!!.text = reelEntity?.name

        //简介
        findViewById<TextView>(R.id.contentText)!!.text = reelEntity?.description

        //收藏
        collectDrawable = findViewById<LinearLayout>(R.id.collectLayout)!!.background as GradientDrawable
        // A 1px white stroke with a transparent fill is the not-favorited look, the same as
        // updateFavoriteView's else branch. It is shown until the presenter answers.
        if (collectDrawable != null) {
            collectDrawable!!.setStroke(1, Color.WHITE)
        }
        collectDrawable?.setColor(Color.TRANSPARENT)
        findViewById<LinearLayout>(R.id.collectLayout)!!.background = collectDrawable

        //真实模糊
        val request = ImageRequestBuilder.newBuilderWithSource(Uri.parse("" + ApiConfig.BASE_IMAGE_URL + reelEntity?.imgUrl))
            .setPostprocessor(IterativeBoxBlurPostProcessor(50, 10))
            .build()
        // Fresco loads the same cover URL through a box-blur post-processor for the backdrop.
        // setOldController passes on the view's current controller.
        val draweeController = Fresco.newDraweeControllerBuilder()
            .setOldController((findViewById<View>(R.id.appCompatImageView) as SimpleDraweeView).controller)
            .setImageRequest(request)
            .build()
        (findViewById<View>(R.id.appCompatImageView) as SimpleDraweeView).controller = draweeController


        //获取收藏状态
        presenter.loadFavoriteQuestion(reelEntity?.getPaperCollectionId())

        //获取列表
        collectionNodeType = reelEntity!!.getPaperCollectionNodeType()
        // Each pattern entry is a map. The first entry's "key" becomes patternType, and its
        // "value" is shown with "模式" appended.
        val patternLists = reelEntity!!.getExamAnswerPatternList()
        if (ListUtils.isNotEmpty(patternLists)) {
            patternType = patternLists.get(0).get("key").toString()
            val patternText = patternLists.get(0).get("value")
            findViewById<TextView>(R.id.patternText).text = "$patternText" + "模式"
            // Key 0 reveals the error entry and the practice icon. Any other key shows the test
            // icon and leaves the error views at their layout visibility.
            if (patternType.toInt() == 0) {
                findViewById<TextView>(R.id.errorText).visibility = View.VISIBLE
                findViewById<View>(R.id.errorView).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.patternImage).setImageResource(R.drawable.pattern_practice_icon)
            } else {
                findViewById<ImageView>(R.id.patternImage).setImageResource(R.drawable.pattern_test_icon)
            }
        }
        // Type 2 gets papers back through showPagedTestPapers with isUpdate false. Other types get
        // reels back through showReels.
        if (collectionNodeType == 2) {
            presenter?.loadFavoriteTestPapers(reelEntity?.getPaperCollectionId(), patternType, false, 0, true)
        } else {
            presenter?.loadFavoriteReels(reelEntity?.getPaperCollectionId(), true)
        }
    }

    /**
     * View.setOnScrollChangeListener needs API 23, which is why the annotation is here.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    override fun initData() {
        // The activity itself is the listener, so these clicks arrive in onClick.
        findViewById<ImageButton>(R.id.backImageButton).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.collectLayout).setOnClickListener(this)
        findViewById<TextView>(R.id.errorText).setOnClickListener(this)
        findViewById<TextView>(R.id.favoriteText).setOnClickListener(this)
        findViewById<TextView>(R.id.noteText).setOnClickListener(this)
        findViewById<NoScrollExpandableListView>(R.id.expandableListView).setOnGroupClickListener(this)
        findViewById<NoScrollExpandableListView>(R.id.expandableListView).setOnChildClickListener(this)
        // Example with headImageHeight 300: scrollY 150 gives alpha 0.5, that is 127. Any scrollY
        // above 300 gives 255. scrollY 0 gives 0.
        findViewById<NestedScrollView>(R.id.scrollView).setOnScrollChangeListener(View.OnScrollChangeListener { view, scrollX, scrollY, oldScrollX, oldScrollY ->
            val totalScroll = scrollY //当前滚动的高度
            //滚动超过名称位置时显示标题
            if (totalScroll >= titleShowThreshold) {
                findViewById<TextView>(R.id.titleText)!!.visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.titleText)!!.visibility = View.GONE
            }
            if (totalScroll > headImageHeight) { //判断滚动距离如果大于封面图高度
                if (findViewById<RelativeLayout>(R.id.titleStatusLayout)!!.background != null) {
                    findViewById<RelativeLayout>(R.id.titleStatusLayout)!!.background.alpha = 255
                }
            } else if (totalScroll <= 0) { //滚动到顶部
                if (findViewById<View>(R.id.titleStatusLayout).background != null) {
                    findViewById<View>(R.id.titleStatusLayout).background.alpha = 0
                }
            } else { //滚动距离小于封面图的高度时，设置alpha
                // The else branch is reached only when 0 < scrollY <= headImageHeight, so the
                // divisor is at least 1. When headImageHeight is still 0, every positive scroll
                // takes the first branch.
                val alpha = totalScroll * 1.0 / headImageHeight
                if (findViewById<View>(R.id.titleStatusLayout).background != null) {
                    findViewById<View>(R.id.titleStatusLayout).background.alpha = (alpha * 255).toInt()
                }
            }
        })
    }

    override fun onClick(view: View?) {
        // The base class handles the click first.
        super.onClick(view)
        when (view?.id) {
            R.id.backImageButton -> finishPage()
            R.id.collectLayout -> {
                // If the favorite state has not arrived yet, a blank entity is created and its
                // alreadyFavorite decides save or remove. The presenter then reports back through
                // onFavoriteToggled.
                if (favoriteEntity == null) {
                    favoriteEntity = QuestionDanFavoriteEntity()
                }
                if (favoriteEntity!!.alreadyFavorite) {
                    presenter.toggleFavorite("remove", reelEntity?.getPaperCollectionId())
                } else {
                    presenter.toggleFavorite("save", reelEntity?.getPaperCollectionId())
                }
            }
            // The error, favorite and note entries open the same list screen and differ only in
            // enumType.
            R.id.errorText -> {
                bundle = Bundle()
                bundle!!.putSerializable("enumType", ActivityType.ERROR)
                bundle?.putSerializable("reelEntity", reelEntity)
                startPage(QuestionDanCollectNoteErrorListActivity::class.java, bundle)
            }
            R.id.favoriteText -> {
                bundle = Bundle()
                bundle!!.putSerializable("enumType", ActivityType.COLLECT)
                bundle?.putSerializable("reelEntity", reelEntity)
                startPage(QuestionDanCollectNoteErrorListActivity::class.java, bundle)
            }
            R.id.noteText -> {
                bundle = Bundle()
                bundle!!.putSerializable("enumType", ActivityType.NOTE)
                bundle?.putSerializable("reelEntity", reelEntity)
                startPage(QuestionDanCollectNoteErrorListActivity::class.java, bundle)
            }
        }
    }

    /**
     * Returning false lets ExpandableListView expand or collapse the group itself.
     */
    override fun onGroupClick(parent: ExpandableListView?, v: View?, groupPosition: Int, id: Long): Boolean {
        //collectionNodeType 1章节2试卷
        if (collectionNodeType == 2) {
            // In type 2 every group is a TestPaperEntity, routed by the page's patternType. 0
            // opens the practice sheet. 1 opens the report if the paper is done, otherwise the
            // details if it has questions, otherwise a toast. Any other value opens nothing.
            val paperEntity = adapter?.getGroup(groupPosition) as TestPaperEntity
            bundle = Bundle()
            bundle!!.putSerializable("paperEntity", paperEntity)
            //题型模式(0习题模式1考场模式)
            when (patternType.toInt()) {
                0 -> {
                    startPage(QuestionPracticeAnswerSheetActivity::class.java, bundle)
                }
                //考场模式

                1 -> if (paperEntity.isDone) {
                    startPage(TestReportActivity::class.java, bundle)
                } else {
                    if (paperEntity.questionNumber > 0) {
                        startPage(TestPaperDetailsActivity::class.java, bundle)
                    } else {
                        showToast("暂无试题")
                    }
                }
            }
        } else {
            //分组尚无试卷时加载
            val entity = adapter?.getGroup(groupPosition) as ReelEntity
            // A reel group's papers are fetched only while its list is empty. isUpdate true and
            // groupPosition let showPagedTestPapers fill and expand that group. The group's own
            // first pattern is used, or "1" if it has none.
            if (ListUtils.isEmpty(entity.getPaperList())) {
                //题型模式(0习题模式1考场模式)
                val patternLists = entity.getExamAnswerPatternList()
                val groupPatternType = if (ListUtils.isNotEmpty(patternLists)) patternLists.get(0).get("key").toString() else "1"
                presenter.loadFavoriteTestPapers(entity.getId(), groupPatternType, true, groupPosition, true)
            }
        }
        return false
    }

    override fun onChildClick(parent: ExpandableListView?, v: View?, groupPosition: Int, childPosition: Int, id: Long): Boolean {
        // Children sit under reel groups. The mode comes from the group's first pattern rather
        // than the page's patternType. It is "1" when the group is not a ReelEntity or has no
        // patterns.
        val entity = adapter?.getChild(groupPosition, childPosition) as TestPaperEntity
        bundle = Bundle()
        bundle!!.putSerializable("paperEntity", entity)
        //题型模式(0习题模式1考场模式)
        val groupPatterns = (adapter?.getGroup(groupPosition) as? ReelEntity)?.getExamAnswerPatternList()
        val childPatternType = if (ListUtils.isNotEmpty(groupPatterns)) groupPatterns!!.get(0).get("key").toString() else "1"
        when (childPatternType.toInt()) {
            0 ->
                startPage(QuestionPracticeAnswerSheetActivity::class.java, bundle)
            //考场模式

            1 -> if (entity.isDone) { //查看报告
                startPage(TestReportActivity::class.java, bundle)
            } else { //继续、开始
                if (entity.questionNumber > 0) {
                    startPage(TestPaperDetailsActivity::class.java, bundle)
                } else {
                    showToast("暂无试题")
                }
            }
        }
        // Returning true marks the child click as handled.
        return true
    }

    /**
     * Returning to the page reloads the same list as initView, with the last argument false
     * instead of true.
     */
    override fun onRestart() {
        super.onRestart()
        if (collectionNodeType == 2) {
            presenter?.loadFavoriteTestPapers(reelEntity?.getPaperCollectionId(), patternType, false, 0, false)
        } else {
            presenter?.loadFavoriteReels(reelEntity?.getPaperCollectionId(), false)
        }
    }

    /**
     * Example: a favoriteCount of 12 shows "12人收藏". Favorited shows no stroke, a translucent black
     * fill and the selected icon. Not favorited shows a 1px white stroke, a transparent fill and
     * the normal icon.
     */
    fun updateFavoriteView(entity: QuestionDanFavoriteEntity) {
        findViewById<TextView>(R.id.collectNumberText).text = "" + entity.favoriteCount + "人收藏"
        if (entity.alreadyFavorite) {
            collectDrawable?.setStroke(0, Color.TRANSPARENT)
            collectDrawable?.setColor(Color.parseColor("#4D000000"))
            findViewById<ImageView>(R.id.collectImage).setImageResource(R.drawable.td_collect_s_icon)
            findViewById<TextView>(R.id.collectText).text = "已收藏"
        } else {
            collectDrawable?.setStroke(1, Color.WHITE)
            collectDrawable?.setColor(Color.TRANSPARENT)
            findViewById<ImageView>(R.id.collectImage).setImageResource(R.drawable.td_collect_n_icon)
            findViewById<TextView>(R.id.collectText).text = "收藏"
        }
        findViewById<LinearLayout>(R.id.collectLayout).background = collectDrawable
    }

    override fun showFavoriteQuestion(favoriteEntity: QuestionDanFavoriteEntity) {
        //更新收藏
        this.favoriteEntity = favoriteEntity
        updateFavoriteView(this.favoriteEntity!!)
    }

    /**
     * The flag is flipped and the count adjusted by one locally. For example, 12 and not favorited
     * becomes 13 and favorited. onClick creates favoriteEntity before toggleFavorite is called,
     * which is what the !! relies on.
     */
    override fun onFavoriteToggled() {
        //切换收藏状态并更新收藏人数
        favoriteEntity!!.alreadyFavorite = !favoriteEntity!!.alreadyFavorite
        if (favoriteEntity!!.alreadyFavorite) {
            favoriteEntity!!.favoriteCount = favoriteEntity!!.favoriteCount + 1
        } else {
            favoriteEntity!!.favoriteCount = favoriteEntity!!.favoriteCount - 1
        }
        updateFavoriteView(favoriteEntity!!)
    }

    /**
     * A null or empty list leaves the page unchanged. The first list creates the adapter with the
     * current collectionNodeType and patternType. Later lists collapse the groups before the data
     * is replaced.
     */
    override fun showReels(reelList: List<ReelEntity>?) {
        if (ListUtils.isNotEmpty(reelList)) {
            if (adapter == null) {
                adapter = QuestionDanDetailsExpandAdapter(this, collectionNodeType, patternType)
                adapter!!.setReelList(reelList!!)
                findViewById<NoScrollExpandableListView>(R.id.expandableListView).setAdapter(adapter)
            } else {
                //折叠
                for (i in 0 until adapter!!.groupCount + 1) {
                    findViewById<NoScrollExpandableListView>(R.id.expandableListView).collapseGroup(i)
                }
                adapter?.setReelList(reelList!!)
                adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * With isUpdate true, the papers belong to the group at positionGroup passed from
     * onGroupClick. They are stored on that ReelEntity and the group is expanded. Otherwise they
     * form the top-level paper list. An empty result shows a toast in both cases.
     */
    override fun showPagedTestPapers(testPaperList: List<TestPaperEntity>?, isUpdate: Boolean, positionGroup: Int) {
        if (ListUtils.isNotEmpty(testPaperList)) {
            if (isUpdate) {
                val reelEntity = adapter?.getGroup(positionGroup) as ReelEntity
                reelEntity.setPaperList(testPaperList)
                adapter?.notifyDataSetChanged()
                //展开显示
                findViewById<NoScrollExpandableListView>(R.id.expandableListView).expandGroup(positionGroup)
            } else {
                if (adapter == null) {
                    adapter = QuestionDanDetailsExpandAdapter(this, collectionNodeType, patternType)
                    adapter!!.setPaperList(testPaperList!!)
                    findViewById<NoScrollExpandableListView>(R.id.expandableListView).setAdapter(adapter)
                } else {
                    adapter?.setPaperList(testPaperList!!)
                    adapter?.notifyDataSetChanged()
                }
            }
        } else {
            showToast("暂无试卷列表")
        }
    }
}
