/*
 * Shows a full-screen error panel and turns its two buttons into actions on the host activity. The
 * text and the handling mode come from an ErrorViewModel held at activity scope, so whatever the
 * activity set through init is what this panel reads. onViewCreated fetches that model and hands
 * both the model and this fragment to the data binding. onPositive reads the model, so it works
 * only after onViewCreated has run.
 */
package com.baijiayun.liveuibase.ascamera.error

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.ascamera.AsCameraListener
import com.baijiayun.liveuibase.base.BaseViewModelFactory
import com.baijiayun.liveuibase.databinding.UibaseFragmentErrorBinding
import com.baijiayun.liveuibase.utils.ThemeDataUtil

class ErrorFragment : Fragment() {
    enum class ErrorType {
        ERROR_HANDLE_RECONNECT,
        ERROR_HANDLE_REENTER,
        ERROR_HANDLE_NOTHING,
        ERROR_HANDLE_CONFILICT,
        ERROR_HANDLE_FINISH
    }

    /**
     * The cast runs on first access, so a host activity that does not implement AsCameraListener
     * throws ClassCastException only when a button is pressed.
     */
    private val listener: AsCameraListener by lazy {
        activity as AsCameraListener
    }
    private lateinit var errorModel: ErrorViewModel


    /**
     * An empty message gives GONE and any other text gives VISIBLE, so a panel with no message
     * hides that view.
     */
    fun checkVisibility(content: String) = if (TextUtils.isEmpty(content)) View.GONE else View.VISIBLE

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.uibase_fragment_error, container, false)
    }

    fun onNegative() {
        activity?.finish()
    }

    /**
     * RECONNECT, REENTER and CONFILICT all call reEnterRoom with the same arguments, where the
     * second is the opposite of isReconnect(). NOTHING falls through to else and only dismisses
     * the dialog.
     */
    fun onPositive() {
        when (errorModel.handlerWay) {
            ErrorType.ERROR_HANDLE_RECONNECT -> {
                listener.reEnterRoom(false, !listener.isReconnect())
            }
            ErrorType.ERROR_HANDLE_REENTER -> listener.reEnterRoom(false, !listener.isReconnect())
            ErrorType.ERROR_HANDLE_CONFILICT -> {
                listener.reEnterRoom(false, !listener.isReconnect())
            }
            ErrorType.ERROR_HANDLE_FINISH -> activity?.finish()
            else -> listener.dismissErrorDlg()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.apply {
            // The provider is keyed on the activity, so the factory builds a model only if the
            // activity has none yet.
            errorModel = ViewModelProvider(this,BaseViewModelFactory {
                ErrorViewModel()
            }).get(ErrorViewModel::class.java)
            DataBindingUtil.bind<UibaseFragmentErrorBinding>(view)?.apply {
                lifecycleOwner = this@ErrorFragment
                errorModel = this@ErrorFragment.errorModel
                errorFragment = this@ErrorFragment
            }
            // Returning true consumes every touch, so taps never reach views beneath the panel.
            view.setOnTouchListener { v, event ->
                // Consume touch events
                true
            }
            requireView().findViewById<ConstraintLayout>(R.id.base_error_main_container).setBackground(ThemeDataUtil.getCommonWindowBg(context))
        }
    }
}
