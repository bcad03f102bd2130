/*
 * Takes a still picture from cached H.264 frames. Incoming frame bytes go through changeQueueDate
 * into a CarmeraQueue, which overwrites its slots in turn and tags each with a running index. When
 * at least one frame has been stored, startScreenShot creates a 640x480 video/avc decoder, sorts
 * the slots by that index and feeds them in order to screenShot. screenShot queues one input
 * buffer and drains whatever output is ready. The first decoded picture is converted from NV12 to
 * a Bitmap, saved through ThumbnailTools and reported to the ScreenshotsIml callback, and the
 * decoder is flushed and released after the last slot.
 */
package com.fenrorel.video.codec;

import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.text.TextUtils;
import android.util.Log;

import com.fenrorel.phonecn.activity.camera.ThumbnailTools;

import java.nio.ByteBuffer;

/**
 * 用缓存的视频帧进行截图
 */
public class ScreenshotsTools {

    private CarmeraQueue carmeraQueue;//用于判断是否有缓存帧
    private MediaCodec mCodec;
    /**
     * Counts queued inputs across all runs and is never reset, so timestamps keep growing from one
     * screenshot to the next.
     */
    private int mCount;
    /**
     * True while a run still wants a picture; screenShot clears it after the first save, which
     * also stops output draining for the rest of that run.
     */
    private boolean screenshots = true;
    /**
     * Reset to null at the start of each run so that the first decoded picture of that run gets
     * converted.
     */
    private Bitmap bmp;
    private ScreenshotsIml screenshotsIml;

    public ScreenshotsTools() {
        carmeraQueue = new CarmeraQueue();
    }

    /**
     * The slot keeps this array reference, not a copy, so the array's contents at screenshot time
     * are what gets decoded.
     */
    public void changeQueueDate(byte[] data, int off) {
        carmeraQueue.changeDate(data, off);
    }

    public void setScreenshotsIml(ScreenshotsIml screenshotsIml) {
        this.screenshotsIml = screenshotsIml;
    }

    /**
     * A null path makes screenShot use the one-argument ThumbnailTools.saveBitmap.
     */
    public synchronized void startScreenShot() {
        startScreenShot(null);
    }

    /**
     * Runs under the instance lock; when frames are cached it blocks the caller for at least 11 ×
     * 30 ms = 330 ms while the slots are fed.
     */
    public synchronized void startScreenShot(String savePathName) {
        try {
            // isHasDate turns true as soon as changeQueueDate has run once.
            if (carmeraQueue.isHasDate()) {//有缓存帧，则可以截图
                screenshots = true;
                bmp = null;
                mCodec = MediaCodec.createDecoderByType("video/avc");
                // The same 640x480 size is used for the NV12 conversion, so a decoded picture
                // needs at least 640 × 480 × 3 / 2 = 460800 bytes.
                MediaFormat format = MediaFormat.createVideoFormat("video/avc", 640, 480);//应该与保存在缓存的一致
                mCodec.configure(format, null, null, 0);
                mCodec.start();
                carmeraQueue.sortDate();//在截图这里才对帧顺序排序
                // Feeds 11 slots in frame order; sortDate starts deQueue again at the oldest.
                for (int i = 0; i < 11; i++) {
                    // After sortDate this returns slots 0 to 10; slots never written keep
                    // frameIndex 0 and null data, so they sort to the front, and when all twelve
                    // are filled the newest frame in slot 11 is not fed.
                    CarmeraFrameInfo info = carmeraQueue.deQueue();
                    try {
                        // screenShot polls output without waiting, so a picture decoded during
                        // this pause is collected on a later call.
                        Thread.sleep(30L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Null data marks a slot that changeQueueDate never filled.
                    if (info.frameDate != null) {
                        if (info.offset >= 0) {//待检查
                            // The stored offset is passed as the byte count, copied from index 0
                            // of the frame array.
                            screenShot(info.frameDate, 0, info.offset, savePathName);
                        }
                    }
                }
                try {
                    // A failed flush is ignored; release is still attempted in the finally block.
                    mCodec.flush();
                } catch (Exception e) {
                } finally {
                    try {
                        mCodec.release();
                        Log.d("FantemH264codecFragment", "\u91ca\u653e\u89e3\u7801\u5668");
                    } catch (Exception e) {
                        Log.d("FantemH264codecFragment", "startScreenShot: ");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Reached when creating, configuring or starting the decoder throws, among other
            // failures; the codec is released if one was assigned.
            if (mCodec != null) {
                mCodec.release();
            }
        }
    }

    /**
     * Returns false only when no input buffer is free at once, in which case the frame is dropped;
     * every exception inside is swallowed and the result is then true.
     */
    private boolean screenShot(byte[] data, int off, int size, String savePathName) {
        //获取输入buffer index
        try {
            ByteBuffer[] inputBuffers = mCodec.getInputBuffers();
            // A timeout of 0 returns at once, and a negative index means no buffer is free.
            int inputBufferIndex = mCodec.dequeueInputBuffer(0);

            if (inputBufferIndex >= 0) {
                //绑定一帧图像及获取出所有的buf
                ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
                inputBuffer.clear();
                // Throws if size exceeds the buffer's capacity or the array's length; the outer
                // catch then skips this frame.
                inputBuffer.put(data, off, size);
                //开始解码，时间戳为 mCount * 30
                mCodec.queueInputBuffer(inputBufferIndex, 0, size, mCount * 30, 0);
                mCount++;
            } else {
                return false;
            }

            MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();
            //获取输出buffer index
            int outputBufferIndex = mCodec.dequeueOutputBuffer(mBufferInfo, 0);
            ByteBuffer[] outputBuffers = mCodec.getOutputBuffers();
            //循环解码，直到数据全部解码完成
            while (outputBufferIndex >= 0 && screenshots) {
                ByteBuffer outputBuffer = outputBuffers[outputBufferIndex];

                if (outputBuffer == null)
                    return true;
                // Copies size bytes from the buffer's current position, then sets the position
                // back to the info offset.
                byte[] outData = new byte[mBufferInfo.size];
                outputBuffer.get(outData);
                outputBuffer.position(mBufferInfo.offset);
                // Only the first decoded picture of a run is converted; bmp stays set until the
                // next startScreenShot.
                if (bmp == null) {
                    bmp = rawByteArray2RGBABitmap2(outData, 640, 480);
                }
                if (bmp != null) {
                    if (!TextUtils.isEmpty(savePathName)) {
                        ThumbnailTools.saveBitmap(bmp, savePathName);
                    } else {
                        ThumbnailTools.saveBitmap(bmp);
                    }
                    // Clearing the flag ends this loop and makes later calls in the same run skip
                    // draining.
                    screenshots = false;
                    if (screenshotsIml != null) {
                        screenshotsIml.screenOk();
                    }
                }
                //释放资源
                try {
                    // Hands the buffer back to the codec before polling for the next ready one.
                    mCodec.releaseOutputBuffer(outputBufferIndex, true);
                    outputBufferIndex = mCodec.dequeueOutputBuffer(mBufferInfo, 0);
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
        }
        return true;
    }


    //将NV12转换rgb数据用bitmap显示  先是Y分量，后面U和V分量交替排列
    private Bitmap rawByteArray2RGBABitmap2(byte[] data, int width, int height) {
        // NV12 holds a full Y plane of width × height bytes followed by interleaved U,V pairs at
        // half resolution in both directions.
        int frameSize = width * height;
        int[] rgba = new int[frameSize];
        //循环处理所有像素
        for (int i = 0; i < height; i++)
            for (int j = 0; j < width; j++) {
                //获取Y
                int y = (0xff & ((int) data[i * width + j]));
                //获取UV 每4个Y共用同一个UV
                int u = (0xff & ((int) data[frameSize + (i >> 1) * width + (j & ~1) + 0]));
                // Rows share a chroma row by i >> 1 and columns by clearing the low bit; the pixel
                // at row 3, column 5 reads U at frameSize + 640 + 4 and V at frameSize + 645.
                int v = (0xff & ((int) data[frameSize + (i >> 1) * width + (j & ~1) + 1]));
                //调整Y数据，Y不小于16
                y = y < 16 ? 16 : y;
                //YUV转RGB
                int r = Math.round(1.164f * (y - 16) + 1.596f * (v - 128));
                // BT.601 limited-range coefficients: y=16 with u=v=128 gives black 0,0,0, and
                // y=235 gives 1.164 × 219 ≈ 254.9, rounded to 255.
                int g = Math.round(1.164f * (y - 16) - 0.813f * (v - 128) - 0.391f * (u - 128));
                int b = Math.round(1.164f * (y - 16) + 2.018f * (u - 128));
                //调整R G B数据在0-255之间 才是真正的数据
                r = r < 0 ? 0 : (r > 255 ? 255 : r);
                g = g < 0 ? 0 : (g > 255 ? 255 : g);
                b = b < 0 ? 0 : (b > 255 ? 255 : b);
                //设置ARGB数据，每个分量占八位
                rgba[i * width + j] = 0xff000000 + (r << 16) + (g << 8) + b;
            }
        //转换成图像
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Offset 0 and stride equal to width match the row-major layout of rgba.
        bmp.setPixels(rgba, 0 /* offset */, width /* stride */, 0, 0, width, height);
        return bmp;
    }

    /**
     * Called at most once per startScreenShot run, right after the first picture has been saved.
     */
    public interface ScreenshotsIml {
        void screenOk();
    }
}
