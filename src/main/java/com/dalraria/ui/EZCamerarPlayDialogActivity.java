/*
 * Plays a live camera stream inside a dialog-style screen and offers sound, local recording,
 * quality switching, full-screen, four direction arrows and a hold-to-talk button. Intent extras
 * feed startRealPlay, which creates one EZPlayer and a set of helper objects. The play helper gets
 * mHandler, and the messages that come back through handleMessage enable the controls or show
 * errors. onCreate must run initDate (which starts playback) before initView, because initView
 * uses ezSoundDao and the popups that startRealPlay creates. A device verify code entered after a
 * failed play is saved, playback is restarted, and the code is sent to the backend.
 */
package com.dalraria.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
 * 萤石网云摄像头播放代码
 *
 */
public class EZCamerarPlayDialogActivity extends EZBaseActivity implements SurfaceHolder.Callback, Handler.Callback,
        View.OnClickListener, CompoundButton.OnCheckedChangeListener, View.OnTouchListener, EZVerificationDialog.VerifyCodeInputListener, EZTalkPopwindows.EZTalkPopwindowsImp {
    /**
     * Log tag for this screen; several logs below use the same text as a literal instead.
     */
    private static final String TAG = "EZCamerarPlayActivity";

    /**
     * Created once in startRealPlay and reused on every later restart; released in onDestroy.
     */
    private EZPlayer mEZPlayer = null;
    private SurfaceView mRealPlaySv;
    private FrameLayout framelayoutCarmera = null;
    /**
     * Replaced in surfaceCreated and set to null in surfaceDestroyed, so it can be null while the
     * surface is gone.
     */
    private SurfaceHolder mRealPlaySh = null;
    private LoadingTextView mRealPlayPlayLoading;
    private Handler mHandler;
    private boolean isRecord = false;
    /**
     * True from startTalkUI until stopTalkUI; message 113 and the talk-failure path both check it
     * to see whether talk is still wanted.
     */
    private boolean isTalk = false;
    /**
     * Only toggled by the full-screen button, so it can drift from the real orientation if the
     * device rotates another way.
     */
    private boolean isFull = false;
    /**
     * Starts as HD but startRealPlay overwrites it with the camera's level; initView reads it to
     * pick the quality label.
     */
    private EZConstants.EZVideoLevel mCurrentQulityMode = EZConstants.EZVideoLevel.VIDEO_LEVEL_HD;

    private TextView tvQuality;
    private ImageView imgContronl;
    private ImageView imgRecord;
    private ImageView imgSound;
    private ImageView imgLeft;
    private ImageView imgRight;
    private ImageView imgUp;
    private ImageView imgDown;
    private ImageView imgFull;

    private EZPalyCamerarDao ezPalyCamerarDao;
    private EZintercomDao eZintercomDao;
    private EZRecordLocalDao ezRecordLocalDao;
    private EZVideoQualityDao ezVideoQualityDao;
    private EZSoundDao ezSoundDao;
    private EZYuntaiControlServer ezYuntaiControlServer;
    private LinearLayout layoutDialogContainer;

    private EZCameraInfo mCameraInfo;
    private EZDeviceInfo mDeviceInfo;
    private TextView tvDeviceName;
    private TextView tvDeviceRoomName;
    private String roomName = "";
    private String deviceName = "";
    private Button bt_talk;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL on the talk button; a long click
     * starts talk only while it is set.
     */
    private boolean isPress;
    private LinearLayout layoutHead;
    private LinearLayout layoutController;
    private LinearLayout layoutMiddle;
    private FrameLayout framelayout_carmera_contronl;
    private LinearLayout linearLayout_outer;

    private DisplayMetricTools displayMetricTools;
    private View rec_circle;
    private RelativeLayout rec_layout;
    private TextView rec_time;
    /**
     * Verify code applied to the player for encrypted devices; onInputVerifyCode replaces it with
     * the code the user enters.
     */
    private String channel;
    private EZTalkPopwindows talkPopwindows;
    private InitEZTalkPopwindow initEZTalkPopwindow;
    /**
     * Only used to build the backend update form in onInputVerifyCode; addInfo must hold a JSON
     * object text for that update to be sent.
     */
    private String floorId,roomId,deviceUUID,addInfo;

    /**
     * Counts timer ticks while recording; it is reset to 0 when recording stops, so each recording
     * starts from 00:00:00.
     */
    private int recordSecond = 0;
    /**
     * Message code of the self-resending one-second recording timer; it only has to differ from
     * the other codes handled in handleMessage.
     */
    private final int msg_rec_start = 15937;
    /**
     * Remembers whether sound was on before talk muted it; stopTalkUI reopens sound only when this
     * is true.
     */
    private boolean isSound = true;

    /**
     * Order matters: initDate creates the player and helpers, and initView then uses them
     * (ezSoundDao, the talk popups).
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ez_dialog_camerar_play);
        displayMetricTools = new DisplayMetricTools(this);
        initDate(getIntent());
        initView();
        addAddPermissionsFragment();
    }

    /**
     * The handler is created before startRealPlay because the play helper is built with it and
     * reports through it.
     */
    private void initDate(Intent intent) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mHandler = new Handler(this);
        roomName = intent.getStringExtra("EXTRA_DEVICE_FOR_ROOM");
        deviceName = intent.getStringExtra("EXTRA_DEVICE_NAME");
        mCameraInfo = intent.getParcelableExtra("com.videogo.EXTRA_CAMERA_INFO");
        mDeviceInfo = intent.getParcelableExtra("com.videogo.EXTRA_DEVICE_INFO");
        channel = intent.getStringExtra("EXTRA_CHANNEL");
        floorId = intent.getStringExtra("EXTRA_FLOOR_ID");
        roomId = intent.getStringExtra("EXTRA_ROOM_ID");
        deviceUUID = intent.getStringExtra("EXTRA_DEVICE_UUID");
        addInfo = intent.getStringExtra("EXTRA_DEVICE_ADD_INFO");
        framelayoutCarmera = (FrameLayout) findViewById(R.id.framelayout_carmera);
        //实例化 surfaceView
        mRealPlaySv = (SurfaceView) findViewById(R.id.realplay_sv);
        // Registering this as the surface callback lets the player get the holder when the surface
        // is really created, even if playback started earlier.
        mRealPlaySh = mRealPlaySv.getHolder();
        mRealPlaySv.setBackgroundColor(Color.BLACK);
        mRealPlaySh.addCallback(this);
        //开启播放
        startRealPlay();
    }


    /**
     * Reuses mEZPlayer if one exists, so calls after quality changes or a new verify code restart
     * the stream on the same player. Each call builds new helpers and popups, replacing the old
     * ones. It returns quietly if the player cannot be created or no device info was passed, and
     * then no helpers exist.
     */
    private void startRealPlay() {  //开始播放
        if (null != mCameraInfo) {
            if (null == mEZPlayer) {
                mEZPlayer = EZApplication.getOpenSDK().createPlayer(mCameraInfo.getDeviceSerial(), mCameraInfo.getCameraNo());
            }
            if (null == mEZPlayer) {
                return;
            }

            if (null == mDeviceInfo) {
                return;
            }

            // Encrypted devices get the stored channel value as their verify code, and sound is
            // closed before playback starts.
            if (mDeviceInfo.getIsEncrypt() == 1) {  //是否加密
                mEZPlayer.setPlayVerifyCode(channel);
                mEZPlayer.closeSound();
            }

            //播放
            ezPalyCamerarDao = new EZPalyCamerarDao(mEZPlayer, mRealPlaySh, mHandler);
            ezPalyCamerarDao.startRealPlay();//开始播放

            //对讲
            eZintercomDao = new EZintercomDao(mEZPlayer);

            //开始本地录制
            ezRecordLocalDao = new EZRecordLocalDao(mEZPlayer);

            //画质切换
            ezVideoQualityDao = new EZVideoQualityDao();
            // Copied from the camera info on every call, not from the quality just picked in
            // qualityControl.
            mCurrentQulityMode = mCameraInfo.getVideoLevel();

            //声音
            ezSoundDao = new EZSoundDao(mEZPlayer);

            //遥控
            EZYuntaiControlDao ezYuntaiControlDao = new EZYuntaiControlDao(mCameraInfo);
            ezYuntaiControlServer = new EZYuntaiControlServer(ezYuntaiControlDao);


            talkPopwindows = new EZTalkPopwindows(this);
            //第一次开启视频加载弹出层
            initEZTalkPopwindow = new InitEZTalkPopwindow();

        }


    }

    /**
     * Disables the nine controls that canClickUI re-enables; the body-track switch is not touched.
     * They stay disabled until message 102 arrives.
     */
    private void disClickUI() { //所有按钮禁止点击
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

    private void canClickUI() {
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


    /**
     * Looks up the views and wires their listeners. It calls ezSoundDao.openSound before the play
     * result is known, and lastTimeSoundSetting applies the saved sound state later.
     */
    private void initView() {
        rec_layout = (RelativeLayout) findViewById(R.id.rec_layout);
        rec_time = (TextView) findViewById(R.id.rec_time);
        rec_circle = findViewById(R.id.rec_circle);

        imgContronl = (ImageView) findViewById(R.id.imgContronl);
        mRealPlayPlayLoading = (LoadingTextView) findViewById(R.id.realplay_loading);
        mRealPlayPlayLoading.setVisibility(View.VISIBLE);
        tvDeviceName = (TextView) findViewById(R.id.details_device_name);
        tvDeviceName.setText(deviceName);
        tvDeviceRoomName = (TextView) findViewById(R.id.details_room_name);
        tvDeviceRoomName.setText(roomName);
        layoutHead = (LinearLayout) findViewById(R.id.layoutDialogHead);
        layoutMiddle = (LinearLayout) findViewById(R.id.layoutMiddle);
        framelayout_carmera_contronl = (FrameLayout) findViewById(R.id.framelayout_carmera_contronl);
        layoutDialogContainer = (LinearLayout) findViewById(R.id.layoutDialogContainer);
        layoutDialogContainer.setOnClickListener(this);
        linearLayout_outer = (LinearLayout) findViewById(R.id.linearLayout_outer);
        linearLayout_outer.setOnClickListener(this);

        layoutController = (LinearLayout) findViewById(R.id.layController);

        imgSound = (ImageView) findViewById(R.id.imgSound);
        imgSound.setOnClickListener(this);
        imgRecord = (ImageView) findViewById(R.id.imgRecord);
        imgRecord.setOnClickListener(this);
        tvQuality = (TextView) findViewById(R.id.tvQuality);
        tvQuality.setOnClickListener(this);
        imgFull = (ImageView) findViewById(R.id.imgFull);
        imgFull.setOnClickListener(this);
        imgLeft = (ImageView) findViewById(R.id.imgLeft);
        imgLeft.setOnTouchListener(this);
        imgRight = (ImageView) findViewById(R.id.imgRight);
        imgRight.setOnTouchListener(this);
        imgUp = (ImageView) findViewById(R.id.imgUp);
        imgUp.setOnTouchListener(this);
        imgDown = (ImageView) findViewById(R.id.imgDown);
        imgDown.setOnTouchListener(this);

        SwitchButton swb = (SwitchButton) findViewById(R.id.swbBodyTrack);
        swb.setBackColorRes(R.color.custom_back_color);
        swb.setThumbColorRes(R.color.custom_thumb_color);
        swb.setOnCheckedChangeListener(this);

        imgSound.setImageResource(R.mipmap.ic_ez_open_sound);
        ezSoundDao.openSound();
        // Compares the numeric levels, so any level other than HD, for example
        // VIDEO_LEVEL_BALANCED, shows the SD label.
        if (mCurrentQulityMode.getVideoLevel() == EZConstants.EZVideoLevel.VIDEO_LEVEL_HD.getVideoLevel()){
            tvQuality.setText(getString(R.string.ez_hd));
        }else {
            tvQuality.setText(getString(R.string.ez_sd));
        }

        bt_talk = (Button) findViewById(R.id.bt_talk);
        bt_talk.setOnTouchListener(this);
        // Talk starts only while isPress is still set, so a long press that ended in a release or
        // cancel starts nothing.
        bt_talk.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (isPress) {
                    initEZTalkPopwindow.showPopwindows(EZCamerarPlayDialogActivity.this);
                    startTalkUI();
                }

                return false;
            }
        });
        // Controls stay disabled until handleMessage gets message 102 and calls canClickUI.
        disClickUI(); //禁止点击


        // The portrait layout is applied once at start, whatever the current orientation.
        portraitScreen();


    }

    /**
     * Only asks for a new orientation; the layout is switched in onConfigurationChanged when the
     * change is reported.
     */
    private void videoFullScreenPlay(boolean full) {
        setRequestedOrientation(full ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //横屏
        //头部，中间部分影藏，摇头部分不影藏
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutHead.setVisibility(View.GONE);
            layoutMiddle.setVisibility(View.GONE);
            framelayout_carmera_contronl.setVisibility(View.VISIBLE);
            imgContronl.setImageResource(R.drawable.ic_ez_tar_bg_big);
            displayMetricTools.setCarmerarViewSizeFull(layoutDialogContainer);
            displayMetricTools.setCarmerarViewSizeFull(framelayoutCarmera);
            imgFull.setImageResource(R.mipmap.ic_ez_carmrar_small);
            displayMetricTools.initlayoutControllerFull(layoutController);

            Log.d("EZCamerarPlayActivity", "onConfigurationChanged: 横屏");

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            portraitScreen();
            Log.d("EZCamerarPlayActivity", "onConfigurationChanged: 竖屏");
        }
    }

    //竖屏设置：头部，中间，摇头部分都显示
    private void portraitScreen() {
        layoutHead.setVisibility(View.VISIBLE);
        layoutMiddle.setVisibility(View.VISIBLE);
        imgContronl.setImageResource(R.drawable.ic_ez_tar_bg);
        framelayout_carmera_contronl.setVisibility(View.VISIBLE);
        imgFull.setImageResource(R.mipmap.ic_ez_carmrar_full);

        //加载大小布局
        displayMetricTools.initDialogCarmerarContainer(layoutDialogContainer, 330, 500);//加载弹出层布局
        displayMetricTools.initDialogCarmerarViewSize(framelayoutCarmera, 328, 185); //加载视频播放布局
        displayMetricTools.initlayoutControllerSmall(layoutController, 328); //加载视频控制布局
    }

    /**
     * In landscape the back key does nothing, so the full-screen button is the way out. In
     * portrait, sound is closed before the screen finishes.
     */
    @Override
    public void onBackPressed() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏时返回键不处理
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.d("EZCamerarPlayActivity", "onConfigurationChanged: 返回键竖屏");
            mEZPlayer.closeSound();
            finish();
        }

    }

    /**
     * Runs once per timer tick. Toggling the dot's visibility makes it blink once a second.
     * Example: recordSecond 3725 gives hour 1, rest 125, min 2, seconds 5, shown as "01:02:05".
     */
    private void updataRecTime() {
        if (rec_circle.getVisibility() == View.VISIBLE) {
            rec_circle.setVisibility(View.INVISIBLE);
        } else {
            rec_circle.setVisibility(View.VISIBLE);
        }

        int hour = recordSecond / 3600;
        int rest = recordSecond % 3600;
        int min = rest / 60;
        int seconds = rest % 60;
        String time = String.format("%02d:%02d:%02d", hour, min, seconds);
        rec_time.setText(time);
    }

    /**
     * Returning false lets the Handler's own handleMessage run too, which does nothing for a plain
     * Handler built with this callback.
     */
    @Override
    public boolean handleMessage(Message msg) {
        Log.d(TAG, "handleMessage: " + msg.what);
        switch (msg.what) {
            case 102:
                // The black background set in initDate is cleared so the video shows, the controls
                // are enabled, and the saved sound state is applied.
                mRealPlaySv.setBackgroundColor(Color.TRANSPARENT);
                canClickUI();
                mRealPlayPlayLoading.setVisibility(View.GONE);
                lastTimeSoundSetting();
                break;
            case 103:
                // The error info may be absent; handlePlayFail then uses code 0, which falls to
                // the generic failure message.
                handlePlayFail(msg.obj);
                break;
            case 114:
                // Cast without a null check, so this branch expects an ErrorInfo in msg.obj.
                handleVoiceTalkFailed((ErrorInfo) msg.obj);
                break;

            // This closes the "starting" popup and undoes the late init when talk is no longer wanted. The talk itself
            // and its popup start only if isTalk is still true.
            case 113:
                initEZTalkPopwindow.closePopwindows();
                if (isTalk) {
                    eZintercomDao.startVoiceTalk();
                    talkPopwindows.showPopwindows(EZCamerarPlayDialogActivity.this);
                    Log.d(TAG, "对讲成功");
                } else {
                    eZintercomDao.unInitVoiceTalk();
                }
                break;
            case msg_rec_start:
                // The next tick is queued before the display update, giving one update per second
                // until removeMessages stops it. The shown value is read before the increment, so
                // the first tick shows 00:00:00.
                mHandler.sendEmptyMessageDelayed(msg_rec_start, 1000);
                updataRecTime();
                recordSecond++;

                break;
        }
        return false;
    }

    private void handlePlayFail(Object obj) {
        int errorCode = 0;

        if (null != obj) {
            ErrorInfo errorInfo = (ErrorInfo) obj;
            errorCode = errorInfo.errorCode;
            LogUtil.debugLog(TAG, "handlePlayFail:" + errorInfo.errorCode);
        }
        updateRealPlayFailUI(errorCode);
    }

    /**
     * Each error code chooses between a toast and a TitleOkDialog through needToast. The
     * verify-code branch returns early and shows neither.
     */
    private void updateRealPlayFailUI(int errorCode) {
        String errorStr;
        String titleStr = null;
        boolean needToast = true;

        switch (errorCode) {
            case 400035:
            case 400036:
                //需要输入设备验证码
                DataManager.getInstance().setDeviceSerialVerifyCode(mCameraInfo.getDeviceSerial(),null);
                EZVerificationDialog ezVerification = new EZVerificationDialog();
                ezVerification.setVerifyCodeInputListener(this);
                ezVerification.show(getSupportFragmentManager(),"");
                return;
            // Shown in a dialog with a null title, because titleStr is only set by the 400901
            // branch.
            case 380045:
                errorStr = getString(R.string.remoteplayback_over_link);
                needToast = false;
                break;
            case 400034:
                errorStr = ToastTextUtil.getErrorTip(this, R.string.request_timed_out,
                        errorCode);

                break;
            case 110002:
            case 110003:
            case 400902:
                // Login is opened and the token message is still shown as a toast.
                ActivityUtils.goToLoginAgain(this);
                errorStr = ToastTextUtil.getErrorTip(this, R.string.token_expire,
                        errorCode);
                break;

            case 400901:
                if (mCameraInfo != null) {
                    // The camera is marked as not shared, and a titled dialog is shown instead of
                    // a toast.
                    mCameraInfo.setIsShared(0);
                }
                titleStr = getString(R.string.camera_not_found);
                errorStr = getString(R.string.camera_not_found_des);
                needToast = false;
                break;
            default:
                errorStr = ToastTextUtil.getErrorTip(this, R.string.realplay_play_fail,
                        errorCode);
                break;
        }

        if (needToast) {
            Utils.showToast(EZCamerarPlayDialogActivity.this, errorStr);
        } else {
            TitleOkDialog builder = new TitleOkDialog();
            builder.setTitle(titleStr);
            builder.setContent(errorStr);
            builder.show(getSupportFragmentManager(),null);
        }
    }

    /**
     * Both talk popups are closed in every case. The error is shown only if isTalk is still true,
     * so a failure after the user already released the button stays silent.
     */
    private void handleVoiceTalkFailed(ErrorInfo errorInfo) {
        Log.d(TAG, "handleVoiceTalkFailed: qigy" + errorInfo.errorCode);
        String str = null;
        boolean needToast = false;
        initEZTalkPopwindow.closePopwindows();
        talkPopwindows.closePopwindows();

        if (isTalk) {
            // Runs before the switch so isTalk is cleared and sound restored whichever message
            // follows.
            stopTalkUI();
            //弹出错误信息
            LogUtil.debugLog(TAG, "Talkback failed. " + errorInfo.toString());

            // Timeouts, network errors and unknown codes give a toast; device-not-found, privacy
            // and talk-busy codes give a dialog without a title.
            switch (errorInfo.errorCode) {
                case 400901:
                    str = getString(R.string.realplay_fail_device_not_exist);
                    break;
                case 360001:
                case 360002:
                case 361001:
                case 361002:
                    needToast = true;
                    str = ToastTextUtil.getErrorTip(this, R.string.realplay_play_talkback_request_timeout, errorInfo.errorCode);
                    break;
                case 382101:
                case 382102:
                case 382103:
                    //网络异常
                    needToast = true;
                    str = ToastTextUtil.getErrorTip(this, R.string.realplay_play_talkback_network_exception, errorInfo.errorCode);
                    break;
                case 400905:
                    str = getString(R.string.realplay_play_talkback_fail_privacy);
                    break;
                case 400904:
                    str = getString(R.string.realplay_play_talkback_fail_ison);
                    break;
                default:
                    needToast = true;
                    str = ToastTextUtil.getErrorTip(this, R.string.realplay_play_talkback_fail, errorInfo.errorCode);
            }
            if (needToast) {
                Utils.showToast(EZCamerarPlayDialogActivity.this, str);
            } else {
                TitleOkDialog builder = new TitleOkDialog();
                builder.setTitle(null);
                builder.setContent(str);
                builder.show(getSupportFragmentManager(),null);
            }
        }
    }

    /**
     * Hands the new surface to the player if it exists and keeps the holder for playback started
     * later.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mEZPlayer != null) {
            mEZPlayer.setSurfaceHold(holder);
        }
        mRealPlaySh = holder;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    /**
     * The player is detached before the surface goes away, and the stored holder is cleared.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mEZPlayer != null) {
            mEZPlayer.setSurfaceHold(null);
        }
        mRealPlaySh = null;
    }


    /**
     * layoutDialogContainer is registered too but matches no branch, so a tap on it does nothing
     * here, while a tap on linearLayout_outer closes the screen.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgRecord) {
            recordControl();
        } else if (v.getId() == R.id.tvQuality) {
            qualityControl();
        } else if (v.getId() == R.id.imgSound) {
            soundControl();
        } else if (v.getId() == R.id.imgFull) {
            isFull = !isFull;
            videoFullScreenPlay(isFull);
        } else if (v.getId() == R.id.carmera_back || v.getId() == R.id.linearLayout_outer) {
            mEZPlayer.closeSound();
            finish();
        }
    }

    /**
     * Starting sends the first timer tick at once and shows the record overlay. Stopping removes
     * pending ticks, resets the counter, hides the overlay and shows a saved message.
     */
    private void recordControl() {
        if (!isRecord) {
            mHandler.sendEmptyMessage(msg_rec_start);
            imgRecord.setImageResource(R.mipmap.ic_ez_carmrar_record);
            ezRecordLocalDao.startRecord();
            isRecord = true;
            rec_layout.setVisibility(View.VISIBLE);
        } else {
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
     * The new level is chosen from the label text, not from mCurrentQulityMode: HD switches to
     * VIDEO_LEVEL_BALANCED and shows SD, anything else switches to HD. Playback then restarts, and
     * the loading view stays up until the next message 102.
     */
    private void qualityControl() {
        EZConstants.EZVideoLevel qulityMode = null;
        if (getString(R.string.ez_hd).equals(tvQuality.getText().toString())) {
            qulityMode = EZConstants.EZVideoLevel.VIDEO_LEVEL_BALANCED;
            tvQuality.setText(getString(R.string.ez_sd));
        } else {
            tvQuality.setText(getString(R.string.ez_hd));
            qulityMode = EZConstants.EZVideoLevel.VIDEO_LEVEL_HD;
        }

        ezVideoQualityDao.setQualityMode(qulityMode, mCameraInfo);
        if (null != mEZPlayer) {
            mRealPlayPlayLoading.setVisibility(View.VISIBLE);
            startRealPlay();
        }
    }

    /**
     * Applies the sound state stored in LocalInfo once playback starts; isSound mirrors it so
     * stopTalkUI can restore it after talk.
     */
    private void lastTimeSoundSetting() {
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
     * The current state is read from LocalInfo, not from isSound, and the opposite state is
     * applied to the icon, the sound helper and isSound.
     */
    private void soundControl() {
        if (LocalInfo.getInstance().isSoundOpen()) {
            imgSound.setImageResource(R.mipmap.ic_ez_colse_sound);
            //声音关闭
            ezSoundDao.closeSound();
            isSound = false;
        } else {
            imgSound.setImageResource(R.mipmap.ic_ez_open_sound);
            //声音打开
            ezSoundDao.openSound();
            isSound = true;
        }

    }


    /**
     * The timer is removed first so no tick runs after teardown, and a running recording is
     * stopped before the player is released.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeMessages(msg_rec_start);
        if (isRecord) {
            ezRecordLocalDao.stopRecord();
            isRecord = false;
        }
        if (null != mEZPlayer) {
            mEZPlayer.release();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean b) {

    }

    /**
     * Every event on an arrow goes to the direction server, and returning true keeps the down,
     * move and up events coming to this listener.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.imgLeft) {
            //左边
            ezYuntaiControlServer.ezYuntaiControlToLeft(event);
        }

        if (v.getId() == R.id.imgRight) {
            //右边
            ezYuntaiControlServer.ezYuntaiControlToRight(event);
        }

        if (v.getId() == R.id.imgUp) {
            //上边
            ezYuntaiControlServer.ezYuntaiControlToUp(event);
        }

        if (v.getId() == R.id.imgDown) {
            //下边
            ezYuntaiControlServer.ezYuntaiControlToDown(event);
        }

        if (v.getId() == R.id.bt_talk) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    isPress = true;
                    //不消费按下事件，以便触发长按
                    return false;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // Releasing or cancelling ends talk; stopTalkUI does nothing if talk never
                    // started, so a short tap is harmless.
                    bt_talk.setBackgroundResource(R.drawable.bt_video_ok);
                    stopTalkUI();
                    if (talkPopwindows != null) {
                        talkPopwindows.closePopwindows();
                    }
                    isPress = false;
                    break;
            }

        }
        return true;
    }


    /**
     * Marks talk as wanted and mutes playback if sound is open. Voice talk is set up on a
     * background thread after a 1200 ms pause. If the button is released during the pause, the
     * setup still runs, and handleMessage deals with that through message 113.
     */
    private void startTalkUI() {
        isTalk = true;
        bt_talk.setBackgroundResource(R.drawable.bt_video_ok_defult);
        if (LocalInfo.getInstance().isSoundOpen()) {
            ezSoundDao.closeSound();
        }
        new Thread(new Runnable() {  //执行停留时间
            @Override
            public void run() {
                try {
                    Thread.sleep(1200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                eZintercomDao.initVoiceTalk();  //初始化对讲

            }

        }).start();
    }

    /**
     * Guarded by isTalk so the several callers (button release, popup dismissal, talk failure)
     * tear talk down only once, and sound is reopened only if it was on before.
     */
    private void stopTalkUI() {
        if (isTalk) {
            isTalk = false;
            eZintercomDao.stopVoiceTalk();
            eZintercomDao.unInitVoiceTalk();
            if (isSound) {
                ezSoundDao.openSound();
            }
        }
    }

    /*加密功能*/
    @Override
    public void onInputVerifyCode(String verifyCode) {
        channel = verifyCode;
        EZSharedPreferences.setEzCameraVerificationCode(mCameraInfo.getDeviceSerial(), verifyCode);
        EZTPDDevInfoImpl.updateEZTPDDevInfo(mCameraInfo.getDeviceSerial(), verifyCode);
        if(mEZPlayer != null){
            startRealPlay();
        }
        //修改后台的数据
        RemoveUncontrollableDeviceForm form = new RemoveUncontrollableDeviceForm();
        form.setAuid(AccountDOImpl.getLoginAccountAuid());
        List<UnControllableDeviceForm> formList = new ArrayList<>();
        UnControllableDeviceForm uncontrollableForm = new UnControllableDeviceForm();
        uncontrollableForm.setHomeId(HomeInfoDOImpl.getSelectHomeId()); //当前选中的家庭ID
        uncontrollableForm.setFloorId(floorId);
        uncontrollableForm.setRoomId(roomId);
        uncontrollableForm.setDeviceUuid(deviceUUID);
        // If addInfo cannot be parsed as JSON, the exception is caught and printed and no backend
        // update is sent, but the local save and restart have already happened.
        try {
            JSONObject json = new JSONObject(addInfo);
            json.put("channel",verifyCode);
            uncontrollableForm.setAddInfor(json.toString());
            formList.add(uncontrollableForm);
            form.setFormList(formList);
            RetrofitUtil.getInstance().createGatewayApi().updateUncontrollableDevice(form).compose(RxUtil.<HttpResult>ioToMain())
                    .subscribe(new GlobalObserver<HttpResult>() {
                        @Override
                        public void onCustomSubscribe(Disposable d) {
                            // The subscription is handed to addDisposableUtilDestroy along with
                            // the screen's other disposables.
                            addDisposableUtilDestroy(d);
                        }

                        @Override
                        public void onCustomNext(HttpResult httpResult) {
                            // A successful update sends the "ACTION_CHANGE_NAME" broadcast; errors
                            // and completion are ignored.
                            Intent intent = new Intent("ACTION_CHANGE_NAME");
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
        stopTalkUI();
    }
}
