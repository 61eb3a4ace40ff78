/*
 * Shows the image named by a question entity's `answer` field in a zoomable `PhotoView`, with a
 * circular progress indicator during download. `newInstance` stores the entity in the arguments
 * under "questionEntity", and `initView` reads it back. `initView` then starts a download from
 * `ApiConfig.FILE_URL` + "/" + `answer`, passing the fragment's `hashCode()` and an error
 * drawable. The four callback methods share `progressView`'s visibility and value: progress shows
 * only while no drawable is displayed, is hidden at 100 when finished, and is reset to 0 with the
 * error image on failure.
 */
package com.lorvono.module_exam.fragment

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.image.loader.ImageLoadCallback
import app.image.loader.ImageLoaderProxy
import api2.ApiConfig
import com.github.chrisbanes.photoview.PhotoView
import com.lorvono.library_widget.CircleProgressView
import com.lorvono.module_base.base.BaseFragment
import com.lorvono.module_base.entity.QuestionsEntity
import com.lorvono.module_exam.R

class MindImageFragment : BaseFragment() {
    private var entity: QuestionsEntity? = null
    private var photoView: PhotoView? = null
    private var progressView: CircleProgressView? = null


    override fun initView() {
        photoView = rootView.findViewById(R.id.photoView)
        progressView = rootView.findViewById(R.id.progressView)
        // The safe cast gives null when the argument is missing; the URL is still built and the
        // download still starts.
        entity = arguments?.getSerializable("questionEntity") as QuestionsEntity?
        ImageLoaderProxy.getInstance()
            .downloadImage(context, ApiConfig.FILE_URL + "/" + entity?.answer,
                hashCode(), R.drawable.image_load_err,
                object : ImageLoadCallback {
                    // Runs only while progress is still 0. It also checks visibility, so an
                    // indicator that is already showing does not clear the photo again.
                    override fun onFileReady(url: String) {
                        // 尚无进度时显示进度条并清空旧图
                        if (progressView?.progress == 0) {
                            if (progressView?.visibility != View.VISIBLE) {
                                progressView?.visibility = View.VISIBLE
                                photoView?.setImageDrawable(null)
                            }
                        }
                    }

                    // A ready drawable replaces whatever the view showed, including a drawable
                    // cleared in `onFileReady`.
                    override fun onResourceReady(drawable: Drawable) {
                        photoView?.setImageDrawable(drawable)
                    }

                    override fun onProgress(
                        url: String,
                        isDone: Boolean,
                        percent: Int,
                        bytesRead: Long,
                        totalBytes: Long
                    ) {
                        // Completion hides the indicator and pins it at 100, so a later
                        // `onFileReady` check (progress == 0) will not show it again.
                        if (isDone) {
                            progressView?.visibility = View.GONE
                            progressView?.progress = 100
                        } else {
                            // Percent updates are ignored once a drawable is on screen, so
                            // progress never covers a loaded image.
                            if (photoView?.drawable == null) {
                                progressView?.visibility = View.VISIBLE
                                progressView?.progress = percent
                            }
                        }
                    }

                    // Resetting progress to 0 lets `onFileReady` show the indicator again if
                    // another load reports a ready file.
                    override fun onError(e: java.lang.Exception?, model: Any) {
                        progressView?.visibility = View.GONE
                        progressView?.progress = 0
                        photoView?.setImageResource(R.drawable.image_load_err)
                    }
                })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initListener() {
    }

    override fun createView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater!!.inflate(R.layout.fragment_mind_image, container, false)
    }

    companion object {
        fun newInstance(questionEntity: QuestionsEntity): MindImageFragment {
            val mindImageFragment = MindImageFragment()
            val bundle = Bundle()
            bundle.putSerializable("questionEntity", questionEntity)
            mindImageFragment.arguments = bundle
            return mindImageFragment
        }
    }
}
