/*
 * Plays a live camera stream over a P2P link and lets the user record, listen, talk back and
 * switch the camera between auto, night and day modes. onCreate reads the camera from the intent,
 * builds the views, registers two broadcast receivers, opens the P2P link and waits up to ten
 * seconds for it; once connected, startCamera starts a receive thread that pulls frames into two
 * paired bounded queues and a decode thread that renders them onto the SurfaceView. Timers show
 * the receive speed each second and reopen the camera stream while the background image still
 * shows. Worker threads reach the views only through the handler. exitCamera runs its teardown
 * once, stopping both threads through isplay, then finishes the activity.
 */
package com.fenrorel.phonecn.activity.camera;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrorel.Message.FTLinkManagers;
import com.fenrorel.P2P.FTP2PAVApis;
import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.SDK.BLL.entities.DeviceControlParameter;
import com.fenrorel.SDK.BLL.impl.BasicDeviceImpl;
import com.fenrorel.SDK.BLL.impl.WidgetImpl;
import com.fenrorel.database.entities.DeviceInfo;
import com.fenrorel.database.impl.DeviceDatabaseImpl;
import com.fenrorel.ftnetworklibrary.util.DefaultCompletableObserver;
import com.fenrorel.nfc.util.FTLogUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.animation.AnimationUtil;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.mainpage.monitor.camera.CameraEntity;
import com.fenrorel.phonecn.rx.P2pConnector;
import com.fenrorel.phonecn.rx.RxUtil;
import com.fenrorel.phonecn.utils.ConstantUtils;
import com.fenrorel.phonecn.utils.FastClickUtils;
import com.fenrorel.util.UtilsSharedPreferences;
import com.fenrorel.video.codec.FrameRender;
import com.fenrorel.video.codec.ScreenshotsTools;
import com.tutk.IOTC.AVAPIs;

import io.reactivex.Completable;
import io.reactivex.disposables.Disposable;

import java.nio.ByteBuffer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class CameraActivity extends BaseActivity implements View.OnClickListener, ScreenshotsTools.ScreenshotsIml {

    /**
     * Reused by every call of bytesToLong, which clears, fills and flips it; it is static, so all
     * instances of the activity share it. ByteBuffer.allocate gives big-endian order, so the eight
     * bytes are read most significant first.
     */
    private static ByteBuffer longBuffer = ByteBuffer.allocate(8);
    private final String TAG = "CarmeraActivity_Print";
    public static final String CAMERA_INFO = "CAMERA_INFO";
    /**
     * Loop flag for both VideoThread and DecodeThread; only tryToExitCamera sets it, to false, and
     * nothing sets it back, so once exit starts neither thread can stream again in this activity.
     */
    private boolean isplay = true;
    private Timer timer, restartTimer;
    /**
     * Set when a recording starts and cleared when exit starts; screenOk shows the recorded-video
     * panel only while it is true, so a screenshot taken during exit does not bring the panel up.
     */
    private boolean isShowCamera = false;
    private LinearLayout playLayout;
    private SurfaceHolder surfaceHolder;
    private ImageView imgBg;
    private ProgressBar progressBar;
    private TextView textView_speed;
    private RelativeLayout layout_back1, layout_back2;
    private FrameLayout framelayout_recoed;
    private ImageView imgTemp;
    private ImageView imgTempDelete;
    private ImageView fullScreen;
    private ImageView cancelVideoBtn;
    private ImageView imgRecord;
    private ImageView imgNight;
    private ImageView imgVioce;
    private ImageView imgContronl;
    private ScreenshotsTools screenshotsTools = new ScreenshotsTools();
    private RadioButton mBack;
    private VideoStateReceiver videoStateReceiver;
    private String className;
    /**
     * Counts stream restarts made by MyRestartMovieTask; at 3 the task stops restarting and
     * cancels itself. VideoStateReceiver sets it straight to 3 to end restarts early.
     */
    private int countVideoStart = 0;
    /**
     * True while in portrait, meaning the next tap on the full-screen button asks for landscape;
     * onConfigurationChanged flips it after calling setVideoSize.
     */
    private boolean VIDEO_FULL_SCREEN = true;
    /**
     * Keeps startCamera from creating a second pair of timers and threads if it is called again.
     */
    private boolean isVideoThreadStar = false;
    /**
     * Baseline for showNetSpeed, in KB as returned by getTotalRxBytes, with lastTimeStamp as its
     * time in milliseconds.
     */
    private long lastTotalRxBytes = 0;
    private long lastTimeStamp = 0;
    private boolean isOpenSound = false;
    private String deviceUuid;
    /**
     * Counts frames that isIFrame recognised. Below 1, the receive thread waits an extra 100 ms on
     * each empty read; at 3 or more it stops checking and hides the loading spinner.
     */
    private int mIFrameCount;
    private String nickName = "";
    private boolean isRecord = false;
    /**
     * Holds the frame index that checkThrowFrame read from the previous frame's info, whatever
     * that frame's type; it starts at 0.
     */
    private long lastIFrameindex;
    private Button btTouchIntercom;
    /**
     * Both queues hold up to 1500 entries with fair ordering. VideoThread adds a video buffer and
     * its info buffer together or neither, so the two queues stay the same length and in step.
     */
    private final ArrayBlockingQueue<byte[]> cacheQueue = new ArrayBlockingQueue<byte[]>(1500, true);
    private final ArrayBlockingQueue<byte[]> cacheQueueFramInfo = new ArrayBlockingQueue<byte[]>(1500, true);
    private boolean intercom = false;
    private AudioTrackManager audioTrackManager;
    private AudioRecordManager audioRecordManager;
    private boolean isAutomatic = false;
    /**
     * 0 until the night vision state is read, then one of AUTO, NIGHT or SUN;
     * switchNightVisionState moves it from 0 to AUTO.
     */
    private int videoType = 0;
    private final int AUTO = 1;
    private final int NIGHT = 2;
    private final int SUN = 3;
    private View placeholder;
    private P2pConnector p2pConnector;

    private final int SHOW_SPEED = 1;
    private final int SHOW_BLOCK = 2;
    private final int HIDE_BLOCK = 3;
    private final int CAMERA_SWITCH_SUCCESS = 5;//摄像头夜景和日景切换成功
    private final int STOP_RECORD_UI_ONLY = 6;//停止录制只改后
    /**
     * Built without a Looper argument, so it runs on the thread that creates the activity, the
     * main thread; timer and worker threads send it message codes so that only this thread changes
     * views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_SPEED:
                    textView_speed.setText((String) msg.obj);
                    break;
                case SHOW_BLOCK:
                    // progressBar is checked for null because tryToExitCamera clears the field
                    // while messages may still arrive.
                    textView_speed.setVisibility(View.GONE);
                    if (progressBar != null) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    break;
                case HIDE_BLOCK:
                    textView_speed.setVisibility(View.VISIBLE);
                    // Hiding the background image also stops MyRestartMovieTask from restarting
                    // the stream, since that task acts only while imgBg is visible.
                    imgBg.setVisibility(View.GONE);
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                    break;
                case CAMERA_SWITCH_SUCCESS:
                    if (imgNight != null) {
                        imgNight.setEnabled(true);
                    }
                    break;
                case STOP_RECORD_UI_ONLY:
                    stopRecordOnlyUI();
                    break;
                default:
                    break;

            }

        }
    };
    private BroadcastReceiver wifiBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // ACTION_WIFI_BREAK is received but does nothing; ACTION_CAMERA_MODEL stores the day
            // play preference, and a value other than the TRUE and FALSE constants leaves it
            // unchanged.
            if (intent.getAction().equals("ACTION_WIFI_BREAK")) {

            } else if (intent.getAction().equals("ACTION_CAMERA_MODEL")) {
                FTLogUtil.getInstance().d("NetworkConnectChangedReceiver", "ACTION_CAMERA_MODEL");
                String camera_model = intent.getExtras().getString("CAMERA_MODEL");
                if (camera_model.equals(ConstantUtils.FALSE)) {
                    UtilsSharedPreferences.setCameraDiurnalPlay(context, false);

                } else if (camera_model.equals(ConstantUtils.TRUE)) {
                    UtilsSharedPreferences.setCameraDiurnalPlay(context, true);
                }
            }
        }
    };
    private DialogUtils dialogUtils;
    private boolean isExit;
    private CameraEntity camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initTitle must run before init, because setImgBg in init uses the deviceUuid it sets;
        // initP2p must run before startPlayVideo, which uses p2pConnector.
        setContentView(R.layout.activity_video_tmp);
        initTitle();
        init();
        registerWifiReceiver();
        registerVideoReceiver();
        initP2p();
        startPlayVideo();
    }

    private void initTitle() {
        Intent intent = getIntent();
        // When no camera comes with the intent, the title keeps its layout text and deviceUuid
        // stays null, and the thumbnail, screenshot and playback calls later receive that null.
        camera = intent.getParcelableExtra(CAMERA_INFO);
        if (camera != null) {
            TextView title = findViewById(R.id.tv_title);
            title.setText(getString(R.string
                .g_monitor_title_camera_preview, camera.getFloorName(), camera
                .getRoomName(), camera.getDeviceName()));
            deviceUuid = camera.getDeviceUuid();
        }
    }

    private void initP2p() {
        p2pConnector = new P2pConnector();
        p2pConnector.openAndKeepP2pAlive();

    }

    private void init() {
        btTouchIntercom = findViewById(R.id.btTouchIntercom);
        // The button background changes first, so it responds to touch even before the audio
        // managers exist; then, while they exist, pressing sends microphone audio to the device
        // and pauses playback, and releasing or cancelling stops sending and turns playback on
        // whatever isOpenSound holds. Returning false while they are missing leaves the event
        // unconsumed.
        btTouchIntercom.setOnTouchListener((v, event) -> {
            if (MotionEvent.ACTION_UP == event.getAction() || MotionEvent.ACTION_CANCEL == event.getAction()) {
                Log.d(TAG, "onTouch: 放开");
                btTouchIntercom.setBackgroundResource(R.drawable.bt_video_ok);
            }
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                btTouchIntercom.setBackgroundResource(R.drawable.bt_video_ok_defult);
                Log.d(TAG, "onTouch: 按下");
            }
            if (audioRecordManager == null || audioTrackManager == null) {
                return false;
            }
            if (MotionEvent.ACTION_UP == event.getAction() || MotionEvent.ACTION_CANCEL == event.getAction()) {
                audioRecordManager.sendVoiceToCube(false);
                audioTrackManager.setIsPlayVoice(true);
            }
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                audioRecordManager.sendVoiceToCube(true);
                audioTrackManager.setIsPlayVoice(false);
            }
            return true;
        });
        placeholder = findViewById(R.id.placeholder);
        imgContronl = (ImageView) findViewById(R.id.imgContronl);
        imgContronl.setImageResource(R.drawable.ic_ez_tar_bg);
        framelayout_recoed = (FrameLayout) findViewById(R.id.framelayout_recoed);
        imgTempDelete = (ImageView) findViewById(R.id.imgTempDelete);
        imgTemp = (ImageView) findViewById(R.id.imgTemp);
        // Starts exit and then, after a two-second wait on a separate thread so the main thread is
        // not blocked, opens the history player for the recording named by nickName as it stands
        // when that thread runs.
        imgTemp.setOnClickListener(v -> {

            framelayout_recoed.setVisibility(View.GONE);
            exitCamera();
            new Thread(() -> {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                HistoryVideoBean bean = new HistoryVideoBean();
                bean.setFileNickName(nickName);
                Bundle bundle = new Bundle();
                bundle.putSerializable("HISTROTY_VIDEO_BEAN", bean);
                Intent intent = new Intent(CameraActivity.this, CarmeraVideoHistoryPlayActivity.class);
                intent.putExtra("HISTROTY_VIDEO_BEAN", bundle);
                startActivity(intent);
            }).start();
        });
        imgTempDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                framelayout_recoed.setVisibility(View.GONE);
                // Asks the device to delete the recording named by nickName, which the
                // ACTION_VIDEO_FILE_NAME broadcast set.
                FTP2PCMD.deleteHistoryVideoNicName(nickName);
            }
        });
        // Registers this activity so that screenOk is called when a screenshot finishes.
        screenshotsTools.setScreenshotsIml(this);
        layout_back1 = (RelativeLayout) findViewById(R.id.layout_back1);
        layout_back1.setOnClickListener(this);
        layout_back2 = (RelativeLayout) findViewById(R.id.layout_back2);
        layout_back2.setOnClickListener(this);
        mBack = (RadioButton) findViewById(R.id.carmera_back);
        mBack.setOnClickListener(this);
        className = this.getClass().getName();
        SurfaceView sfv = (SurfaceView) this.findViewById(R.id.surfaceView);
        sfv.setKeepScreenOn(true);
        surfaceHolder = sfv.getHolder();
        cancelVideoBtn = findViewById(R.id.full_screen_back);
        cancelVideoBtn.setOnClickListener(this);
        playLayout = (LinearLayout) findViewById(R.id.video_layout);
        imgRecord = (ImageView) findViewById(R.id.imgRecord);
        imgRecord.setOnClickListener(this);
        imgVioce = (ImageView) findViewById(R.id.imgVioce);
        imgVioce.setOnClickListener(this);
        imgNight = (ImageView) findViewById(R.id.imgNight);
        imgNight.setOnClickListener(this);
        initViewSize(playLayout);
        fullScreen = (ImageView) findViewById(R.id.img_full_play_btn);
        fullScreen.setOnClickListener(this);
        textView_speed = (TextView) findViewById(R.id.textView_speed);
        imgBg = (ImageView) findViewById(R.id.imgBg);
        progressBar = (ProgressBar) findViewById(R.id.loading_video);
        // The spinner stays hidden for the first second and is shown only if progressBar has not
        // been cleared by exit in the meantime; the runnable reads the field, not a captured
        // reference.
        Drawable drawable = AnimationUtil.createOomiAnimation();
        progressBar.setIndeterminateDrawable(drawable);
        progressBar.setVisibility(View.GONE);
        progressBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        }, 1000);
        setImgBg();
        dialogUtils = DialogUtils.getInstance();
    }

    /**
     * Checks the P2P link, retrying every 500 ms while the failure is a ConnectException and
     * giving up at once on any other error; the whole attempt times out after ten seconds, which
     * allows roughly twenty quick failed checks. The onErrorComplete predicate returns false, so
     * errors are not turned into completion and reach onActionError, which exits.
     */
    public void startPlayVideo() {
        p2pConnector.checkP2pConnected()
                .retry(throwable -> {
                        if (throwable instanceof P2pConnector.ConnectException) {
                            Thread.sleep(500);
                            return true;
                        }
                        return false;
                })
                .timeout(10L, TimeUnit.SECONDS)
                .compose(RxUtil.ioToMainCompletable())
                .onErrorComplete(throwable -> false)
                .subscribe(new DefaultCompletableObserver() {
            @Override
            protected void onStart(Disposable d) {
                // Tied to the activity's destroy, so the wait ends if the activity is destroyed
                // first.
                addDisposableUtilDestroy(d);
            }

            @Override
            protected void onActionComplete() {
                // Only after the link is confirmed does streaming start and the night vision state
                // get read.
                startCamera();
                getNightVisionState();
            }

            @Override
            protected void onActionError(Throwable e) {
                exitCamera();
            }
        });
    }

    private void setImgBg() {
        // Uses the last thumbnail stored for this device, or the default background when none is
        // found.
        Bitmap bitMap = ThumbnailTools.showImg(deviceUuid);
        if (bitMap != null) {
            imgBg.setImageBitmap(bitMap);
        } else {
            imgBg.setImageResource(R.mipmap.vedio_play_bg);
        }
    }

    private void initViewSize(View view) {
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        int width = dm.widthPixels;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.width = width;
        // Sets a 3:2 frame: a screen 1080 px wide gives a 720 px tall player.
        layoutParams.height = (int) (width / 1.5f);
        view.setLayoutParams(layoutParams);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared video buffer, then unregisters the video receiver; the exception is
        // swallowed when it was never registered, for example after a failed registerReceiver.
        FTLinkManagers.clearVideoBuf();
        try {
            unregisterReceiver(videoStateReceiver);
        } catch (Exception e) {

            // 异常捕获
        }
        p2pConnector.closeP2p();
        cancelOrientation();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unRegisterWifiReceiver();
        // Any pause, such as moving to the background, unregisters the Wi-Fi receiver and exits,
        // and exit finishes the activity, so a paused screen is not resumed.
        exitCamera();
    }

    private void startCamera() {
        if (!isVideoThreadStar) {
            // Sets the speed baseline just before the first timer tick so the first reading covers
            // only the last second.
            lastTotalRxBytes = getTotalRxBytes();
            lastTimeStamp = System.currentTimeMillis();
            timer = new Timer();
            // Speed is shown every second starting after one second; the restart check runs every
            // 15 seconds starting after 15 seconds.
            timer.schedule(new MyTimerTask(), 1000, 1000);
            restartTimer = new Timer();
            restartTimer.schedule(new MyRestartMovieTask(), 15 * 1000, 15 * 1000);
            startAllThread();
        }

    }

    private void startAllThread() {
        // The open command goes out before the threads start; the receive thread reads the AV
        // index once, when it is built.
        FTP2PCMD.openCamera();
        new Thread(new VideoThread(FTP2PAVApis.getMyAvIndex()), "Video Thread").start();
        new Thread(new DecodeThread(surfaceHolder), "decode Thread").start();
        isVideoThreadStar = true;
    }

    private void exitCamera() {
        // isExit is set in the observer's onStart, so once that has run any later call, from a
        // button, the back key or onPause, returns at once.
        if (isExit) {
            return;
        }

        tryToExitCamera()
                .compose(RxUtil.ioToMainCompletable())
                .doFinally(() -> {
                    dialogUtils.hideOomiDialog();
                    setResult(RESULT_OK);
                    finish();
                })
                .subscribe(new DefaultCompletableObserver() {
                    @Override
                    protected void onStart(Disposable disposable) {
                        isShowCamera = false;
                        dialogUtils.showOomiDialog(CameraActivity.this);
                        isExit = true;
                        addDisposableUtilDestroy(disposable);
                    }

                    @Override
                    protected void onActionComplete() {

                    }

                    @Override
                    protected void onActionError(Throwable e) {

                    }
                });
    }

    /**
     * The order matters: isplay goes false first so both threads leave their loops; a screenshot
     * is taken before the camera closes; pending handler messages are dropped; timers stop; an
     * active recording is stopped; audio is torn down; the camera is closed; and a 500 ms pause
     * passes before doFinally finishes the activity.
     */
    private Completable tryToExitCamera() {
        return Completable.fromAction(() -> {
            isplay = false;
            screenshotsTools.startScreenShot(deviceUuid);
            handler.removeCallbacksAndMessages(null);
            if (progressBar != null) {
                progressBar.clearAnimation();
                progressBar.destroyDrawingCache();
                progressBar = null;
            }
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            if (restartTimer != null) {
                restartTimer.cancel();
                restartTimer = null;
            }

            if (isRecord) {
                FTP2PCMD.stopRecordVideo();
            }
            destoryIntercom();
            destoryVoice();
            FTP2PCMD.closeCamera();
            Thread.sleep(500);
        });
    }

    @Override
    public void screenOk() {
        if (isShowCamera) {
            resetPlayImg();
        }
    }

    /**
     * Looks for an H.264 four-byte start code 00 00 00 01 followed by a NAL unit of type 5 or 7,
     * taken from the low five bits of byte 4: 0x67 gives 7 and counts, 0x41 gives 1 and does not.
     * A match also increments mIFrameCount, and buffers under five bytes never match.
     */
    private boolean isIFrame(byte[] video_byte) {
        if (video_byte.length < 5) {
            return false;
        }
        if (((video_byte[0] == 0x00) && (video_byte[1] == 0x00) && (video_byte[2] == 0x00) &&
                (video_byte[3] == 0x01) && ((0x1F & video_byte[4]) == 0x05)) ||
                ((video_byte[0] == 0x00) && (video_byte[1] == 0x00) && (video_byte[2] == 0x00) &&
                        (video_byte[3] == 0x01) && ((0x1F & video_byte[4]) == 0x07))) {
            mIFrameCount++;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads four bytes big-endian: 00 00 00 01 gives 1 and 00 00 01 00 gives 256. An offset that
     * runs past the array returns -1, the same as the bytes FF FF FF FF.
     */
    private int bytesToInt2(byte[] src, int offset) {
        try {
            return ((src[offset] & 0xFF) << 24
                    | (src[offset + 1] & 0xFF) << 16
                    | (src[offset + 2] & 0xFF) << 8
                    | (src[offset + 3] & 0xFF));
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * getLong needs exactly eight bytes: with fewer, the read underflows, and with more, the put
     * overflows, and both cases return -1. Eight bytes 00 … 00 2A give 42.
     */
    private long bytesToLong(byte[] src, int offset, int length) {
        try {
            longBuffer.clear();
            longBuffer.put(src, offset, length);
            longBuffer.flip();
            return longBuffer.getLong();
        } catch (Exception e) {
            return -1;
        }

    }

    /**
     * Divides the KB received since the last call by the milliseconds elapsed: 512 KB more over
     * 1000 ms gives 512 KB/S. If no time has passed, the division by zero is caught and 0 is
     * shown; the baseline moves forward either way.
     */
    private void showNetSpeed() {
        long totalRxBytes = getTotalRxBytes();
        long currentTimeMillis = System.currentTimeMillis();
        long speed = 0;
        try {
            speed = ((totalRxBytes - lastTotalRxBytes) * 1000)
                    / (currentTimeMillis - lastTimeStamp);
        } catch (Exception e) {
        }
        lastTimeStamp = currentTimeMillis;
        lastTotalRxBytes = totalRxBytes;
        Message message = handler.obtainMessage();
        message.what = SHOW_SPEED;
        message.obj = String.valueOf(speed) + " KB/S";
        handler.sendMessage(message);
    }

    private long getTotalRxBytes() {
        try {
            // Only uses the per-uid count to see whether the statistic is supported, returning 0
            // if it is not; otherwise it returns the device-wide received total divided by 1024,
            // in KB.
            return TrafficStats.getUidRxBytes(getApplicationInfo().uid) == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getTotalRxBytes() / 1024);
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public void onClick(View v) {

        // The night, record and full-screen buttons ignore fast repeat taps through
        // FastClickUtils; the listen button has no such check but does nothing until VideoThread
        // has created audioTrackManager.
        switch (v.getId()) {
            case R.id.carmera_back:
            case R.id.full_screen_back:
                unRegisterWifiReceiver();
                exitCamera();
                break;
            case R.id.imgNight:
                if (FastClickUtils.isFastLongTimeClick()) {
                    return;
                }
                switchNightVisionState();
                break;
            case R.id.imgRecord://录制
                if (FastClickUtils.isFastLongTimeClick()) {
                    return;
                }
                recordControl();
                break;
            case R.id.imgVioce://监听
                if (audioTrackManager == null) {
                    return;
                }
                if (!isOpenSound) {

                    audioTrackManager.setIsPlayVoice(true);
                    imgVioce.setImageResource(R.mipmap.ic_ez_open_sound);
                    isOpenSound = true;
                } else {
                    audioTrackManager.setIsPlayVoice(false);
                    imgVioce.setImageResource(R.mipmap.ic_ez_colse_sound);
                    isOpenSound = false;
                }
                break;
            case R.id.img_full_play_btn:
                if (FastClickUtils.isFastLongTimeClick()) {
                    return;
                }
                // VIDEO_FULL_SCREEN is true in portrait, so this asks for landscape; in landscape
                // it is false and asks for portrait.
                videoFullScreenPlay(VIDEO_FULL_SCREEN);
                break;
            default:
                break;
        }
    }

    private void videoFullScreenPlay(boolean screenMode) {

        if (screenMode) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

    }

    /**
     * Called from onDestroy so that a landscape request is not left in place when the activity
     * goes away.
     */
    private void cancelOrientation() {
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Guards against a configuration change delivered after the activity has been destroyed,
        // when the views are no longer in use.
        if (isDestroyed()) {
            return;
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            placeholder.setVisibility(View.GONE);
            // setVideoSize reads VIDEO_FULL_SCREEN before it is flipped: on turning to landscape
            // the old value true makes the player fill its parent, and on turning to portrait the
            // old value false restores the back bars and the 3:2 size.
            setVideoSize();
            VIDEO_FULL_SCREEN = false;
            FTLogUtil.getInstance().d(TAG, "横屏~");
            cancelVideoBtn.setVisibility(View.VISIBLE);
            imgContronl.setImageResource(R.drawable.ic_ez_tar_bg_big);
            fullScreen.setImageResource(R.mipmap.ic_ez_carmrar_small);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            placeholder.setVisibility(View.VISIBLE);
            setVideoSize();
            VIDEO_FULL_SCREEN = true;
            FTLogUtil.getInstance().d(TAG, "竖屏~");
            cancelVideoBtn.setVisibility(View.GONE);
            imgContronl.setImageResource(R.drawable.ic_ez_tar_bg);
            fullScreen.setImageResource(R.mipmap.ic_ez_carmrar_full);
        }
    }

    private void setVideoSize() {
        if (VIDEO_FULL_SCREEN) {
            layout_back1.setVisibility(View.GONE);
            layout_back2.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) playLayout.getLayoutParams();
            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
            playLayout.setLayoutParams(layoutParams);
        } else {
            layout_back1.setVisibility(View.VISIBLE);
            layout_back2.setVisibility(View.VISIBLE);
            initViewSize(playLayout);
        }
    }

    /**
     * Sends the irCutEnable property on its own thread; callers already run on a background thread
     * and send CAMERA_SWITCH_SUCCESS one second later, whether or not this command has finished.
     */
    private void switchVideo(final String status) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                DeviceControlParameter deviceControlParameter = new DeviceControlParameter();
                deviceControlParameter.setResTypeID("IrCut01");
                deviceControlParameter.setProperty("irCutEnable");
                deviceControlParameter.setValue(status);
                deviceControlParameter.setResID("dev01_ld_1_0_IrCut01");

                FTP2PCMD.setDeviceControl(deviceControlParameter);
            }
        }).start();
    }

    /**
     * Runs on the caller's thread, so callers keep it off the main thread; switchNightVisionState
     * calls it from a worker thread.
     */
    public void setAutoMode(String value) {
        DeviceControlParameter deviceControlParameter = new DeviceControlParameter();
        deviceControlParameter.setResTypeID("IrCut01");
        deviceControlParameter.setProperty("autoMode");
        deviceControlParameter.setValue(value);
        deviceControlParameter.setResID("dev01_ld_1_0_IrCut01");
        FTP2PCMD.setDeviceControl(deviceControlParameter);
    }

    private void registerWifiReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_WIFI_BREAK");
        filter.addAction("ACTION_CAMERA_MODEL");
        // Registered once in onCreate and unregistered on pause, the back buttons and the back
        // key; nothing registers it again.
        registerReceiver(wifiBroadcastReceiver, filter);
    }

    private void unRegisterWifiReceiver() {
        try {
            // The exception is swallowed because more than one path unregisters it and a second
            // unregister throws.
            unregisterReceiver(wifiBroadcastReceiver);
        } catch (Exception e) {

            // 异常捕获
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // After exit starts, the back key still goes to the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    unRegisterWifiReceiver();
                    exitCamera();
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Starting hides the thumbnail buttons until showRecordUI brings them back when the device
     * reports the file name. Stopping takes a screenshot, and its screenOk callback shows the
     * panel with the new thumbnail, since isShowCamera is still true.
     */
    private void recordControl() {
        if (!isRecord) {

            imgRecord.setImageResource(R.mipmap.ic_ez_carmrar_record);
            imgTemp.setVisibility(View.GONE);
            imgTempDelete.setVisibility(View.GONE);
            isShowCamera = true;
            isRecord = true;
            FTP2PCMD.startRecordVideo();
            return;
        }
        imgRecord.setImageResource(R.mipmap.ic_ez_carmrar_norecord);
        isRecord = false;
        FTP2PCMD.stopRecordVideo();
        screenshotsTools.startScreenShot(deviceUuid);
    }


    /**
     * Reads the IrCut01 resource of the gateway as JSON: autoMode "true" selects AUTO; any other
     * autoMode value defers to getVideoStateinit. With no stored value or no autoMode key,
     * videoType stays 0 and the icon keeps its layout image.
     */
    private void getNightVisionState() {
        String introduce = null;
        try {
            introduce = DeviceDatabaseImpl.getResourceValueBySnAndresTypeID(DeviceDatabaseImpl.getGatewaySn(), "IrCut01");
        } catch (Exception exception) {

            exception.printStackTrace();
        }

        if (introduce != null) {
            try {
                JSONObject statusObject = new JSONObject(introduce);
                if (!statusObject.isNull("autoMode")) {
                    if (statusObject.getString("autoMode").equals("true")) {
                        isAutomatic = true;
                        imgNight.setImageResource(R.mipmap.ic_ez_night_normal);
                        videoType = 1;
                    } else {
                        isAutomatic = false;
                        getVideoStateinit();
                    }
                }

            } catch (JSONException e) {
                isAutomatic = false;
                e.printStackTrace();
            }
        }
    }

    private void switchNightVisionState() {
        // Cycles AUTO, NIGHT, SUN and back: 3 goes to 4 and wraps to 1, and the starting 0 goes to
        // 1.
        videoType++;
        if (videoType > 3) {
            videoType = 1;
        }
        // The button stays disabled until the handler receives CAMERA_SWITCH_SUCCESS, which each
        // branch sends one second after its command.
        imgNight.setEnabled(false);
        if (videoType == AUTO) {
            imgNight.setImageResource(R.mipmap.ic_ez_night_normal);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    setAutoMode("true");
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    handler.sendEmptyMessage(CAMERA_SWITCH_SUCCESS);

                }
            }).start();

        } else if (videoType == NIGHT) {
            imgNight.setImageResource(R.mipmap.ic_night_chose);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    switchVideo("true");
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    handler.sendEmptyMessage(CAMERA_SWITCH_SUCCESS);

                }
            }).start();

        } else if (videoType == SUN) {
            imgNight.setImageResource(R.mipmap.ic_sun_chose);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    switchVideo("false");
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    handler.sendEmptyMessage(CAMERA_SWITCH_SUCCESS);

                }
            }).start();

        }

    }

    /**
     * Strips colons and double quotes from the device status, so {"irCutEnable":"true"} becomes
     * {irCutEnabletrue} and matches NIGHT, while any other text gives SUN. isAutomatic then
     * overrides both with AUTO. With no device of that model, nothing changes.
     */
    public void getVideoStateinit() {
        DeviceInfo device = WidgetImpl.getDeviceInfoForModel("FT101");
        if (device == null) {
            return;
        }
        String state = BasicDeviceImpl.getDeviceStatusBySN(device.getSerialNumber()).replace(":", "").replace("\"", "");
        if (state.contains("irCutEnabletrue")) {
            videoType = NIGHT;
        } else {
            videoType = SUN;
        }
        if (isAutomatic) {

            videoType = AUTO;
            imgNight.setImageResource(R.mipmap.ic_ez_night_normal);
        } else if (videoType == NIGHT) {

            videoType = NIGHT;
            imgNight.setImageResource(R.mipmap.ic_night_chose);
        } else if (videoType == SUN) {

            videoType = SUN;
            imgNight.setImageResource(R.mipmap.ic_sun_chose);
        }
    }

    /**
     * Listens for the device events handled in VideoStateReceiver; it is unregistered only in
     * onDestroy.
     */
    private void registerVideoReceiver() {
        videoStateReceiver = new VideoStateReceiver();
        registerReceiver(videoStateReceiver,
                "ACTION_VIDEO_RESULT_TYPE",//摄像头是否还连接
                "ACTION_VIDEO_DISK_STATE",//录制磁盘存储空间
                "ACTION_LINK_MESSAGE",
                "ACTION_VIDEO_FILE_NAME",//录制视频名字
                "ACTION_VIDEO_RECORDING",//App端录制时摄像头录制
                "ACTION_USB_IN_RECORD_END",//USB插入时停止录制
                "ACTION_EJECT_USB",//USB二次弹出
                "ACTION_MOUNTED_USB",//USB存在其他情况
                "ACTION_USB_OUT_RECORD_END",//USB拔出时停止录制
                "ACTION_INTERCOM",//对讲广播
                "ACTION_VOICE_BROADCAST"//开启监听广播

        );
    }

    /**
     * 注册接收给定动作的广播接收器，失败时忽略
     */
    private void registerReceiver(BroadcastReceiver receiver, String... actions) {
        // A failure here is swallowed, leaving the receiver unregistered; the later unregister in
        // onDestroy then throws and is swallowed as well.
        try {
            IntentFilter filter = new IntentFilter();
            for (String action : actions) {
                filter.addAction(action);
            }
            registerReceiver(receiver, filter);
        } catch (Exception e) {

            // 异常捕获
        }
    }

    /**
     * Runs on the Timer's own thread, which is why showNetSpeed posts its text to the handler.
     */
    class MyTimerTask extends TimerTask {

        @Override
        public void run() {
            showNetSpeed();
        }
    }

    /**
     * While the background image still shows, meaning HIDE_BLOCK has not arrived, it closes the
     * camera, waits two seconds and opens it again, at most three times: with 15-second periods
     * the checks come at about 15, 30 and 45 seconds, and the next check after the count reaches 3
     * cancels the task. While the image is hidden and fewer than three restarts have been made, it
     * does nothing and keeps running.
     */
    class MyRestartMovieTask extends TimerTask {

        @Override
        public void run() {
            if (imgBg.getVisibility() == View.VISIBLE && countVideoStart < 3) {
                FTP2PCMD.closeCamera();
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                FTP2PCMD.openCamera();
                countVideoStart++;
                Log.d(className, "run: 重新获取数据");

            } else if (countVideoStart >= 3) {
                this.cancel();
            }
        }
    }

    public class VideoStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("ACTION_VIDEO_RESULT_TYPE".equals(intent.getAction())) {
                // A "false" result sets the restart count to its limit, so MyRestartMovieTask
                // makes no more restarts.
                if ("false".equals(intent.getStringExtra("EXTRA_VIDEO_RESULT_TYPE"))) {
                    handler.sendEmptyMessage(102);
                    countVideoStart = 3;
                    Log.d("videoState", "onReceive: 返回状态码 false");
                }

            } else if ("ACTION_VIDEO_DISK_STATE".equals(intent.getAction())) {//录制磁盘存储空间
                // Either way a warning dialog is shown, told the flag's value through setTvTitle;
                // only when the flag is false is the recording also stopped on the device and in
                // the UI.
                if (intent.getBooleanExtra("EXTRA_VIDEO_DISK_READY_OVERFLOW", false)) {
                    RecordWarningDialog dialog = new RecordWarningDialog();
                    dialog.show(getSupportFragmentManager(), "");
                    dialog.setTvTitle(true);
                } else {
                    RecordWarningDialog dialog = new RecordWarningDialog();
                    dialog.show(getSupportFragmentManager(), "");
                    dialog.setTvTitle(false);
                    stopRecordUI();

                }

            } else if ("ACTION_LINK_MESSAGE".equals(intent.getAction())) {//摄像头是否还连接

            } else if ("ACTION_VIDEO_FILE_NAME".equals(intent.getAction())) {//录制视频名字
                // Keeps the file name for the playback and delete buttons and shows them.
                nickName = intent.getStringExtra("EXTRA_VIDEO_FILE_NAME");
                showRecordUI();
                Log.d("videoState", "录制视频名字返回:" + nickName);
            } else if ("ACTION_VIDEO_RECORDING".equals(intent.getAction())) {//App端录制时摄像头录制
                // These device-side stops reset only the record state and icon through the
                // handler; no stop command is sent, unlike stopRecordUI.
                handler.sendEmptyMessage(STOP_RECORD_UI_ONLY);
                DallowRecordWarningDialog build = new DallowRecordWarningDialog();
                build.show(getSupportFragmentManager(), "");

            } else if ("ACTION_EJECT_USB".equals(intent.getAction())) {//USB二次弹出
                handler.sendEmptyMessage(STOP_RECORD_UI_ONLY);
                EjectUsbDialog ejectUsbDialog = new EjectUsbDialog();
                ejectUsbDialog.show(getSupportFragmentManager(), "");
            } else if ("ACTION_MOUNTED_USB".equals(intent.getAction())) {//USB存在其他情况
                handler.sendEmptyMessage(STOP_RECORD_UI_ONLY);
                MountedUsbDialog mountedUsbDialog = new MountedUsbDialog();
                mountedUsbDialog.show(getSupportFragmentManager(), "");
            } else if ("ACTION_USB_IN_RECORD_END".equals(intent.getAction())) {//USB插入时停止录制
                handler.sendEmptyMessage(STOP_RECORD_UI_ONLY);
                StopRecordInUsbDialog stopRecordInUsbDialog = new StopRecordInUsbDialog();
                stopRecordInUsbDialog.show(getSupportFragmentManager(), "");
            } else if ("ACTION_USB_OUT_RECORD_END".equals(intent.getAction())) {//USB拔出时停止录制
                handler.sendEmptyMessage(STOP_RECORD_UI_ONLY);
                StopRecordOutUsbDialog stopRecordOutUsbDialog = new StopRecordOutUsbDialog();
                stopRecordOutUsbDialog.show(getSupportFragmentManager(), "");
            } else if ("ACTION_INTERCOM".equals(intent.getAction())) {
                // On success the microphone starts and the push-to-talk button appears; a busy
                // line shows a dialog instead.
                if (intent.getStringExtra("EXTRA_VOICE_TYPE").equals("EXTRA_INTERCOM_SUCCESS")) {
                    //对讲开启成功
                    audioRecordManager.startRecordVideo();
                    btTouchIntercom.setVisibility(View.VISIBLE);
                }
                if (intent.getStringExtra("EXTRA_VOICE_TYPE").equals("EXTRA_INTERCOM_LINE_IS_BUSY")) {

                    //说明摄像头占用中
                    IntercomBusyDialog intercomBusyDialog = new IntercomBusyDialog();
                    intercomBusyDialog.show(getSupportFragmentManager(), "");
                }

            } else if ("ACTION_VOICE_BROADCAST".equals(intent.getAction())) {
                if (intent.getStringExtra("EXTRA_VOICE_TYPE").equals("EXTRA_VOICE_SUCCESS")) {
                    //开启监听成功


                }
                // A playback error hides the push-to-talk button.
                if (intent.getStringExtra("EXTRA_VOICE_TYPE").equals("EXTRA_VOICE_PLAY_ERROR")) {
                    btTouchIntercom.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Shows the record button in its stopped state along with the playback and delete buttons for
     * the finished recording.
     */
    private void showRecordUI() {
        imgRecord.setImageResource(R.mipmap.ic_ez_carmrar_norecord);
        imgRecord.setVisibility(View.VISIBLE);
        imgTemp.setVisibility(View.VISIBLE);
        imgTempDelete.setVisibility(View.VISIBLE);
    }

    /**
     * Resets the UI and also tells the device to stop recording.
     */
    private void stopRecordUI() {

        stopRecordOnlyUI();
        FTP2PCMD.stopRecordVideo();

    }

    /**
     * Resets the record flag and icon without any device command; the handler runs it for
     * device-reported stops.
     */
    private void stopRecordOnlyUI() {
        isRecord = false;
        imgRecord.setImageResource(R.mipmap.ic_ez_carmrar_norecord);
        imgRecord.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the panel with the device's latest thumbnail, or the default background when none is
     * stored.
     */
    private void resetPlayImg() {
        framelayout_recoed.setVisibility(View.VISIBLE);
        Bitmap bitMap = ThumbnailTools.showImg(deviceUuid);
        if (bitMap == null) {
            imgTemp.setImageBitmap(BitmapFactory.decodeResource(this.getResources(),
                    R.mipmap.vedio_play_bg));
        } else {
            imgTemp.setImageBitmap(bitMap);
        }
        imgTemp.invalidate();

    }

    /**
     * Takes paired entries off the queues and renders them. After checkThrowFrame finds a gap in
     * frame indexes, decod goes false and frames are dropped until one whose info starts with the
     * int 1 arrives; that frame turns decoding back on and is also handed to screenshotsTools.
     */
    public class DecodeThread implements Runnable {
        private boolean decod = true;
        private final FrameRender mFrameRender;

        public DecodeThread(SurfaceHolder holder) {
            // The renderer is bound to the surface the holder has when the thread object is built.
            mFrameRender = new FrameRender(holder.getSurface());
        }

        @Override
        public void run() {
            while (isplay) {
                try {
                    byte[] video_byte = cacheQueue.poll(100, TimeUnit.MILLISECONDS);
                    if (video_byte == null) {
                        continue;
                    }
                    // Each queue is taken once per frame, so the n-th video buffer always pairs
                    // with the n-th info buffer. The video queue is polled with a timeout so the
                    // loop checks isplay again while the queues are empty.
                    byte[] frame_info = cacheQueueFramInfo.take();
                    if (video_byte == null) {
                        continue;
                    }
                    // While decoding is paused, a frame is skipped only when its info is missing
                    // or starts with 0; a frame starting with any other value goes on, for example
                    // 1, which resumes decoding below.
                    if (!decod && (frame_info != null && bytesToInt2(frame_info, 0) == 0 || frame_info == null)) {
                        continue;
                    }
                    if (frame_info != null) {
                        // The gap check runs before the resume check, so a frame starting with 1
                        // that follows a gap still turns decoding back on and is rendered.
                        checkThrowFrame(frame_info);
                    }

                    if (frame_info != null && bytesToInt2(frame_info, 0) == 1) {
                        if (video_byte != null)
                            screenshotsTools.changeQueueDate(video_byte, video_byte.length);
                        decod = true;
                    }
                    if (video_byte != null && decod) {
                        mFrameRender.decodeStream(video_byte, video_byte.length);
                    }
                    // The 10 ms pause after each entry limits rendering to at most about 100
                    // frames per second, less the decode time.
                    Thread.sleep(10);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The stream has stopped: its decoder is freed.
            mFrameRender.release();
        }


        /**
         * Reads bytes 24 to 31 of the info as the frame index; a jump of more than one means a
         * frame was skipped. With a previous index of 10, index 12 pauses decoding while 11 does
         * not. Because the previous index starts at 0, a first frame numbered above 1 also pauses
         * decoding.
         */
        private void checkThrowFrame(byte[] frame_info) {
            long currentFrameIndex = bytesToLong(frame_info, 24, 8);
            if (currentFrameIndex - lastIFrameindex > 1) {
                decod = false;

            }

            lastIFrameindex = currentFrameIndex;
        }
    }

    /**
     * Receives frames from the AV channel into fixed buffers, copies each video frame into an
     * array of its exact size and queues it with its info for DecodeThread.
     */
    public class VideoThread implements Runnable {

        /**
         * A run of 250 empty reads shows the loading spinner; at 20 ms per empty read that takes
         * at least 5 seconds, and about 30 seconds while no I-frame has been seen, when each empty
         * read also waits an extra 100 ms.
         */
        private final int lostFrameMax = 250;
        private int lostFrameCount = 0;
        /**
         * Frames are received into a 100000-byte buffer and their info into 200 bytes.
         */
        private final int VIDEO_BUF_SIZE = 100000;
        private final int FRAME_INFO_SIZE = 200;
        private int avIndex;
        private int[] pnExpectedFrameSize = new int[1];
        private int[] actual_FRAME_INFO_SIZE = new int[1];
        private int[] pnFrameIdx = new int[1];
        private int[] actual_video_buf_size = new int[1];
        private int sleepTime = 20;

        public VideoThread(int avIndex) {
            this.avIndex = avIndex;
        }

        @Override
        public void run() {
            // Playback and intercom are set up on this thread before the first frame is read.
            openTheVoice();
            createIntercom();
            while (isplay) {
                // Both buffers are new each pass; the info array is queued as it is, so reusing it
                // would overwrite an entry DecodeThread has not yet taken.
                byte[] frame_info = new byte[FRAME_INFO_SIZE];
                int networkReturnStatus;
                byte[] video_byte = new byte[VIDEO_BUF_SIZE];

                // The one-element arrays receive the actual video size, expected frame size, info
                // size and frame index from the call.
                networkReturnStatus = AVAPIs.avRecvFrameData2(avIndex,
                        video_byte,//接收视频数据的buff
                        VIDEO_BUF_SIZE,//最大接收数据的大小
                        actual_video_buf_size,
                        pnExpectedFrameSize,//帧大小
                        frame_info,//接收frmeInfo信息的buff
                        FRAME_INFO_SIZE,//frmeInfo信息的大小
                        actual_FRAME_INFO_SIZE,//实际收到的frmeInfo信息的大小
                        pnFrameIdx);

                // No data yet: waits longer while no I-frame has been seen, then counts the empty
                // read toward the spinner limit.
                if (networkReturnStatus == AVAPIs.AV_ER_DATA_NOREADY) {

                    if (mIFrameCount < 1) {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        Thread.sleep(sleepTime);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (actual_video_buf_size[0] <= 0) {
                        lostFrameCount = lostFrameCount + 1;
                        if (lostFrameCount >= lostFrameMax) {

                            handler.sendEmptyMessage(SHOW_BLOCK);
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    continue;
                } else if (networkReturnStatus == -20001) {

                    Log.d("hdfup", "帧太大了");
                } else if (networkReturnStatus == -20014) {
                    Log.d(className, "IOTC 视频丢帧");
                    try {
                        Thread.sleep(sleepTime);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                } else if (networkReturnStatus == -20013) {
                    Log.d(className, "IOTC 不完整的视频帧数");
                    continue;
                } else if (networkReturnStatus == AVAPIs.AV_ER_SESSION_CLOSE_BY_REMOTE) {
                    Log.d(className, "AV_ER_SESSION_CLOSE_BY_REMOTE");
                    break;
                } else if (networkReturnStatus == -20016) {
                    Log.d(className, "AV_ER_REMOTE_TIMEOUT_DISCONNECT");
                    break;
                } else if (networkReturnStatus == AVAPIs.AV_ER_INVALID_SID) {
                    Log.d(className, "Session cant be used anymore");
                    break;
                }
                // This result both shows the spinner and ends the receive loop.
                if (networkReturnStatus == -12) {
                    handler.sendEmptyMessage(SHOW_BLOCK);
                    break;
                }
                // A read that reports no bytes counts as lost like a not-ready read, without the
                // extra wait before the first I-frame.
                if (actual_video_buf_size[0] <= 0) {
                    try {
                        Thread.sleep(sleepTime);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    lostFrameCount++;
                    if (lostFrameCount >= lostFrameMax) {
                        handler.sendEmptyMessage(SHOW_BLOCK);
                    }
                    continue;
                }
                // Any frame with data ends the run of losses, so only consecutive empty reads
                // reach the limit.
                lostFrameCount = 0;
                byte[] video_byte_info = new byte[actual_video_buf_size[0]];
                System.arraycopy(video_byte, 0, video_byte_info, 0, actual_video_buf_size[0]);
                // The first three counted frames keep the I-frame check running; after that, each
                // frame hides the spinner if it is showing.
                if (mIFrameCount >= 3) {
                    // Copied to a local so the null check and the visibility read see the same
                    // object, since exit can clear the field meanwhile.
                    ProgressBar bar = progressBar;
                    if (bar != null && bar.getVisibility() == View.VISIBLE) {
                        handler.sendEmptyMessage(HIDE_BLOCK);
                    }
                } else if (mIFrameCount < 4) {
                    isIFrame(video_byte_info);
                }
                // This thread is the only producer and DecodeThread only removes entries, so the
                // info queue's space checked here is still there for the offer that follows; when
                // either queue is full, the whole pair is dropped.
                if (cacheQueueFramInfo.remainingCapacity() > 0 && cacheQueue.offer(video_byte_info)) {
                    cacheQueueFramInfo.offer(frame_info);
                }

            }
        }
    }
//===============================================================================语音=================================================================================

    /**
     * 创建对讲
     */
    private void createIntercom() {
        // Creates a new recorder and sends the intercom start unless one exists and intercom is
        // already on; the microphone itself starts only on the EXTRA_INTERCOM_SUCCESS broadcast.
        if (audioRecordManager != null) {
            if (!intercom) {
                audioRecordManager = new AudioRecordManager();
                FTP2PCMD.startIntercomVoice();
                intercom = true;
            }
        } else {
            audioRecordManager = new AudioRecordManager();
            FTP2PCMD.startIntercomVoice();
            intercom = true;
        }
    }


    /**
     * 开启监听
     */
    private void openTheVoice() {
        // The playback manager is created and started once, muted or not according to isOpenSound;
        // the play command is sent on every call.
        if (audioTrackManager == null) {
            audioTrackManager = new AudioTrackManager(CameraActivity.this);
            audioTrackManager.startThread();
            audioTrackManager.setIsPlayVoice(isOpenSound);
        }
        FTP2PCMD.playTheVoice();
        //开始播放声音
    }

    /**
     * 销毁监听
     */
    private void destoryVoice() {
        // Stops and drops playback and tells the device to stop sending audio; openTheVoice can
        // then build a fresh manager.
        if (audioTrackManager != null) {
            audioTrackManager.stopPlay();
            audioTrackManager = null;
        }
        FTP2PCMD.stopPlayTheVoice();
    }

    /**
     * 销毁对讲
     */
    private void destoryIntercom() {
        // Stops the microphone and clears intercom; the stop command is sent even when no intercom
        // was started.
        if (audioRecordManager != null || intercom) {
            audioRecordManager.stopRecordVideo();
            intercom = false;
        }
        FTP2PCMD.stopIntercomVoice();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Logs every key before the volume handling below.
        Log.d(TAG, "dispatchKeyEvent: " + event.getKeyCode());

        // While audioTrackManager is null, every key, back included, is dispatched without any
        // volume handling.
        if (audioTrackManager == null) {
            return super.dispatchKeyEvent(event);
        }
        // Volume up raises and volume down lowers the volume in audioTrackManager. Both keys are
        // still passed on to the default dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {

            audioTrackManager.increaseVolume();
        } else if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
            audioTrackManager.reduceVolume();
        }
        return super.dispatchKeyEvent(event);
    }
}
