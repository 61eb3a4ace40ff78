/*
 * Shows timed in-video quizzes in a centred dialog, one at a time, from a list sorted by show
 * time. The host passes the quizzes to initQuizMap and then polls isShowTime with the playback
 * position; that call makes the earliest remaining quiz current, and updateViewBeforeShow fills
 * the question view from it. OptionsAdapter tracks which options are selected, keyed by
 * displayOrder, and builds the answer. The confirm button first commits the answer and switches to
 * the result view, and a second press reports finish. Skip, or a finish with no backoff, removes
 * the head quiz; a wrong answer that has a backoff time leaves it at the head.
 */
package com.baijiayun.videoplayer.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baijiayun.glide.Glide
import com.baijiayun.playback.util.DisplayUtils
import com.baijiayun.videoplayer.bean.VideoQuizAnswerModel
import com.baijiayun.videoplayer.bean.VideoQuizListModel
import com.baijiayun.videoplayer.ui.R
import com.baijiayun.videoplayer.ui.databinding.BjyPbDialogVideoQuizBinding
import com.baijiayun.videoplayer.ui.databinding.BjyPbDialogVideoQuizOptionsBinding
import com.baijiayun.videoplayer.ui.playback.BaseDialogFragment

/**
 * The no-argument constructor lets the system re-create the fragment; init then sees no listener
 * and dismisses.
 */
class VideoQuizDialogFragment() : BaseDialogFragment() {

    // Given by the activity that makes the dialog; one the system re-creates has none.
    private var submitClickListener: SubmitClickListener? = null

    constructor(submitClickListener: SubmitClickListener) : this() {
        this.submitClickListener = submitClickListener
    }

    private var binding: BjyPbDialogVideoQuizBinding? = null

    private var sortedModelList: ArrayList<VideoQuizListModel.VideoQuizModel>? = null

    private var currentShowModel: VideoQuizListModel.VideoQuizModel? = null

    private var selectAnswerModel: VideoQuizAnswerModel? = null

    private var optionsAdapter: OptionsAdapter? = null

    override fun getLayoutId(): Int = R.layout.bjy_pb_dialog_video_quiz

    /**
     * Wires both buttons once; their handlers read currentShowModel and sortedModelList when
     * clicked, so later quizzes reuse them.
     */
    override fun init(container: Bundle?, bundle: Bundle?) {
        // Re-created by the system with its activity, the dialog has lost its listener and
        // quizzes, so it closes; the new activity makes a new one when it loads the quizzes.
        if (submitClickListener == null) {
            dismissAllowingStateLoss()
            return
        }
        hideTitleBar()
        val parent = contentView as FrameLayout
        binding = BjyPbDialogVideoQuizBinding.bind(parent.getChildAt(0))
        binding?.run {
            // Skipping drops the head quiz before notifying, and reports solution "-1" rather than
            // any option order.
            videoQuizSkipTv.setOnClickListener {
                val answerModel = VideoQuizAnswerModel().apply {
                    videoId = currentShowModel!!.videoId
                    questionId = currentShowModel!!.optionList[0].questionId
                    solution = "-1"
                }
                sortedModelList?.removeAt(0)
                submitClickListener!!.skip(answerModel)
            }
            videoQuizConfirmTv.setOnClickListener {
                // The answer is rebuilt from the adapter on every press, in both phases, so the
                // later finish branch uses the same selection's isRight.
                selectAnswerModel = optionsAdapter?.getSelectedOrders()
                // One button serves both phases, told apart by its current text:
                // updateViewBeforeShow sets the commit label and updateViewAfterCommit sets the
                // complete label.
                if (getString(R.string.bjy_player_video_quiz_commit) == videoQuizConfirmTv.text) {
                    if (TextUtils.isEmpty(selectAnswerModel?.solution)) {
                        showToast(getString(R.string.bjy_player_video_quiz_not_select_tip))
                        return@setOnClickListener
                    }
                    selectAnswerModel!!.videoId = currentShowModel!!.videoId
                    // commit answer
                    submitClickListener!!.commit(selectAnswerModel!!)
                    updateViewAfterCommit()
                } else {
                    // A wrong answer (isRight 0) on a quiz whose backoffTimeIfWrong is not -1
                    // passes that time and keeps the quiz at the head of the list. Any other case
                    // removes the quiz and passes -1.
                    submitClickListener!!.finish(if (selectAnswerModel?.isRight == 0 && currentShowModel != null && currentShowModel!!.backoffTimeIfWrong != -1) currentShowModel!!.backoffTimeIfWrong else let {
                        sortedModelList?.removeAt(0)
                        -1
                    })
                }
            }
            // Lets a long analysis text scroll inside its view.
            videoQuizResultAnalysisTv.movementMethod = ScrollingMovementMethod.getInstance();
            updateViewBeforeShow()
        }
    }


    /**
     * The caller's list itself is kept and sorted in place by showTime, so it must be an
     * ArrayList. Skips and finishes then shrink that same list.
     */
    fun initQuizMap(list: List<VideoQuizListModel.VideoQuizModel>) {
        sortedModelList = list as ArrayList<VideoQuizListModel.VideoQuizModel>
        sortedModelList?.sortBy {
            it.showTime
        }
    }


    override fun isCanceledOnTouchOutside(): Boolean = false

    override fun isCanceled(): Boolean = false


    /**
     * Peeks at the earliest remaining quiz and makes it current even when its time has not come,
     * so call this before showing the dialog. Example: head showTime 30 returns -1 at currentTime
     * 29 and 30 at currentTime 31. An empty or unset list returns -1.
     */
    fun isShowTime(currentTime: Int): Int {
        sortedModelList?.run {
            if (isEmpty()) return -1
            currentShowModel = get(0)
            if (currentTime >= currentShowModel!!.showTime) {
                return currentShowModel!!.showTime
            }
        }
        return -1
    }


    /**
     * Binding-guarded updates after this become no-ops instead of touching destroyed views.
     */
    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    override fun setWindowParams(layoutParam: WindowManager.LayoutParams?) {
        super.setWindowParams(layoutParam)
        // Portrait width is four fifths of the screen, divided first in integers: 1080 px gives
        // 1080/5*4 = 864. Landscape uses a fixed 480 dp.
        layoutParam!!.gravity = Gravity.CENTER
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutParam.width = DisplayUtils.getScreenWidthPixels(requireContext()) / 5 * 4
            layoutParam.height = ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            layoutParam.width = DisplayUtils.dip2px(requireContext(), 480f)
            layoutParam.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }


    /**
     * finish receives -1 to continue normally, or the current quiz's backoffTimeIfWrong after a
     * wrong answer.
     */
    interface SubmitClickListener {
        /**
         * commit answer
         */
        fun commit(answer: VideoQuizAnswerModel)

        /**
         * skip answer
         */
        fun skip(answer: VideoQuizAnswerModel)

        /**
         * go on to play
         */
        fun finish(backoffTimeIfWrong: Int = -1)
    }


    /**
     * Hides skip and swaps the question container for the result container. The icon and the
     * analysis text are chosen by whether isRight equals 1.
     */
    fun updateViewAfterCommit() {
        binding?.run {
            videoQuizConfirmTv.text = getString(R.string.bjy_player_video_quiz_complete)
            videoQuizSkipTv.visibility = View.GONE
            currentShowModel?.run {
                videoQuizResultIv.setImageDrawable(ResourcesCompat.getDrawable(resources, if (selectAnswerModel?.isRight == 1) R.drawable.bjy_pb_ic_video_quiz_answer_right else R.drawable.bjy_pb_ic_video_quiz_answer_wrong, requireContext().theme))
                videoQuizResultAnalysisTv.visibility = if (isShowAnalysis) {
                    videoQuizResultAnalysisTv.text = getString(R.string.bjy_player_video_quiz_analysis_content, if (selectAnswerModel?.isRight == 1) correctAnalysis else wrongAnalysis)
                    View.VISIBLE
                } else View.GONE
                // Uses the same backoff condition as the finish branch, so the tip appears exactly
                // when a backoff time will be reported, provided isRight is 0 or 1.
                videoQuizBackoffTip.visibility = if (backoffTimeIfWrong != -1 && selectAnswerModel!!.isRight != 1) {
                    binding!!.videoQuizBackoffTip.text = getString(R.string.bjy_player_video_quiz_backoff_tip, backoffTimeIfWrong)
                    View.VISIBLE
                } else {
                    View.GONE
                }
                videoQuizResultContainer.visibility = View.VISIBLE
                videoQuizContentContainer.visibility = View.GONE
            }
        }
    }

    /**
     * Resets the dialog to the question phase for currentShowModel and does nothing if no quiz has
     * been made current.
     */
    fun updateViewBeforeShow() {
        binding?.run {
            currentShowModel?.run {
                if (TextUtils.isEmpty(illustrationUrl)) {
                    videoQuizIllustrationIv.visibility = View.GONE
                    val params = videoQuizOptionsRecycler.layoutParams as ConstraintLayout.LayoutParams
                    // Without an illustration the options list may grow to 236 dp. With one it is
                    // capped at 80 dp to leave room for the image.
                    params.matchConstraintMaxHeight = DisplayUtils.dip2px(requireContext(), 236f)
                    videoQuizOptionsRecycler.layoutParams = params
                } else {
                    Glide.with(requireContext())
                            .load(illustrationUrl)
                            .into(videoQuizIllustrationIv)
                    videoQuizIllustrationIv.visibility = View.VISIBLE
                    val params = videoQuizOptionsRecycler.layoutParams as ConstraintLayout.LayoutParams
                    params.matchConstraintMaxHeight = DisplayUtils.dip2px(requireContext(), 80f)
                    videoQuizOptionsRecycler.layoutParams = params
                }
                videoQuizTypeTv.text = if (optionType == 2) getString(R.string.bjy_player_video_quiz_option_type_multi) else getString(R.string.bjy_player_video_quiz_option_type_single)
                videoQuizTitleTv.text = title
                val options = optionList
                // The adapter is reused across quizzes; updateOptions clears the previous quiz's
                // selections.
                if (optionsAdapter == null) {
                    optionsAdapter = OptionsAdapter(requireContext(), options, optionType!!)
                } else {
                    optionsAdapter!!.updateOptions(options, optionType!!)
                }
                videoQuizOptionsRecycler.layoutManager = LinearLayoutManager(requireContext())
                videoQuizOptionsRecycler.adapter = optionsAdapter
                videoQuizSkipTv.let {
                    if (hasSkip) {
                        it.visibility = View.VISIBLE
                    } else {
                        it.visibility = View.GONE
                    }
                }
                videoQuizConfirmTv.text = getString(R.string.bjy_player_video_quiz_commit)
                videoQuizResultContainer.visibility = View.GONE
                videoQuizContentContainer.visibility = View.VISIBLE
            }

        }
    }


    /**
     * Selection state lives here, keyed by option displayOrder rather than list position. Options
     * are therefore expected to have distinct displayOrder values.
     */
    @SuppressLint("NotifyDataSetChanged")
    class OptionsAdapter(private val context: Context, private var optionList: List<VideoQuizListModel.VideoQuizOptionModel>, private var optionType: Int) : RecyclerView.Adapter<OptionsAdapter.OptionsViewHolder>() {

        // display order of option -> whether the option is selected
        private val displayOrder2SelectStatus = HashMap<Int, Boolean>()

        /**
         * displayOrder to option, used to look up each selected option's isRight. On a duplicate
         * displayOrder, the later option wins.
         */
        private val displayOrder2Model = HashMap<Int, VideoQuizListModel.VideoQuizOptionModel>()

        init {
            optionList.forEach { displayOrder2Model[it.displayOrder] = it }
        }

        class OptionsViewHolder(val binding: BjyPbDialogVideoQuizOptionsBinding) : RecyclerView.ViewHolder(binding.root)

        override fun getItemCount(): Int = optionList.size

        /**
         * In multi-choice (optionType 2), solution lists selected orders joined by commas. isRight
         * is the product of the selected options' isRight values, forced to 0 when the count
         * differs from the number of correct options. Example: correct orders 0 and 2; selecting
         * 0,2 gives 1; selecting 0 alone gives 0. With nothing selected, solution and isRight keep
         * the model's defaults.
         */
        fun getSelectedOrders(): VideoQuizAnswerModel = VideoQuizAnswerModel().apply {
            questionId = optionList[0].questionId
            if (optionType == 2) {
                var selectCount = 0
                var isRight = 1
                var shoulSelectCount = 0
                for ((key, value) in displayOrder2Model) {
                    if (value.isRight == 1) {
                        shoulSelectCount++
                    }
                    if (displayOrder2SelectStatus[key] == true) {
                        if (selectCount == 0) {
                            solution = key.toString()
                        } else {
                            solution += ",${key}"
                        }
                        ++selectCount
                        isRight *= value.isRight
                    }
                }
                if (selectCount != shoulSelectCount) {
                    isRight = 0
                }
                if (selectCount != 0) {
                    this.isRight = isRight
                }
            } else {
                // Single choice has at most one true entry, so its order becomes the solution and
                // its isRight is copied.
                for ((key, select) in displayOrder2SelectStatus) {
                    if (select) {
                        displayOrder2Model[key]?.run {
                            this@apply.isRight = this.isRight
                            solution = "$key"
                        }
                    }
                }
            }

        }


        fun updateOptions(optionList: List<VideoQuizListModel.VideoQuizOptionModel>, optionType: Int) {
            // Selections are keyed by displayOrder and would carry over to the next quiz if not
            // cleared; displayOrder2Model is rebuilt from the new options.
            displayOrder2SelectStatus.clear()
            displayOrder2Model.clear()
            this.optionList = optionList
            optionList.forEach { displayOrder2Model[it.displayOrder] = it }
            this.optionType = optionType
            notifyDataSetChanged()
        }


        override fun onBindViewHolder(holder: OptionsViewHolder, position: Int) {
            var model = optionList[position]
            val order = model.displayOrder
            // Entries are created lazily on first bind, so an option never drawn has no entry and
            // counts as unselected.
            if (displayOrder2SelectStatus[order] == null) {
                displayOrder2SelectStatus[order] = false
            }
            val select = displayOrder2SelectStatus[order]!!
            if (select) {
                holder.binding.itemSelectedIv.visibility = View.VISIBLE
                holder.itemView.setBackgroundColor(ResourcesCompat.getColor(context.resources, R.color.live_gray, context.theme))
            } else {
                holder.binding.itemSelectedIv.visibility = View.INVISIBLE
                holder.itemView.setBackgroundColor(ResourcesCompat.getColor(context.resources, R.color.live_transparent, context.theme))
            }
            holder.itemView.setOnClickListener {
                // Multi-choice toggles the tapped option. Single choice ignores a tap on the
                // selected option, so it cannot be deselected, and otherwise clears all entries
                // and selects only the tapped one.
                if (optionType == 2) {
                    displayOrder2SelectStatus[order] = !displayOrder2SelectStatus[order]!!
                } else {
                    if (displayOrder2SelectStatus[order]!!) {
                        return@setOnClickListener
                    }
                    displayOrder2SelectStatus.clear()
                    displayOrder2SelectStatus[order] = true
                }
                // Redraws every row, because a single-choice tap also changes the previously
                // selected row.
                notifyDataSetChanged()
            }
            // Turns displayOrder into a letter counting up from 'A': order 0 shows "A", order 2
            // shows "C".
            holder.binding.alphabeticOptions.text = (65 + order).toChar().toString()
            holder.binding.optionsContent.text = model.value
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionsViewHolder {
            return OptionsViewHolder(BjyPbDialogVideoQuizOptionsBinding.bind(LayoutInflater.from(context).inflate(R.layout.bjy_pb_dialog_video_quiz_options, parent, false)))
        }


    }
}
