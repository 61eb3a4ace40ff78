/*
 * Screen for reporting an error in a question. Two text fields take a content correction and an
 * analysis correction, and submit is enabled while either of them holds text. A click sends both,
 * with the user and question IDs, to a feedback endpoint. initView reads the question ID and
 * styles the fields, and initData wires the listeners; backButton only gets its listener if
 * initView has already looked it up. On success the server message is shown and the page closes,
 * while failures show a toast and leave the page open.
 */
package com.lorvono.module_exam.activity

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import api2.ApiObserver
import api2.LoggingApiClient
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.lorvono.library_network.scheduler.RxScheduler
import com.lorvono.module_base.base.BaseActivity
import com.lorvono.module_exam.R
import kotlinx.android.synthetic.main.activity_question_correction.*
import com.uber.autodispose.AutoDispose
import java.util.HashMap

class QuestionCorrectionActivity : BaseActivity() {

    // 试题ID
    private var questionId: String? = null

    var backButton: ImageButton? = null

    override fun getLayoutId(): Int = R.layout.activity_question_correction

    override fun initView() {
        // Null when the launching intent has no "questionId" extra, in which case the request is
        // sent without that key.
        questionId = intent.extras?.getString("questionId")

        setStatusBarColor(Color.WHITE, true)
        backButton = findViewById(R.id.backImageButton)
        findViewById<TextView>(R.id.titleText).text = "纠错"

        // A single drawable instance is set as the background of both fields.
        val drawable = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(Color.TRANSPARENT) // 背景颜色设置为透明
            setStroke(1, ContextCompat.getColor(this@QuestionCorrectionActivity, R.color.color_e5)) // 设置描边
            // cornerRadii holds an x,y pair for each of the four corners, so these eight values
            // give every corner a 30px radius.
            cornerRadii = floatArrayOf(30f, 30f, 30f, 30f, 30f, 30f, 30f, 30f) // 四个角的圆角半径
        }
        stemEditText.background = drawable
        answerEditText.background = drawable
    }

    override fun initData() {
        backButton?.setOnClickListener(this)
        submitButton?.setOnClickListener(this)
        stemEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            // Submit stays enabled while either field has text. For example, clearing the stem
            // while the answer holds "x" keeps it enabled, and only both fields empty disables it.
            // The answer watcher mirrors this rule.
            override fun afterTextChanged(s: Editable) {
                var length = s.length
                if (length > 0) {
                    submitButton.isEnabled = true
                } else {
                    if (answerEditText.editableText.length > 0) {
                        submitButton.isEnabled = true
                    } else {
                        submitButton.isEnabled = false
                    }
                }
            }
        })
        answerEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                var length = s.length
                if (length > 0) {
                    submitButton.isEnabled = true
                } else {
                    if (stemEditText.editableText.length > 0) {
                        submitButton.isEnabled = true
                    } else {
                        submitButton.isEnabled = false
                    }
                }
            }
        })
    }

    /**
     * A null view or an unmatched id falls through without action after the base handling.
     */
    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            R.id.backImageButton -> finishPage()
            R.id.submitButton -> {
                submitCorrection(
                    stemEditText.text.toString(),
                    answerEditText.text.toString()
                )
            }
        }
    }

    /**
     * 提交纠错
     * @param contentError 纠错内容
     * @param analyzeError 解析纠错
     */
    private fun submitCorrection(contentError: String, analyzeError: String) {
        // Both corrections are always sent, so a field the user left blank goes to the server as
        // an empty string.
        val map = HashMap<String, Any>()
        map["userId"] = userId
        questionId?.let { map["questionId"] = it }
        map["contentError"] = contentError
        map["analyzeError"] = analyzeError

        // AutoDispose ties the subscription to ON_DESTROY, so no callback runs once the activity
        // is destroyed.
        LoggingApiClient.getApiService().addQuestionFeedback(map)
            .compose(RxScheduler.Obs_io_main())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(object : ApiObserver<String>() {
                // The progress dialog opens when the request starts and is dismissed in
                // onComplete.
                override fun onStart() {
                    super.onStart()
                    showProgressDialog()
                }

                override fun onComplete() {
                    super.onComplete()
                    dismissLoadingDialog()
                }

                override fun onFailure(message: String) {
                    showToast(message)
                }

                // The page closes only after a successful response, and any exception from the
                // toast or from closing is swallowed.
                override fun onSuccess(data: String?, message: String) {
                    try {
                        showToast(message)
                        finishPage()
                    } catch (e: Exception) {

                    }
                }

                // Transport or parsing errors get a generic toast instead of a server message.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    showToast("失败")
                }
            })
    }
}
