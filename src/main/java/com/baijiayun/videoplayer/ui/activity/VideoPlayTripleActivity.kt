/*
 * Plays a video in a landscape screen split into three areas: a left container for the player and
 * its controls, a top-right image of the current slide and a bottom-right fragment. onCreate runs
 * initView, which places the views and reads the config, video id and token from the intent, then
 * initObserver, then initPlayer, which builds the player, loads quizzes and sets up the video.
 * initView must run first because initPlayer reads those intent values. Player status drives the
 * marquee, the secure-window flag and the background-audio notification. Playing time drives quiz
 * popups and notification progress, and the view model's playing time picks the slide image.
 */
package com.baijiayun.videoplayer.ui.activity

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProvider

import com.baijiayun.BJYPlayerSDK
import com.baijiayun.download.DownloadModel
import com.baijiayun.glide.Glide
import com.baijiayun.playback.util.LPRxUtils
import com.baijiayun.videoplayer.IBJYVideoPlayer
import com.baijiayun.videoplayer.VideoPlayerFactory
import com.baijiayun.videoplayer.bean.VideoQuizAnswerModel
import com.baijiayun.videoplayer.event.BundlePool
import com.baijiayun.videoplayer.player.PlayerStatus
import com.baijiayun.videoplayer.render.AspectRatio
import com.baijiayun.videoplayer.ui.R
import com.baijiayun.videoplayer.ui.bean.VideoPlayerConfig
import com.baijiayun.videoplayer.ui.databinding.BjyPbAcitivityVideoPlayTripleBinding
import com.baijiayun.videoplayer.ui.playback.ppt.PPTTripleFragment
import com.baijiayun.videoplayer.ui.utils.BaseViewModelFactory
import com.baijiayun.videoplayer.ui.utils.PiPHelper
import com.baijiayun.videoplayer.ui.utils.Utils
import com.baijiayun.videoplayer.ui.viewmodel.VideoPlayTripleViewModel
import com.baijiayun.videoplayer.ui.widget.BJYVideoView
import com.baijiayun.videoplayer.ui.widget.VideoQuizDialogFragment

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class VideoPlayTripleActivity : BaseActivity() {
  /**
   * Throws if read before onCreate inflates the layout or after onDestroy clears _binding.
   */
  private val binding: BjyPbAcitivityVideoPlayTripleBinding
    get() = _binding!!
  private var _binding: BjyPbAcitivityVideoPlayTripleBinding? = null
  /**
   * True while the slide image sits in the large left container and the video in the top-right
   * one; the switch button flips it.
   */
  private var isPPTInMaxScreen = false
  private val videoView: BJYVideoView by lazy {
    BJYVideoView(this).apply {
      setAspectRatio(AspectRatio.AspectRatio_FIT_PARENT)
      setRenderType(1)
    }
  }
  /**
   * Receives the slide images that initObserver loads with Glide.
   */
  private val ppt by lazy {
    AppCompatImageView(this)
  }
  private val viewModel: VideoPlayTripleViewModel by lazy {
    ViewModelProvider(this, BaseViewModelFactory { VideoPlayTripleViewModel() })
      .get(VideoPlayTripleViewModel::class.java)
  }
  private var bjyVideoPlayer: IBJYVideoPlayer? = null
  private var subscriptionOfVideoPrepare: Disposable? = null
  private var subscriptionOfPlayingTime: Disposable? = null
  /**
   * Default settings, replaced in initView when the intent carries a VideoPlayerConfig.
   */
  private var videoPlayerConfig: VideoPlayerConfig =
    VideoPlayerConfig()
  /**
   * Stays null until initPlayer receives a non-empty quiz list, so the playing-time check skips
   * quizzes until then.
   */
  var videoQuizDialogFragment: VideoQuizDialogFragment? = null
  private var pipHelper: PiPHelper? = null

  private fun initObserver() {
    subscriptionOfVideoPrepare = videoView.observableVideoStatus
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe { playerStatus: PlayerStatus ->
        when (playerStatus) {
          PlayerStatus.STATE_PREPARED -> {
            // Relies on initPlayer having set bjyVideoPlayer before the prepared status arrives.
            if (checkHorseLampConfig(bjyVideoPlayer!!.horseLamp, videoPlayerConfig)) {
              startMarqueeTape()
            }

            if (videoView.isEnablePreventScreenCapture) {
              window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
            }

            if (videoPlayerConfig.supportBackgroundAudio) {
              // Duration is in seconds and the notification takes milliseconds; with no video info
              // it falls back to 1 s, giving 1000 ms.
              createNotification(
                videoView.videoInfo?.videoTitle,
                videoPlayerConfig.notification.contentString,
                (videoView.videoInfo?.duration ?: 1) * 1000L,
                0L,
                videoPlayerConfig.notification.largeIcon,
                videoPlayerConfig.notification.smallIcon,
                R.drawable.bjplayer_ic_notification_pause,
                VideoPlayTripleActivity::class.java
              )
            }
          }
          PlayerStatus.STATE_PLAYBACK_COMPLETED -> {
            // On completion the notification progress returns to 0 over the full duration.
            updatePlayTime(0L, (videoView.duration) * 1000L)

            if (videoPlayerConfig.supportBackgroundAudio) {
              updatePlayState(R.drawable.bjplayer_ic_notification_play)
            }
          }
          PlayerStatus.STATE_STARTED -> {
            if (videoPlayerConfig.supportBackgroundAudio) {
              updatePlayState(R.drawable.bjplayer_ic_notification_pause)
            }
          }
          else -> {
            // Every status other than started shows the play icon.
            if (videoPlayerConfig.supportBackgroundAudio) {
              updatePlayState(R.drawable.bjplayer_ic_notification_play)
            }
          }
        }
      }

    subscriptionOfPlayingTime = videoView.observablePlayingTime
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe { progressInt: Int ->
        if (videoQuizDialogFragment != null) {
          // isShowTime returns -1 when no quiz is due; otherwise playback pauses, seeks to the
          // returned position and shows the dialog.
          val remind = videoQuizDialogFragment!!.isShowTime(progressInt)
          if (remind != -1) {
            videoView.pause()
            videoView.seek(remind)
            videoQuizDialogFragment!!.updateViewBeforeShow()
            showDialogFragment(videoQuizDialogFragment)
          }
        }

        // Without background audio there is no notification to update.
        if (!videoPlayerConfig.supportBackgroundAudio) {
          return@subscribe
        }

        // At the very end progress is shown as 0, matching the completed state.
        if (progressInt == videoView.duration) {
          updatePlayTime(0L, videoView.duration * 1000L)
        } else {
          updatePlayTime(progressInt * 1000L, videoView.duration * 1000L)
        }
      }

    viewModel.apply {
      playingTimeLiveData.observe(
        this@VideoPlayTripleActivity
      ) {
        it ?: return@observe
        // Runs only when the slide data has a non-empty text list; a null playing time is ignored
        // above.
        tripartiteScreenLiveData.value?.txt?.content?.takeIf { it.isNotEmpty() }?.let { list->
          val data = tripartiteScreenLiveData.value!!
          var position = 0
          run {
            // Finds the entry that covers the current time and stops at the first match. Entry 0
            // matches when its time is at or after the playing time, or the playing time is before
            // the next entry's time. A middle entry matches when
            // the time falls in [its time, next time). The last entry matches when the time is at
            // or past it. For example, with times 0, 10, 20 and a playing time of 15, index 1 is
            // chosen. If nothing matches, selectIndex keeps its previous value.
            list.forEachIndexed { index, content ->
              position = index
              // The current selection is skipped, so if it still covers the time, no other entry
              // matches and selectIndex stays unchanged.
              if (selectIndex != index) {
                if (index == 0) {
                  if (content.time >= it || (list.size > 1 && list[1].time > it)) {
                    selectIndex = position
                    return@run
                  }
                } else if (index != list.size - 1) {
                  if (content.time <= it && list[index + 1].time > it) {
                    selectIndex = index
                    return@run
                  }
                } else if (content.time <= it) {
                  selectIndex = index
                  return@run
                }
              }
            }
          }
          // Builds the image URL from the base URL, fid, sn and the selected entry's page. For
          // example, page 3 gives ".../fid_sn_3.png". The image reloads on every playing-time
          // update.
          Glide.with(this@VideoPlayTripleActivity).load("${data.ppt.url.baseUrl}/${data.ppt.fid}_${data.ppt.sn}_${data.txt.content[selectIndex].page}.png").into(ppt)
        }
      }
    }
  }

  private fun initPlayer() {
    // Player options come from videoPlayerConfig, which initView may have replaced from the
    // intent.
    bjyVideoPlayer = VideoPlayerFactory.Builder()
      .setSupportBackgroundAudio(videoPlayerConfig.supportBackgroundAudio)
      .setSupportLooping(videoPlayerConfig.supportLooping)
      .setSupportBreakPointPlay(videoPlayerConfig.supportBreakPointPlay)
      .setContext(this)
      .setUserInfo(videoPlayerConfig.userName, videoPlayerConfig.userId)
      .setLifecycle(lifecycle)
      .build()

    viewModel.subscribe(bjyVideoPlayer!!)

    videoView.initPlayer(bjyVideoPlayer, false)

    // The left container shares the same player, so its controls act on it.
    binding.leftContainer.attachVideoPlayer(bjyVideoPlayer)

    // Quizzes are requested with the video id as text, the user id and the token. An empty list
    // returns early and leaves the dialog null.
    videoView.initVideoQuizList(
      videoId.toString(),
      videoPlayerConfig.userId,
      token
    ) { videoQuizModels ->
      if (videoQuizModels.isEmpty()) {
        return@initVideoQuizList
      }

      // The dialog is created only once; later lists only refresh its quiz map.
      if (videoQuizDialogFragment == null) {
        videoQuizDialogFragment = VideoQuizDialogFragment(object :
          VideoQuizDialogFragment.SubmitClickListener {
          // Unlike skip, commit sends the answer but neither dismisses the dialog nor resumes
          // playback.
          override fun commit(model: VideoQuizAnswerModel) {
            model.userNumber = videoPlayerConfig.userId
            model.userName = videoPlayerConfig.userName
            model.token = token
            videoView.sendAnswer(model)
          }

          override fun skip(videoQuizAnswerModel: VideoQuizAnswerModel) {
            videoQuizAnswerModel.token = token
            videoQuizAnswerModel.userName = videoPlayerConfig.userName
            videoQuizAnswerModel.userNumber = videoPlayerConfig.userId
            videoView.sendAnswer(videoQuizAnswerModel)
            videoQuizDialogFragment!!.dismiss()
            videoView.play()
          }

          override fun finish(remind: Int) {
            videoQuizDialogFragment!!.dismiss()
            // A remind of -1 means there is no position to seek to before resuming.
            if (remind != -1) {
              videoView.seek(remind)
            }
            videoView.play()
          }
        })
      }
      videoQuizDialogFragment!!.initQuizMap(videoQuizModels)
    }

    // -80007: close requested from the player controls
    binding.leftContainer.setComponentEventListener { eventKey, bundle ->
      if (eventKey == -80007) {
        finish()
      }
    }

    // Offline playback uses the serialized download model from the intent; otherwise the video
    // loads online by id and token.
    if (intent.getBooleanExtra("isOffline", false)) {
      videoView.setupLocalVideoWithDownloadModel(intent.getSerializableExtra("videoDownloadModel") as DownloadModel?)
    } else {
      videoView.setupOnlineVideoWithId(videoId, token)
    }

    // These control events are sent after the video source is set; screen toggling is always
    // disabled, and the controls are then switched to full screen.
    setSeekEnable(videoPlayerConfig.supportSeek)
    setToggleScreenEnable()
    setToggleScreen()
    setVideoRateEnable(videoPlayerConfig.supportVideoRate)
  }

  /**
   * Taken from the intent, or empty when absent, and attached to every quiz request and answer.
   */
  var token: String = ""
  /**
   * Index into the slide text list for the image shown; starts at 0.
   */
  private var selectIndex: Int = 0
  private var videoId: Long = 0

  private fun initView() {
    marqueeContainer = binding.videoRootContainer

    binding.leftContainer.addPPTView(videoView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))

    binding.rightTopContainer.addView(ppt, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))


    // Both views are detached first because an Android view can have only one parent, and adding
    // it elsewhere while attached throws.
    binding.switchIv.setOnClickListener {
      isPPTInMaxScreen = !isPPTInMaxScreen
      Utils.removeViewFromParent(ppt)
      Utils.removeViewFromParent(videoView)
      val view1 = if (isPPTInMaxScreen) ppt else videoView
      val view2 = if (isPPTInMaxScreen) videoView else ppt
      binding.leftContainer.addPPTView(view1, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
      binding.rightTopContainer.addView(view2, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
    }

    supportFragmentManager.beginTransaction()
      .replace(binding.rightBottomContainer.id, PPTTripleFragment.newInstance())
      .commitAllowingStateLoss()

    // Read here so that initPlayer and initObserver see the intent's config rather than the
    // default.
    val videoPlayerConfigPara =
      intent.getSerializableExtra("videoPlayerConfig")
    if (videoPlayerConfigPara is VideoPlayerConfig) {
      videoPlayerConfig = videoPlayerConfigPara
    }

    videoId = intent.getLongExtra("videoId", 0L)
    token = intent.getStringExtra("token") ?: ""

    // The channel is set up before the prepared state calls createNotification.
    if (videoPlayerConfig.supportBackgroundAudio) {
      checkOrCreateNotificationChannel()
    }
  }

  // -80035: enable or disable seeking
  private fun setSeekEnable(enable: Boolean) {
    val bundle = Bundle()
    bundle.putBoolean("bool_data", enable)
    binding.leftContainer.sendCustomEvent(-80035, bundle)
  }

  // -80006: switch the controls to full screen
  private fun setToggleScreen() {
    binding.leftContainer.sendCustomEvent(-80006, BundlePool.obtain(true))
  }

  // -80036: enable or disable the screen toggle button
  private fun setToggleScreenEnable() {
    val bundle = Bundle()
    // Always sends false, whatever the config says.
    bundle.putBoolean("bool_data", false)
    binding.leftContainer.sendCustomEvent(-80036, bundle)
  }

  // -80038: enable or disable playback rate selection
  private fun setVideoRateEnable(enable: Boolean) {
    val bundle = Bundle()
    bundle.putBoolean("bool_data", enable)
    binding.leftContainer.sendCustomEvent(-80038, bundle)
  }

  private fun showPiP() {
    if (!BJYPlayerSDK.supportPiP) return

    // The helper is created once, on the first stop that shows PiP, and is then reused.
    pipHelper ?: run {
      pipHelper = PiPHelper(this, bjyVideoPlayer!!)
    }

    pipHelper?.onStop(videoView)
  }

  public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    pipHelper?.onActivityResult(requestCode, resultCode, data)
  }

  override fun onBackPressed() {
    finish()
  }

  override fun notificationSeekTo(seekTo: Long) {
    // The notification gives milliseconds and the player seeks in seconds. For example, 90500 ms
    // becomes 90 s, and the remainder is dropped.
    binding.leftContainer.seek(seekTo.toInt() / 1000)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    _binding = BjyPbAcitivityVideoPlayTripleBinding.inflate(layoutInflater)
    setContentView(binding.root)
    initView()
    initObserver()
    initPlayer()
    // Landscape is requested after all setup is done.
    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
  }

  override fun onDestroy() {
    super.onDestroy()
    binding.leftContainer.onDestroy()
    pipHelper?.onDestroy()
    // Disposing stops player callbacks from touching the binding after it is cleared below.
    LPRxUtils.dispose(subscriptionOfVideoPrepare)
    LPRxUtils.dispose(subscriptionOfPlayingTime)
    // The dialog is removed only if it is currently attached.
    videoQuizDialogFragment?.takeIf { it.isAdded }?.let {
      removeFragment(it)
    }
    videoQuizDialogFragment = null
    _binding = null
  }

  override fun onStop() {
    super.onStop()
    // PiP is shown only when the activity stops without finishing, such as when it is sent to the
    // background.
    if (!isFinishing) {
      showPiP()
    }
  }

  override fun onResume() {
    super.onResume()
    pipHelper?.onResume()
  }
}
