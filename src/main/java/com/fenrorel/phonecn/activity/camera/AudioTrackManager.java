/*
 * startThread creates and starts the AudioTrack before it starts the receive thread. stopPlay ends
 * the loop, then stops and releases the track. Writing and releasing share the object's lock, so
 * the thread never writes to a released track. The loop ends when running is cleared, on interrupt
 * during its wait, or when the session is closed by the remote or its id is invalid; other
 * failures are retried every 20 ms.
 */
package com.fenrorel.phonecn.activity.camera;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.fenrorel.P2P.FTP2PAVApis;
import com.tutk.IOTC.AVAPIs;

/**
 * Plays the camera's sound: a thread takes the audio frames (8 kHz mono 16-bit PCM) of the P2P AV
 * channel and writes them to an AudioTrack while playing is switched on; while off the frames are
 * taken and dropped. The volume keys change the music stream's volume.
 */
public class AudioTrackManager {
    private static final int SAMPLE_RATE = 8000;

    private final AudioManager audioManager;
    private volatile boolean isPlayVoice;
    private volatile boolean running;
    private AudioTrack audioTrack;
    private Thread thread;

    public AudioTrackManager(Context context) {
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public void startThread() {
        // Prevents a second thread from starting. running stays true even after the loop breaks on
        // a closed session, so a new start needs stopPlay first.
        if (running) {
            return;
        }
        int bufferSize = Math.max(AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT), 1024);
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
        audioTrack.play();
        running = true;
        thread = new Thread(this::receiveAndPlay, "Audio Track Thread");
        thread.start();
    }

    private void receiveAndPlay() {
        // 1280 bytes holds 640 samples, or 80 ms, per received frame.
        byte[] audioData = new byte[1280];
        byte[] frameInfo = new byte[24];
        int[] frameIndex = new int[1];
        while (running) {
            int size = AVAPIs.avRecvAudioData(FTP2PAVApis.getMyAvIndex(), audioData, audioData.length,
                    frameInfo, frameInfo.length, frameIndex);
            if (size > 0) {
                synchronized (this) {
                    // audioTrack is checked under the lock because stopPlay may have released and
                    // cleared it in the meantime.
                    if (isPlayVoice && audioTrack != null) {
                        audioTrack.write(audioData, 0, size);
                    }
                }
            } else if (size == AVAPIs.AV_ER_SESSION_CLOSE_BY_REMOTE || size == AVAPIs.AV_ER_INVALID_SID) {
                break;
            } else {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
    }

    /**
     * Takes effect from the next received frame. Frames that arrive while it is off are dropped,
     * not buffered.
     */
    public void setIsPlayVoice(boolean isPlayVoice) {
        this.isPlayVoice = isPlayVoice;
    }

    public void stopPlay() {
        running = false;
        if (thread != null) {
            // The interrupt wakes the thread from its retry sleep. The thread is not joined, so it
            // may still be finishing when the track is released below.
            thread.interrupt();
            thread = null;
        }
        synchronized (this) {
            if (audioTrack != null) {
                audioTrack.stop();
                audioTrack.release();
                audioTrack = null;
            }
        }
    }

    public void increaseVolume() {
        // FLAG_SHOW_UI brings up the system volume panel along with the change.
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
    }

    public void reduceVolume() {
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
    }
}
