/*
 * Moves a video view out of its activity layout into a floating overlay window when the activity
 * stops, and puts it back when the activity resumes or the user taps back or close. onStop stores
 * the view and checks the overlay permission, asking for it through a dialog and the system
 * settings screen when it is missing. min() then moves the view into the floating layout and saves
 * its parent, index and layout params in view tags; max() reads those tags to restore it. The
 * floating play button, seek bar, close and back buttons drive the player, while player listeners
 * keep the seek bar and play button in step. A one-second timer hides the controls while in PiP,
 * and onDestroy disposes it and dismisses both windows.
 */
package com.baijiayun.videoplayer.ui.utils

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.baijiayun.BJYPlayerSDK
import com.baijiayun.videoplayer.IBJYVideoPlayer
import com.baijiayun.videoplayer.player.PlayerStatus
import com.baijiayun.videoplayer.ui.R
import com.baijiayun.videoplayer.ui.databinding.BjyPbLayoutPipBinding
import com.baijiayun.videoplayer.ui.utils.drawable.DrawableBuilder
import com.baijiayun.videoplayer.ui.widget.BJYVideoView
import com.baijiayun.videoplayer.ui.widget.FloatingView

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

@SuppressLint("ClickableViewAccessibility")
class PiPHelper(private val activity: AppCompatActivity, private val player: IBJYVideoPlayer) {

    companion object {
        const val TAG = "PiPHelper"
        /**
         * Passed to startActivityForResult and checked in onActivityResult to recognise the return
         * from the overlay settings screen.
         */
        const val OVERLAY_PERMISSION_REQ_CODE = 66
        /**
         * Seconds without touch before the controls hide; compared with noTouchTime, which the
         * timer raises by one each second.
         */
        const val AUTO_HIDE_TIME = 6L
    }


    private val am: ActivityManager by lazy {
        activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    }
    /**
     * Last view passed to onStop; min and max both act on it.
     */
    private var videoView: View? = null
    /**
     * Guards min and max so each acts once per switch, and gates the auto-hide timer through its
     * filter.
     */
    private var isInPiP = false
    private var isDialogShowing = false
    private lateinit var binding: BjyPbLayoutPipBinding
    private var dialog: AlertDialog? = null
    private var isClearScreen = false
    /**
     * Timer ticks since the last touch; the root touch listener resets it to 0.
     */
    private var noTouchTime = 0
    private var disposeOfAutoHide: Disposable? = null
    private lateinit var floatingView:FloatingView

    init {
        val view = View.inflate(activity, R.layout.bjy_pb_layout_pip, null)
        floatingView = FloatingView(activity.applicationContext, view)
        floatingView.setBackground(
            DrawableBuilder().solidColor(ContextCompat.getColor(activity, R.color.pb_half_black))
                .cornerRadius(Utils.dip2px(activity, 10f))
                .build()
        )
        Utils.setRoundCorner(floatingView, Utils.dip2px(activity, 10f))
        binding = BjyPbLayoutPipBinding.bind(view)
        // Pauses, then onResume dismisses the floating window and puts the view back into the
        // activity layout.
        binding.closeIv.setOnClickListener {
            player.pause()
            onResume()
        }
        binding.backIv.setOnClickListener {
            // Brings the activity's task forward, then also calls moveToFront on the app task with
            // the same id before restoring the view.
            am.moveTaskToFront(activity.taskId, ActivityManager.MOVE_TASK_WITH_HOME)
            for (task in am.appTasks) {
                if (task.taskInfo.id == activity.taskId) {
                    task.moveToFront()
                    break
                }
            }
            onResume()
        }
        binding.playIv.setOnClickListener {
            // Selected means paused; setPlayingWhenPause stores the choice, and min reads it to
            // decide whether to resume playback.
            binding.playIv.isSelected = !binding.playIv.isSelected
            if (binding.playIv.isSelected) {
                player.pause()
                player.setPlayingWhenPause(false)
            } else {
                player.play()
                player.setPlayingWhenPause(true)
            }
        }
        binding.playerSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    // Only user drags seek, so progress set by the time listener below does not
                    // trigger a seek.
                    player.seek(progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }

        })
        // Uses the same value scale as duration and currentPosition, which min puts into max and
        // progress.
        player.addOnPlayingTimeChangeListener { currentTimeInMillis, totalTimeInMilli ->
            binding.playerSeekBar.progress = currentTimeInMillis
        }
        player.addOnPlayerStatusChangeListener {
            Log.d(TAG, "${it.name}")
            when (it) {
                PlayerStatus.STATE_STARTED -> {
                }
                else -> {
                    // Every status except STARTED shows the paused state; STARTED changes nothing,
                    // so the button returns to playing only through a click or min.
                    binding.playIv.isSelected = true
                }
            }
        }
        // Hide the controls after AUTO_HIDE_TIME seconds without touch while in PiP
        disposeOfAutoHide = Observable.interval(1, TimeUnit.SECONDS)
            .filter { isInPiP }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Counted only while in PiP, on the main thread because the views change; on the
                // sixth tick noTouchTime reaches 6 and the controls hide, and isClearScreen stops
                // a repeat on later ticks.
                noTouchTime += 1
                if (!isClearScreen && noTouchTime >= AUTO_HIDE_TIME) {
                    clearScreen(true)
                }
            }
        // Any touch shows the controls and restarts the count; returning false leaves the event
        // unconsumed.
        binding.root.setOnTouchListener { v, event ->
            clearScreen(false)
            noTouchTime = 0
            false
        }
    }

    /**
     * Records the state for the timer check and shows or hides all four controls together.
     */
    private fun clearScreen(isClearScreen: Boolean) {
        this.isClearScreen = isClearScreen
        val visibility = if(isClearScreen) View.GONE else View.VISIBLE
        binding.playIv.visibility = visibility
        binding.closeIv.visibility = visibility
        binding.backIv.visibility = visibility
        binding.playerSeekBar.visibility = visibility
    }

    /**
     * Does nothing unless in PiP; the view is reattached only when all three tags exist with the
     * right types, and otherwise it stays detached.
     */
    private fun max(view: View?) {
        if (!isInPiP || view == null) {
            return
        }
        isInPiP = false
        removeViewFromParent(view)
        val index = view.getTag(R.id.pip_index_of_parent)
        val parent = view.getTag(R.id.pip_parent)
        val params = view.getTag(R.id.pip_child_params)
        if (parent != null && parent is ViewGroup
            && index != null && index is Int
            && params != null && params is ViewGroup.LayoutParams
        ) {
            parent.addView(view, index, params)
        }
        if (view is BJYVideoView) {
            view.setComponentVisibility(View.VISIBLE)
        }
    }

    private fun min(view: View?) {
        if (isInPiP || view == null) {
            return
        }
        isInPiP = true
        // Resumes playback only if the player was playing before, and sets the play button to
        // match.
        if (player.isPlayingWhenPause()) {
            player.play()
            binding.playIv.isSelected = false
        } else {
            binding.playIv.isSelected = true
        }
        binding.playerSeekBar.max = player.duration
        binding.playerSeekBar.progress = player.currentPosition
        var parent: ViewGroup? = null
        // Only a parent that is a View is cast; a detached view skips the saving step.
        if (view.parent is View) {
            parent = view.parent as ViewGroup
        }
        // Remember the original parent, position and params so max() can restore the view
        if (parent != null) {
            val indexOfChild = parent.indexOfChild(view)
            // An index of -1 means the view is not a child here, so nothing is saved or removed.
            if (indexOfChild != -1) {
                view.setTag(R.id.pip_index_of_parent, indexOfChild)
                view.setTag(R.id.pip_parent, parent)
                view.setTag(R.id.pip_child_params, view.layoutParams)
                parent.removeView(view)
            }
        }
        // Clears the container first so it holds only this view.
        binding.videoContainer.removeAllViews()
        binding.videoContainer.addView(
            view,
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        if (view is BJYVideoView) {
            // The floating controls stand in for the view's own controls until max shows them
            // again.
            view.setComponentVisibility(View.GONE)
        }
        showFloatingView()
    }

    private fun openOverlayDialog() {
        if (isDialogShowing) {
            return
        }
        // Built once and reused on later calls.
        if (dialog == null) {
            val builder = AlertDialog.Builder(activity)
            builder.setTitle(activity.getString(R.string.bjy_player_floating_window_tip))
            builder.setNegativeButton(activity.getString(R.string.bjy_player_open_later)) { dialog, _ ->
                dialog.dismiss()
                // Declining turns BJYPlayerSDK.supportPiP off.
                BJYPlayerSDK.supportPiP = false
            }
            builder.setPositiveButton(activity.getString(R.string.bjy_player_open_now)) { _, _ ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Opens the overlay settings only if permission is still missing; the result
                    // returns through onActivityResult with code 66.
                    if (!Settings.canDrawOverlays(activity)) {
                        val intent = Intent(
                            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + activity.packageName)
                        )
                        activity.startActivityForResult(intent, OVERLAY_PERMISSION_REQ_CODE)
                    }
                }
            }
            builder.setOnDismissListener {
                isDialogShowing = false
            }
            dialog = builder.create()
        }
        isDialogShowing = true
        dialog?.show()
    }

    private fun removeViewFromParent(view: View?) {
        // Returns when there is no parent; the cast expects the parent to be a ViewGroup.
        val parent = view?.parent ?: return
        (parent as ViewGroup).removeView(view)
    }

    private fun requestDrawOverLays() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Without permission the dialog opens and min is skipped, so the view stays in the
            // activity layout; below M there is no check and min runs at once.
            if (!Settings.canDrawOverlays(activity)) {
                openOverlayDialog()
                return
            }
            min(videoView)
        } else {
            min(videoView)
        }
    }

    private fun showFloatingView() {
        if (!floatingView.isShown) {
            // Window is 224 by 126 dp; x is the shorter screen side minus 212 dp, so 148 dp on a
            // 360 dp side, and y is 0.
            floatingView.show(Utils.dip2px(activity, 224f),Utils.dip2px(activity, 126f),Math.min(Utils.getScreenWidth(activity), Utils.getScreenHeight(activity)) - Utils.dip2px(
                activity,
                212f
            ),0)
        }
    }

    /**
     * Ignores other request codes; when permission is still denied it shows a toast, and it never
     * calls min here.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != OVERLAY_PERMISSION_REQ_CODE) {
            return
        }
        dialog?.dismiss()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(activity)) {
                Toast.makeText(
                    activity,
                    activity.getString(R.string.bjy_player_floating_window_permission_toast),
                    Toast.LENGTH_SHORT
                ).show()
            }

        }
    }

    /**
     * Disposes the one-second timer, which otherwise keeps ticking.
     */
    fun onDestroy() {
        if (floatingView.isShown) {
            floatingView.dismiss()
        }
        dialog?.dismiss()
        disposeOfAutoHide?.dispose()
    }

    /**
     * Called by the close and back buttons as well as the activity; dismisses the window, then
     * restores the view.
     */
    fun onResume() {
        if (floatingView.isShown) {
            floatingView.dismiss()
        }
        max(videoView)
    }

    /**
     * Entry point for PiP: stores the view, then min runs only if the overlay permission check
     * passes.
     */
    fun onStop(view: View) {
        videoView = view
        requestDrawOverLays()
    }
}
