/*
 * Runs a keyword search over exam questions and keeps a history of past search keys. The history
 * is stored in preferences as one comma-joined string under "questionSearch" plus appType, and is
 * loaded into a list shared with the record adapter. Each distinct trimmed change of the edit text
 * queries ExamDatabase and switches between the history panel and the results panel. The search
 * button only saves the current key to history. Tapping a history entry refills the edit text,
 * which triggers the search, and tapping a result opens a practice page for that question.
 */
package com.lorvono.module_exam.activity

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import app.dialog2.ConfirmDialog
import app.util.ActivityType
import app.util.PrefsUtils
import app.util.StatusBarUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.lorvono.library_widget.LinearDividerDecoration
import com.lorvono.module_base.base.BaseActivity
import com.lorvono.module_base.entity.QuestionsEntity
import com.lorvono.module_exam.R
import com.lorvono.module_exam.adapter.QuestionSearchAdapter
import com.lorvono.module_exam.adapter.QuestionSearchRecordAdapter
import com.lorvono.module_exam.adapter.QuestionSearchRecordAdapter.OnRecordListListener

import org.greenrobot.eventbus.EventBus

import event.PaperEvent

import api.ExamDatabase

import collection.isNotNullOrEmpty

import kotlinx.android.synthetic.main.activity_question_search.*

class QuestionSearchActivity : BaseActivity(), OnRecordListListener {

    // Trimmed text of the last search. It is null until the first edit and set to "" by the clear
    // button, and is compared against new text to skip repeated searches.
    private var searchKey: String? = null
    // Search history, newest first. The same list instance is handed to recordAdapter and is
    // rewritten to preferences on every change.
    private val records = mutableListOf<String>()
    private var recordAdapter: QuestionSearchRecordAdapter? = null
    private var questionAdapter: QuestionSearchAdapter? = null
    // Result of the latest database search; null or empty when nothing matched.
    private var questions: MutableList<QuestionsEntity>? = null

    // Tells the two lists apart by comparing the clicked adapter against the stored adapter
    // references.
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        if (adapter == recordAdapter) {
            val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            manager.hideSoftInputFromWindow(editText!!.windowToken, 0)
            val record = recordAdapter?.getItem(position)
            // Setting the text fires the TextWatcher below, so this also runs the search for the
            // chosen record.
            editText.setText(record)
        } else if (adapter == questionAdapter) {
            val question = questionAdapter?.getItem(position) ?: return
            // Reloads the question by its id for the current user. The practice page opens only
            // when that lookup returns something.
            val questions = ExamDatabase.instance?.getQuestionsByIds(userId, question.id)
            if (questions.isNotNullOrEmpty()) {
                // Posted sticky so StartPracticeActivity can still receive the event after it
                // starts and registers.
                EventBus.getDefault().postSticky(PaperEvent(ActivityType.EXERCISE, 0, null, questions))
                startPageSimple(StartPracticeActivity::class.java)
            }
        }
    }

    // Called by the record adapter once its list becomes empty, so the history panel hides.
    override fun onRecordListEmpty() {
        searchRecordLayout.visibility = View.GONE
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_question_search
    }

    override fun initView() {
        StatusBarUtils.setLightStatusBar(this, true)
        StatusBarUtils.setStatusBarColor(this, Color.WHITE)
        // Assumes the layout background is a GradientDrawable. The stroke is removed and only the
        // fill colour is changed.
        val background = searchLayout.background as GradientDrawable
        background.setStroke(0, Color.TRANSPARENT)
        background.setColor(ContextCompat.getColor(this, R.color.color_f7))
        //历史记录
        val preferences = "questionSearch$appType"
        val record = PrefsUtils.getPreference(this, preferences, "") as String
        if (!TextUtils.isEmpty(record)) {
            // For example, a stored value of "a,b" becomes the records a and b, in saved order.
            var recordList = record.split(",".toRegex()).toTypedArray()
            recordList.indices.forEach { i -> records.add(recordList[i]) }
        }
        if (records.isNotNullOrEmpty()) {
            searchRecordLayout.visibility = View.VISIBLE
        }
        recordRecyclerView.setHasFixedSize(true)
        recordRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recordRecyclerView.addItemDecoration(LinearDividerDecoration(false, false, resources.getDimensionPixelSize(R.dimen.dp14), 0))
        // The adapter gets the preference name and this activity as its empty-list listener.
        recordAdapter = QuestionSearchRecordAdapter(this, records, preferences, this)
        recordRecyclerView.adapter = recordAdapter
        recordAdapter?.setOnItemClickListener(this)
        //搜题结果
        questionRecyclerView.setHasFixedSize(true)
        questionRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        questionRecyclerView.addItemDecoration(LinearDividerDecoration(false, false, resources.getDimensionPixelSize(R.dimen.dp15), 0))
        questionAdapter = QuestionSearchAdapter(this, null, record)
        questionRecyclerView.adapter = questionAdapter
        questionAdapter?.setOnItemClickListener(this)
    }

    override fun initData() {
        backImageButton.setOnClickListener(this)
        clearButton.setOnClickListener(this)
        searchText.setOnClickListener(this)
        clearRecordLayout.setOnClickListener(this)
        editText.addTextChangedListener(object : TextWatcher {

            @SuppressLint("SetTextI18n")
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Skips the work when the trimmed text has not changed, for example when only
                // surrounding spaces were typed or the same text is set again.
                if (editText.text.toString().trim() == searchKey) {
                    return
                }
                searchKey = editText.text.toString().trim { it <= ' ' }
                // With empty text the history panel returns and the results are hidden, otherwise
                // every change runs a fresh search.
                if (TextUtils.isEmpty(searchKey)) {
                    searchRecordLayout.visibility = View.VISIBLE
                    contentLayout.visibility = View.GONE
                } else {
                    searchRecordLayout.visibility = View.GONE
                    contentLayout.visibility = View.VISIBLE
                    searchQuestions(searchKey)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {}
        })
    }

    override fun onClick(v: View) {
        super.onClick(v)
        if (v.id == R.id.backImageButton) {
            finishPage()
        } else if (v.id == R.id.clearButton) {
            // Clearing searchKey first makes the watcher return early for the following
            // setText(""). This branch then sets the panels itself, showing history only if any
            // exists.
            searchKey = ""
            editText.setText("")
            contentLayout.visibility = View.GONE
            if (records.isNotNullOrEmpty()) {
                searchRecordLayout.visibility = View.VISIBLE
            }
        } else if (v.id == R.id.searchText) {
            val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            manager.hideSoftInputFromWindow(editText.windowToken, 0)
            // Results already appear while typing, so this button only hides the keyboard and
            // records the key.
            if (TextUtils.isEmpty(searchKey)) {
                showToast("请输入关键词或真题编号")
            } else {
                saveSearchRecord(searchKey!!)
            }
        } else if (v.id == R.id.clearRecordLayout) {
            if (records.size <= 0) {
                showToast("无历史记录")
            } else {
                object : ConfirmDialog() {
                    override fun onConfirm() {
                        val preferences = "questionSearch$appType"
                        // Writes the same empty value used as the default on load, so the next
                        // start finds no history.
                        PrefsUtils.putPreference(this@QuestionSearchActivity, preferences, "")
                        records.clear()
                        recordAdapter?.setList(records)
                        searchRecordLayout.visibility = View.GONE
                    }
                }.show(this, "温馨提示", "确定要清除历史记录吗?", "取消", "确定")
            }
        }
    }

    private fun searchQuestions(key: String?) {
        // Searches within the current subject. Any previous result list is replaced.
        questions = ExamDatabase.instance?.searchQuestions(subjectId, key)
        if (questions.isNotNullOrEmpty()) {
            questionNumberText.text = "共搜索到 " + questions!!.size + " 条搜索结果"
            // Normally false, because initView already created the adapter. This branch only
            // covers a missing adapter.
            if (questionAdapter == null) {
                questionAdapter = QuestionSearchAdapter(this, questions, key)
                questionRecyclerView.adapter = questionAdapter
                questionAdapter?.setOnItemClickListener(this)
            } else {
                questionAdapter?.searchKey = key
                questionAdapter?.setList(questions)
            }
        } else {
            questionNumberText.text = ""
            if (questionAdapter != null) {
                questionAdapter?.searchKey = key
                // Passes the null or empty result so old rows clear, then the empty-state view
                // shows a no-results message.
                questionAdapter?.setList(questions)
                questionAdapter?.setEmptyView(getEmptyView(questionRecyclerView, R.drawable.search_question_empty, 0, "没有找到相关试题~", false))
            }
        }
    }

    // Moves the key to the front, removing an earlier copy first. For example, [b,a,c] with key a
    // becomes [a,b,c]. When the list holds exactly ten, the last entry is dropped before
    // inserting, so it stays at ten.
    private fun saveSearchRecord(key: String) {
        if (records.size > 0) {
            for (i in records.indices) {
                if (records[i] == key) {
                    records.removeAt(i)
                    break
                }
            }
            if (records.size == 10) {
                records.removeAt(9)
                records.add(0, key)
            } else {
                records.add(0, key)
            }
        } else {
            records.add(0, key)
        }
        // Joins the entries with commas and no trailing comma, so [a,b,c] is saved as "a,b,c", the
        // format split apart in initView.
        val buffer = StringBuffer()
        for (i in records.indices) {
            if (i == (records.size - 1)) {
                buffer.append(records[i])
            } else {
                buffer.append(records[i] + ",")
            }
        }
        val preferences = "questionSearch$appType"
        PrefsUtils.putPreference(this, preferences, buffer.toString())
        // Refreshes the history list from the same records instance after the reorder.
        recordAdapter?.setList(records)
    }
}
