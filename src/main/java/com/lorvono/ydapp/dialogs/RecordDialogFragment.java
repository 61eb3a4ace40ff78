/*
 * Drives at most one MediaRecorder at a time, and a non-null recorder means a recording is under
 * way; the start/stop text toggles on that. While recording, a Runnable on the main looper counts
 * seconds and feeds the recorder's peak level to the WaveView once a second. Stopping removes that
 * Runnable, then stops and releases the recorder. Send, cancel and onDestroyView all call
 * stopRecording first, so the recorder is finished before the file is handed over or deleted, or
 * the views are unbound.
 */
package com.lorvono.ydapp.dialogs;

import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.lorvono.ydapp.R;
import com.lorvono.ydapp.views.WaveView;

import java.io.File;
import java.io.IOException;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

/**
 * Records a spoken answer: tapping the record text starts and stops recording, showing the seconds
 * and the loudness; send hands the file and its length in seconds to the listener, cancel drops it.
 */
public class RecordDialogFragment extends DialogFragment {

    /**
     * onRecordFinished receives the absolute path of the AMR file and the number of one-second
     * ticks counted; onCancel comes after the file has been deleted.
     */
    public interface OnRecordListener {
        void onRecordFinished(String filePath, int recordTime);

        void onCancel();
    }

    @BindView(R.id.tv_recording)
    public TextView tvRecording;
    @BindView(R.id.tv_record_time)
    public TextView tvRecordTime;
    @BindView(R.id.tv_start_recording)
    public TextView tvStartRecording;
    @BindView(R.id.wave_view)
    public WaveView waveView;
    @BindView(R.id.ll_send)
    public LinearLayout llSend;
    @BindView(R.id.ll_cancel)
    public LinearLayout llCancel;
    @BindView(R.id.img_cancel)
    public ImageView imgCancel;
    @BindView(R.id.img_send)
    public ImageView imgSend;
    @BindView(R.id.tv_cancel)
    public TextView tvCancel;
    @BindView(R.id.tv_send)
    public TextView tvSend;

    /**
     * Bound to the main looper, so tick runs on the UI thread and may touch views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRecordListener listener;
    private Unbinder unbinder;
    private MediaRecorder recorder;
    private File file;
    /**
     * Ticks since the last successful start. It is not cleared on stop, so send reports the length
     * of the latest take.
     */
    private int seconds;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            seconds++;
            tvRecordTime.setText(seconds + "\"");
            // getMaxAmplitude gives the peak since its previous call, at most 32767, so the level
            // lies between 0 and 1; for example, 16383 gives about 0.5.
            waveView.addLevel(recorder.getMaxAmplitude() / 32767f);
            // Reposts itself every 1000 ms until stopRecording removes it.
            handler.postDelayed(this, 1000);
        }
    };

    public static RecordDialogFragment newInstance() {
        return new RecordDialogFragment();
    }

    public void setOnRecordListener(OnRecordListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_record, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Back presses and outside touches do not dismiss the dialog, so it closes only through
        // send or cancel.
        setCancelable(false);
        tvStartRecording.setOnClickListener(v -> {
            // A null recorder means idle, so the tap starts recording; otherwise it stops.
            if (recorder == null) {
                startRecording();
            } else {
                stopRecording();
            }
        });
        return view;
    }

    private void startRecording() {
        file = new File(requireContext().getExternalFilesDir(null), "record_" + System.currentTimeMillis() + ".amr");
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        // Format and encoder are both AMR narrowband, matching the .amr name. MediaRecorder needs
        // these setters after setAudioSource and before prepare.
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(file.getAbsolutePath());
        try {
            recorder.prepare();
        } catch (IOException e) {
            // On a failed prepare the recorder is released and nulled, so the next tap starts over
            // from scratch.
            recorder.release();
            recorder = null;
            tvRecording.setText(R.string.record_failed);
            return;
        }
        recorder.start();
        // seconds and the wave are cleared only once start has run.
        seconds = 0;
        waveView.clear();
        tvRecording.setText(R.string.recording);
        tvStartRecording.setText(R.string.record_stop);
        // The first tick comes one second after start, so the counter shows 1" after one second.
        handler.postDelayed(tick, 1000);
    }

    private void stopRecording() {
        if (recorder != null) {
            // The tick is removed first so it cannot call getMaxAmplitude on a recorder that is
            // about to be released.
            handler.removeCallbacks(tick);
            try {
                // MediaRecorder.stop throws a RuntimeException when no valid audio was captured,
                // for example on an immediate stop. The file is then deleted, so a later send
                // finds no file.
                recorder.stop();
            } catch (RuntimeException e) {
                file.delete();
            }
            recorder.release();
            recorder = null;
            tvRecording.setText(R.string.record_done);
            tvStartRecording.setText(R.string.record_again);
        }
    }

    @OnClick({R.id.ll_send, R.id.ll_cancel})
    public void onViewClicked(View view) {
        // Stop first so the file is complete before it is sent or deleted.
        stopRecording();
        if (view.getId() == R.id.ll_send) {
            // Send with no take, or after a failed stop removed the file, returns without
            // dismissing the dialog.
            if (file == null || !file.exists()) {
                return;
            }
            if (listener != null) {
                listener.onRecordFinished(file.getAbsolutePath(), seconds);
            }
        } else {
            if (file != null) {
                file.delete();
            }
            if (listener != null) {
                listener.onCancel();
            }
        }
        dismiss();
    }

    @Override
    public void onDestroyView() {
        // Releases a running recorder if the view goes away mid-take. This must come before unbind
        // because stopRecording sets text on bound views.
        stopRecording();
        super.onDestroyView();
        unbinder.unbind();
    }
}
