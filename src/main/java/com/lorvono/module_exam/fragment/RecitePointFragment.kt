/*
 * Shows one recite-point question: its position, its stem or analysis text, a five-slot
 * probability bar and a list of related real exam questions. The question comes in serialized
 * through newInstance, and initView reads it back and builds every view from it. The fragment has
 * to be attached to a RecitePointDetailsActivity, because onAttach registers with it for
 * show-recite toggles and onDestroy unregisters. A long press on the press button swaps in the
 * analysis until the finger lifts. Tapping a related question posts a sticky PaperEvent carrying
 * the whole list, then opens the practice screen.
 */
package com.lorvono.module_exam.fragment

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorvono.module_base.base.BaseFragment
import com.lorvono.module_base.entity.QuestionsEntity
import com.lorvono.module_exam.R
import com.lorvono.module_exam.activity.RecitePointDetailsActivity
import com.lorvono.module_exam.activity.StartPracticeActivity
import com.lorvono.module_exam.adapter.RecitePointQuestionAdapter
import api.ExamDatabase
import app.util.ActivityType
import app.util.Logger
import collection.ListUtils
import org.greenrobot.eventbus.EventBus
import event.PaperEvent

/**
 * Use the [RecitePointFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class RecitePointFragment : BaseFragment(), RecitePointDetailsActivity.ReciteShowListener {
    private var scrollView: NestedScrollView? = null
    private var indexText: TextView? = null
    private var contentText: TextView? = null
    private var probabilityLayout: LinearLayout? = null
    private var realQuestionLayout: LinearLayout? = null
    private var recyclerView: RecyclerView? = null
    private var pressLookImage: ImageButton? = null
    /**
     * Set only in initView from the arguments bundle; the later !! uses depend on it being
     * non-null.
     */
    private var questionEntity: QuestionsEntity? = null
    private var activity: RecitePointDetailsActivity? = null

    /**
     * 是否是背题模式
     */
    var analysisMode = false

    override fun initView() {
        scrollView = rootView.findViewById(R.id.scrollView)
        indexText = rootView.findViewById(R.id.indexText)
        contentText = rootView.findViewById(R.id.contentText)
        probabilityLayout = rootView.findViewById(R.id.probabilityLayout)
        realQuestionLayout = rootView.findViewById(R.id.realQuestionLayout)
        recyclerView = rootView.findViewById(R.id.recyclerView)
        pressLookImage = rootView.findViewById(R.id.pressLookImage)
        // The key matches the one newInstance writes. The index is zero-based, so index 0 of 20 is
        // shown as "(1/20)".
        questionEntity = arguments?.getSerializable("questionEntity") as QuestionsEntity?
        indexText?.text =
            "(${((questionEntity?.index)!! + 1)}/${questionEntity?.questionNum})"
        // analysisMode already holds the activity's mode here, because onAttach runs before the
        // view is built.
        updateContent()
        val probability = questionEntity?.predictedProbability!!
        // Each of the five slots gets an icon followed by a spacer dp750_15 wide and 2 px high.
        // With a probability of 3, slots 1 to 3 get the filled icon and slots 4 to 5 get the other
        // one.
        for (i in 1..5) {
            val imageView = ImageView(context)
            if (i <= probability) {
                imageView.setImageResource(R.drawable.recite_bar_s_icon)
            } else {
                imageView.setImageResource(R.drawable.recite_bar_n_icon)
            }
            probabilityLayout?.addView(imageView)
            val view = View(context)
            probabilityLayout?.addView(
                view,
                resources.getDimensionPixelSize(R.dimen.dp750_15), 2
            )
        }
        val realQuestionList = questionEntity!!.realQuestionList
        if (ListUtils.isNotEmpty(realQuestionList)) {
            var list = questionEntity?.recitePointQuestionList
            if (ListUtils.isEmpty(list)) {
                // Quoted, comma-separated entries for the database lookup
                val builder = StringBuilder()
                for (string in realQuestionList) {
                    // Single quotes inside an entry are doubled, so a'b becomes 'a''b', followed
                    // by a comma.
                    builder.append("'${string.toString().replace("'", "''")}',")
                }
                // Drops the trailing comma. realQuestionList is non-empty here, so at least one
                // entry was appended.
                builder.deleteCharAt(builder.length - 1)
                // If there is no database instance this yields null, and the related-questions
                // section stays hidden.
                list = ExamDatabase.getInstance()?.getQuestionsByYears(userId, subjectId, builder.toString())
            }
            if (ListUtils.isNotEmpty(list)) {
                recyclerView?.setHasFixedSize(true)
                recyclerView?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                questionEntity?.recitePointQuestionList = list
                realQuestionLayout?.visibility = View.VISIBLE
                val adapter: BaseQuickAdapter<QuestionsEntity, BaseViewHolder> = RecitePointQuestionAdapter(list)
                recyclerView?.adapter = adapter
                // Clicks are routed to this fragment's onItemClick.
                adapter.setOnItemClickListener(this)
            }
        }
    }

    /**
     * Chooses the text from analysisMode: the analysis with the press button hidden, or the stem
     * with the button shown.
     */
    fun updateContent() {
        if (analysisMode) {
            contentText?.let { it.text = Html.fromHtml(questionEntity!!.analysis) }
            pressLookImage?.visibility = View.GONE
        } else {
            contentText?.let { it.text = Html.fromHtml(questionEntity!!.stem) }
            pressLookImage?.visibility = View.VISIBLE
        }
    }

    override fun onShowReciteChanged(showRecite: Boolean) {
        analysisMode = showRecite
        updateContent()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context as RecitePointDetailsActivity).let {
            this.activity = it
            it.setRecitePointShowOrHintListener(this)
            analysisMode = it.isShowRecite
        }
    }

    override fun onDestroy() {
        activity?.unRecitePointShowOrHintListener(this)
        super.onDestroy()
    }

    override fun initListener() {
        // Each listener gets its own PressListener instance; both only touch the outer fragment's
        // fields.
        pressLookImage?.setOnLongClickListener(PressListener())
        pressLookImage?.setOnTouchListener(PressListener())
    }

    /**
     * Long press shows the analysis; releasing shows the stem again.
     */
    inner class PressListener : View.OnLongClickListener, View.OnTouchListener {
        override fun onLongClick(v: View?): Boolean {
            contentText?.getLocalVisibleRect(visibleRect)
            Logger.info(visibleRect.top.toString() + " " + visibleRect.left + " " + visibleRect.right + " " + visibleRect.bottom)
            // A top above 0 means the upper part of the text is clipped, so the view scrolls back
            // to the text's top.
            if (visibleRect.top > 0) {
                scrollView?.smoothScrollTo(0, contentText?.top!!)
            }
            contentText?.text = Html.fromHtml(questionEntity?.analysis)
            // Returning true consumes the long press, so no plain click follows it.
            return true
        }

        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            if (event?.action == MotionEvent.ACTION_UP) {
                // Lifting the finger always restores the stem, whether or not a long press
                // happened.
                contentText?.text = Html.fromHtml(questionEntity?.stem)
            }
            // Returning false leaves the event unconsumed, so long-press detection keeps working.
            return false
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        // position indexes recitePointQuestionList, the same list the adapter was built from. The
        // event is sticky so the practice screen can still read it after it starts.
        EventBus.getDefault().postSticky(PaperEvent(ActivityType.EXERCISE, position, null, questionEntity?.recitePointQuestionList))
        startActivity3(StartPracticeActivity::class.java)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * One Rect is reused for every long press instead of allocating a new one each time.
     */
    private val visibleRect = Rect()

    override fun createView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater!!.inflate(R.layout.fragment_recite_point, container, false)
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param questionEntity 习题
         * @return A new instance of fragment [RecitePointFragment].
         */
        fun newInstance(questionEntity: QuestionsEntity): RecitePointFragment {
            val fragment = RecitePointFragment()
            val args = Bundle()
            args.putSerializable("questionEntity", questionEntity)
            fragment.arguments = args
            return fragment
        }
    }
}
