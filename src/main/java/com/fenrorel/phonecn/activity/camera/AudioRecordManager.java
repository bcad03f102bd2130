/*
 * The recording flag allows one capture thread at a time. stopRecordVideo clears that flag and
 * joins the thread, so the AudioRecord is stopped and released before the call returns. sendVoice
 * only controls sending: capture goes on while it is off, and the frames read are dropped.
 */
package com.fenrorel.phonecn.activity.camera;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.fenrorel.P2P.FTP2PAVApis;
import com.tutk.IOTC.AVAPIs;

/**
 * The talk-back microphone: startRecordVideo starts capturing (8 kHz mono 16-bit PCM) on a thread,
 * and while sendVoiceToCube is on each captured frame goes to the gateway over the P2P AV channel.
 * stopRecordVideo ends the capture.
 */
public class AudioRecordManager {
    private static final int SAMPLE_RATE = 8000;

    private volatile boolean sendVoice;
    private volatile boolean recording;
    private Thread thread;

    public void sendVoiceToCube(boolean send) {
        this.sendVoice = send;
    }

    public void startRecordVideo() {
        // A second start while recording does nothing, so only one thread holds the microphone.
        if (recording) {
            return;
        }
        recording = true;
        thread = new Thread(this::recordAndSend, "Audio Record Thread");
        thread.start();
    }

    private void recordAndSend() {
        // At 8000 samples per second, 16-bit mono, 640 bytes is 320 samples, or 40 ms. The buffer
        // is never smaller than one such frame.
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), 640);
        AudioRecord audioRecord = null;
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            audioRecord.startRecording();
        } catch (RuntimeException e) {
            // No microphone or no permission: nothing to send.
            if (audioRecord != null) {
                audioRecord.release();
            }
            // Clearing the flag lets a later startRecordVideo try again.
            recording = false;
            return;
        }
        byte[] frame = new byte[640];
        byte[] frameInfo = new byte[16];
        while (recording) {
            int size = audioRecord.read(frame, 0, frame.length);
            // Reads that return zero or an error code are skipped. The 16-byte frame info is sent
            // as allocated and is never filled.
            if (size > 0 && sendVoice) {
                AVAPIs.avSendAudioData(FTP2PAVApis.getMyAvIndex(), frame, size, frameInfo, frameInfo.length);
            }
        }
        audioRecord.stop();
        audioRecord.release();
    }

    public void stopRecordVideo() {
        recording = false;
        sendVoice = false;
        Thread old = thread;
        // Joining from the capture thread itself would wait forever, so that case is skipped. On
        // interrupt the flag is restored and the thread is dropped without waiting.
        if (old != null && old != Thread.currentThread()) {
            try {
                old.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        thread = null;
    }
}
