/*
 * Plays a camera's live stream through an EZPlayer onto a SurfaceView, with controls for sound,
 * local recording, picture quality, landscape full screen, pan and tilt by touch, and
 * push-to-talk. onCreate runs initDate, which reads the intent extras, attaches the surface and
 * calls startRealPlay to create the player and its helper objects; initView then binds the
 * controls and disables them. Events from the playback and talk helpers arrive as messages on
 * mHandler and are handled in handleMessage, which re-enables the controls, reports failures and
 * drives the recording timer. Talk state is shared across several methods through isPress and
 * isTalk. If playback asks for a verification code, the code entered is saved, used to restart
 * playback and sent to the gateway.
 */
package com.dalraria.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalraria.application.EZApplication;
import com.dalraria.dao.EZPalyCamerarDao;
import com.dalraria.dao.EZRecordLocalDao;
import com.dalraria.dao.EZSoundDao;
import com.dalraria.dao.EZVideoQualityDao;
import com.dalraria.dao.EZYuntaiControlDao;
import com.dalraria.dao.EZintercomDao;
import com.dalraria.db.EZSharedPreferences;
import com.dalraria.dialog.EZTalkPopwindows;
import com.dalraria.dialog.EZVerificationDialog;
import com.dalraria.dialog.InitEZTalkPopwindow;
import com.dalraria.dialog.TitleOkDialog;
import com.dalraria.server.EZYuntaiControlServer;
import com.dalraria.util.ActivityUtils;
import com.dalraria.util.DataManager;
import com.dalraria.util.DisplayMetricTools;
import com.dalraria.util.LoadingTextView;
import com.dalraria.util.ToastTextUtil;
import com.kyleduo.switchbutton.SwitchButton;
import com.ezopenlibrary.R;
import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftdatabaselibrary.dao.impl.HomeInfoDOImpl;
import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.linklevel.RemoveUncontrollableDeviceForm;
import com.fenrorel.ftnetworklibrary.linklevel.UnControllableDeviceForm;
import com.fenrorel.ftnetworklibrary.util.GlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.rx.RxUtil;
import com.fenrorel.third.entities.EZTPDDevInfoImpl;
import com.videogo.errorlayer.ErrorInfo;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZPlayer;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @category 萤石云摄像机播放界面
 */
public class EZCamerarPlayActivity extends EZBaseActivity implements SurfaceHolder.Callback, Handler.Callback,
        View.OnClickListener, CompoundButton.OnCheckedChangeListener, View.OnTouchListener, EZVerificationDialog.VerifyCodeInputListener, EZTalkPopwindows.EZTalkPopwindowsImp {
    private static final String TAG = "EZCamerarPlayActivity";
    private DisplayMetricTools displayMetricTools;
    /**
     * Created at most once in startRealPlay and reused on later calls (quality change, new
     * verification code); onDestroy closes its sound and releases it.
     */
    private EZPlayer mEZPlayer = null;
    private Handler mHandler;
    private FrameLayout framelayoutCarmera = null;
    private SurfaceView mRealPlaySv;
    /**
     * Kept current by surfaceCreated and surfaceDestroyed, so each EZPalyCamerarDao built in
     * startRealPlay gets the holder that exists at that moment.
     */
    private SurfaceHolder mRealPlaySh = null;
    private EZPalyCamerarDao ezPalyCamerarDao;
    private EZRecordLocalDao ezRecordLocalDao;//本地录像
    private EZVideoQualityDao ezVideoQualityDao;//清晰度
    private EZintercomDao eZintercomDao;//对讲
    private EZSoundDao ezSoundDao;//声音
    private EZTalkPopwindows talkPopwindows;//对讲提示框
    private boolean isRecord = false;//判断是否录像的标识
    private boolean isTalk = false;//判断是否对讲标识
    private boolean isFull = false;//判断是否全屏标识
    private InitEZTalkPopwindow initEZTalkPopwindow;//对讲开启等待框
    private ImageView imgRecord, imgFull, imgSound, imgLeft, imgRight, imgUp, imgDown, imgContronl;
    private TextView tvQuality;
    private Button bt_talk;
    private RadioButton btBack;
    private LoadingTextView mRealPlayPlayLoading;
    private SwitchButton swbBodyTrack;
    private RelativeLayout rec_layout;
    private TextView rec_time;
    private View rec_circle;
    private LinearLayout layoutHead;//头部控件
    private ConstraintLayout layoutMiddle;//中间播放控件
    private FrameLayout framelayout_carmera_contronl;//控制布局
    /**
     * Read from the intent in initDate and used only to build the gateway update in
     * onInputVerifyCode; addInfo must be JSON text for that update to be sent.
     */
    private String deviceUUID, floorId, roomId, addInfo;
    private EZCameraInfo mCameraInfo;
    private EZDeviceInfo mDeviceInfo;
    /**
     * Given to the player as its verify code when the device is encrypted, and replaced by the
     * code the user types into the verification dialog.
     */
    private String channel;
    private EZYuntaiControlServer ezYuntaiControlServer;
    /**
     * Starts as HD and is overwritten with the camera's level in startRealPlay; initView reads it
     * once to choose the quality label.
     */
    private EZConstants.EZVideoLevel mCurrentQulityMode = EZConstants.EZVideoLevel.VIDEO_LEVEL_HD;
    /**
     * Seconds shown by the recording timer, incremented once per tick and reset to 0 when
     * recording stops.
     */
    private int recordSecond = 0;
    /**
     * What value of the self-repeating timer message; it must differ from the other what values
     * handled in handleMessage.
     */
    private final int msg_rec_start = 0x3e41;
    /**
     * Sound state the user chose, so stopTalkUI knows whether to turn playback sound back on after
     * talking.
     */
    private boolean isSound = true;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL on the talk button, so a long click
     * only starts talk while the finger is still down.
     */
    private boolean isPress;


    /**
     * 功　　能：初始化并显示时有显示
     * <p>
     * 参　　数：Bundle savedInstanceState  保存的状态
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ez_activity_camerar_play);
        // initDate must run before initView, because initView calls ezSoundDao and reads
        // mCurrentQulityMode, both set in startRealPlay.
        initDate(getIntent());
        initView();
        addAddPermissionsFragment();
        // Created after the views are bound; onConfigurationChanged uses it to resize the play
        // frame on each rotation.
        displayMetricTools = new DisplayMetricTools(this);
        displayMetricTools.initCarmerarViewSize(framelayoutCarmera);
    }

    private void initDate(Intent intent) {
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Built on the main thread with this activity as callback, so every message posted to it
        // by the helper objects is processed in handleMessage on the UI thread.
        mHandler = new Handler(this);
        // Either extra may be missing; then startRealPlay returns early and the helper objects
        // stay null.
        mCameraInfo = intent.getParcelableExtra("com.videogo.EXTRA_CAMERA_INFO");
        mDeviceInfo = intent.getParcelableExtra("com.videogo.EXTRA_DEVICE_INFO");
        channel = intent.getStringExtra("EXTRA_CHANNEL");
        floorId = intent.getStringExtra("EXTRA_FLOOR_ID");
        roomId = intent.getStringExtra("EXTRA_ROOM_ID");
        deviceUUID = intent.getStringExtra("EXTRA_DEVICE_UUID");
        addInfo = intent.getStringExtra("EXTRA_DEVICE_ADD_INFO");
        // 播放窗口回调监听摄像头状态
        framelayoutCarmera = (FrameLayout) findViewById(R.id.framelayout_carmera);
        mRealPlaySv = (SurfaceView) findViewById(R.id.realplay_sv);
        mRealPlaySv.setBackgroundColor(Color.BLACK);
        mRealPlaySh = mRealPlaySv.getHolder();
        // Registering here lets surfaceCreated and surfaceDestroyed pass the real surface to the
        // player whenever it appears or goes away.
        mRealPlaySh.addCallback(this);
        //开启实时播放
        startRealPlay();
    }

    /**
     * 功　　能：开启实时播放
     * <p>
     * 参　　数：
     */
    private void startRealPlay() {
        // With no camera info nothing is created, leaving the player and every helper field null.
        if (mCameraInfo != null) {
            // Only the first call creates a player; later calls restart playback on the same
            // instance.
            if (mEZPlayer == null) {
                mEZPlayer = EZApplication.getOpenSDK().createPlayer(mCameraInfo.getDeviceSerial(), mCameraInfo.getCameraNo());
            }
            if (mEZPlayer == null) {
                return;
            }
            // Without device info the method returns before any helper is built, even though a
            // player now exists.
            if (mDeviceInfo == null) {
                return;
            }
            // For an encrypted device the stored channel string is set as the verify code and
            // playback sound is closed first.
            if (mDeviceInfo.getIsEncrypt() == 1) {
                mEZPlayer.setPlayVerifyCode(channel);
                mEZPlayer.closeSound();
            }
            // Each call builds fresh helpers around the same player and handler, replacing those
            // from any earlier call; playback messages then flow back to handleMessage.
            ezPalyCamerarDao = new EZPalyCamerarDao(mEZPlayer, mRealPlaySh, mHandler);
            ezPalyCamerarDao.startRealPlay();
            eZintercomDao = new EZintercomDao(mEZPlayer);
            ezRecordLocalDao = new EZRecordLocalDao(mEZPlayer);
            ezVideoQualityDao = new EZVideoQualityDao();
            // Refreshed from the camera on every call, so a quality change made elsewhere is
            // reflected here.
            mCurrentQulityMode = mCameraInfo.getVideoLevel();
            ezSoundDao = new EZSoundDao(mEZPlayer);
            ezYuntaiControlServer = new EZYuntaiControlServer(new EZYuntaiControlDao(mCameraInfo));
            talkPopwindows = new EZTalkPopwindows(this);
            initEZTalkPopwindow = new InitEZTalkPopwindow();
        }
    }

    /**
     * 功　　能：不可点击事件
     * <p>
     * 参　　数：
     */
    private void disClickUI() {
        // The back button and the body-track switch are not in this list, so the screen can still
        // be left while loading.
        imgSound.setEnabled(false);
        imgRecord.setEnabled(false);
        tvQuality.setEnabled(false);
        imgFull.setEnabled(false);
        imgLeft.setEnabled(false);
        imgRight.setEnabled(false);
        imgUp.setEnabled(false);
        imgDown.setEnabled(false);
        bt_talk.setEnabled(false);
    }

    /**
     * 功　　能：可点击事件
     * <p>
     * 参　　数：
     */
    private void canClickUI() {
        // Mirror of disClickUI; called from handleMessage once message 102 arrives.
        imgSound.setEnabled(true);
        imgRecord.setEnabled(true);
        tvQuality.setEnabled(true);
        imgFull.setEnabled(true);
        imgLeft.setEnabled(true);
        imgRight.setEnabled(true);
        imgUp.setEnabled(true);
        imgDown.setEnabled(true);
        bt_talk.setEnabled(true);
    }

    private void initView() {
        //录像时间布局
        rec_layout = (RelativeLayout) findViewById(R.id.rec_layout);
        rec_time = (TextView) findViewById(R.id.rec_time);
        rec_circle = findViewById(R.id.rec_circle);
        //控制背景
        imgContronl = (ImageView) findViewById(R.id.imgContronl);
        //试图加载进度
        mRealPlayPlayLoading = (LoadingTextView) findViewById(R.id.realplay_loading);
        // Stays visible until handleMessage receives message 102.
        mRealPlayPlayLoading.setVisibility(View.VISIBLE);
        //头部布局
        layoutHead = (LinearLayout) findViewById(R.id.layoutHead);
        //中间播放布局
        layoutMiddle = (ConstraintLayout) findViewById(R.id.include);
        framelayout_carmera_contronl = (FrameLayout) findViewById(R.id.framelayout_carmera_contronl);
        //声音开关
        imgSound = (ImageView) findViewById(R.id.imgSound);
        imgSound.setOnClickListener(this);
        //录像开关
        imgRecord = (ImageView) findViewById(R.id.imgRecord);
        imgRecord.setOnClickListener(this);
        //清晰度
        tvQuality = (TextView) findViewById(R.id.tvQuality);
        tvQuality.setOnClickListener(this);
        //返回
        btBack = (RadioButton) findViewById(R.id.carmera_back);
        btBack.setOnClickListener(this);
        //全屏
        imgFull = (ImageView) findViewById(R.id.imgFull);
        imgFull.setOnClickListener(this);
        //左
        imgLeft = (ImageView) findViewById(R.id.imgLeft);
        imgLeft.setOnTouchListener(this);
        //右
        imgRight = (ImageView) findViewById(R.id.imgRight);
        imgRight.setOnTouchListener(this);
        //上
        imgUp = (ImageView) findViewById(R.id.imgUp);
        imgUp.setOnTouchListener(this);
        //下
        imgDown = (ImageView) findViewById(R.id.imgDown);
        imgDown.setOnTouchListener(this);
        //人体追踪开关
        swbBodyTrack = (SwitchButton) findViewById(R.id.swbBodyTrack);
        swbBodyTrack.setBackColorRes(R.color.custom_back_color);
        swbBodyTrack.setThumbColorRes(R.color.custom_thumb_color);
        swbBodyTrack.setOnCheckedChangeListener(this);
        //声音
        imgSound.setImageResource(R.mipmap.ic_ez_open_sound);
        // Sound is opened at start; lastTimeSoundSetting later applies the stored preference once
        // message 102 arrives.
        ezSoundDao.openSound();
        //清晰度模式
        if (mCurrentQulityMode.getVideoLevel() == EZConstants.EZVideoLevel.VIDEO_LEVEL_HD.getVideoLevel()) {
            tvQuality.setText(getString(R.string.ez_hd));
        } else {
            tvQuality.setText(getString(R.string.ez_sd));
        }

        bt_talk = (Button) findViewById(R.id.bt_talk);
        // The talk button has both a touch listener and a long-click listener; onTouch returns
        // false on ACTION_DOWN so the button's own handling can detect the long press.
        bt_talk.setOnTouchListener(this);

        bt_talk.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Guards against a long click that fires after the finger was lifted, when onTouch
                // has already cleared isPress.
                if (isPress) {
                    initEZTalkPopwindow.showPopwindows(EZCamerarPlayActivity.this);
                    startTalkUI();
                }
                // Returning false leaves the event to the button's other handling.
                return false;
            }
        });
        // Controls remain disabled until playback reports in through message 102.
        disClickUI();

    }

    /**
     * 功　　能：全屏播放
     * <p>
     * 参　　数：
     */
    private void videoFullScreenPlay(boolean isFullScreen) {
        // Only requests the orientation; the layout change itself happens in
        // onConfigurationChanged when the new orientation takes effect.
        int ori = isFullScreen ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        setRequestedOrientation(ori);//设置屏幕模式
    }

    /**
     * 功　　能：屏幕方向变化时切换布局
     * <p>
     * 参　　数：
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 检查屏幕的方向：横屏或竖屏
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //隐藏头部和中间布局
            layoutHead.setVisibility(View.GONE);
            layoutMiddle.setVisibility(View.GONE);
            framelayout_carmera_contronl.setVisibility(View.VISIBLE);
            imgContronl.setImageResource(R.drawable.ic_ez_tar_bg_big);
            displayMetricTools.setCarmerarViewSizeFull(framelayoutCarmera);
            imgFull.setImageResource(R.mipmap.ic_ez_carmrar_small);
            Log.d(TAG, "onConfigurationChanged: 横屏");
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutHead.setVisibility(View.VISIBLE);
            layoutMiddle.setVisibility(View.VISIBLE);
            imgContronl.setImageResource(R.drawable.ic_ez_tar_bg);
            framelayout_carmera_contronl.setVisibility(View.VISIBLE);
            displayMetricTools.initCarmerarViewSize(framelayoutCarmera);
            imgFull.setImageResource(R.mipmap.ic_ez_carmrar_full);
            Log.d(TAG, "onConfigurationChanged: 竖屏");
        }
    }

    /**
     * 功　　能：返回键，仅竖屏时关闭界面
     * <p>
     * 参　　数：
     */
    @Override
    public void onBackPressed() {
        // Back is ignored in landscape, so full screen is left through imgFull; in portrait finish
        // is called directly without the superclass handling.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return;
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.d(TAG, "onConfigurationChanged: 返回键竖屏");
            finish();
        }
    }

    /**
     * msg_rec_start 刷新录像时间
     */
    private void updataRecTime() {
        //闪烁
        if (rec_circle.getVisibility() == View.VISIBLE) {
            rec_circle.setVisibility(View.INVISIBLE);
        } else {
            rec_circle.setVisibility(View.VISIBLE);
        }
        //录像时间
        int min, sec, hour;
        // Example: recordSecond 3725 gives hour 1, 3725 % 3600 = 125 so min 2 and sec 5, shown as
        // 01:02:05.
        hour = this.recordSecond / 3600;
        min = ((this.recordSecond % 3600) / 60);
        sec = (this.recordSecond % 3600) % 60;
        final String s = String.format("%02d:%02d:%02d", hour, min, sec);
        rec_time.setText(s);
    }

    /**
     * 功　　能：处理播放、对讲及录像计时消息
     * <p>
     * 参　　数：
     */
    @Override
    public boolean handleMessage(Message msg) {
        Log.d(TAG, "handleMessage: " + msg.what);
        switch (msg.what) {
            case 102:
                // On message 102 the black background is cleared so the video shows, the controls
                // are enabled, the loader is hidden and the stored sound setting is applied.
                mRealPlaySv.setBackgroundColor(Color.TRANSPARENT);
                canClickUI();
                mRealPlayPlayLoading.setVisibility(View.GONE);
                lastTimeSoundSetting();
                break;
            case 103:
                // msg.obj may be null; handlePlayFail then reports error code 0.
                handlePlayFail(msg.obj);
                break;
            // Talk starts here only while isTalk is still true. If the button was released during
            // the 1200 ms wait, stopTalkUI has already cleared isTalk and this message closes
            // the waiting popup and undoes the late init.
            case 113:
                initEZTalkPopwindow.closePopwindows();
                if (isTalk) {
                    eZintercomDao.startVoiceTalk();
                    talkPopwindows.showPopwindows(this);
                    Log.d(TAG, "对讲成功");
                } else {
                    eZintercomDao.unInitVoiceTalk();
                }
                break;
            case 114:
                handleVoiceTalkFailed((ErrorInfo) msg.obj);
                break;
            case msg_rec_start:
                // Each tick schedules the next before updating, so ticks repeat every second until
                // recordControl or onDestroy removes them; recordSecond is incremented after
                // display, so the first tick shows 00:00:00.
                mHandler.sendEmptyMessageDelayed(msg_rec_start, 1000);
                updataRecTime();
                recordSecond++;
                break;
            default:
                break;
        }
        // Returning false lets the Handler carry on with its own handling of the message.
        return false;
    }

    /**
     * 功　　能：开启实时播放处理播放失败
     * <p>
     * 参　　数：
     */
    private void handlePlayFail(Object obj) {
        // Code 0 is used when no ErrorInfo came with the message, and it falls to the default
        // branch below.
        int errorCode = 0;
        if (obj != null) {
            ErrorInfo errorinfo = (ErrorInfo) obj;
            errorCode = errorinfo.errorCode;
            LogUtil.debugLog(TAG, "handlePlayFail:" + errorinfo.errorCode);
        }
        updateRealPlayFailUI(errorCode);
    }

    private void updateRealPlayFailUI(int errorCode) {
        String text = null;
        String title = null;
        switch (errorCode) {
            case 110002:
            case 110003:
            case 400902:
                // These three codes send the user back to login and also show a token tip as a
                // toast.
                ActivityUtils.goToLoginAgain(EZCamerarPlayActivity.this);
                text = ToastTextUtil.getErrorTip(this, R.string.token_expire, errorCode);
                break;
            case 400034:
                text = ToastTextUtil.getErrorTip(this, R.string.request_timed_out, errorCode);
                break;
            case 400035:
            case 400036: {
                // Clears the stored code for this serial and opens the verification dialog; the
                // return skips the toast, and the typed code comes back through onInputVerifyCode.
                DataManager.getInstance().setDeviceSerialVerifyCode(mCameraInfo.getDeviceSerial(), null);
                EZVerificationDialog ezVerificationDialog = new EZVerificationDialog();
                ezVerificationDialog.setVerifyCodeInputListener(this);
                ezVerificationDialog.show(getSupportFragmentManager(), "");
                return;
            }
            case 400901:
                if (mCameraInfo != null) {
                    // Marks the camera as not shared before a titled dialog is shown.
                    mCameraInfo.setIsShared(0);
                }

                title = getString(R.string.camera_not_found);
                text = getString(R.string.camera_not_found_des);
                break;
            case 380045:
                text = getString(R.string.remoteplayback_over_link);
                break;
            default:
                text = ToastTextUtil.getErrorTip(this, R.string.realplay_play_fail, errorCode);
                break;
        }
        boolean showToast = true;
        // Two codes get a dialog instead of a toast; for 380045 the title stays null, so that
        // dialog has content only.
        switch (errorCode) {
            case 380045:
                showToast = false;
                break;
            case 400901:
                showToast = false;
                break;
            default:
                break;
        }

        if (showToast) {
            Utils.showToast(this, text);
        } else {
            TitleOkDialog dialog = new TitleOkDialog();
            dialog.setTitle(title);
            dialog.setContent(text);
            dialog.show(getSupportFragmentManager(), null);
        }
    }

    /**
     * 功　　能：开启对讲失败
     * <p>
     * 参　　数：
     */
    private void handleVoiceTalkFailed(ErrorInfo errorInfo) {
        Log.d(TAG, "handleVoiceTalkFailed: qigy" + errorInfo.errorCode);
        // Both popups are closed even if talk was already stopped.
        initEZTalkPopwindow.closePopwindows();
        talkPopwindows.closePopwindows();
        // If the user has already released the button, isTalk is false and the failure is dropped
        // without a message.
        if (isTalk) {
            // Clears isTalk, stops and uninitialises talk and reopens sound if isSound is set.
            stopTalkUI();
            LogUtil.debugLog(TAG, "Talkback failed. " + errorInfo.toString());
            String text = null;
            boolean showToast = true;
            switch (errorInfo.errorCode) {
                // These three codes are shown in an untitled dialog; the rest as toasts with the
                // error code attached.
                case 400901:
                    showToast = false;
                    text = getString(R.string.realplay_fail_device_not_exist);
                    break;
                case 400905:
                    showToast = false;
                    text = getString(R.string.realplay_play_talkback_fail_privacy);
                    break;
                case 400904:
                    showToast = false;
                    text = getString(R.string.realplay_play_talkback_fail_ison);
                    break;
                case 360001:
                case 360002:
                case 361001:
                case 361002:
                    text = ToastTextUtil.getErrorTip(this, R.string.realplay_play_talkback_request_timeout,
                            errorInfo.errorCode);
                    break;
                case 382101:
                case 382102:
                case 382103:
                    text = ToastTextUtil.getErrorTip(this, R.string.realplay_play_talkback_network_exception,
                            errorInfo.errorCode);
                    break;
                default:
                    text = ToastTextUtil.getErrorTip(this, R.string.realplay_play_talkback_fail, errorInfo.errorCode);
                    break;
            }
            if (showToast) {
                Utils.showToast(this, text);
            } else {
                TitleOkDialog dialog = new TitleOkDialog();
                dialog.setTitle(null);
                dialog.setContent(text);
                dialog.show(getSupportFragmentManager(), null);
            }
        }
    }


    /**
     * 功　　能：播放窗口创建
     * <p>
     * 参　　数：
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mEZPlayer != null) {
            // A new surface can arrive after playback started, for example after the activity
            // returns to the foreground, so it is handed to the existing player.
            mEZPlayer.setSurfaceHold(holder);
        }
        mRealPlaySh = holder;
    }

    /**
     * Size or format changes need no action here.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    /**
     * 功　　能：播放窗口销毁
     * <p>
     * 参　　数：
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mEZPlayer != null) {
            // The player is detached from the surface before the holder field is cleared.
            mEZPlayer.setSurfaceHold(null);
        }
        mRealPlaySh = null;
    }

    /**
     * 功　　能：控件监听
     * <p>
     * 参　　数：
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.imgRecord) {
            recordControl();
        } else if (view.getId() == R.id.tvQuality) {
            qualityControl();
        } else if (view.getId() == R.id.imgSound) {
            soundControl();
        } else if (view.getId() == R.id.imgFull) {
            // isFull records the last requested orientation; the first tap asks for landscape.
            isFull = !isFull;
            videoFullScreenPlay(isFull);
        } else if (view.getId() == R.id.carmera_back) {
            finish();
        }
    }

    /**
     * 功　　能：录像控制
     * <p>
     * 参　　数：
     */
    private void recordControl() {
        if (!isRecord) {
            // The first tick is sent at once, so the timer appears immediately at 00:00:00.
            mHandler.sendEmptyMessage(msg_rec_start);
            imgRecord.setImageResource(R.mipmap.ic_ez_carmrar_record);
            ezRecordLocalDao.startRecord();
            isRecord = true;
            rec_layout.setVisibility(View.VISIBLE);
        } else {
            // Removing pending ticks stops the repeating timer; recordSecond is reset so the next
            // recording counts from zero.
            mHandler.removeMessages(msg_rec_start);
            recordSecond = 0;
            rec_layout.setVisibility(View.GONE);
            imgRecord.setImageResource(R.mipmap.ic_ez_carmrar_norecord);
            ezRecordLocalDao.stopRecord();
            isRecord = false;
            OomiToast.showOomiToast(this, getString(R.string.ez_camerar_zave));
        }
    }

    /**
     * 功　　能：视频清晰度控制
     * <p>
     * 参　　数：
     */
    private void qualityControl() {
        EZConstants.EZVideoLevel mode = null;
        // The current mode is read from the label text: the HD label switches to balanced and
        // shows SD, any other text switches to HD.
        if (getString(R.string.ez_hd).equals(tvQuality.getText().toString())) {
            mode = EZConstants.EZVideoLevel.VIDEO_LEVEL_BALANCED;
            tvQuality.setText(getString(R.string.ez_sd));
        } else {
            tvQuality.setText(getString(R.string.ez_hd));
            mode = EZConstants.EZVideoLevel.VIDEO_LEVEL_HD;
        }
        ezVideoQualityDao.setQualityMode(mode, mCameraInfo);
        // Replays through startRealPlay, which reuses the player and builds new helpers; the
        // loader is shown again until the next message 102 hides it.
        if (mEZPlayer != null) {
            mRealPlayPlayLoading.setVisibility(View.VISIBLE);
            startRealPlay();
        }
    }

    /**
     * 功　　能：声音初始化设置
     * <p>
     * 参　　数：
     */
    private void lastTimeSoundSetting() {
        // Applies LocalInfo's stored sound flag and mirrors it in isSound.
        if (LocalInfo.getInstance().isSoundOpen()) {
            imgSound.setImageResource(R.mipmap.ic_ez_open_sound);
            ezSoundDao.openSound();
            isSound = true;
        } else {
            imgSound.setImageResource(R.mipmap.ic_ez_colse_sound);
            ezSoundDao.closeSound();
            isSound = false;
        }
    }

    /**
     * 功　　能：声音控制
     * <p>
     * 参　　数：
     */
    private void soundControl() {
        // The branch follows LocalInfo's sound flag rather than isSound; isSound records the
        // outcome so stopTalkUI can restore it.
        if (LocalInfo.getInstance().isSoundOpen()) {
            imgSound.setImageResource(R.mipmap.ic_ez_colse_sound);
            ezSoundDao.closeSound();
            isSound = false;
        } else {
            imgSound.setImageResource(R.mipmap.ic_ez_open_sound);
            ezSoundDao.openSound();
            isSound = true;
        }
    }

    /**
     * 功　　能：销毁
     * <p>
     * 参　　数：
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending timer ticks are removed before the recording is stopped and the player released.
        mHandler.removeMessages(msg_rec_start);
        if (isRecord && ezRecordLocalDao != null) {
            ezRecordLocalDao.stopRecord();
            isRecord = false;
        }
        if (mEZPlayer != null) {
            mEZPlayer.closeSound();
            mEZPlayer.release();
        }

    }

    /**
     * 功　　能：触摸监听，云台控制和对讲
     * <p>
     * 参　　数：
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Each direction button passes the whole MotionEvent on, so EZYuntaiControlServer decides
        // what to do on press and release.
        if (view.getId() == R.id.imgLeft) {
            ezYuntaiControlServer.ezYuntaiControlToLeft(motionEvent);
        }
        if (view.getId() == R.id.imgRight) {
            ezYuntaiControlServer.ezYuntaiControlToRight(motionEvent);
        }
        if (view.getId() == R.id.imgUp) {
            ezYuntaiControlServer.ezYuntaiControlToUp(motionEvent);
        }
        if (view.getId() == R.id.imgDown) {
            ezYuntaiControlServer.ezYuntaiControlToDown(motionEvent);
        }
        if (view.getId() == R.id.bt_talk) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    isPress = true;
                    // 不消费按下事件，以便触发长按
                    return false;
                case MotionEvent.ACTION_CANCEL:
                // Release or cancel restores the button background, ends talk, closes the talk
                // popup and clears isPress, in that order so a late long click finds isPress
                // false.
                case MotionEvent.ACTION_UP:
                    bt_talk.setBackgroundResource(R.drawable.bt_video_ok);
                    stopTalkUI();
                    if (null != talkPopwindows) {
                        talkPopwindows.closePopwindows();
                    }
                    isPress = false;
                    break;
            }
        }
        // True consumes every other event for these views, so the talk button's own handling sees
        // only the initial press.
        return true;
    }

    /**
     * 功　　能：开直播对讲
     * <p>
     * 参　　数：
     */
    private void startTalkUI() {
        // isTalk is set before the delay, so a release during the wait clears it and message 113
        // then undoes the late init.
        isTalk = true;
        bt_talk.setBackgroundResource(R.drawable.bt_video_ok_defult);
        // Playback sound is muted during talk only if LocalInfo reports it open.
        if (LocalInfo.getInstance().isSoundOpen()) {
            ezSoundDao.closeSound();
        }
        // initVoiceTalk runs on a separate thread after a 1200 ms sleep, keeping the UI thread
        // free during the wait.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                eZintercomDao.initVoiceTalk();
            }
        }).start();
    }

    /**
     * 功　　能：关对讲
     * <p>
     * 参　　数：
     */
    private void stopTalkUI() {
        // The isTalk guard makes repeated calls harmless; it is reached from button release, popup
        // dismissal and talk failure.
        if (isTalk) {
            isTalk = false;
            eZintercomDao.stopVoiceTalk();
            eZintercomDao.unInitVoiceTalk();
            // Sound is reopened only when the user had it on before talking.
            if (isSound) {
                ezSoundDao.openSound();
            }
        }
    }

    /**
     * 功　　能：输入验证码
     * <p>
     * 参　　数：
     */
    @Override
    public void onInputVerifyCode(final String code) {
        // The code becomes the verify code startRealPlay gives to the player, and is also saved in
        // preferences and in the device info under the serial.
        channel = code;
        EZSharedPreferences.setEzCameraVerificationCode(mCameraInfo.getDeviceSerial(), code);
        EZTPDDevInfoImpl.updateEZTPDDevInfo(mCameraInfo.getDeviceSerial(), code);
        //开启实时播放
        if (mEZPlayer != null) {
            startRealPlay();
        }

        //输入成功后更改channel，并请求更改第三方设备
        RemoveUncontrollableDeviceForm uncontrollableDeviceForm = new RemoveUncontrollableDeviceForm();
        uncontrollableDeviceForm.setAuid(AccountDOImpl.getLoginAccountAuid());
        List<UnControllableDeviceForm> unControllableDeviceForms = new ArrayList<>();
        UnControllableDeviceForm unControllableDeviceForm = new UnControllableDeviceForm();
        unControllableDeviceForm.setHomeId(HomeInfoDOImpl.getSelectHomeId());
        unControllableDeviceForm.setFloorId(floorId);
        unControllableDeviceForm.setRoomId(roomId);
        unControllableDeviceForm.setDeviceUuid(deviceUUID);
        try {
            // addInfo is parsed as JSON and its channel key is set to the new code; if parsing
            // fails the catch below skips the gateway update, while the local saves and replay
            // have already happened.
            JSONObject addInforJson = new JSONObject(addInfo);
            addInforJson.put("channel", code);
            unControllableDeviceForm.setAddInfor(addInforJson.toString());
            unControllableDeviceForms.add(unControllableDeviceForm);
            uncontrollableDeviceForm.setFormList(unControllableDeviceForms);
            // The request runs on an io thread and its result is delivered on the main thread.
            RetrofitUtil.getInstance()
                    .createGatewayApi().updateUncontrollableDevice(uncontrollableDeviceForm)
                    .compose(RxUtil.ioToMain())
                    .subscribe(new GlobalObserver<HttpResult>() {
                        @Override
                        public void onCustomSubscribe(Disposable d) {
                            // The subscription is handed to addDisposableUtilDestroy.
                            addDisposableUtilDestroy(d);
                        }

                        @Override
                        public void onCustomNext(HttpResult t) {
                            // On success a broadcast limited to this app's package carries the new
                            // code under EXTRA_MESSAGE_2.
                            Intent intent = new Intent("ACTION_CHANGE_NAME");
                            intent.setPackage(getPackageName());
                            intent.putExtra("EXTRA_MESSAGE_2", code);
                            sendBroadcast(intent);
                        }

                        @Override
                        public void onCustomError(Throwable e) {

                        }

                        @Override
                        public void onCustomComplete() {

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void eZTalkPopwindowsDismiss() {
        // Closing the talk popup ends talk the same way releasing the button does.
        stopTalkUI();
    }

    /**
     * Toggling the body-track switch has no effect here.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }
}
