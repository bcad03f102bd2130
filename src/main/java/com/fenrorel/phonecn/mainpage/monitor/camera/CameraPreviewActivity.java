/*
 * Shows a live camera preview. It keeps a P2P session open, waits ten seconds, sends the
 * open-camera command and waits for ACTION_VIDEO_RESULT_TYPE from RxOomiReceiver. On success it
 * starts a loop on an io thread that receives frames through AVAPIs.avRecvFrameData2, logs an
 * index read from each frame's info block, and feeds the frame bytes to a FrameRender that draws
 * onto the SurfaceView. onDestroy cancels the request, stops the loop, which then releases the
 * decoder, and frees the receiver and the P2P session; onBackPressed sends close and stop commands
 * first.
 */
package com.fenrorel.phonecn.mainpage.monitor.camera;

import android.os.Bundle;
import android.view.SurfaceView;

import com.fenrorel.Message.FTLinkManagers;
import com.fenrorel.P2P.FTP2PAVApis;
import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.ftnetworklibrary.util.DefaultCompletableObserver;
import com.fenrorel.nfc.util.FTLogUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.rx.P2pConnector;
import com.fenrorel.phonecn.rx.RxUtil;
import com.fenrorel.phonecn.rx.receiver.RxOomiReceiver;
import com.dalraria.ui.OomiToast;
import com.fenrorel.video.codec.FrameRender;
import com.tutk.IOTC.AVAPIs;

import io.reactivex.Completable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class CameraPreviewActivity extends BaseActivity {
    private FrameRender frameReader;
    private P2pConnector p2pConnector;
    private RxOomiReceiver rxReceiver;
    private SurfaceView surfaceView;
    /**
     * Set by startCatchStream and disposed in stopCatchStream; disposing it sets the loop's flag
     * to false.
     */
    Disposable videoCatcher;
    private Disposable videoRequest;
    /**
     * Filled on the io thread and read on the main thread in onDestroy, so every access
     * synchronizes on the list itself.
     */
    private ArrayList<Long> collectFrame = new ArrayList<>();
    /**
     * Index from the previous frame, read and written only on the receive thread.
     */
    private long lastIFrameIndex = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_preview);
        p2pConnector = new P2pConnector();

        p2pConnector.openAndKeepP2pAlive();
        surfaceView = findViewById(R.id.surface_view);
        frameReader = new FrameRender(surfaceView.getHolder().getSurface());
        PreviewInitializer.resizeLayoutFullWidth(surfaceView, PreviewInitializer.VIDEO_1080_WIDTH, PreviewInitializer.VIDEO_1080_HEIGHT);

        rxReceiver = new RxOomiReceiver(this,
                "ACTION_VIDEO_RESULT_TYPE",
                "ACTION_VIDEO_DISK_STATE",
                "ACTION_LINK_MESSAGE",
                "ACTION_VIDEO_FILE_NAME",
                "ACTION_VIDEO_RECORDING",
                "ACTION_USB_IN_RECORD_END",
                "ACTION_EJECT_USB",
                "ACTION_MOUNTED_USB",
                "ACTION_USB_OUT_RECORD_END",
                "ACTION_INTERCOM",
                "ACTION_VOICE_BROADCAST");

        //delay 10s, then open the camera and wait for ACTION_VIDEO_RESULT_TYPE
        rxReceiver.doRequest("ACTION_VIDEO_RESULT_TYPE").doOnSubscribe(mDisposable -> {
            // Runs when the request is subscribed, and startWith delays that subscription until
            // the 10 s delay has finished.
            FTP2PCMD.openCamera();
        }).startWith(Completable.complete().delay(10, TimeUnit.SECONDS))
                .compose(RxUtil.ioToMainCompletable())
                .subscribe(new DefaultCompletableObserver() {
                    @Override
                    protected void onStart(Disposable d) {
                        // Kept so that onDestroy can cancel a pending request, including during
                        // the 10 s wait.
                        videoRequest = d;
                    }

                    @Override
                    protected void onActionComplete() {
                        OomiToast.showOomiToast("success");
                        // Streaming starts only after the result arrives; on error a toast is
                        // shown and no retry is made.
                        startCatchStream();
                    }

                    @Override
                    protected void onActionError(Throwable e) {
                        OomiToast.showOomiToast("error");
                    }
                });


    }

    @Override
    protected void reInitView() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoRequest != null) {
            videoRequest.dispose();
        }
        // Locks the list because the receive loop may still be adding indices at this point.
        synchronized (collectFrame) {
            FTLogUtil.getInstance().d("Camera", "checkFrame -> \n" + collectFrame.toString());
            if (!collectFrame.isEmpty()) {
                FTLogUtil.getInstance().d("Camera", "checkFrame -> \n" + collectFrame.size() + " " + collectFrame.get(collectFrame.size() - 1));
            }
        }
        // Clears the loop flag; the loop ends once its current receive call returns, and then
        // releases the decoder.
        stopCatchStream();
        rxReceiver.release();
        p2pConnector.closeP2p();
    }

    public void start() {

    }


    @Override
    public void onBackPressed() {
        // These commands are sent before super finishes the activity, which then runs onDestroy.
        FTP2PCMD.closeCamera();
        FTP2PCMD.stopIntercomVoice();//关闭对讲
        FTP2PCMD.stopPlayTheVoice();//关闭收听
        FTLinkManagers.clearVideoBuf();
        super.onBackPressed();

    }

    private void startCatchStream() {
        // One-element arrays act as out-parameters for the native call and let the lambda change
        // values such as the flag, which a captured local could not do.
        final int[] resultCode = new int[1];
        final int[] outBufSize = new int[1];
        final int[] outFrameSize = new int[1];
        final int[] frameInfoSize = new int[1];
        final int[] frameNo = new int[1];
        final boolean[] flag = {true};

        videoCatcher = Completable.fromAction(() -> {
            while (flag[0]) {
                //拿到一帧 视频帧数据的信息
                byte[] frameInfo = new byte[200];
                byte[] fd = new byte[100_000];
                //拿到帧数据
                resultCode[0] = AVAPIs.avRecvFrameData2(FTP2PAVApis.getMyAvIndex(), fd, 100_000, outBufSize, outFrameSize,
                        frameInfo, 200, frameInfoSize, frameNo);

                // A negative result is logged, and the loop tries again at once with no pause
                // until it is disposed.
                if (resultCode[0] < 0) {
                    FTLogUtil.getInstance().e("Camera", "error code: " + resultCode[0]);
                    continue;
                }


                // Copies only the received length so that the decoder gets the frame's exact size.
                // Example: 4,321 bytes received give a 4,321-byte buffer.
                byte[] buffer = new byte[outBufSize[0]];
                System.arraycopy(fd, 0, buffer, 0, outBufSize[0]);

                renderVideo(frameInfo, buffer);

                FTLogUtil.getInstance().d("Camera", "rece " + outBufSize[0]);
            }
            // The loop has ended: its decoder is freed.
            frameReader.release();
        }).doOnDispose(() -> flag[0] = false).subscribeOn(Schedulers.io()).subscribe();


    }

    /**
     * 验证丢帧
     */
    private void checkThrowFrame(byte[] frameInfo) {
        // A jump greater than 1 from the previous index is logged as a bad frame. Example:
        // previous 41, then 43 is bad and 42 is good. The first frame is compared with 0, and a
        // failed read gives -1.
        long index = bytesToLong(frameInfo, 24, 8);
        synchronized (collectFrame) {
            collectFrame.add(index);
        }
        if (index - lastIFrameIndex > 1) {
            //丢帧
            FTLogUtil.getInstance().d("Camera", "checkFrame -> " + index + " -- bad frame");
        } else {
            FTLogUtil.getInstance().d("Camera", "checkFrame -> " + index + " -- good frame");
        }
        lastIFrameIndex = index;
    }


    /**
     * One shared 8-byte buffer for all instances, used only from the receive thread.
     */
    private static ByteBuffer longBuffer = ByteBuffer.allocate(Long.SIZE / Byte.SIZE);

    /**
     * Reads length bytes from offset as a big-endian long; flip sets the limit to the bytes
     * written so getLong reads from position 0. Fewer than 8 bytes make getLong throw, and any
     * exception, including a short source array, returns -1.
     */
    private long bytesToLong(byte[] bytes, int offset, int length) {
        try {
            longBuffer.clear();
            longBuffer.put(bytes, offset, length);
            longBuffer.flip();//need flip
            return longBuffer.getLong();
        } catch (Exception e) {
            return -1L;
        }

    }

    /**
     * Runs on the io receive thread: logs the frame index, then decodes the frame.
     */
    private void renderVideo(byte[] frameInfo, byte[] buffer) {
        checkThrowFrame(frameInfo);
        FTLogUtil.getInstance().d("Camera", "checkFrame ->  Thread " + Thread.currentThread().getName());
        //解码
        frameReader.decodeStream(buffer, buffer.length);
    }

    /**
     * Does nothing if the loop was never started or has already been disposed.
     */
    public void stopCatchStream() {
        if (videoCatcher != null && !videoCatcher.isDisposed()) {
            videoCatcher.dispose();
        }
    }


    private void decodeVidio() {

    }


}
