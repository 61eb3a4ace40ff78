/*
 * Shows a per-subject list of wrong, collected or noted questions read from the local
 * ExamDatabase, with the kind chosen by the ActivityType passed in the "enumType" extra. initView
 * reads that type, labels the screen, sets up a status-bar-aware header, and calls loadSubjects,
 * which builds subject groups with chapter children and feeds them to ErrorCollectNoteAdapter;
 * onRestart calls it again to re-read the data. In the ERROR kind, the import button turns on an
 * edit mode where chapter taps, group checkboxes and the select-all toggle all edit the shared
 * selectedGroupIds and selectedChildIds lists, which are pushed back to the adapter after each
 * change. Export maps the selected chapter ids to question ids through the database, posts them as
 * JSON, and hands the returned text to a share chooser; outside edit mode a chapter tap opens an
 * answer or note sheet page.
 */
package com.lorvono.module_exam.activity

import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ExpandableListView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import com.google.gson.Gson
import com.lorvono.library_network.scheduler.RxScheduler
import com.lorvono.library_widget.NoScrollExpandableListView
import com.lorvono.module_base.base.BaseActivity
import com.lorvono.module_exam.R
import app.util.ActivityType
import app.util.StatusBarUtils
import app.exam.ui.ErrorCollectNoteAdapter
import knowledge.model.KnowledgeNode
import api.ExamDatabase
import app.dialog2.ConfirmDialog
import api2.LoggingApiClient
import api2.ResponseObserver
import collection.ListUtils
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

class ErrorCollectNoteActivity : BaseActivity(), ExpandableListView.OnChildClickListener,
    ErrorCollectNoteAdapter.SelectImageListener {

    /**
     * Read from the "enumType" extra in initView; while it is null, initView loads nothing.
     */
    var activityType: ActivityType? = null
    /**
     * Status bar height in pixels, added to the header heights and to the name text margin once
     * layout is done.
     */
    var statusBarHeight = 0
    private var titleHeight = 0
    /**
     * Scroll offset in pixels at which the title bar turns fully opaque. It is set to the name
     * text's top margin in a layout listener, and until then it is 0, so any scroll offset counts
     * as past it.
     */
    private var scrollThreshold = 0
    /**
     * Rebuilt on every chapter tap to carry the tapped entity to the next page.
     */
    private var bundle: Bundle? = null
    /**
     * Parent group id of the last tapped chapter; loadSubjects uses it to collapse that group if
     * it is missing from reloaded data.
     */
    private var parentId = 0L
    /**
     * Flipped by the import and cancel buttons; only chapter taps in the ERROR kind act on it.
     */
    private var editMode = false
    /**
     * True when every subject id in the adapter list is in selectedGroupIds; it picks the
     * select-all icon and what a select-all tap does.
     */
    private var allSelected = false
    private var adapter: ErrorCollectNoteAdapter? = null

    /**
     * Ids of checked subject groups; every add is preceded by a contains check, so an id is not
     * stored twice.
     */
    private val selectedGroupIds: MutableList<Long> = arrayListOf()
    /**
     * Ids of checked chapters; these are what gets exported, not the group ids.
     */
    private val selectedChildIds: MutableList<Long> = arrayListOf()

    /**
     * Posts the question ids as a JSON object with a single "list" key, for example ids 3 and 7
     * become {"list":[3,7]}, then offers the server's text reply to other apps through a share
     * chooser.
     */
    private fun shareNotes(list: List<Long>) {
        val params: MutableMap<String, Any> = LinkedHashMap()
        params["list"] = list
        val jsonStr = Gson().toJson(params)
        val requestBody =
            jsonStr.toRequestBody(("application/json; charset=utf-8").toMediaTypeOrNull())
        LoggingApiClient.getApiService().exportWordOfQuestion(requestBody)
            .compose(RxScheduler.Obs_io_main())
            .`as`(bindLifecycle())
            .subscribe(object : ResponseObserver<String>() {
                // The progress dialog is opened when the request starts and closed in onComplete.
                override fun onStart() {
                    super.onStart()
                    showProgressDialog()
                }

                override fun onComplete() {
                    super.onComplete()
                    dismissLoadingDialog()
                }

                // The result string is sent as plain text through a chooser; any exception thrown
                // while starting it is caught and ignored.
                override fun onSuccess(result: String, message: String) {
                    try {
                        val sendIntent = Intent().apply {
                            action = Intent.ACTION_SEND
                            type = "text/plain"
                            putExtra(Intent.EXTRA_TEXT, result)
                        }
                        val shareIntent = Intent.createChooser(sendIntent, "复制或分享")
                        startActivity(shareIntent)
                    } catch (e: Exception) {

                    }
                }

                // onFail shows the message it is given, while onError falls back to a fixed toast
                // after the base handling.
                override fun onFail(str: String) {
                    showToast(str)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    showToast("获取数据失败")
                }
            })
    }

    /**
     * Reads subject statistics for the current user and subject, totals a count for the header,
     * and attaches each subject's chapter statistics as its children. The first non-empty load
     * creates the adapter; later loads swap the list into the existing adapter.
     */
    private fun loadSubjects(activityType: ActivityType?) {
        var errorCount = 0
        val database = ExamDatabase.getInstance()
        var subjects = database?.getSubjectStats(userId, subjectId, activityType)
        if (ListUtils.isNotEmpty(subjects)) {
            findViewById<NoScrollExpandableListView>(R.id.expandableListView).visibility =
                View.VISIBLE
            findViewById<LinearLayout>(R.id.emptyLayout).visibility = View.GONE
            // Tracks whether the group of the last tapped chapter is still present in the fresh
            // data.
            var isContain = false
            subjects!!.forEach { subject ->
                if (parentId == subject.id) {
                    isContain = true
                }
                when (activityType) {
                    // Wrong questions are those done but not answered correctly, for example
                    // doneNum 10 and correctNum 7 add 3.
                    ActivityType.ERROR -> {
                        errorCount += (subject.doneNum - subject.correctNum)
                    }

                    // Collected and noted subjects add their totalNum as it is.
                    ActivityType.COLLECT -> {
                        errorCount += subject.totalNum
                    }

                    ActivityType.NOTE -> {
                        errorCount += subject.totalNum
                    }

                    else -> {}
                }
                val childList = database?.getChapterStats(
                    userId, subject.id, activityType
                )
                // childList is only replaced when chapters come back, so a subject with none keeps
                // its existing child list.
                if (ListUtils.isNotEmpty(childList)) {
                    subject.childList = childList
                }
            }
            findViewById<TextView>(R.id.contentText).text = "共${errorCount}道"
            // First load: the adapter is created with the type, and for ERROR the import bar and
            // its button are shown.
            if (null == adapter) {
                adapter = ErrorCollectNoteAdapter(this, activityType!!, subjects)
                findViewById<NoScrollExpandableListView>(R.id.expandableListView).setAdapter(adapter)
                adapter?.setSelectImageListener(this)
                if (activityType == ActivityType.ERROR) {
                    findViewById<RelativeLayout>(R.id.errorImportLayout).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.importErrorText).visibility = View.VISIBLE
                }
            } else {
                // If the previously opened group has gone, it is collapsed at its index in the old
                // list before the new list replaces it, so that index does not stay expanded for
                // whichever subject now sits there.
                if (!isContain) {
                    adapter?.subjectList!!.forEachIndexed { index, knowledgeTreeEntity ->
                        if (parentId == knowledgeTreeEntity.id) {
                            findViewById<NoScrollExpandableListView>(R.id.expandableListView).collapseGroup(
                                index
                            )
                        }
                    }
                }
                adapter?.subjectList = subjects
                adapter?.notifyDataSetChanged()
            }
        } else {
            adapter?.subjectList = subjects
            adapter?.notifyDataSetChanged()
            findViewById<NoScrollExpandableListView>(R.id.expandableListView).visibility = View.GONE
            findViewById<LinearLayout>(R.id.emptyLayout).visibility = View.VISIBLE
            if (activityType == ActivityType.ERROR) {
                findViewById<RelativeLayout>(R.id.errorImportLayout).visibility = View.GONE
            }
        }
    }

    /**
     * Group checkbox handler. Tapping a checked group unchecks it and all of its chapters; tapping
     * an unchecked one checks it and any of its chapters not already checked. Afterwards
     * allSelected is recomputed over every subject. For example, with subjects A and B where A is
     * already checked, tapping B makes both present, so the filled select-all icon is shown.
     */
    override fun onImageSelected(i: Int, fsTreeEntity: KnowledgeNode) {
        var check = false
        if (selectedGroupIds.contains(fsTreeEntity.id)) {
            selectedGroupIds.remove(fsTreeEntity.id)
        } else {
            selectedGroupIds.add(fsTreeEntity.id!!)
            check = true
        }
        val childList = fsTreeEntity.childList
        if (ListUtils.isNotEmpty(childList)) {
            childList?.forEach {
                if (check) {
                    if (!selectedChildIds.contains(it.id)) {
                        selectedChildIds.add(it.id!!)
                    }
                } else {
                    if (selectedChildIds.contains(it.id)) {
                        selectedChildIds.remove(it.id)
                    }
                }
            }
        }
        adapter?.setSelectGroupIds(selectedGroupIds)
        adapter?.setSelectIds(selectedChildIds)
        adapter?.notifyDataSetChanged()
        adapter?.subjectList!!.let {
            allSelected = true
            it.forEach {
                if (!selectedGroupIds.contains(it.id)) {
                    allSelected = false
                    return@forEach
                }
            }
            if (allSelected) {
                findViewById<ImageView>(R.id.selectAllImage).setImageResource(R.drawable.error_import_select_all_s)
            } else {
                findViewById<ImageView>(R.id.selectAllImage).setImageResource(R.drawable.error_import_select_all_n)
            }
        }
    }


    /**
     * Reads the type from the extras, prepares a header that starts fully transparent, sizes the
     * views for the status bar once layout is known, and sets the texts and images for that type
     * before loading data.
     */
    override fun initView() {
        val intent = intent
        val data = intent.extras
        activityType = data?.getSerializable("enumType") as ActivityType?
        setFitsSystemWindows(null)
        statusBarHeight = StatusBarUtils.getStatusBarHeight(this)
        findViewById<RelativeLayout>(R.id.titleStatusLayout).setBackgroundColor(
            ContextCompat.getColor(
                this, R.color.color_aad5ff
            )
        )

        // Alpha 0 makes the title bar background invisible at the top of the page; the scroll
        // listener in initData raises it later.
        findViewById<RelativeLayout>(R.id.titleStatusLayout).background.let { background ->
            background?.alpha = 0
        }

        // One-shot listener: it removes itself before changing the height, because setting
        // layoutParams causes another layout pass, and a listener still attached would add the
        // status bar height again on every pass.
        findViewById<RelativeLayout>(R.id.relativeLayout).viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    findViewById<RelativeLayout>(R.id.relativeLayout).viewTreeObserver.removeOnGlobalLayoutListener(
                        this
                    )
                    val layoutParams =
                        findViewById<RelativeLayout>(R.id.relativeLayout).layoutParams
                    layoutParams.height =
                        findViewById<RelativeLayout>(R.id.relativeLayout).height + statusBarHeight
                    findViewById<RelativeLayout>(R.id.relativeLayout).layoutParams = layoutParams
                }
            })

        // Also one-shot, for the same reason. The title bar becomes titleLayout's height plus the
        // status bar, and the name text moves down by the status bar height. For example, with a
        // 120 px title, a 60 px status bar and a 40 px margin, the bar becomes 180 px tall and
        // both the margin and scrollThreshold become 100.
        findViewById<RelativeLayout>(R.id.titleStatusLayout).viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    findViewById<RelativeLayout>(R.id.titleStatusLayout).viewTreeObserver.removeOnGlobalLayoutListener(
                        this
                    )
                    titleHeight = findViewById<RelativeLayout>(R.id.titleLayout).height + statusBarHeight
                    val layoutParams =
                        findViewById<RelativeLayout>(R.id.titleStatusLayout).layoutParams
                    layoutParams.height = titleHeight
                    findViewById<RelativeLayout>(R.id.titleStatusLayout).layoutParams = layoutParams
                    val nameParams =
                        findViewById<TextView>(R.id.nameText).layoutParams as ViewGroup.MarginLayoutParams
                    nameParams.topMargin += statusBarHeight
                    findViewById<TextView>(R.id.nameText).layoutParams = nameParams
                    scrollThreshold = nameParams.topMargin
                }
            })

        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.RECTANGLE
        drawable.setColor(ContextCompat.getColor(this, R.color.color_aad5ff))
        // GradientDrawable radii are x/y pairs for the top-left, top-right, bottom-right and
        // bottom-left corners, so only the bottom-right corner is rounded, by 150 px.
        drawable.cornerRadii =
            floatArrayOf(0f, 0f, 0f, 0f, 150f, 150f, 0f, 0f)
        findViewById<RelativeLayout>(R.id.relativeLayout).background = drawable
        if (activityType != null) {
            when (activityType) {
                ActivityType.ERROR -> {
                    findViewById<TextView>(R.id.titleText).text = "错题"
                    findViewById<TextView>(R.id.nameText).text = "错题"
                    findViewById<AppCompatImageView>(R.id.ecnImageView).setImageResource(R.drawable.q_error_icon)
                    findViewById<ImageView>(R.id.emptyImage).setImageResource(R.drawable.empty_error_icon)
                    findViewById<TextView>(R.id.emptyText).text = "你还没有错题~"
                }

                ActivityType.COLLECT -> {
                    findViewById<TextView>(R.id.titleText).text = "收藏"
                    findViewById<TextView>(R.id.nameText).text = "收藏"
                    findViewById<AppCompatImageView>(R.id.ecnImageView).setImageResource(R.drawable.q_collect_icon)
                    findViewById<ImageView>(R.id.emptyImage).setImageResource(R.drawable.empty_collect_icon)
                    findViewById<TextView>(R.id.emptyText).text = "你还没有收藏试题~"
                }

                ActivityType.NOTE -> {
                    findViewById<TextView>(R.id.titleText).text = "笔记"
                    findViewById<TextView>(R.id.nameText).text = "笔记"
                    findViewById<AppCompatImageView>(R.id.ecnImageView).setImageResource(R.drawable.q_note_icon)
                    findViewById<ImageView>(R.id.emptyImage).setImageResource(R.drawable.empty_note_icon)
                    findViewById<TextView>(R.id.emptyText).text = "你还没有笔记~"
                }

                else -> {}
            }
            loadSubjects(activityType)
        }
    }

    /**
     * Registers click handlers for the back, import, cancel, select-all and export controls and
     * for chapter rows, and links the title bar's opacity to the scroll offset.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun initData() {
        findViewById<ImageButton>(R.id.backImageButton).setOnClickListener(this)
        findViewById<NestedScrollView>(R.id.scrollView).setOnScrollChangeListener { v, x, y, oldx, oldy ->
            if (y >= scrollThreshold) {
                findViewById<RelativeLayout>(R.id.titleStatusLayout).background?.alpha = 255
                findViewById<TextView>(R.id.titleText).visibility = View.VISIBLE
            } else if (y <= 0) {// 滑动到顶部了
                findViewById<RelativeLayout>(R.id.titleStatusLayout).background?.alpha = 0
                findViewById<TextView>(R.id.titleText).visibility = View.GONE
            } else { // 中间滑动变化透明度
                val distance = y * 1.0 / scrollThreshold
                findViewById<RelativeLayout>(R.id.titleStatusLayout).background?.alpha =
                    (distance * 255).toInt()
                findViewById<TextView>(R.id.titleText).visibility = View.GONE
            }
        }
        findViewById<NoScrollExpandableListView>(R.id.expandableListView).setOnChildClickListener(this)
        findViewById<TextView>(R.id.importErrorText).setOnClickListener(this)
        findViewById<TextView>(R.id.cancelText).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.selectAllLayout).setOnClickListener(this)
        findViewById<TextView>(R.id.importText).setOnClickListener(this)
    }

    /**
     * Chapter tap. It records the parent group id and packs the chapter into a new bundle. In
     * ERROR edit mode it toggles the chapter instead of opening a page, and returning true marks
     * the click as handled.
     */
    override fun onChildClick(
        parent: ExpandableListView?,
        v: View?,
        groupPosition: Int,
        childPosition: Int,
        id: Long
    ): Boolean {
        val subject = adapter?.getChild(groupPosition, childPosition) as KnowledgeNode
        parentId = subject.parentId?.toLong()!!
        bundle = Bundle().apply {
            putSerializable("entity", subject)
        }
        when (activityType) {
            ActivityType.ERROR -> {
                if (editMode) {
                    if (selectedChildIds.contains(subject.id)) {
                        selectedChildIds.remove(subject.id)
                    } else {
                        selectedChildIds.add(subject.id!!)
                    }
                    // A group counts as checked only while every one of its chapters is checked,
                    // so unchecking one chapter also unchecks its group and with it the select-all
                    // state.
                    val knowledgeTreeEntity = adapter?.getGroup(groupPosition) as KnowledgeNode
                    var checkAll = true
                    knowledgeTreeEntity.childList.forEach {
                        if (!selectedChildIds.contains(it.id)) {
                            checkAll = false
                            return@forEach
                        }
                    }
                    if (checkAll) {
                        if (!selectedGroupIds.contains(subject.parentId)) {
                            selectedGroupIds.add(subject.parentId!!)
                        }
                    } else {
                        if (selectedGroupIds.contains(subject.parentId)) {
                            selectedGroupIds.remove(subject.parentId!!)
                        }
                    }
                    allSelected = true
                    adapter?.subjectList!!.forEach {
                        if (!selectedGroupIds.contains(it.id)) {
                            allSelected = false
                            return@forEach
                        }
                    }
                    if (allSelected) {
                        findViewById<ImageView>(R.id.selectAllImage).setImageResource(R.drawable.error_import_select_all_s)
                    } else {
                        findViewById<ImageView>(R.id.selectAllImage).setImageResource(R.drawable.error_import_select_all_n)
                    }
                    adapter?.setSelectGroupIds(selectedGroupIds)
                    adapter?.setSelectIds(selectedChildIds)
                    adapter?.notifyDataSetChanged()
                } else {
                    bundle?.putSerializable("enumType", activityType)
                    startPage(ECAnswerSheetActivity::class.java, bundle)
                }
            }

            ActivityType.COLLECT -> {
                bundle?.putSerializable("enumType", activityType)
                startPage(ECAnswerSheetActivity::class.java, bundle)
            }

            ActivityType.NOTE -> {
                bundle?.putSerializable("enumType", activityType)
                startPage(NoteSheetActivity::class.java, bundle)
            }

            else -> {

            }
        }
        return true
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            R.id.backImageButton -> {
                finishPage()
            }

            // Shows the cancel, export, divider and select-all controls and hides the import
            // button. editMode is flipped rather than set, so it ends up true only because the
            // cancel branch flips it back to false.
            R.id.importErrorText -> {
                findViewById<TextView>(R.id.importErrorText).visibility = View.GONE
                findViewById<TextView>(R.id.cancelText).visibility = View.VISIBLE
                findViewById<TextView>(R.id.importText).visibility = View.VISIBLE
                findViewById<View>(R.id.verticalView).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.selectAllLayout).visibility = View.VISIBLE
                editMode = !editMode
                adapter?.editMode = editMode
                adapter?.notifyDataSetChanged()
            }

            // Leaves edit mode, hides the edit controls and empties both selection lists, so
            // selections do not carry over into a later edit session.
            R.id.cancelText -> {
                findViewById<TextView>(R.id.importErrorText).visibility = View.VISIBLE
                findViewById<TextView>(R.id.cancelText).visibility = View.GONE
                findViewById<TextView>(R.id.importText).visibility = View.GONE
                findViewById<View>(R.id.verticalView).visibility = View.GONE
                findViewById<LinearLayout>(R.id.selectAllLayout).visibility = View.GONE
                editMode = !editMode
                selectedGroupIds.clear()
                selectedChildIds.clear()
                adapter?.editMode = editMode
                adapter?.notifyDataSetChanged()
                findViewById<ImageView>(R.id.selectAllImage).setImageResource(R.drawable.error_import_select_all_n)
            }

            // When everything is selected, both lists are cleared; otherwise every subject id and
            // every chapter id is added. An empty subject list returns from onClick at once,
            // leaving allSelected and the icon unchanged.
            R.id.selectAllLayout -> {
                if (null != adapter) {
                    if (allSelected) {
                        selectedGroupIds.clear()
                        selectedChildIds.clear()
                        findViewById<ImageView>(R.id.selectAllImage).setImageResource(R.drawable.error_import_select_all_n)
                    } else {
                        adapter!!.subjectList.let { list ->
                            if (ListUtils.isEmpty(list)) {
                                return
                            }
                            list!!.forEach { tree ->
                                if (!selectedGroupIds.contains(tree.id)) {
                                    selectedGroupIds.add(tree.id!!)
                                }
                                tree.childList.forEach {
                                    if (!selectedChildIds.contains(it.id)) {
                                        selectedChildIds.add(it.id!!)
                                    }
                                }
                            }
                        }
                        findViewById<ImageView>(R.id.selectAllImage).setImageResource(R.drawable.error_import_select_all_s)
                    }
                    allSelected = !allSelected
                    adapter?.setSelectGroupIds(selectedGroupIds)
                    adapter?.setSelectIds(selectedChildIds)
                    adapter?.notifyDataSetChanged()
                }
            }

            // Export needs at least one checked chapter, otherwise a toast asks for a selection.
            // After the dialog is confirmed, the chapter ids are joined with the default ", "
            // separator, for example 4 and 9 become "4, 9", and passed to the database to get
            // question ids, which are shared only if any come back.
            R.id.importText -> {
                if (ListUtils.isNotEmpty(selectedChildIds)) {
                    val confirmDialog: ConfirmDialog =
                        object : ConfirmDialog() {
                            override fun onConfirm() {
                                val questionIds =
                                    ExamDatabase.getInstance()?.getWrongQuestionIds(
                                        userId, selectedChildIds.joinToString()
                                    )
                                if (ListUtils.isNotEmpty(questionIds)) {
                                    shareNotes(questionIds!!)
                                }
                            }
                        }
                    confirmDialog.show(
                        this,
                        "提示",
                        "·分享到微信、QQ等位置后打开，即可浏览和下载错题集\n·导出错题有限制，每10分钟可导出一次，一次导出最多不超过200道题",
                        "取消",
                        "立即导出"
                    )
                } else {
                    showToast("请选择要导出的错题")
                }
            }

            else -> {}
        }
    }

    /**
     * Re-reads the database each time the activity is restarted after being stopped, for example
     * on returning from a sheet page, so the counts and lists are refreshed.
     */
    override fun onRestart() {
        super.onRestart()
        loadSubjects(activityType)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_error_collect_note
    }
}
