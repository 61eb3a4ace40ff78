/*
 * Shows a study report page in a WebView and lets the host screen drive its back navigation. The
 * report URL and number come from the fragment arguments set by newInstance, and init reads them
 * when the view is built. The toolbar flags must be set before that point. A JavaScript bridge
 * lets the page ask for a blackboard image, which is passed on to the listener. updateReportUrl
 * swaps the report without rebuilding the fragment.
 */
package com.baijiayun.liveuibase.widgets

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.webkit.WebSettings

import com.baijiayun.livecore.ppt.BJWebViewImpl
import com.baijiayun.livecore.utils.LPJsonUtils
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BasePadFragment
import com.baijiayun.liveuibase.databinding.FragmentLayoutWhiteStudyReportDetailBinding

class StudyReportDetailFragment : BasePadFragment() {
    private var binding: FragmentLayoutWhiteStudyReportDetailBinding? = null
    private var reportUrl: String? = null
    private var reportNumber: String? = null
    private var isShowToolBar = false
    private var isPad = false
    /**
     * Passed with the bridge object to enableJavaScript as the name the page uses to reach it.
     */
    private val WINDOW_NAME = "bjlapp"
    private var showBlackboardImageListener: ShowBlackboardImageListener? = null

    private val appendAppFieldUrl: String?
        get() = if (reportUrl == null) {
            null
        } else StringBuilder(reportUrl!!)
                .append("&")
                .append("is_webview=1")
                .append("&")
                .append("argType=1")
                .toString()

    override fun getLayoutId(): Int {
        return R.layout.fragment_layout_white_study_report_detail
    }

    override fun init(view: View) {
        // These values are read on every view creation, so they replace anything stored in the
        // fields before it.
        reportUrl = if (arguments != null) arguments!!.getString(REPORT_URL) else null
        reportNumber = if (arguments != null) arguments!!.getString(REPORT_NO) else null
        binding = FragmentLayoutWhiteStudyReportDetailBinding.bind(view)
        binding?.apply {
            // The toolbar is shown only when isShowToolBar is true; its back button finishes the
            // whole activity.
            if (isShowToolBar) {
                toolbarBackIv.visibility = View.VISIBLE
                toolbarBackIv.setOnClickListener { activity?.finish() }
                toolbarTitleTv.visibility = View.VISIBLE
                toolbarTitleTv.gravity = if (isPad) Gravity.CENTER_VERTICAL else Gravity.CENTER
            } else {
                toolbarBackIv.visibility = View.GONE
                toolbarTitleTv.visibility = View.GONE
            }
        }
        binding?.apply {
            detailWebView.run {
                // The page sends a JSON string. Only when its preview_blackboard_img field is 1
                // does the listener get the current report number; null messages are ignored.
                enableJavaScript(JSObj {
                    if (it != null) {
                        val jsonObject = LPJsonUtils.toJsonObject(it)
                        val previewBlackboard = jsonObject.get("preview_blackboard_img")
                        if (previewBlackboard != null && previewBlackboard.asInt == 1) {
                            showBlackboardImageListener?.requestImageAndShow(reportNumber)
                        }
                    }
                }, WINDOW_NAME)
                enableCache()
                // http images still load over https, http scripts do not.
                settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                webViewClient = object : BJWebViewImpl.BJWebViewClient() {
                }
                loadUrl(appendAppFieldUrl)
            }
        }
    }

    fun setIsShowToolbar(isShowToolBar: Boolean) {
        this.isShowToolBar = isShowToolBar
    }

    fun setIsPad(isPad: Boolean) {
        this.isPad = isPad;
    }

    fun setShowImageListener(listener: ShowBlackboardImageListener) {
        showBlackboardImageListener = listener
    }

    /**
     * The WebView reloads only if the view is bound. Clearing history first keeps goBack from
     * returning to pages of the previous report.
     */
    fun updateReportUrl(url: String, reportNumber: String) {
        reportUrl = url;
        this.reportNumber = reportNumber
        binding?.detailWebView?.run {
            clearHistory()
            loadUrl(appendAppFieldUrl)
        }
    }

    /**
     * Returns false while no view is bound, so the host can fall back to its own back handling.
     */
    fun canGoBack(): Boolean {
        return binding?.detailWebView?.canGoBack() ?: false
    }

    fun goBack() {
        binding?.detailWebView?.goBack()
    }

    /**
     * The WebView is destroyed before the fragment itself goes away.
     */
    override fun onDestroy() {
        binding?.detailWebView?.destroy()
        super.onDestroy()
    }

    interface ShowBlackboardImageListener {
        fun requestImageAndShow(reportNo: String?)
    }

    companion object {
        private const val REPORT_URL = "report_url"
        private const val REPORT_NO = "report_no"

        /**
         * Both values are stored in the arguments, where init reads them.
         */
        fun newInstance(reportUrl: String?, reportNumber: String?): StudyReportDetailFragment {
            val bundle = Bundle()
            bundle.putString(REPORT_URL, reportUrl)
            bundle.putString(REPORT_NO, reportNumber)
            val fragment = StudyReportDetailFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
