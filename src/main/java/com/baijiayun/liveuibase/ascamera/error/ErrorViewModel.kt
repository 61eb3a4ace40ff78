/*
 * Holds the message, the button labels and the handling mode that the error panel reads; before
 * init, the mode is CONFILICT and the default labels apply.
 */
package com.baijiayun.liveuibase.ascamera.error

import androidx.lifecycle.ViewModel

class ErrorViewModel : ViewModel() {
    lateinit var content: String
    var handlerWay: ErrorFragment.ErrorType = ErrorFragment.ErrorType.ERROR_HANDLE_CONFILICT
    var positiveText: String = "继续连接"
    var negativeText: String = "退出"

    /**
     * An empty label leaves the previous one in place, but content is always replaced, so an empty
     * message hides it.
     */
    fun init(handlerWay: ErrorFragment.ErrorType, content: String = "", positiveText: String = "", negativeText: String = "") {
        this.handlerWay = handlerWay
        this.content = content
        if (positiveText.length>0){
            this.positiveText = positiveText
        }
        if (negativeText.length>0){
            this.negativeText = negativeText
        }
    }
}
