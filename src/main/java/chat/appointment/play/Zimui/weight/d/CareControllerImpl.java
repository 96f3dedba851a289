/*
 * Drives one recording at a time, with the recorder field as its only state: null means idle, and
 * each public call but init returns at once when idle. startRecording writes to a scratch file and
 * starts a main-looper tick that calls updateRecording every 100 ms. Stop, cancel and the
 * one-minute limit all go through release, which ends the tick and frees the recorder. Only a kept
 * take is renamed over the saved voice. init must run first, as both files are null until then.
 */
package chat.appointment.play.Zimui.weight.d;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;

/**
 * Records the voice greeting with MediaRecorder (AAC in MPEG-4) while the record button is held,
 * and keeps the tip of view up to date: sound level while recording, "too short" under a second,
 * "saved" when kept. A kept recording replaces the previous one in care_voice.m4a under the app's
 * files; a recording stops by itself after a minute.
 */
public class CareControllerImpl<V extends TipView> implements CareController {
    private static final String TAG = "CareController";
    private static final long MIN_MILLIS = 1000;
    private static final long MAX_MILLIS = 60 * 1000;
    private static final long TICK_MILLIS = 100;

    private final Context context;
    private final V view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            updateRecording();
            // Re-posts only while a take is live; when updateRecording has just stopped at the
            // limit, recorder is null and the loop ends.
            if (recorder != null) {
                handler.postDelayed(this, TICK_MILLIS);
            }
        }
    };
    private File voiceFile;
    private File recordingFile;
    private MediaRecorder recorder;
    private long startMillis;

    public CareControllerImpl(Context context, V view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void init() {
        voiceFile = new File(context.getFilesDir(), "care_voice.m4a");
        recordingFile = new File(context.getFilesDir(), "care_voice_recording.m4a");
    }

    @Override
    public void startRecording() {
        if (recorder != null) {
            return;
        }
        view.showTipView();
        view.setTipStatus(TipPopupWindow.STATUS_RECORDING);
        recorder = new MediaRecorder();
        try {
            // MediaRecorder needs this order (source, format, encoder, output file, prepare,
            // start) and throws when it is broken.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(recordingFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            Log.w(TAG, "cannot record: " + e);
            recorder.release();
            recorder = null;
            view.dismissTipPopup();
            return;
        }
        startMillis = System.currentTimeMillis();
        handler.postDelayed(tick, TICK_MILLIS);
    }

    /** Shows the sound level; at the longest length, ends the recording. */
    @Override
    public void updateRecording() {
        if (recorder == null) {
            return;
        }
        if (System.currentTimeMillis() - startMillis >= MAX_MILLIS) {
            stopRecording();
            return;
        }
        // getMaxAmplitude: the peak since the last call, 0 to 32767.
        view.setTipProgress(Math.min(100, recorder.getMaxAmplitude() * 100 / 32767));
    }

    /** Ends the recording and keeps it, unless it is shorter than a second. */
    @Override
    public void stopRecording() {
        if (recorder == null) {
            return;
        }
        // Measured before release, so stopping the recorder is not counted. Example: a 600 ms hold
        // is under MIN_MILLIS and is dropped as too short.
        long millis = System.currentTimeMillis() - startMillis;
        boolean recorded = release();
        if (!recorded || millis < MIN_MILLIS) {
            recordingFile.delete();
            view.setTipStatus(TipPopupWindow.STATUS_TOO_SHORT);
            view.hideTipView();
            return;
        }
        voiceFile.delete();
        recordingFile.renameTo(voiceFile);
        view.finishTip();
    }

    /** Ends the recording and drops it. */
    @Override
    public void cancelRecording() {
        if (recorder == null) {
            return;
        }
        release();
        recordingFile.delete();
        view.dismissTipView();
    }

    /** Stops and frees the recorder; false when it had recorded nothing. */
    private boolean release() {
        handler.removeCallbacks(tick);
        boolean recorded = true;
        try {
            // stop throws a RuntimeException when no valid audio was captured; that counts as
            // nothing recorded, and the recorder is still released below.
            recorder.stop();
        } catch (RuntimeException e) {
            recorded = false;
        }
        recorder.release();
        recorder = null;
        return recorded;
    }
}
