package com.fenrorel.video.codec;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

import java.nio.ByteBuffer;

/**
 * Decodes an H.264 elementary stream (Annex B NAL units) with MediaCodec straight onto a Surface.
 * The decoder is made on the first decodeStream call and freed by release; a frame that cannot be
 * queued is dropped.
 */
public abstract class CodecWrapper {
    private static final String TAG = "CodecWrapper";
    private static final String MIME = "video/avc";
    private static final int WIDTH = 1280;
    private static final int HEIGHT = 720;
    private static final long TIMEOUT_US = 10000;

    private final Surface surface;
    private MediaCodec codec;
    private long frameCount;

    public CodecWrapper(Surface surface) {
        this.surface = surface;
    }

    /**
     * Called with decoded pixels by decoders that render to memory; this one renders to the
     * surface and does not call it.
     */
    abstract void getOneFrame(int[] l, int x, int y);

    private boolean ensureCodec() {
        if (codec != null) {
            return true;
        }
        try {
            codec = MediaCodec.createDecoderByType(MIME);
            MediaFormat format = MediaFormat.createVideoFormat(MIME, WIDTH, HEIGHT);
            codec.configure(format, surface, null, 0);
            codec.start();
            return true;
        } catch (Exception e) {
            Log.e(TAG, "cannot start decoder", e);
            if (codec != null) {
                codec.release();
            }
            codec = null;
            return false;
        }
    }

    public synchronized void decodeStream(byte[] data, int length) {
        if (data == null || length <= 0 || !ensureCodec()) {
            return;
        }
        try {
            int inIndex = codec.dequeueInputBuffer(TIMEOUT_US);
            if (inIndex >= 0) {
                ByteBuffer in = codec.getInputBuffer(inIndex);
                in.clear();
                in.put(data, 0, Math.min(length, in.capacity()));
                codec.queueInputBuffer(inIndex, 0, Math.min(length, in.capacity()), frameCount++ * 40000, 0);
            }
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            int outIndex = codec.dequeueOutputBuffer(info, TIMEOUT_US);
            while (outIndex >= 0) {
                codec.releaseOutputBuffer(outIndex, true);
                outIndex = codec.dequeueOutputBuffer(info, 0);
            }
        } catch (Exception e) {
            Log.e(TAG, "decode failed", e);
        }
    }

    /**
     * Stops and frees the decoder; a later decodeStream call makes a new one.
     */
    public synchronized void release() {
        if (codec == null) {
            return;
        }
        try {
            codec.stop();
        } catch (Exception e) {
            // a decoder in its error state is released all the same
        }
        codec.release();
        codec = null;
    }

}
