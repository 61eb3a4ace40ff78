/*
 * Shows the notes saved for one knowledge node's questions, read from the local ExamDatabase, as a
 * list under a header that fades in as the page scrolls. initView reads the intent extras, resizes
 * the header once after its first layout and calls loadNotes, and onRestart calls it again when
 * the user comes back. Tapping an item's more icon opens a dialog to edit or delete the note, and
 * tapping the question starts practice through a sticky event. Deleting clears the note locally
 * and then sends it to the server, and every result path reloads the list, which closes the page
 * once it is empty.
 */
package com.lorvono.module_exam.activity

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api2.LoggingApiClient
import api2.ResponseObserver
import org.greenrobot.eventbus.EventBus
import collection.ListUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lorvono.library_network.scheduler.RxScheduler
import com.lorvono.library_widget.LinearDividerDecoration
import com.lorvono.module_base.base.BaseActivity
import com.lorvono.module_base.entity.QuestionsEntity
import com.lorvono.module_exam.R
import com.lorvono.module_exam.adapter.QuestionNoteAdapter
import api.ExamDatabase
import app.dialog.CompileDialog
import event.PaperEvent
import knowledge.model.KnowledgeNode
import kotlinx.android.synthetic.main.activity_note_sheet.*
import delegate.ActivityDelegate
import app.dialog2.ConfirmDialog
import app.util.ActivityType
import app.util.StatusBarUtils

/**
 * 笔记集
 */
class NoteSheetActivity : BaseActivity(), ActivityDelegate {

    //状态栏高度
    private var statusBarHeight = 0
    //标题高度
    private var titleHeight = 0
    //滑动变色临界值
    private var scrollThreshold = 0
    //类型
    var enumType: ActivityType? = null
    //数据
    private var entity: KnowledgeNode? = null
    /**
     * The list from the last loadNotes call; it is also put into PaperEvent, so the practice page
     * gets the same list.
     */
    private var questions: MutableList<QuestionsEntity>? = null
    //接口请求参数
    var noteParams: MutableMap<String, Any> = mutableMapOf()

    /**
     * Stays null until the first non-empty load, then is replaced on every non-empty load.
     */
    private var adapter: QuestionNoteAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_note_sheet
    }

    override fun initView() {
        // If the extras are missing, both fields stay null and loadNotes queries with a null node
        // id and type.
        enumType = intent.extras?.getSerializable("enumType") as ActivityType?
        entity = intent.extras?.getSerializable("entity") as KnowledgeNode?

        setFitsSystemWindows(null)

        titleText.text = entity?.parentName
        nameText.text = entity?.parentName
        contentText.text = entity?.name

        //设置UI
        statusBarHeight = StatusBarUtils.getStatusBarHeight(this)
        titleStatusLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.color_aad5ff))
        // The header starts fully transparent and onScrollChanged raises the alpha from 0 to 255.
        titleStatusLayout.background?.alpha = 0

        // Heights are only known after layout, so the status bar height is added here; removing
        // the listener first keeps the height from growing on each later layout.
        relativeLayout.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                relativeLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val layoutParams = relativeLayout.layoutParams
                layoutParams.height = relativeLayout.height + statusBarHeight
                relativeLayout.layoutParams = layoutParams
            }
        })

        // The header becomes title bar plus status bar tall, and nameText moves down by the status
        // bar height. Its new top margin becomes scrollThreshold, for example 60 + 100 = 160 px.
        titleStatusLayout.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                titleStatusLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                titleHeight = titleLayout.height + statusBarHeight
                val layoutParams = titleStatusLayout.layoutParams
                layoutParams.height = titleHeight
                titleStatusLayout.layoutParams = layoutParams

                val layoutParamsNameText = nameText.layoutParams as ViewGroup.MarginLayoutParams
                layoutParamsNameText.topMargin += statusBarHeight
                nameText.layoutParams = layoutParamsNameText

                scrollThreshold = layoutParamsNameText.topMargin
            }
        })

        val gradientDrawable = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(ContextCompat.getColor(
                this@NoteSheetActivity,
                R.color.color_aad5ff
            ))
            // Android reads these as x/y pairs for top-left, top-right, bottom-right and
            // bottom-left, so only the bottom-right corner is rounded, by 150 px.
            cornerRadii = floatArrayOf(0f, 0f, 0f, 0f, 150f, 150f, 0f, 0f)
        }
        relativeLayout.background = gradientDrawable

        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView.addItemDecoration(
            LinearDividerDecoration(
                resources.getDimensionPixelSize(R.dimen.dp15),
                0
            )
        )

        //加载笔记
        loadNotes()
    }

    /**
     * View.setOnScrollChangeListener needs API 23.
     */
    @RequiresApi(23)
    override fun initData() {
        backImageButton.setOnClickListener(this)
        scrollView.setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            onScrollChanged(v,scrollX, scrollY, oldScrollX, oldScrollY)
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.backImageButton -> {
                finishPage()
            }
        }
    }

    override fun onRestart() {
        super.onRestart()

        //返回页面时重新加载笔记
        loadNotes()
    }

    /**
     * 加载笔记
     */
    private fun loadNotes() {
        // The query filters by appType, userId, node id and type; a null database instance leaves
        // questions null, which counts as empty below.
        questions = ExamDatabase.getInstance()?.getQuestionsBySection(
            appType,
            userId,
            entity?.id,
            enumType
        )
        //数据处理
        if (ListUtils.isNotEmpty(questions)) {
            // A new adapter is built on each reload instead of calling setList, and child clicks
            // go to this activity's onItemChildClick.
            adapter = QuestionNoteAdapter(this, questions)
            recyclerView.adapter = adapter
            adapter?.setOnItemChildClickListener(this)
        } else {
            // Clears any list shown before and closes the page, so removing the last note leaves
            // this screen.
            adapter?.setList(questions)
            finishPage()
        }
    }

    /**
     * One dialog is reused for every item; its position and listener are reset on each tap.
     */
    private var moreDialog: CompileDialog? = null
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            R.id.moreImageView -> {

                if (moreDialog == null) {
                    moreDialog = CompileDialog(this)
                }
                moreDialog?.position = position
                moreDialog?.show()
                moreDialog?.setOnClickCompileListener(object : CompileDialog.MoreActionListener {
                    override fun onCompileAction(op: Int, action: Int) {
                        // The code treats op as the index of the item in the adapter. Action 1
                        // edits, action 2 deletes, and any other value does nothing.
                        val entity = adapter.getItem(op) as QuestionsEntity

                        //编辑
                        if (action == 1) {
                            val bundle = Bundle()
                            bundle.putSerializable("entity", entity)
                            // When the edit page returns, onRestart reloads the list.
                            startPage(CompileNoteActivity::class.java, bundle)
                        }

                        //删除
                        if (action == 2) {
                            DeleteNoteAction(entity,this@NoteSheetActivity).showDialog(this@NoteSheetActivity,"温馨提示", "是否确认删除该笔记?", "取消", "确认")
                        }

                    }
                })
            }
            R.id.questionLayout -> {
                // The event is posted sticky so StartPracticeActivity can still read it after it
                // starts; entity!! throws if no node extra was passed.
                EventBus.getDefault().postSticky(PaperEvent(ActivityType.EXERCISE, position, entity!!, questions))
                startPageSimple(StartPracticeActivity::class.java)
            }
        }
    }

    /**
     * Before the layout listener runs, scrollThreshold is 0, so any scroll position matches the
     * first branch and the header shows fully opaque.
     */
    private fun onScrollChanged(scrollView: View, x: Int, y: Int, oldX: Int, oldY: Int) {

        when {
            y >= (scrollThreshold) -> {
                titleStatusLayout.background?.alpha = 255
                titleText.visibility = View.VISIBLE
            }
            y <= 0 -> {
                titleStatusLayout.background?.alpha = 0
                titleText.visibility = View.GONE
            }
            else -> {
                // Scales alpha in a straight line; with a threshold of 160 and y = 80, temp is 0.5
                // and alpha is 127.
                var temp = y.toDouble() / scrollThreshold.toDouble()
                titleStatusLayout.background?.alpha = (temp * 255).toInt()
                titleText.visibility = View.GONE
            }
        }

    }

    /**保存笔记*/
    private fun saveNote(questionEntity: QuestionsEntity) {

        // noteParams is a field that is overwritten on each call and is also read later by
        // syncNoteStatus. After a delete, content is the empty string.
        noteParams.put("type", 2)
        noteParams.put("entityId", questionEntity.id)
        noteParams.put("id", questionEntity.id)
        noteParams.put("firstNodeId", -1)
        noteParams.put("secondNodeId", -1)
        noteParams.put("content", questionEntity.noteContent)

        // Runs the request on the io scheduler with callbacks on the main thread, bound to this
        // activity's lifecycle. The progress dialog opens in onStart and is closed only in
        // onComplete.
        LoggingApiClient.getApiService().addQuestionNote(noteParams)
            .compose(RxScheduler.Obs_io_main())
            .`as`(bindLifecycle())
            .subscribe(object : ResponseObserver<String>() {
                override fun onStart() {
                    super.onStart()
                    showProgressDialog()
                }

                override fun onSuccess(data: String?, message: String) {
                    // On success, the record of type 4 for this question is removed through
                    // deleteFailedData before the list reloads.
                    ExamDatabase.getInstance()?.deleteFailedData(userId, 4, questionEntity.id)
                    loadNotes()
                }

                override fun onComplete() {
                    super.onComplete()
                    dismissLoadingDialog()
                }

                // Both onError and onFailure go through syncNoteStatus, which hands the current
                // noteParams to the database and then reloads the list.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    syncNoteStatus(questionEntity)
                }

                override fun onFailure(message: String) {
                    syncNoteStatus(questionEntity)
                }
            })
    }

    /**
     * Reads noteParams as saveNote last filled them, so it must run after saveNote has set them
     * for the same question.
     */
    fun syncNoteStatus(questionEntity: QuestionsEntity) {
        ExamDatabase.getInstance()?.deleteFailedDataWithParams(userId, 4, questionEntity.id, noteParams)
        loadNotes()
    }

    /**删除笔记*/
    class DeleteNoteAction(private val entity: QuestionsEntity,private val activity: NoteSheetActivity) : ConfirmDialog() {
        /**
         * Clears the note, writes it to the local database first and then sends it to the server;
         * the list reloads from saveNote's callbacks.
         */
        override fun onConfirm() {
            entity.noteContent = ""
            ExamDatabase.getInstance()?.updateNote(activity.userId, entity)
            activity.saveNote(entity)
        }
    }
}
