package com.lorvono.ydapp.dialogs;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvono.ydapp.R;
import com.lorvono.ydapp.views.WaveView;

import java.io.File;
import java.io.IOException;

/**
 * Records a subjective answer's audio: the send button starts recording, a second tap stops it and
 * hands the file and its length in seconds to the listener; cancel drops the recording.
 */
public class RecordDialogFragment extends BaseDialogFragment {
    public TextView tvRecording;
    public TextView tvRecordTime;
    public TextView tvStartRecording;
    public WaveView waveView;
    public LinearLayout llSend;
    public LinearLayout llCancel;
    public ImageView imgCancel;
    public ImageView imgSend;
    public TextView tvCancel;
    public TextView tvSend;

    public OnRecordListener listener;
    public MediaRecorder recorder;
    public String filePath;
    public boolean recording;
    public int seconds;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable tick = new Runnable() {
        @Override
        public void run() {
            seconds++;
            tvRecordTime.setText(seconds + "s");
            handler.postDelayed(this, 1000);
        }
    };

    public interface OnRecordListener {
        void onRecordFinished(String filePath, int recordTime);

        void onCancel();
    }

    public static RecordDialogFragment newInstance() {
        return new RecordDialogFragment();
    }

    public void setOnRecordListener(OnRecordListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_record;
    }

    public void onViewClicked(View view) {
        if (view.getId() == R.id.ll_send) {
            if (recording) {
                stopRecording();
                if (listener != null) {
                    listener.onRecordFinished(filePath, seconds);
                }
                dismiss();
            } else {
                startRecording();
            }
        } else if (view.getId() == R.id.ll_cancel) {
            if (recording) {
                stopRecording();
                new File(filePath).delete();
            }
            if (listener != null) {
                listener.onCancel();
            }
            dismiss();
        }
    }

    private void startRecording() {
        filePath = new File(requireContext().getExternalCacheDir(), System.currentTimeMillis() + ".amr").getPath();
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(filePath);
        try {
            recorder.prepare();
        } catch (IOException e) {
            recorder.release();
            recorder = null;
            return;
        }
        recorder.start();
        recording = true;
        seconds = 0;
        tvRecording.setVisibility(View.VISIBLE);
        tvSend.setText("完成");
        handler.postDelayed(tick, 1000);
    }

    private void stopRecording() {
        handler.removeCallbacks(tick);
        recording = false;
        if (recorder != null) {
            recorder.stop();
            recorder.release();
            recorder = null;
        }
    }

    @Override
    public void onDestroyView() {
        handler.removeCallbacks(tick);
        super.onDestroyView();
    }
}
