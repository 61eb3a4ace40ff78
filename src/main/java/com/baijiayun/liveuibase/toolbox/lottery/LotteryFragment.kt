/*
 * Shows a lottery result panel with four states. In the empty state the user did not win. In the
 * edit state a winner enters a name, phone and address. The list state shows every winner with the
 * prize name, and the done state shows the final winner list or a no-result text. onViewCreated
 * picks the starting state from whether the current user's number is in the model's hit list,
 * builds the pages inside the shared content container and wires the close and submit buttons to
 * act on `status`. Every change of `status` is followed by switchStatePage, which swaps the
 * visible page, button image and header image. Submitting validates the fields, sends them through
 * toolBoxVM and moves to done only when the send emits.
 */
package com.baijiayun.liveuibase.toolbox.lottery

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.baijiayun.livecore.models.LPLotteryResultModel
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BasePadFragment
import com.baijiayun.liveuibase.utils.DisplayUtils
import com.baijiayun.liveuibase.utils.ThemeDataUtil
import com.baijiayun.liveuibase.utils.isMobileNumber
import com.baijiayun.liveuibase.widgets.dialog.ThemeMaterialDialogBuilder

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class LotteryFragment : BasePadFragment() {
    /**
     * State values are plain ints compared in `when` branches; `status` holds one of them and
     * starts at empty.
     */
    private var stateEmpty = 0
    private val stateEdit = 1
    private val stateList = 2
    private val stateDone = 3
    /**
     * Both button handlers and switchStatePage read this, so it must be set before switchStatePage
     * is called.
     */
    private var status = stateEmpty
    /**
     * A null model is treated the same as not winning: no edit page is built, and the done state
     * shows the no-result text.
     */
    private var lpLotteryResultModel: LPLotteryResultModel? = null
    /**
     * Fills the whole content container by constraining all four edges to the parent. The same
     * params instance is passed to addView for the edit, list, done and empty pages.
     */
    private val contentLayoutParams by lazy {
        ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.MATCH_PARENT
        ).apply {
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        }
    }
    /**
     * The edit and list pages are only built on the winner path. On the empty path they stay null,
     * so the null-safe calls on them in switchStatePage do nothing.
     */
    private var editLayout: View? = null
    private var listLayout: View? = null
    /**
     * Holds the submit subscription so onDestroyView can dispose it and the success callback does
     * not run against a destroyed view.
     */
    private val submitDisposables = CompositeDisposable()

    /**
     * Clears the name warning as soon as the user types. checkEditContent passes only when both
     * warning texts are empty, so a warning would otherwise block the next submit.
     */
    private val nameWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            view!!.findViewById<TextView>(R.id.tvUserNameWarn)?.apply {
                text = ""
            }
        }
    }

    /**
     * Clears the phone warning on typing, for the same reason as the name watcher.
     */
    private val phoneWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            view!!.findViewById<TextView>(R.id.tvPhoneWarn)?.apply {
                text = ""
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.bjy_fragment_lottery
    }

    /**
     * Detaches the watchers from the edit fields. On the empty path those fields were never
     * inflated, so findViewById returns null and the safe calls skip.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        submitDisposables.clear()
        view!!.findViewById<EditText>(R.id.etPhone)?.removeTextChangedListener(phoneWatcher)
        view!!.findViewById<EditText>(R.id.etUserName)?.removeTextChangedListener(nameWatcher)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Consumes every touch on the root so touches do not reach views beneath the panel.
        view.setOnTouchListener { _, _ -> true }
        this.view!!.findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            // In the empty or done state the close button dismisses at once. In the edit or list
            // state it first asks for confirmation, because the winner's details have not been
            // submitted yet.
            when (status) {
                stateEmpty, stateDone -> {
                    getRouterViewModel().actionDismissLottery.value = Unit
                }
                stateEdit, stateList -> {
                    ThemeMaterialDialogBuilder(requireContext())
                        .content(getString(R.string.live_close_not_edit_warn))
                        .positiveText(getString(R.string.live_confirm))
                        .negativeText(getString(R.string.base_cancel))
                        .negativeColor(
                            ThemeDataUtil.getColorFromThemeConfigByAttrId(
                                context,
                                R.attr.base_theme_dialog_negative_text_color
                            )
                        )
                        .onPositive { dialog, _ ->
                            dialog.dismiss()
                            // Dismissal goes through the router view model rather than removing
                            // the fragment here.
                            getRouterViewModel().actionDismissLottery.value = Unit
                        }
                        .onNegative { dialog, _ ->
                            dialog.dismiss()
                        }.canceledOnTouchOutside(true).build()
                        .show()
                }
                else -> {

                }
            }
        }
        // The meaning of the submit button depends on `status`. Empty goes to done and shows the
        // result. Done dismisses the panel. Edit validates and then submits. List returns to edit.
        this.view!!.findViewById<FrameLayout>(R.id.btnSubmit).setOnClickListener {
            when (status) {
                stateEmpty -> {
                    status = stateDone
                    switchStatePage()
                }
                stateDone -> {
                    getRouterViewModel().actionDismissLottery.value = Unit
                }
                stateEdit -> {
                    //submit
                    if (checkEditContent())
                        submit()
                }
                stateList -> {
                    status = stateEdit
                    switchStatePage()
                }
                else -> {

                }
            }
        }
        // the edit page is only shown when the current user is among the winners
        val resultModel = lpLotteryResultModel
        // Matching is by user number. For example, with hit numbers [A, B] and a current user B,
        // `show` is true. A null current user never matches.
        val show = resultModel != null && resultModel.hitList.any {
            getRouterViewModel().liveRoom.currentUser?.number == it.number
        }
        if (!show) {
            status = stateEmpty
            switchStatePage()
        } else {
            // Inflated with attachToRoot false so it can be added with contentLayoutParams and
            // fill the container.
            editLayout =
                LayoutInflater.from(context).inflate(
                    R.layout.bjy_layout_lottery_content_edit,
                    this.view!!.findViewById<ConstraintLayout>(R.id.lotteryContentLayout),
                    false
                )
            this.view!!.findViewById<ConstraintLayout>(
                R.id.lotteryContentLayout
            ).addView(editLayout, contentLayoutParams)
            editLayout?.apply {
                findViewById<EditText>(R.id.etPhone).addTextChangedListener(phoneWatcher)
                findViewById<EditText>(R.id.etUserName).addTextChangedListener(nameWatcher)
                findViewById<TextView>(R.id.tvWinList).setOnClickListener {
                    status = stateList
                    switchStatePage()
                }
            }
            // The list page is added after the edit page, so it starts on top. switchStatePage
            // uses visibility and bringToFront to choose which page shows.
            listLayout = LayoutInflater.from(context)
                .inflate(
                    R.layout.bjy_layout_lottery_content,
                    this.view!!.findViewById<ConstraintLayout>(R.id.lotteryContentLayout),
                    false
                )
            this.view!!.findViewById<ConstraintLayout>(
                R.id.lotteryContentLayout
            ).addView(listLayout, contentLayoutParams)
            // Adds one row per winner, each showing that winner's name and the same lottery name.
            lpLotteryResultModel?.let { model ->
                model.hitList.forEach {
                    val item = View.inflate(context, R.layout.bjy_item_lottery, null).apply {
                        findViewById<TextView>(R.id.tvUserName).text = it.name
                        findViewById<TextView>(R.id.tvGiftName).text = model.lotteryName
                    }
                    listLayout?.findViewById<LinearLayout>(R.id.llContainer)?.addView(item)
                }
            }
            listLayout?.findViewById<TextView>(R.id.tvLotteryTip)
                ?.setText(getString(R.string.live_lottery_bless_edit_tip))

            // Winners start on the edit page, which hides the list page that was just built.
            status = stateEdit
            switchStatePage()
        }
    }

    /**
     * Must be called before onViewCreated. The pages built there are not rebuilt later; only
     * submit and the done state read the model again.
     */
    fun setResultModel(lpLotteryResultModel: LPLotteryResultModel) {
        this.lpLotteryResultModel = lpLotteryResultModel
    }

    /**
     * Both checks always run, so name and phone warnings can appear together. The result comes
     * from the warning texts themselves. For example, a name "x" with an empty phone sets only the
     * phone warning and returns false.
     */
    private fun checkEditContent(): Boolean {
        val etUsername = requireView().findViewById<EditText>(R.id.etUserName)
        val etPhone = requireView().findViewById<EditText>(R.id.etPhone)
        val tvUsernameWarn = requireView().findViewById<TextView>(R.id.tvUserNameWarn)
        val tvPhoneWarn = requireView().findViewById<TextView>(R.id.tvPhoneWarn)
        if (etUsername.text.toString().isEmpty())
            tvUsernameWarn.text = getString(R.string.live_name_edit_tip)
        if (etPhone.text.toString().isEmpty())
            tvPhoneWarn.text = getString(R.string.live_phone_edit_tip)
        else if (!(etPhone.text.toString().isMobileNumber()))
            tvPhoneWarn.text = getString(R.string.live_edit_error_tip)
        return tvPhoneWarn.text.toString().isEmpty() && tvUsernameWarn.text.toString().isEmpty()
    }

    private fun submit() {
        val username = requireView().findViewById<EditText>(R.id.etUserName)
        val phone = requireView().findViewById<EditText>(R.id.etPhone)
        // Sends the model's beginTime with the entered name, phone and address text; the address
        // is not validated. With a null model there is no flow, and the safe-call chain below
        // subscribes to nothing.
        val flow = lpLotteryResultModel?.let {
            getRouterViewModel().liveRoom.toolBoxVM.sendLotteryResult(
                it.beginTime,
                username.text.toString(),
                phone.text.toString(),
                view!!.findViewById<EditText>(R.id.etAddress).text.toString()
            )
        }
        // The state moves to done only on an emitted value. A failed send is ignored, so it
        // leaves the user on the edit page.
        flow?.observeOn(AndroidSchedulers.mainThread())?.subscribe({
            status = stateDone
            switchStatePage()
        }, { })?.let { submitDisposables.add(it) }
    }

    /**
     * Only the done and empty states rebuild the content container; edit and list only toggle
     * visibility. Any other value falls through every branch and changes nothing.
     */
    private fun switchStatePage() {
        if (status == stateEdit) {
            editLayout?.visibility = View.VISIBLE
            editLayout?.bringToFront()
            listLayout?.visibility = View.GONE
            view!!.findViewById<ImageView>(R.id.ivSubmit).setImageResource(R.drawable.bjy_ic_text_submit)
        } else if (status == stateList) {
            listLayout?.visibility = View.VISIBLE
            listLayout?.bringToFront()
            editLayout?.visibility = View.GONE
            view!!.findViewById<ImageView>(R.id.ivSubmit).setImageResource(R.drawable.bjy_ic_text_edit_info)
            view!!.findViewById<ImageView>(R.id.ivLotteryHeader).setImageResource(R.drawable.bjy_ic_lottery_result)
        } else if (status == stateDone) {
            // A missing model counts as zero winners and leads to the no-result branch.
            val resultCount = lpLotteryResultModel?.hitList?.size ?: 0
            // Removes the edit and list pages, so done has no way back to them. editLayout and
            // listLayout still point at the detached views.
            view!!.findViewById<ConstraintLayout>(R.id.lotteryContentLayout).removeAllViews()
            if (resultCount > 0) {
                val userList = LayoutInflater.from(context).inflate(
                    R.layout.bjy_layout_lottery_content,
                    this.view!!.findViewById<ConstraintLayout>(R.id.lotteryContentLayout),
                    false
                )
                this.view!!.findViewById<ConstraintLayout>(R.id.lotteryContentLayout).addView(
                    userList,
                    contentLayoutParams
                )
                lpLotteryResultModel?.let { model ->
                    model.hitList.forEach {
                        val item = View.inflate(context, R.layout.bjy_item_lottery, null).apply {
                            findViewById<TextView>(R.id.tvUserName).text = it.name
                            findViewById<TextView>(R.id.tvGiftName).text = model.lotteryName
                        }
                        // Uses a non-null findViewById here because userList was just inflated
                        // from the layout that holds llContainer.
                        userList.findViewById<LinearLayout>(R.id.llContainer).addView(item)
                    }
                }
                userList.findViewById<TextView>(R.id.tvLotteryTip)
                    .setText(getString(R.string.live_lottery_bless_edit_finish_tip))

            } else {
                // The no-winner case is built in code: this text is centred in the container, and
                // the tip below is pinned near the top.
                val noResult = TextView(context).apply {
                    textSize = 12f
                    text = getString(R.string.live_lottery_no_result)
                    setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.live_lottery_text_color
                        )
                    )
                }
                val noResultLayout =
                    ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.WRAP_CONTENT,
                        ConstraintLayout.LayoutParams.WRAP_CONTENT
                    )
                        .apply {
                            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                        }
                view!!.findViewById<ConstraintLayout>(R.id.lotteryContentLayout).addView(
                    noResult,
                    noResultLayout
                )
                val tip = TextView(context).apply {
                    textSize = 12f
                    text = getString(R.string.live_lottery_bless_edit_finish_tip)
                    gravity = Gravity.CENTER
                    setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.live_lottery_text_color
                        )
                    )
                }
                val tipLayout =
                    ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.WRAP_CONTENT,
                        ConstraintLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                        startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                        endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                        // Unlike the centred no-result text, the tip has no bottom constraint, so
                        // it sits 16dp below the container's top.
                        topMargin = DisplayUtils.dip2px(requireContext(), 16f)
                    }
                view!!.findViewById<ConstraintLayout>(R.id.lotteryContentLayout).addView(
                    tip,
                    tipLayout
                )
            }
            // Done always ends with the finish button image and the result header, whichever
            // content branch ran.
            view!!.findViewById<ImageView>(R.id.ivSubmit).setImageResource(R.drawable.bjy_ic_text_finish)
            view!!.findViewById<ImageView>(R.id.ivLotteryHeader).setImageResource(R.drawable.bjy_ic_lottery_result)
        } else if (status == stateEmpty) {
            view!!.findViewById<ImageView>(R.id.ivLotteryHeader)
                .setImageResource(R.drawable.bjy_ic_so_sorry)
            view!!.findViewById<ImageView>(R.id.ivSubmit).setImageResource(R.drawable.bjy_ic_text_result)
            // Shrinks the panel to 235dp. The header's bottom margin becomes 235 − 38 = 197dp and
            // the close button's becomes 235 − 16 = 219dp; every value is converted to pixels with
            // dip2px.
            val containerHeight = DisplayUtils.dip2px(requireContext(), 235f)
            view!!.findViewById<ConstraintLayout>(R.id.layoutContainer).layoutParams.height =
                containerHeight
            (view!!.findViewById<ImageView>(R.id.ivLotteryHeader).layoutParams as ConstraintLayout.LayoutParams).bottomMargin =
                containerHeight - DisplayUtils.dip2px(requireContext(), 38f)

            (view!!.findViewById<ImageView>(R.id.ivClose).layoutParams as ConstraintLayout.LayoutParams).bottomMargin =
                containerHeight - DisplayUtils.dip2px(requireContext(), 16f)

            val emptyLayout = LayoutInflater.from(context).inflate(
                R.layout.bjy_layout_lottery_empty,
                view!!.findViewById<ConstraintLayout>(R.id.lotteryContentLayout),
                false
            )
            // The empty page is inflated before the container is cleared, so after this add it is
            // the container's only child.
            view!!.findViewById<ConstraintLayout>(R.id.lotteryContentLayout).removeAllViews()
            this.view!!.findViewById<ConstraintLayout>(R.id.lotteryContentLayout).addView(
                emptyLayout,
                contentLayoutParams
            )
        }

    }
}
