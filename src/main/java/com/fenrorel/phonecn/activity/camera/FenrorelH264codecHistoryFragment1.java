/*
 * Plays live or recorded camera video on a surface, using two threads that share paired queues.
 * startCarmera sends the open or history-play command first. A receive thread then pulls each
 * frame and its frame-info header from an AV channel into cacheQueue and cacheQueueFramInfo. A
 * decode thread waits until enough frames are buffered, then takes one of each per pass, reports
 * percent progress and key-frame state to the H264codecListener, and renders frames through
 * FrameRender. A gap in frame indexes pauses rendering until a header marks a key frame, and
 * clearing isPlay through release or stopCarmera ends both loops.
 */
package com.fenrorel.phonecn.activity.camera;

import android.app.Fragment;
import android.util.Log;
import android.view.SurfaceHolder;

import com.fenrorel.P2P.FTP2PAVApis;
import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.SDK.BLL.entities.DeviceControlParameter;
import com.fenrorel.SDK.BLL.impl.BasicDeviceImpl;
import com.fenrorel.SDK.BLL.impl.WidgetImpl;
import com.fenrorel.database.entities.DeviceInfo;
import com.fenrorel.video.codec.FrameRender;
import com.fenrorel.video.codec.ScreenshotsTools;
import com.tutk.IOTC.AVAPIs;

import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.ArrayBlockingQueue;

public class FenrorelH264codecHistoryFragment1 extends Fragment {
    /**
     * Receives each frame whose frame-info header starts with 1, through changeQueueDate in the
     * decode loop.
     */
    private ScreenshotsTools screenshotsTools;
    private String className = this.getClass().getName();
    /**
     * Shared run flag checked by both thread loops on every pass; startCarmera sets it, and
     * release and stopCarmera clear it.
     */
    private boolean isPlay = true;

    /**
     * Set by the decode thread once more than 120 frames are queued; until then it only polls. It
     * is public, and setting it back to false makes the decode loop buffer again.
     */
    public boolean start = false;

    /**
     * Stops a second receive/decode pair from starting; startAllThead sets it and only release
     * clears it.
     */
    private boolean isVideoThreadStar  = false;

    private H264codecListener h264codecListener;

    /**
     * Number of key frames (IDR or SPS units) to count before the decode thread sends state 1 on
     * every frame; 3 unless setShowPicture changes it.
     */
    private int showPicture = 3;

    /**
     * Key-frame count kept by isIFrame and reset by stopCarmera and clearData; the receive thread
     * also reads it, pausing longer while it is 0.
     */
    private int mCount = 0;

    /**
     * Makes openCamera choose between history playback and the live camera.
     */
    public boolean isHistoryPlay = false;

    private DeviceInfo deviceInfo;
    public boolean isInfrared = false;

    /**
     * Identify the recording for history playback; a non-empty fileNickName is used instead of
     * fileName and fileRoute.
     */
    public String fileName = "";
    public String fileRoute = "";

    public String fileNickName = "";

    /**
     * Total size in bytes, used as the 100 percent mark when progress is computed.
     */
    private long fileSize = 0;

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setShowPicture(int imageNumber) {
        showPicture = imageNumber;
    }

    /**
     * Frame payloads and their frame-info headers, kept in lockstep so the n-th entry of each
     * belongs to the same frame. Both are fair queues bounded at 15000 entries, and every clear in
     * this class empties both together.
     */
    private ArrayBlockingQueue<byte[]> cacheQueue = new ArrayBlockingQueue<>(15000,true);
    private ArrayBlockingQueue<byte[]> cacheQueueFramInfo = new ArrayBlockingQueue<>(15000,true);

    /**
     * Eight-byte scratch buffer (Long.SIZE / Byte.SIZE = 64 / 8) reused by bytesToLong, which only
     * the decode thread reaches through checkThrowFrame.
     */
    private ByteBuffer longBuffer = ByteBuffer.allocate(Long.SIZE / Byte.SIZE);
    //是否需要丢帧
    private boolean decod = true;

    //上一帧的序号
    private long lastIFrameindex;

    //当前播放进度
    public long currentPlayprogress = 0;

    /**
     * Last percent passed to refreshProgressBar, so the callback fires only when the whole-number
     * percent rises, not on every frame.
     */
    private int lastProgress = 0;

    /**
     * Start position sent with either history-play command in openCamera.
     */
    public long offset;


    /**
     * Stores the listener used for progress, state and infrared callbacks, and the screenshot tool
     * that receives key frames.
     */
    public FenrorelH264codecHistoryFragment1(H264codecListener h264codecListener,ScreenshotsTools screenshotsTools) {
        this.h264codecListener = h264codecListener;
        this.screenshotsTools = screenshotsTools;
    }
    /**
     * release stops both loops and wakes the decode thread; the paired queues are then emptied,
     * the key-frame count restarts and the device is told to close the camera.
     */
    public void stopCarmera(){

            release();
            cacheQueue.clear();
            cacheQueueFramInfo.clear();
            isPlay = false;
        mCount = 0;
        FTP2PCMD.closeCamera();
    }

    /**
     * Uses the cached device or looks one up by model, reads its status string by serial number
     * and reports whether the infrared cut is on. It returns without a callback when no device or
     * no serial is found.
     */
    public void getVideoStateinit() {
        if (deviceInfo == null) { //获取摄像头设备
            deviceInfo = WidgetImpl.getDeviceInfoForModel("FT101");
            if (deviceInfo == null) {
                return;
            }
        } else if (deviceInfo.getSerialNumber() == null) {
            return;
        }
        String status = BasicDeviceImpl.getDeviceStatusBySN(deviceInfo.getSerialNumber());
        // Removing colons and quotes turns a fragment such as "irCutEnable":true into
        // irCutEnabletrue, so a single contains check reads the flag.
        status = status.replace(":", "").replace("\"", "");
        if (status.contains("irCutEnabletrue")){
            isInfrared = true;
        }else {
            isInfrared = false;
        }
        h264codecListener.getVideoState(isInfrared);
    }

    /**
     * Sends the irCutEnable property with the given value on a new thread, so the calling thread
     * does not wait for the device command.
     */
    public void switchVideo(final String video) {

        if (deviceInfo == null) { //获取摄像头设备
            deviceInfo = WidgetImpl.getDeviceInfoForModel("FT101");
            if (deviceInfo == null) {
                return;
            }
        } else if (deviceInfo.getSerialNumber() == null) {
            return;
        }
        // The serial is read on the calling thread and captured as a final local for the worker.
        final String serialNumber = deviceInfo.getSerialNumber();
        Thread setSwitchVideoThread = new Thread(new Runnable() {
            @Override
            public void run() {
                DeviceControlParameter devicecontrolpara = new DeviceControlParameter();
                devicecontrolpara.setResTypeID("IrCut01");
                devicecontrolpara.setDeviceSerialNumber(serialNumber);
                devicecontrolpara.setProperty("irCutEnable");
                devicecontrolpara.setValue(video);
                FTP2PCMD.setDeviceControl(devicecontrolpara);
            }
        });
        setSwitchVideoThread.start();
    }
    public void startCarmera(SurfaceHolder mSurfaceHolder) {
         isPlay = true;
        // The flag is cleared on release, so a second call before stopping starts no new
        // receive/decode thread pair.
        if (!isVideoThreadStar) { //当线程不存在，创建线程
            startAllThead(mSurfaceHolder);

        }

    }

    /**
     * 启动视频接收和解码线程
     */
    private void startAllThead(SurfaceHolder mSurfaceHolder) {

        // The play command goes out before the threads start, so the receive thread reads from a
        // stream that has already been requested.
        openCamera();

        // The AV channel index is read once here, and the receive thread keeps it for its whole
        // life.
        Thread video = new Thread(new VideoThread(FTP2PAVApis.getMyAvIndex()), "Video Thread");
        video.start();

        Thread decode = new Thread(new DecodeThread(mSurfaceHolder), "decode Thread");
        decode.start();
        // Kept so that release can interrupt the decode thread while it is blocked in take or
        // sleep.
        decodeThread = decode;

        isVideoThreadStar = true;
    }

    public void openCamera(){
        // History playback starts at offset and names the file by nickname when one is set,
        // otherwise by file name and route; without history playback the live camera is opened.
        if (isHistoryPlay){
            if (fileNickName.length()>0){
                FTP2PCMD.palyHistoryVideoNickName(fileNickName, offset);
            }else {
                FTP2PCMD.palyHistoryVideo(fileName, fileRoute, offset);
            }
        }else {
            FTP2PCMD.openCamera();
        }
    }


    private Thread decodeThread;

    public void release() {
        // isPlay is cleared before the interrupt, so when the decode thread wakes and catches the
        // exception, its loop check already sees false and it releases the renderer.
        isPlay = false;
        isVideoThreadStar = false;
        if (decodeThread != null) {
            decodeThread.interrupt();
        }
    }
    /**
     * Resets the progress threshold and key-frame count and empties both queues together so they
     * stay paired; currentPlayprogress is left as it is.
     */
    public void clearData() {
        lastProgress = 0;
        mCount = 0;

        cacheQueue.clear();
        cacheQueueFramInfo.clear();

    }

    /**
     * Consumes the paired queues, updates progress and counts key frames. It renders each frame
     * unless a gap in frame indexes has paused decoding. Its decoder is freed once playback stops.
     */
    public class DecodeThread implements  Runnable{
        final FrameRender mFrameRender;

        public DecodeThread(SurfaceHolder mSurfaceHolder) {
            Log.d("DecodeThread", "DecodeThread: ");
            // The renderer is bound to the surface when this object is built, on the caller's
            // thread, before the decode thread starts.
            this.mFrameRender = new FrameRender(mSurfaceHolder.getSurface());
            lastProgress = 0;
        }

        @Override
        public void run() {
            while (isPlay) {
                try {

                    // Buffering phase: check once a second until more than 120 frames are queued,
                    // consuming nothing in the meantime.
                    if (!start) {
                        Thread.sleep(1000);
                        if (cacheQueue.size() > 120) {
                            start = true;
                            continue;
                        } else {
                            continue;
                        }
                    }

                    // take blocks until a frame arrives, and taking from both queues in the same
                    // order keeps each payload matched with its header.
                    byte[] onedata = cacheQueue.take();
                    byte[] frameInfo = cacheQueueFramInfo.take();

                    //视频帧数据
                    if (onedata == null) {
                        continue;
                    }

                    // Progress counts the bytes taken from the queue, including frames that are
                    // skipped later in this pass.
                    currentPlayprogress = currentPlayprogress + onedata.length;
                    // Example: with fileSize 2,000,000 and 500,000 bytes taken, progress is 25.
                    int  progress = getScaleConversion(currentPlayprogress);
                    Log.d("daxc", "run: progress" + progress+ "        "+"总大小"+ getFileSize() +"       当前大小"+currentPlayprogress);
                    if (progress  > lastProgress) {
                        //  lastProgress  小于   progress  才调用回调


                        if (h264codecListener != null){
                            h264codecListener.refreshProgressBar(progress);
                        }
                        lastProgress = progress;
                    }
                    // Once showPicture key frames have been seen, state 1 is sent on every frame;
                    // before that, each frame is checked for a key frame.
                    if (mCount >= showPicture) {
                        h264codecListener.sendHandlerState(1);
                    } else if (mCount < showPicture + 1) {
                        //找到I帧
                        isIFrame(onedata);
                    }
                    //丢帧处理
                    if (!decod) {
                        // While decoding is paused, frames whose header starts with 0 are dropped
                        // without updating lastIFrameindex; other frames go on to the gap check
                        // and the key-frame test.
                        if (frameInfo == null) {
                            continue;
                        } else {
                            int result = bytesToInt2(frameInfo, 0);
                            if (result == 0) {
                                Log.d("hdyip", "run: 丢帧");
                                continue;
                            }
                        }

                    }

                    if (frameInfo != null){
                        // The gap check runs before the key-frame test, so a key frame that
                        // arrives right after a gap sets decod to false, then back to true, and is
                        // still rendered.
                        checkThrowFrame(frameInfo);
                    }
                    if (frameInfo != null) {
                        int result = bytesToInt2(frameInfo, 0);
                        // A header whose first int is 1 resumes decoding and passes the frame to
                        // the screenshot tool.
                        if (result == 1) {
                            //I帧或I P帧
                            if (onedata != null) {
                                screenshotsTools.changeQueueDate(onedata, onedata.length);
                            }
                            decod = true;
                        }
                    }

                    if (onedata != null && decod) {
                        mFrameRender.decodeStream(onedata, onedata.length);
                    }
                    // Sleeping 40 ms per frame caps output at 25 frames per second (1000 / 40).
                    Thread.sleep(40);

                } catch (Exception e) {
                    // An interrupt from release lands here; the loop then checks isPlay, finds it
                    // false and exits.
                    e.printStackTrace();
                }
            }
            // Reached only after isPlay turns false; frees the decoder tied to the surface.
            mFrameRender.release();

        }
    }

    /**
     * Percent of fileSize played, truncated: 999,999 of 1,000,000 gives 99. With fileSize 0 the
     * double division gives Infinity, which casts to Integer.MAX_VALUE, or NaN when nothing has
     * been played, which casts to 0.
     */
    private int getScaleConversion(long playedSize) {
        double temple1 = playedSize * 1.0;
        double temple2 = getFileSize() * 1.0;

        return (int) ((temple1 / temple2)*100);
    }


    /**
     * Receive loop: reads one frame and its header per pass and queues them as a pair, pauses
     * briefly on empty reads, and ends on the session error codes or on -12.
     */
    public class VideoThread implements Runnable {
        /**
         * Receive buffer limit: a frame is read into at most 100000 bytes, and headers into 200.
         */
        static final int VIDEO_BUF_SIZE = 100000;
        static final int FRAME_INFO_SIZE = 200;
        /**
         * One-element arrays act as out parameters for avRecvFrameData2.
         */
        int[] pnExpectedFrameSize = new int[1];
        int[] actual_FRAME_INFO_SIZE = new int[1];
        int[] pnFrameIdx = new int[1];
        int[] actual_video_buf_size = new int[1];
        RandomAccessFile raf;
        private int avIndex;

        private int sleepTime = 20;

        public VideoThread(int avIndex) {
            this.avIndex = avIndex;
        }

        @Override
        public void run() {
            while (isPlay) {
                // Fresh arrays on every pass, because frameInfo itself is queued; reusing it would
                // overwrite headers the decode thread has not read yet.
                byte[] frameInfo = new byte[FRAME_INFO_SIZE];
                byte[] videoBuffer = new byte[VIDEO_BUF_SIZE];
                int ret = AVAPIs.avRecvFrameData2(avIndex, videoBuffer, VIDEO_BUF_SIZE, actual_video_buf_size, pnExpectedFrameSize,
                        frameInfo, FRAME_INFO_SIZE, actual_FRAME_INFO_SIZE, pnFrameIdx);
                switch (ret) {
                    // Code -20012 retries after sleepTime, with one extra second first while no
                    // key frame has been counted.
                    case -20012:
			            if (mCount < 1) {
				            try {
					            Thread.sleep(1000);
				            } catch (InterruptedException e) {
					            e.printStackTrace();
				            }
			            }
                        try {
                            Thread.sleep(sleepTime);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        continue;
                    // Codes -20014 and -20013 break out to the size check, so any data that did
                    // arrive is still queued.
                    case -20014:
                        Log.d(className, "IOTC 视频丢帧");
                        try {
                            Thread.sleep(sleepTime);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        break;
                    case -20013:
                        Log.d(className, "IOTC 不完整的视频帧数");
                        break;
                    // These codes end the thread without clearing isVideoThreadStar, so
                    // startCarmera starts no new pair until release runs.
                    case -20015:
                        Log.d(className, "AV_ER_SESSION_CLOSE_BY_REMOTE");
                        try {
                            Thread.sleep(sleepTime);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        return;
                    case -20016:
                        Log.d(className, "AV_ER_REMOTE_TIMEOUT_DISCONNECT");
                        try {
                            Thread.sleep(sleepTime);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        return;
                    case -20010:
                        Log.d(className, "Session cant be used anymore");
                        try {
                            Thread.sleep(sleepTime);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        return;
                    default:
                        break;
                }

                // -12 sends state 101, and this break leaves the while loop, which ends the
                // thread.
                if (ret == -12) {
                    Log.d(className, "-12");
                    h264codecListener.sendHandlerState(101);
                    break;
                }

                // No payload this pass: wait sleepTime (20 ms) and read again.
                if (actual_video_buf_size[0] <= 0) {
                    Log.d("hderp", "异常不完整帧的大小" + actual_video_buf_size[0]);
                    // no video data received
                    try {
                        Thread.sleep(sleepTime);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {

                    // Copying only the received bytes lets progress and the decoder see the real
                    // frame length.
                    byte[] onedata = new byte[actual_video_buf_size[0]];

                    System.arraycopy(videoBuffer, 0, onedata, 0, actual_video_buf_size[0]);

                    // The header is queued only if its queue has room and the payload was
                    // accepted, so a full queue drops the frame instead of blocking and the two
                    // queues stay aligned.
                    if (cacheQueueFramInfo.remainingCapacity() > 0 && cacheQueue.offer(onedata)) {
                        cacheQueueFramInfo.offer(frameInfo);
                    }
                }
            }
        }
    }

    //通过I帧取得最近的摄像机帧数
    private boolean isIFrame(byte[] body) {
        // A frame needs a 4-byte start code plus one NAL header byte.
        if (body.length < 5) {
            return false;
        }

        // The low 5 bits of the NAL header give the unit type: 5 is an IDR slice and 7 an SPS, and
        // either one counts as a key frame. Example: header byte 0x65 & 0x1F = 5.
        if (body[0] == 0x00 && body[1] == 0x00 && body[2] == 0x00
                && body[3] == 0x01 && (body[4] & 0x1F) == 0x05) {
            //数据为 00 00 00 01 标志 是否为关键帧
            mCount++;
            Log.d("hdyip", "isIFrame: 当前帧 I 帧");
            return true;
        } else if ((body[0] == 0x00 && body[1] == 0x00 && body[2] == 0x00
                && body[3] == 0x01 && (body[4] & 0x1F) == 0x07)) {
            //数据为H264中的SPS
            mCount++;
            Log.d("hdyip", "isIFrame: 当前帧 I 帧");
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads four bytes at offset as a big-endian int, so 00 00 00 01 gives 1. An array too short
     * throws, and the method returns -1, which matches neither 0 nor 1 in the decode loop.
     */
    private int bytesToInt2(byte[] src, int offset) {
        try {

            return ((src[offset] & 0xFF) << 24)
                    | ((src[offset + 1] & 0xFF) << 16)
                    | ((src[offset + 2] & 0xFF) << 8)
                    | (src[offset + 3] & 0xFF);
        }catch (Exception e){
            return -1;
        }
    }

    //丢帧处理
    private void checkThrowFrame(byte[] frameInfo) {
        // The frame index is the 8 bytes at positions 24 to 31 of the header. Example: if the last
        // index was 10, an index of 12 differs by 2 and pauses decoding, while 11 would not.
        // lastIFrameindex starts at 0, so a first index above 1 also pauses decoding.
        long index = bytesToLong(frameInfo, 24, 8);
        if ((index - lastIFrameindex) > 1) {

            //说明有一段帧数丢了
            decod = false;
        }
        // Updated on every frame that is checked, whether or not decoding is paused.
        lastIFrameindex = index;
    }

    //字节转long
    private long bytesToLong(byte[] b, int position, int length) {
        try {

            ((Buffer) longBuffer).clear();
            // The shared buffer is cleared first so bytes from the last call don't count.
            // ByteBuffer is big-endian by default; if length is under 8, getLong finds too few
            // bytes and throws, and the method returns -1.
            longBuffer.put(b, position, length);
            ((Buffer) longBuffer).flip();
            return longBuffer.getLong();
        }catch (Exception e){
            Log.d(className, "解析出错");
            return -1;
        }
    }
}
