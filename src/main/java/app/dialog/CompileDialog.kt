/*
 * Shows a bottom, full-width action sheet with edit, delete and cancel entries. The caller sets
 * position and a MoreActionListener before showing it. Edit and delete report that position with
 * action code 1 or 2, and every entry closes the dialog.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.lorvono.module_base.entity.TestPaperEntity
import com.lorvono.module_exam.R

class CompileDialog(context: Context) : Dialog(context, R.style.MyDialog), View.OnClickListener {

    var clickListener: MoreActionListener? = null
        private set
    /**
     * Row index passed back unchanged in onCompileAction; the caller sets it before the dialog is
     * shown.
     */
    var position = 0
    var paper: TestPaperEntity? = null


    interface MoreActionListener {
        fun onCompileAction(position: Int, action: Int)
    }

    /**
     * With no listener, edit and delete still close the dialog but report nothing.
     */
    override fun onClick(view: View?) {
       when (view?.id) {
            R.id.compileText -> {
                // 编辑
                clickListener?.onCompileAction(position, ACTION_COMPILE)
                cancel()
            }
            R.id.deleteText -> {
                // 删除
                clickListener?.onCompileAction(position, ACTION_DELETE)
                cancel()
            }
            R.id.cancelText -> {
                // 取消
                cancel()
            }
        }

    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_compile_note)
        val window = window
        window?.setGravity(Gravity.BOTTOM)
        val params = window?.attributes
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = params

        // 初始化控件
        val editText = findViewById<TextView>(R.id.compileText)
        val deleteText = findViewById<TextView>(R.id.deleteText)
        val cancelText = findViewById<TextView>(R.id.cancelText)
        editText.setOnClickListener(this)
        deleteText.setOnClickListener(this)
        cancelText.setOnClickListener(this)

    }

    /**
     * Same effect as setOnClickCompileListener; the property's setter is private, so these methods
     * are how a listener gets attached.
     */
    fun setMOnClickCompileListener(clickListener: MoreActionListener?) {
        this.clickListener = clickListener
    }

    fun setOnClickCompileListener(listener: MoreActionListener?) {
        clickListener = listener
    }

    companion object {
        /**
         * 编辑
         */
        private val ACTION_COMPILE: Int = 1

        /**
         * 删除
         */
        private val ACTION_DELETE: Int = 2
    }
}
