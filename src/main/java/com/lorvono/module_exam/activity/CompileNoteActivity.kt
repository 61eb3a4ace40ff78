/*
 * Lets the user write or edit the note on one question, send it to the server, and hand the text
 * back to the calling screen. initView reads the question and an optional paper from the extras
 * and prefills the request map. A save click checks the input, stores the text on the entity (and
 * in the local database for non-paper notes), then calls saveNote. Success, failure and error all
 * end in finishPage, which returns noteContent with RESULT_OK. Whether a paper was passed decides
 * the request's type and node ids, and whether the local database is touched.
 */
package com.lorvono.module_exam.activity

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import androidx.core.content.ContextCompat

import com.lorvono.library_network.scheduler.RxScheduler
import com.lorvono.module_base.base.BaseActivity
import com.lorvono.module_base.entity.QuestionsEntity
import com.lorvono.module_base.entity.TestPaperEntity
import com.lorvono.module_exam.R

import api.ExamDatabase
import kotlinx.android.synthetic.main.activity_compile_note.*
import api2.LoggingApiClient
import api2.ResponseObserver

/**
 * 编辑笔记
 */

class CompileNoteActivity : BaseActivity() {
    var paperEntity: TestPaperEntity? = null
    var questionEntity: QuestionsEntity? = null
    /**
     * Request body built in initView and completed with the note content at save time.
     */
    var params: MutableMap<String, Any> = LinkedHashMap()
    override fun getLayoutId(): Int {
        return R.layout.activity_compile_note
    }

    override fun initView() {
        val bundle = intent.extras
        val serializable = bundle?.getSerializable("paperEntity")
        if(serializable != null){
           // The cast throws if the extra holds some other type.
           paperEntity = serializable as TestPaperEntity
        }
        questionEntity = bundle?.getSerializable("entity") as QuestionsEntity?
        setStatusBarColor(ContextCompat.getColor(this, R.color.color_f7f8fa), true)
        titleText.setText("编辑笔记")
        val noteContent = questionEntity?.noteContent
        if (!TextUtils.isEmpty(noteContent)) {
            editText.setText(noteContent)
            // The counter starts at the existing note's length, e.g. a 12-character note shows 12.
            inputNumberText.text = noteContent?.length.toString()
        }
        // Requires the entity extra, since the non-null assertion throws without it.
        params["entityId"] = questionEntity!!.id
        //通过paperEntity是否为空 区分笔记类型
        if(paperEntity == null){
            params["type"] = 2
            params["firstNodeId"] = -1
            params["secondNodeId"] = -1
        }else{
           params["type"] = 0
           params["firstNodeId"] = paperEntity!!.paperCollectionId
           params["secondNodeId"] = paperEntity!!.id

        }
    }

    override fun initData() {
        backImageButton.setOnClickListener(this)
        saveText.setOnClickListener(this)
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // The counter follows every edit, and clearing the text shows 0.
                if (s.isNotEmpty()) {
                    inputNumberText.text = s.length.toString()
                } else {
                    inputNumberText.text = "0"
                }
            }
        })
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        val vid = v?.id
        if (vid == R.id.backImageButton) {
            finishPage()
        } else if (vid == R.id.saveText) {
            val noteContent = editText.text.toString()
            // Empty input only shows a toast, and no request is made.
            if (TextUtils.isEmpty(noteContent)) showToast("请输入笔记内容") else {
                // The entity is updated before the request, so finishPage returns the new text
                // even if the request fails.
                questionEntity?.noteContent = noteContent
                //非试卷笔记先更新本地数据库
                if(paperEntity == null){
                    val dal = ExamDatabase.getInstance()
                    dal?.updateNote(userId,questionEntity!!)
                }
                //请求接口
                params["content"] = noteContent
                saveNote()
            }
        }
    }

    fun saveNote() {
        // The progress dialog opens on subscribe and closes on completion; the call is bound to
        // the activity lifecycle through bindLifecycle.
        LoggingApiClient.getApiService().operationUserNoteRequest("saveUserNoteModel", params).compose(RxScheduler.Obs_io_main()).`as`(bindLifecycle()).subscribe(object : ResponseObserver<String?>() {
            override fun onSuccess(data: String?, message: String) {
                if(paperEntity == null){
                val dal= ExamDatabase.getInstance()
                    // For non-paper notes, clears the stored failed-data entry keyed by userId, 3
                    // and the question id once the server accepts the note.
                    dal?.deleteFailedData(userId, 3, questionEntity!!.id)
                }
                finishPage()
            }

            override fun onStart() {
                super.onStart()
                showProgressDialog()
            }

            override fun onComplete() {
                super.onComplete()
                dismissLoadingDialog()
            }

            override fun onFailure(message: String) {
                // A failure reply is handled the same way as a transport error.
                saveNoteLocally()
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                saveNoteLocally()
            }
        })
    }

    fun saveNoteLocally() {
        if(paperEntity == null){
            val dal = ExamDatabase.getInstance()
           // Only non-paper notes reach the database here, and the full request map is passed
           // along with the ids.
           dal?.deleteFailedDataWithParams(userId, 3, questionEntity!!.id, params)
        }
        finishPage()
    }

    override fun finishPage() {
        val intent = Intent()
        // After a save this holds the new text; when leaving through back it holds the original
        // note or null.
        intent.putExtra("noteContent", questionEntity?.noteContent)
        setResult(Activity.RESULT_OK, intent)
        super.finishPage()
    }
}
