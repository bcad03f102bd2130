/*
 * Plays one recorded video that a headless decoder fragment draws onto the surface, starting only
 * on the first window focus, once the layout is ready. The mHandler message runs initDate, which
 * adds the fragment and copies the HistoryVideoBean into it, and then startCarmera, which opens
 * the stream, starts the restart timer and registers the result receiver. The fragment reports
 * back through sendHandlerState and refreshProgressBar, and the handler shows or hides the waiting
 * overlay, lay_keep_out. countVideoStart and isRefish are written from the main thread, the timer
 * thread, the receiver and the seek thread, and they decide whether the stream is reopened and
 * whether the overlay is cleared.
 */
package com.fenrorel.phonecn.activity.camera;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenrorel.Message.FTLinkManagers;
import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.video.codec.ScreenshotsTools;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Plays one recorded video through a headless FenrorelH264codecHistoryFragment1 onto
 * surfaceView_h264, with a seek bar for jumping to a position and a timer that reopens the stream
 * while no picture has appeared.
 */
public class CarmeraVideoHistoryPlayActivity extends BaseActivity implements H264codecListener, ScreenshotsTools.ScreenshotsIml, SeekBar.OnSeekBarChangeListener {

    /**
     * framelayout_carmera is the video frame that initViewSize and setVideoSize resize;
     * framelayout_carmera_contronl holds the controls, shown on the first picture and hidden when
     * a seek is released.
     */
    private FrameLayout framelayout_carmera,framelayout_carmera_contronl;
    private SurfaceHolder mHolder;
    private SurfaceView mSurface;
    private FenrorelH264codecHistoryFragment1 fenrorelH264codecFragment;
    private String Tag = this.getClass().getName();
    private ScreenshotsTools screenshotsTools = new ScreenshotsTools();
    /**
     * isPlay lets the start run once, on the first window focus. isRefish is true from the moment
     * a seek drag starts until 3 s after it ends, and while it is set, message 1 leaves the
     * overlay in place.
     */
    private boolean isPlay = true, isRefish = false;
    /**
     * Static, so every instance of this activity shares one timer; cancleTimer sets it back to
     * null.
     */
    private static Timer restartTimer;
    private LinearLayout lay_keep_out, linearTitle;
    private TextView tv_wait;
    private ImageView imgDeleteCarmer, imgSizeFull;
    /**
     * True means the next tap switches to landscape. onConfigurationChanged flips it only after
     * setVideoSize has read it.
     */
    private boolean VIDEO_FULL_SCREEN = true;
    /**
     * Counts reopen attempts by the timer. The task reopens while the count is at most 3, so from
     * 0 it makes four attempts (counts 1 to 4). Message 102 is sent once the count reaches 3. A
     * seek resets the count to 0.
     */
    private int countVideoStart = 0;
    private SeekBar seekBar;
    /**
     * The last seek bar value, 0 to 100, read only when a drag is released.
     */
    private int progress = 0;
    private static MyRestartMovieTask myRestartMovieTask;
    private VideoStateReceiver videoStateReceiver;
    private HistoryVideoBean historyVideoBean;
    /**
     * Used both as the Intent extra key and as the key of the Serializable inside that Bundle.
     */
    public static final String HISTROTY_VIDEO_BEAN = "HISTROTY_VIDEO_BEAN";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carmera_video_history_play_phone);
        // Only the views are built here; the fragment and the stream wait for the first window
        // focus.
        initLocalView();
    }

    /**
     * 添加fragment
     */
    private void initDate() {
        fenrorelH264codecFragment = new FenrorelH264codecHistoryFragment1(this, screenshotsTools);//监听H264codec
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Added with no container, so the fragment has no view of its own; it draws onto the
        // holder passed in startCarmera.
        transaction.add(fenrorelH264codecFragment, null);
        transaction.commit();
        fenrorelH264codecFragment.setShowPicture(2);


        //获取传过来的历史视频数据
        Intent intent = this.getIntent();
        Bundle bundle = intent.getBundleExtra(HISTROTY_VIDEO_BEAN);
        if (bundle != null) {
            historyVideoBean = (HistoryVideoBean) bundle.getSerializable(HISTROTY_VIDEO_BEAN);
            // Set before startCarmera reads them. The file size set here drives the seek offset,
            // and the receiver may replace it with the size the server reports.
            fenrorelH264codecFragment.isHistoryPlay = true;
            fenrorelH264codecFragment.fileName = historyVideoBean.getFileName();
            fenrorelH264codecFragment.fileRoute = historyVideoBean.getFileRoute();
            fenrorelH264codecFragment.fileNickName = historyVideoBean.getFileNickName();
            fenrorelH264codecFragment.setFileSize(historyVideoBean.getFileSize());
            Log.d("wfjm", "onCreate: "+historyVideoBean.getFileSize());
        }

    }

    @Override
    public void screenOk() {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The first focus comes after layout, so the surface holder is ready. Clearing isPlay
        // keeps later focus changes from starting the stream again.
        if (hasFocus && isPlay) {
            isPlay = false;

            new Thread(new Runnable() {
                @Override
                public void run() {
                    // mHandler belongs to the main thread, so initDate and startCarmera run there
                    // even though this thread posts the message.
                    mHandler.sendEmptyMessage(0);
                }
            }).start();
        }
    }

    @Override
    protected void reInitView() {

    }

    private void initLocalView() {
        framelayout_carmera_contronl = (FrameLayout) findViewById(R.id.framelayout_carmera_contronl);
        framelayout_carmera = (FrameLayout) findViewById(R.id.framelayout_carmera);
        initViewSize(framelayout_carmera);
        linearTitle = (LinearLayout) findViewById(R.id.linearTitle);
        //keep_out
        lay_keep_out = (LinearLayout) findViewById(R.id.lay_Keep_out);

        tv_wait = (TextView) findViewById(R.id.tv_wait);

        mSurface = (SurfaceView) findViewById(R.id.surfaceView_h264);

        mSurface.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        mHolder = mSurface.getHolder();
        // Keeps the display awake while the surface is on screen.
        mSurface.setKeepScreenOn(true);

        RadioButton btBack = (RadioButton) findViewById(R.id.imgBack);

        imgDeleteCarmer = (ImageView) findViewById(R.id.ic_camera_history_delete);

        imgSizeFull = (ImageView) findViewById(R.id.ic_camera_size);
        imgSizeFull.setVisibility(View.VISIBLE);
        imgSizeFull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoFullScreenPlay(VIDEO_FULL_SCREEN);
            }
        });

        seekBar = (SeekBar) this.findViewById(R.id.seekBar);
        seekBar.setMax(100);
        seekBar.setOnSeekBarChangeListener(this);

        btBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onDestroy calls stopCarmera again after this.
                stopCarmera();
                finish();
            }
        });

        imgDeleteCarmer.setVisibility(View.VISIBLE);
        imgDeleteCarmer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes by nickname when there is one; otherwise it sends one-element name and
                // route lists. The broadcast carries fileName so other screens can drop the item.
                List<String> fileNames = new ArrayList<String>();
                List<String> fileRoutes = new ArrayList<String>();
                fileNames.add(fenrorelH264codecFragment.fileName);
                fileRoutes.add(fenrorelH264codecFragment.fileRoute);
                if (fenrorelH264codecFragment.fileNickName.length() > 0) {
                    FTP2PCMD.deleteHistoryVideoNicName(fenrorelH264codecFragment.fileNickName);
                } else {
                    FTP2PCMD.deleteHistoryVideo(fileNames, fileRoutes);
                }
                Intent intent = new Intent("ACTION_DELETE_VIDEO_ITEM");
                intent.putExtra("EXTRA_DELETE_VIDEO_ITEM", fenrorelH264codecFragment.fileName);
                sendBroadcast(intent);
                stopCarmera();
                try {
                    // Waits 500 ms on the main thread after stopping, before finish.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                finish();
            }
        });

    }

    /**
     * 设置窗口
     *
     * @param view
     */
    private void initViewSize(View view) {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        LinearLayout.LayoutParams lp;
        // The cast requires the view's parent to be a LinearLayout. Example: a screen 1080 px wide
        // gives a frame of 1080 × 720, a 3:2 ratio.
        lp = (LinearLayout.LayoutParams) view.getLayoutParams();
        lp.width = screenWidth;
        lp.height = (int) (screenWidth / 1.5f);
        view.setLayoutParams(lp);
    }

    /**
     * 开启视频流
     *
     * @param mHolder
     */
    private void startCarmera(SurfaceHolder mHolder) {
        // When there is no P2P link, it shows the stop text and returns, so no timer, receiver or
        // overlay change happens.
        if (!FTLinkManagers.getP2PConnectionState()) {
            tv_wait.setText(getString(R.string.video_stop));
            return;
        }
        tv_wait.setText(getString(R.string.cameraloading));
        fenrorelH264codecFragment.startCarmera(mHolder); //启动fragment预览视频
        // Cancelling first ensures that only one restart timer is running.
        cancleTimer();
        startTimer();
        registerVideoReceiver();
        lay_keep_out.setVisibility(View.VISIBLE);
    }

    private void stopCarmera() {
        // unregisterReceiver throws if the receiver was never registered, as after an early return
        // from startCarmera, or is no longer, as at destroy after the title back button. That
        // case is swallowed here.
        try {
            unregisterReceiver(videoStateReceiver);
        } catch (Exception e) {

        }
        cancleTimer();
        fenrorelH264codecFragment.stopCarmera();

        // isHistoryPlay is set in initDate only when the Intent carried a bundle, so the
        // screenshot is taken only when it didn't.
        if (!fenrorelH264codecFragment.isHistoryPlay) {
            screenshotsTools.startScreenShot();
        }

    }

    private void startTimer() {
        myRestartMovieTask = new MyRestartMovieTask();
        restartTimer = new Timer();
        // The first run comes 10 s after the start and then repeats every 10 s, on the Timer's own
        // thread.
        restartTimer.schedule(myRestartMovieTask, 10000, 10000);
    }

    private void cancleTimer() {
        try {
            if (restartTimer != null) {
                // Cancelling the Timer also drops its scheduled MyRestartMovieTask.
                restartTimer.cancel();
                restartTimer = null;
            }
        } catch (Exception e) {

        }

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only stores the value; the seek happens on release. setProgress from refreshProgressBar
        // also lands here with fromUser false.
        this.progress = progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (fenrorelH264codecFragment != null) {
            // Stops the stream and empties both the fragment's buffers and the link buffers while
            // the user drags. isRefish keeps message 1 from hiding the overlay in the meantime.
            isRefish = true;
            FTP2PCMD.closeCamera();
            fenrorelH264codecFragment.clearData();
            FTLinkManagers.clearVideoBuf();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        try {
            // Message 101 shows the waiting overlay again while the stream reopens.
            handler.sendEmptyMessage(101);
            framelayout_carmera_contronl.setVisibility(View.GONE);
            fenrorelH264codecFragment.clearData();
            // Converts the percentage to a byte offset. Example: progress 25 and a file size of
            // 2,000,000 give 25 × 2,000,000 / 100 = 500,000. Multiplying first keeps the precision
            // that 25 / 100 would lose.
            long _offest = (progress * fenrorelH264codecFragment.getFileSize()) / 100;
            fenrorelH264codecFragment.offset = _offest;
            fenrorelH264codecFragment.currentPlayprogress = _offest;
            Log.d("tods", "onStopTrackingTouch: _offest" + _offest + "       progress" + progress);
            // Waits 3 s off the main thread, then clears and reopens. Resetting the count lets the
            // timer retry, and clearing isRefish lets the next picture hide the overlay.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    fenrorelH264codecFragment.clearData();
                    fenrorelH264codecFragment.openCamera();
                    countVideoStart = 0;
                    isRefish = false;
                }
            }).start();
        } catch (Exception ex) {

        }
    }

    @Override
    public void getVideoState(boolean state) {

    }

    @Override
    public void refreshProgressBar(int progress) {
        if (seekBar != null) {
            seekBar.setProgress(progress);
        }
    }

    private class MyRestartMovieTask extends TimerTask {
        @Override
        public void run() {
            // A visible overlay means no picture has arrived yet. This runs on the timer thread,
            // so openCamera is called off the main thread.
            if (lay_keep_out.getVisibility() == View.VISIBLE && countVideoStart <= 3) {
                Log.d("hdyip", "run: 反复打开视频"+countVideoStart);
                fenrorelH264codecFragment.openCamera();
                countVideoStart++;
                if (countVideoStart >= 3) {
                    handler.sendEmptyMessage(102);
                } else if (countVideoStart == 2) {
                    fenrorelH264codecFragment.start=true;
                }
            }else {
                // Once the picture is showing, the count is set to 4, so later ticks do nothing
                // until a seek resets it.
                countVideoStart=4;
            }
        }
    }

    private void registerVideoReceiver() {
        videoStateReceiver = new VideoStateReceiver();
        // Uses the varargs overload below, which listens for both actions on one filter.
        registerReceiver(videoStateReceiver, "ACTION_VIDEO_RESULT_TYPE", "ACTION_HISTORY_VIDEO_RESULT_TYPE");
    }

    public class VideoStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("ACTION_VIDEO_RESULT_TYPE".equals(intent.getAction())) {
                if ("false".equals(intent.getStringExtra("EXTRA_VIDEO_RESULT_TYPE"))) {
                    handler.sendEmptyMessage(102);
                    // A failed live stream shows the stop text. Setting the count to 3 still
                    // allows one more reopen, since the task reopens while the count is at most 3.
                    countVideoStart = 3;
                }
                Log.d("hdjqp", "onReceive: " + intent.getStringExtra("EXTRA_VIDEO_RESULT_TYPE"));
            }
            if ("ACTION_HISTORY_VIDEO_RESULT_TYPE".equals(intent.getAction())) {
                if ("false".equals(intent.getStringExtra("EXTRA_HISTORY_VIDEO_RESULT_TYPE"))) {
                    Log.d("hdyip", "onReceive: 视频服务器开启失败");
                } else {
                    long _fileSize = intent.getLongExtra("EXTRA_HISTORY_VIDEO_FILE_SIZE", 0);
                    // A missing or zero size keeps the size set in initDate.
                    if (_fileSize != 0)
                        fenrorelH264codecFragment.setFileSize(_fileSize);
                    Log.d("hdyip", "onReceive: 视频服务器开启成功" + _fileSize);
                }
            }

        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Message 1 arrives through sendHandlerState when the fragment has a picture.
                    // It swaps the overlay for the surface and controls, except during a seek.
                    if (lay_keep_out.getVisibility() == View.VISIBLE && isRefish == false) {

                        mSurface.setVisibility(View.VISIBLE);
                        lay_keep_out.setVisibility(View.GONE);
                        framelayout_carmera_contronl.setVisibility(View.VISIBLE);
                    }
                    break;
                case 101:
                    lay_keep_out.setVisibility(View.VISIBLE);
                    break;
                case 102:
                    tv_wait.setText(getString(R.string.video_stop));
                    break;
                default:
                    break;
            }
        }
    };
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            initDate();
            if (fenrorelH264codecFragment != null) {
                Log.d(Tag, "handleMessage: 开始播放视频");
                fenrorelH264codecFragment.getVideoStateinit();
                startCarmera(mHolder);
            }

        }

    };

    public void registerReceiver(BroadcastReceiver receiver, String... actions) {
        try {
            IntentFilter intentFilter = new IntentFilter();
            // Any failure is swallowed, and then nothing is registered; the unregister in
            // stopCarmera throws, and that throw is swallowed too.
            for (String action : actions) {
                intentFilter.addAction(action);
            }
            registerReceiver(receiver, intentFilter);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a start message that is still pending, so initDate and startCarmera don't run
        // after destroy.
        mHandler.removeCallbacksAndMessages(null);
        // Leaving by the system back key, or any way but the title back button, stops the
        // stream, the restart timer and the receiver here.
        if (fenrorelH264codecFragment != null) {
            stopCarmera();
        }
    }

    @Override
    public void sendHandlerState(int num) {
        // Called by the fragment; the handler acts on 1, 101 and 102 and ignores other values.
        handler.sendEmptyMessage(num);
    }

    /**
     * ***********适配部分********************
     */
    /**
     * 使用全屏播放
     *
     * @param isFullScreen
     */
    private void videoFullScreenPlay(boolean isFullScreen) {
        if (isFullScreen) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); //横屏
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 竖屏
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        //判断手机是竖屏还是横屏
        super.onConfigurationChanged(newConfig);
        // Example: tapping in portrait requests landscape, and setVideoSize still sees true and
        // fills the screen; the flag then becomes false, so the next tap requests portrait and
        // restores the 3:2 frame.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //当前为横屏
            setVideoSize();
            VIDEO_FULL_SCREEN = false;
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            //当前为竖屏
            setVideoSize();
            VIDEO_FULL_SCREEN = true;
        }
    }

    private void setVideoSize() {
        if (VIDEO_FULL_SCREEN) {
            linearTitle.setVisibility(View.GONE);
            // The frame must sit in a LinearLayout for this cast; it then fills its parent, with
            // the title hidden.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) framelayout_carmera.getLayoutParams();
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            params.height = LinearLayout.LayoutParams.MATCH_PARENT;
            framelayout_carmera.setLayoutParams(params);

            imgSizeFull.setImageResource(R.mipmap.ic_ez_carmrar_small);
        } else {
            linearTitle.setVisibility(View.VISIBLE);
            initViewSize(framelayout_carmera);
            imgSizeFull.setImageResource(R.mipmap.ic_ez_carmrar_full);
        }

    }
}
