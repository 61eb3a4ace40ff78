/*
 * Shows one subjective exam question, where the user types a text answer and attaches photos, and
 * shows or hides the reference answer depending on the ActivityType taken from the fragment
 * arguments. Typed text and uploaded image paths go into questionRecordEntity, which is attached
 * to questionsEntity as its questionRecord the first time this fragment creates it. Picked photos
 * go from the picker result to the presenter. showUploadResult then uploads each one to OSS, and
 * each upload callback adds the stored path to the record and refreshes subjectiveImageAdapter.
 * All uploads of one batch share uploadedCount, which decides when the loading dialog is
 * dismissed.
 */
package com.lorvono.module_exam.fragment

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity
import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lorvono.module_base.base.BaseApplication
import com.lorvono.module_base.entity.OSSEntity
import com.lorvono.module_base.entity.QuestionRecordEntity
import com.lorvono.module_base.entity.QuestionsEntity
import com.lorvono.module_exam.R
import com.lorvono.module_exam.adapter.SubjectiveImageAdapter

import app.util.ActivityType
import app.util.MiscUtils
import app.util.OssConstants

import collection.ListUtils

import pub.devrel.easypermissions.AfterPermissionGranted

import exam.presenter.QuestionCommentPresenter

import api2.ApiConfig

import delegate.ActivityDelegate

import pub.devrel.easypermissions.EasyPermissions

import kotlin.jvm.JvmStatic

import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

class StartSubjectiveFragment  : BaseQuestionFragment(),ActivityDelegate, EasyPermissions.PermissionCallbacks {

    companion object {
        /**
         * The permission request code and the picker request code have different values, so a
         * permission result is never taken for a picker result.
         */
        const val REQUEST_PERMISSION_CHOOSE_PHOTO = 1
        const val REQUEST_CODE_CHOOSE_PHOTO = 2

        @JvmStatic
        fun newInstance(bundle: Bundle?):StartSubjectiveFragment {
            return StartSubjectiveFragment().apply {
                arguments = bundle
            }
        }

        @JvmStatic
        fun newInstanceWithEntity(enumType: ActivityType?, questionEntity: QuestionsEntity?, indexPosition: Int):StartSubjectiveFragment {
            return StartSubjectiveFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("enumType", enumType)
                    putSerializable("entity", questionEntity)
                    putInt("index", indexPosition)
                }
            }
        }
    }

    @AfterPermissionGranted(REQUEST_PERMISSION_CHOOSE_PHOTO)
    private fun choicePhotoWrapper() {
        val perms = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        // The picker is opened only when both storage and camera are granted. Otherwise a request
        // is made, and the @AfterPermissionGranted annotation on this method ties it to
        // REQUEST_PERMISSION_CHOOSE_PHOTO.
        if (EasyPermissions.hasPermissions(mContext!!, *perms)) {
            // Photos taken with the camera from inside the picker are saved in the DCIM folder of
            // external storage. One launch of the picker allows up to 9 photos.
            val takePhotoDir =
                File(Environment.getExternalStorageDirectory(), File.separator + Environment.DIRECTORY_DCIM + File.separator)
            val photoPickerIntent =
                BGAPhotoPickerActivity.IntentBuilder(getContext()).cameraFileDir(takePhotoDir).maxChooseCount(9).pauseOnScroll(true).build()
            startActivityForResult(photoPickerIntent, REQUEST_CODE_CHOOSE_PHOTO)
        } else {
            // The message explains to the user that photo access and the camera are needed, and it
            // is shown when EasyPermissions asks again.
            EasyPermissions.requestPermissions(
                this, "图片选择需要以下权限:\n\n1.访问设备上的照片\n\n2.打开设备相机" ,
                REQUEST_PERMISSION_CHOOSE_PHOTO , *perms
            )
        }
    }

    override fun createView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return  inflater?.inflate(R.layout.fragment_start_subjective, container, false)
    }

    override fun initPresenter() {
        presenter= QuestionCommentPresenter(this)
    }

    override fun initView() {
        super.initView()

        initSubjectiveViews()
        // The arguments must be parsed before the branch below, because enumType and the
        // record come from them.
        parseArguments()

        // The adapter is attached before the mode branch, because fillExistingAnswer and
        // updateViewState both fill it.
        subjectiveImageAdapter = SubjectiveImageAdapter(context)
        recyclerView?.adapter = subjectiveImageAdapter
        
        // EXAM keeps the answer editable with no reference shown, and every other mode goes
        // through updateViewState.
        when (enumType) {
            ActivityType.EXAM -> {
                fillExistingAnswer()
            }
            else -> {
                updateViewState()
            }
        }
    }

    override fun initListener() {
        super.initListener()
        
        subjectiveImageAdapter?.setOnItemClickListener(this)
        subjectiveImageAdapter?.setOnItemChildClickListener(this)
        upPictureLayout?.setOnClickListener(this)
        affirmAnswerButton?.setOnClickListener(this)

        // Every keystroke writes the full current text into the record. On the first keystroke
        // with no record, one is created and attached to questionsEntity so the answer travels
        // with the question.
        subjectiveEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                if (questionRecordEntity == null) {
                    questionRecordEntity = QuestionRecordEntity()
                    questionRecordEntity?.userSubjectiveAnswer = charSequence.toString()
                    questionsEntity?.questionRecord = questionRecordEntity
                } else {
                    questionRecordEntity?.userSubjectiveAnswer = charSequence.toString()
                }
            }
            override fun afterTextChanged(editable: Editable) {
            }
        })
    }

    /**
     * Used in EXAM mode: the picture area is shown and the confirm button is hidden. A saved text
     * or image list is restored only when it is non-empty, and with no record nothing is restored.
     */
    fun fillExistingAnswer() {
        pictureLookParseLayout?.visibility = View.VISIBLE
        affirmAnswerButton?.visibility = View.GONE
        
        questionRecordEntity?.let {
            if (!TextUtils.isEmpty(it.userSubjectiveAnswer)) {
                subjectiveEditText?.setText(it.userSubjectiveAnswer)
            }
            if (ListUtils.isNotEmpty(it.userSubjectiveImgAnswerList)) {
                subjectiveImageAdapter?.setList(it.userSubjectiveImgAnswerList)
            }
        }
    }

    fun updateViewState() {
        // PARSE and RECITE show the reference answer straight away. PRACTICE depends on how far
        // the user has got, and any other mode leaves the views unchanged.
        when(enumType) {
            ActivityType.PARSE -> {
                showSubjectiveAnswer()
            }
            ActivityType.PRACTICE -> {
                // With no record, or a record holding neither text nor images, the question is
                // still open: the picture area is shown and the parse area stays hidden.
                if (questionRecordEntity == null) {
                    pictureLookParseLayout?.visibility = View.VISIBLE
                    parseLayout?.visibility = View.GONE
                } else {
                    val userSubjectiveAnswer = questionRecordEntity?.userSubjectiveAnswer
                    val userSubjectiveImgAnswerList = questionRecordEntity?.userSubjectiveImgAnswerList
                    
                    if (TextUtils.isEmpty(userSubjectiveAnswer) && ListUtils.isEmpty(userSubjectiveImgAnswerList)) {
                        pictureLookParseLayout?.visibility = View.VISIBLE
                        parseLayout?.visibility = View.GONE
                    } else {
                        // A record without an id restores the draft and keeps it editable, calling
                        // setShowImage(true). A record with an id switches to read-only, calling
                        // setShowImage(false) and showing the parse area.
                        if (TextUtils.isEmpty(questionRecordEntity?.id)) {
                            if (!TextUtils.isEmpty(userSubjectiveAnswer)) {
                                subjectiveEditText?.setText(userSubjectiveAnswer)
                            }
                            if (ListUtils.isNotEmpty(userSubjectiveImgAnswerList)) {
                                subjectiveImageAdapter?.setShowImage(true)
                                subjectiveImageAdapter?.setList(userSubjectiveImgAnswerList)
                            }
                            pictureLookParseLayout?.visibility = View.VISIBLE
                            parseLayout?.visibility = View.GONE
                        } else {
                            if (ListUtils.isNotEmpty(userSubjectiveImgAnswerList)) {
                                subjectiveImageAdapter?.setShowImage(false)
                                subjectiveImageAdapter?.setList(userSubjectiveImgAnswerList)
                            }
                            subjectiveEditText?.visibility = View.GONE
                            pictureLookParseLayout?.visibility = View.GONE
                            parseLayout?.visibility = View.VISIBLE

                            // The reference answer comes from questionsEntity, which must be
                            // non-null here. When the user's text is empty, "无" is shown in its
                            // place.
                            subjectiveAnswerText?.text = questionsEntity!!.answer
                            if (!TextUtils.isEmpty(userSubjectiveAnswer)) {
                                userSubjectiveAnswerText?.text = userSubjectiveAnswer
                            } else {
                                userSubjectiveAnswerText?.text = "无"
                            }
                        }
                    }
                }
            }
            ActivityType.RECITE -> {
                // RECITE hides the user's own answer row, so only the reference answer remains.
                userSubjectiveAnswerLayout?.visibility = View.GONE
                showSubjectiveAnswer()
            }
            else -> {
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A null intent, for example when the picker is closed without a result, ends handling at
        // once.
        if (data == null) return
        
        when {
            resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_CHOOSE_PHOTO -> {
                val photos = BGAPhotoPickerActivity.getSelectedPhotos(data)
                // Only a non-empty selection from the photo picker is passed to the presenter's
                // deleteComments.
                if (ListUtils.isNotEmpty(photos)) {
                    presenter?.deleteComments(photos)
                }
            }
        }
    }


    override fun onClick(v: View) {
        // Base handling runs first. Only up_picture_layout is handled here, and it opens the
        // picker through the permission check.
        super.onClick(v)
        if (v.id == R.id.up_picture_layout) {
            choicePhotoWrapper()
            return
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        when (view.id) {
            R.id.image -> {
                // Tapping an image child removes that path from the record's image list by value,
                // then re-attaches the record and redraws the adapter. With no record, the tap is
                // ignored.
                questionRecordEntity ?: return
                val s = adapter.getItem(i) as String
                val userSubjectiveImgAnswerList = questionRecordEntity?.userSubjectiveImgAnswerList
                if (ListUtils.isNotEmpty(userSubjectiveImgAnswerList)) {
                    userSubjectiveImgAnswerList?.remove(s)
                    questionRecordEntity?.userSubjectiveImgAnswerList = userSubjectiveImgAnswerList
                    questionsEntity?.questionRecord = questionRecordEntity
                    subjectiveImageAdapter?.setList(userSubjectiveImgAnswerList)
                }
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        super.onItemClick(adapter, view, i)
        // 查看图片
        if (adapter == subjectiveImageAdapter) {
            val photos = ArrayList<String>()
            // Stored paths begin with "/", so ApiConfig.IMAGE_HOST is prefixed to each one to
            // build the preview URLs. Preview opens at the tapped position i.
            subjectiveImageAdapter!!.data.forEach { photos.add(ApiConfig.IMAGE_HOST +  it)}
            val photoPreviewIntent = BGAPhotoPreviewActivity
                    .IntentBuilder(context)
                    .saveImgDir(null)
                    .previewPhotos(photos)
                    .currentPosition(i).build()
            startActivity(photoPreviewIntent)
        }
    }
    
    override fun showUploadResult(ossEntity: OSSEntity, selectedPhotos: ArrayList<String>) {
        // The counter is reset before a new batch, so callbacks from this batch are compared only
        // with this batch's size.
        uploadedCount = 0
        if (checkNetwork()) {
            selectedPhotos.forEach { uploadImage(it, ossEntity, selectedPhotos.size) }
        }
    }

    /**
     * Counts uploads of the current batch that have finished, whether they succeeded or failed.
     * With 3 photos, the third callback brings it to 3, equal to picturesCnt, and the loading
     * dialog is dismissed.
     */
    private var uploadedCount = 0
    fun uploadImage(path: String, ossEntity: OSSEntity, picturesCnt: Int) {
        val sdf = SimpleDateFormat("yyyyMMdd")
        val currentDate = sdf.format(Date())
        // The object key is the date, then a random string, then a dot, then the last three
        // characters of the local path. For example, a photo ending in "a.jpg" uploaded on a day
        // formatted as 20240101 gets a key like 20240101 + random + ".jpg".
        val newFileName = currentDate + MiscUtils.randomString() +
                '.' + path.substring(path.length - 3)
        val put = PutObjectRequest(OssConstants.BUCKET_NAME, newFileName, path)
        val oss = BaseApplication.instance.createOssClient(ossEntity)
        // The upload is asynchronous, so the callbacks of one batch can arrive in any order.
        oss.asyncPutObject(
            put,
            object : OSSCompletedCallback<PutObjectRequest?, PutObjectResult?> {
                override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                    Log.i("lala", "成功了/...")
                    (mContext as Activity).runOnUiThread {
                        val userSubjectiveImgAnswerLists: MutableList<String>
                        if (questionRecordEntity == null) {
                            questionRecordEntity = QuestionRecordEntity()
                            userSubjectiveImgAnswerLists = ArrayList()
                            // The key is stored with a leading "/", which is the form later joined
                            // to ApiConfig.IMAGE_HOST for preview.
                            userSubjectiveImgAnswerLists.add("/" + newFileName)
                            questionRecordEntity?.userSubjectiveImgAnswerList = userSubjectiveImgAnswerLists
                            questionsEntity?.questionRecord = questionRecordEntity
                        } else {
                            // An existing record reuses its image list, or starts a new list when
                            // it has none. This keeps earlier images when a new batch is added.
                            userSubjectiveImgAnswerLists = questionRecordEntity?.userSubjectiveImgAnswerList ?: ArrayList<String>()

                            userSubjectiveImgAnswerLists.add("/" + newFileName)
                            questionRecordEntity?.userSubjectiveImgAnswerList = userSubjectiveImgAnswerLists
                        }
                        subjectiveImageAdapter?.setList(userSubjectiveImgAnswerLists)
                        
                        uploadedCount++
                        if (uploadedCount == picturesCnt) {
                            dismissLoadingDialog()
                        }
                    }
                }
                override fun onFailure(
                    request: PutObjectRequest?,
                    clientExcepion: ClientException,
                    serviceException: ServiceException
                ) {
                    (mContext as Activity).runOnUiThread {
                        // A failed upload adds no path but still counts, so the dialog is
                        // dismissed once every photo in the batch has finished.
                        uploadedCount++
                        if (uploadedCount == picturesCnt) {
                            dismissLoadingDialog()
                        }
                    }
                }
            })
    }

    override fun onDestroyView() {
        // Adds nothing beyond the base teardown.
        super.onDestroyView()
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // Only a denial of the photo request gives the user feedback, and other request codes are
        // ignored.
        when (requestCode) {
            REQUEST_PERMISSION_CHOOSE_PHOTO -> {
                showToast("您拒绝了「图片选择」所需要的相关权限!")
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // The qualifier selects the BaseQuestionFragment implementation before the result is
        // handed on.
        super<BaseQuestionFragment>.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Passing the result to EasyPermissions makes it call onPermissionsGranted or
        // onPermissionsDenied. Once all permissions are granted, it also calls choicePhotoWrapper
        // again through its @AfterPermissionGranted annotation.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * Left empty because, after a grant, the picker is reopened through the annotated
     * choicePhotoWrapper and not from here.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {

    }
}
