/*
 * Connects a video player to UI observers: subscribe keeps the player for later seeks, sorts each
 * loaded item's tripartite-screen text entries by time, and publishes that screen and the current
 * playing time through LiveData. onCleared ends the video-info subscription.
 */
package com.baijiayun.videoplayer.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.baijiayun.playback.util.LPRxUtils
import com.baijiayun.videoplayer.IBJYVideoPlayer
import com.baijiayun.videoplayer.bean.TripartiteScreen
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.Collections

class VideoPlayTripleViewModel : ViewModel() {
    private var subscriptionOfVideoInfo: Disposable? = null
    val tripartiteScreenLiveData = MutableLiveData<TripartiteScreen>()
    val playingTimeLiveData = MutableLiveData<Int>()
    private var bjyVideoPlayer: IBJYVideoPlayer? = null;

    override fun onCleared() {
        super.onCleared()
        LPRxUtils.dispose(subscriptionOfVideoInfo)
    }

    /**
     * Does nothing until subscribe has stored a player.
     */
    fun seek(position: Int) {
        bjyVideoPlayer?.seek(position)
    }

    fun subscribe(bjyVideoPlayer: IBJYVideoPlayer) {
        this.bjyVideoPlayer = bjyVideoPlayer;
        // The map step runs on whatever thread the observable emits on; only the LiveData write is
        // moved to the main thread, where setting value is allowed.
        subscriptionOfVideoInfo = bjyVideoPlayer
                .loadVideoInfoObservable
                .map { videoItem ->
                    val txtContent =
                            videoItem.tripartiteScreen.txt.content
                    if (txtContent.isNotEmpty()) {
                        // Sorts the entries in place by ascending time, so observers get them in
                        // playback order; e.g. times 30, 10, 20 become 10, 20, 30.
                        Collections.sort(
                                txtContent
                        ) { o1, o2 -> o1.time - o2.time }
                    }
                    videoItem
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { videoItem -> tripartiteScreenLiveData.value = videoItem.tripartiteScreen }
        // Playing ticks and completed seeks both write the same LiveData, so a seek shows up as
        // its target time without waiting for the next tick.
        bjyVideoPlayer.addOnPlayingTimeChangeListener { currentTime, _ ->
            playingTimeLiveData.value = currentTime

        }
        bjyVideoPlayer.addOnSeekCompleteListener { _, seekTime ->
            playingTimeLiveData.value = seekTime
        }
    }
}
