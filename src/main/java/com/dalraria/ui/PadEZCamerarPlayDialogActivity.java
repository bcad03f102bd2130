/*
 * Shows a camera's live video in a dialog-sized screen, with controls for sound, local recording,
 * HD/SD quality, full screen, pan/tilt arrows and hold-to-talk. onCreate reads the intent extras,
 * creates the EZPlayer and its helper objects in startRealPlay, then binds the views with every
 * control disabled. mHandler is passed to EZPalyCamerarDao, and its numbered messages reach
 * handleMessage: 102 enables the controls, 103 and 114 route to the failure handlers, 113 finishes
 * the talk setup, and msg_rec_start drives the one-second recording clock. A verification-code
 * failure opens EZVerificationDialog, and the code entered there restarts playback and is sent to
 * the gateway. The flags isRecord, isTalk, isPress and isSound are shared by the click and touch
 * handlers, the handler callback and onDestroy.
 */
package com.dalraria.ui;

import android.content.Intent;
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
import com.dalraria.pad.dialog.OomiOneOptionsDialog;
import com.dalraria.server.EZYuntaiControlServer;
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

public class PadEZCamerarPlayDialogActivity extends EZBaseActivity
        implements SurfaceHolder.Callback, Handler.Callback, View.OnClickListener, CompoundButton.OnCheckedChangeListener,
        View.OnTouchListener, EZVerificationDialog.VerifyCodeInputListener, EZTalkPopwindows.EZTalkPopwindowsImp {
    private static final String TAG = "EZCamerarPlayActivity";

    private SurfaceView mRealPlaySv;
    private LoadingTextView mRealPlayPlayLoading;
    private Handler mHandler;
    private EZCameraInfo mCameraInfo;
    private EZDeviceInfo mDeviceInfo;
    private EZPlayer mEZPlayer = null;
    private FrameLayout framelayoutCarmera = null;
    private SurfaceHolder mRealPlaySh = null;
    private EZPalyCamerarDao ezPalyCamerarDao;
    private EZintercomDao eZintercomDao;
    private EZRecordLocalDao ezRecordLocalDao;
    private EZVideoQualityDao ezVideoQualityDao;
    private EZSoundDao ezSoundDao;
    private EZYuntaiControlServer ezYuntaiControlServer;
    private boolean isRecord = false;
    private boolean isTalk = false;
    private boolean isFull = false;
    private ImageView imgSound;
    private ImageView imgRecord;
    private TextView tvQuality;

    private LinearLayout linearLayout_outer;
    private LinearLayout layoutController;

    private ImageView imgFull;
    private ImageView imgLeft;
    private ImageView imgRight;
    private ImageView imgUp;
    private ImageView imgDown;
    private ImageView imgContronl;

    //镂空的
    private FrameLayout framelayout_carmera_contronl;
    //最大的容器
    private LinearLayout layoutDialogContainer;
    //标题
    private LinearLayout layoutHead;
    private LinearLayout layoutMiddle;
    private TextView tvDeviceName;
    private TextView tvDeviceRoomName;
    private String roomName = "";
    private String deviceName = "";
    private Button bt_talk;
    private EZTalkPopwindows talkPopwindows;

    /**
     * Holds HD only until startRealPlay replaces it with the camera's own level. initView reads it
     * once to choose the quality label, and later switches go by the label text instead.
     */
    private EZConstants.EZVideoLevel mCurrentQulityMode = EZConstants.EZVideoLevel.VIDEO_LEVEL_HD;

    private DisplayMetricTools displayMetricTools;
    /**
     * Set on ACTION_DOWN of the talk button and cleared on ACTION_UP or ACTION_CANCEL, so the
     * long-click listener starts talking only while the finger is still down.
     */
    private boolean isPress = false;
    /**
     * Number of seconds shown by the recording clock. recordControl resets it to 0 when a
     * recording stops.
     */
    private int recordSecond = 0;
    private TextView rec_time;
    private View rec_circle;
    private RelativeLayout rec_layout;
    /**
     * Used as a Handler message code in the same switch as 102, 103, 113 and 114. Java requires
     * every case label to be distinct, so it must not equal any of those.
     */
    private final int msg_rec_start = 15937;
    private InitEZTalkPopwindow initEZTalkPopwindow;

    /**
     * Passed to setPlayVerifyCode when the device is encrypted. onInputVerifyCode overwrites it
     * with the code the user types.
     */
    private String channel;
    private String floorId;

    private String roomId;
    private String deviceUUID;
    /**
     * JSON text that onInputVerifyCode parses, updates with the new "channel" value and sends back
     * to the gateway.
     */
    private String addInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pad_ez_dialog_camera_play);
        displayMetricTools = new DisplayMetricTools(this);
        // initDate must run before initView, because initView calls ezSoundDao and reads
        // mCurrentQulityMode, and both are set by startRealPlay inside initDate.
        initDate(getIntent());
        initView();
        addAddPermissionsFragment();
    }

    private void initDate(Intent intent) {
        // Keeps the screen on for as long as this window shows the stream.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mHandler = new Handler(this);
        this.roomName = intent.getStringExtra("EXTRA_DEVICE_FOR_ROOM");
        this.deviceName = intent.getStringExtra("EXTRA_DEVICE_NAME");
        mCameraInfo = (EZCameraInfo) intent.getParcelableExtra("com.videogo.EXTRA_CAMERA_INFO");
        mDeviceInfo = (EZDeviceInfo)  intent.getParcelableExtra("com.videogo.EXTRA_DEVICE_INFO");
        channel = intent.getStringExtra("EXTRA_CHANNEL");
        floorId = intent.getStringExtra("EXTRA_FLOOR_ID");
        roomId = intent.getStringExtra("EXTRA_ROOM_ID");
        deviceUUID = intent.getStringExtra("EXTRA_DEVICE_UUID");
        addInfo = intent.getStringExtra("EXTRA_DEVICE_ADD_INFO");

        framelayoutCarmera = findViewById(R.id.framelayout_carmera);
        mRealPlaySv = (SurfaceView) findViewById(R.id.realplay_sv);
        mRealPlaySh = mRealPlaySv.getHolder();
        mRealPlaySv.setBackgroundColor(Color.BLACK);
        // Registers surfaceCreated and surfaceDestroyed so the player is always pointed at the
        // surface that currently exists.
        mRealPlaySh.addCallback(this);
        // Playback starts here, before initView has bound any views. The controls are enabled
        // later by message 102.
        startRealPlay();
    }

    /**
     * Creates the player once and reuses it on later calls. Each call that gets past the null
     * checks builds fresh helper objects around that player and starts playback again, so
     * qualityControl and onInputVerifyCode can reuse this method to restart the stream.
     */
    private void startRealPlay() {
        if (null != mCameraInfo) {
            if (null == mEZPlayer) {
                mEZPlayer = EZApplication.getOpenSDK().createPlayer(mCameraInfo.getDeviceSerial(),
                        mCameraInfo.getCameraNo());
            }
            if (null == mEZPlayer) {
                return;
            }
            // If device info is missing, the method returns before any helper object is built, so
            // every helper field stays null.
            if (null == mDeviceInfo) {
                return;
            }
            // For an encrypted device, the stored channel string is supplied as the verify code
            // and sound starts closed. lastTimeSoundSetting reopens it later if the saved setting
            // says so.
            if (mDeviceInfo.getIsEncrypt() == 1) {
                mEZPlayer.setPlayVerifyCode(channel);
                mEZPlayer.closeSound();
            }

            // Replaces any earlier helper objects. The new play helper receives mHandler, which is
            // how the numbered messages reach handleMessage.
            ezPalyCamerarDao = new EZPalyCamerarDao(mEZPlayer, mRealPlaySh, mHandler);
            ezPalyCamerarDao.startRealPlay();
            eZintercomDao = new EZintercomDao(mEZPlayer);
            ezRecordLocalDao = new EZRecordLocalDao(mEZPlayer);
            ezVideoQualityDao = new EZVideoQualityDao();
            // Taken from the camera info each time, so after a quality switch the value comes from
            // whatever setQualityMode stored on mCameraInfo.
            mCurrentQulityMode = mCameraInfo.getVideoLevel();
            ezSoundDao = new EZSoundDao(mEZPlayer);
            EZYuntaiControlDao ezYuntaiControlDao = new EZYuntaiControlDao(mCameraInfo);
            ezYuntaiControlServer = new EZYuntaiControlServer(ezYuntaiControlDao);
            talkPopwindows = new EZTalkPopwindows(this);
            initEZTalkPopwindow = new InitEZTalkPopwindow();
        }
    }

    /**
     * Turns off every user control while playback is not ready. canClickUI below reverses exactly
     * the same nine views when message 102 arrives.
     */
    private void disClickUI() {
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


    private void initView() {
        // The auto-move section of the shared layout is hidden on this screen.
        findViewById(R.id.layout_auto_move).setVisibility(View.GONE);
        rec_layout = findViewById(R.id.rec_layout);
        rec_time = findViewById(R.id.rec_time);
        rec_circle = findViewById(R.id.rec_circle);
        imgContronl = findViewById(R.id.imgContronl);
        mRealPlayPlayLoading = (LoadingTextView) findViewById(R.id.realplay_loading);
        mRealPlayPlayLoading.setVisibility(View.VISIBLE);
        tvDeviceName = findViewById(R.id.details_device_name);
        tvDeviceName.setText(deviceName);
        tvDeviceRoomName = findViewById(R.id.details_room_name);
        tvDeviceRoomName.setText(roomName);
        layoutHead = findViewById(R.id.layoutDialogHead);
        layoutMiddle = findViewById(R.id.layoutMiddle);
        //镂空的
        framelayout_carmera_contronl = findViewById(R.id.framelayout_carmera_contronl);
        layoutDialogContainer = findViewById(R.id.layoutDialogContainer);
        layoutDialogContainer.setOnClickListener(this);
        linearLayout_outer = findViewById(R.id.linearLayout_outer);
        linearLayout_outer.setOnClickListener(this);
        //下边的功能设置区
        layoutController = findViewById(R.id.layController);
        //声音
        imgSound = findViewById(R.id.imgSound);
        imgSound.setOnClickListener(this);
        //录像
        imgRecord = findViewById(R.id.imgRecord);
        imgRecord.setOnClickListener(this);

        //视频质量
        tvQuality = findViewById(R.id.tvQuality);
        tvQuality.setOnClickListener(this);

        //全屏
        imgFull = findViewById(R.id.imgFull);
        imgFull.setOnClickListener(this);

        //左边
        imgLeft = findViewById(R.id.imgLeft);
        // The four arrows use touch listeners instead of click listeners, so onTouch receives both
        // press and release and can send them to the pan/tilt server.
        imgLeft.setOnTouchListener(this);
        //右边
        imgRight = findViewById(R.id.imgRight);
        imgRight.setOnTouchListener(this);
        //上边
        imgUp = findViewById(R.id.imgUp);
        imgUp.setOnTouchListener(this);
        //下边
        imgDown = findViewById(R.id.imgDown);
        imgDown.setOnTouchListener(this);

        SwitchButton toggleButton = findViewById(R.id.swbBodyTrack);
        toggleButton.setBackColorRes(R.color.custom_back_color);
        toggleButton.setThumbColorRes(R.color.custom_thumb_color);
        toggleButton.setOnCheckedChangeListener(this);

        imgSound.setImageResource(R.mipmap.ic_ez_open_sound);
        // Sound is opened right away. When message 102 arrives, lastTimeSoundSetting re-applies
        // the saved sound setting.
        ezSoundDao.openSound();
        // Compares the integer levels: an HD camera shows the HD label, and any other level shows
        // the SD label.
        if (mCurrentQulityMode.getVideoLevel() == EZConstants.EZVideoLevel.VIDEO_LEVEL_HD.getVideoLevel()) {
            tvQuality.setText(this.getString(R.string.ez_hd));
        } else {
            tvQuality.setText(this.getString(R.string.ez_sd));
        }
        //按住说话
        bt_talk = findViewById(R.id.bt_talk);
        bt_talk.setOnTouchListener(this);
        // Talking starts only on a long press made while isPress is still true. The init popup is
        // shown first, and message 113 later replaces it with the talk popup.
        bt_talk.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (isPress) {
                    initEZTalkPopwindow.showPopwindows(PadEZCamerarPlayDialogActivity.this);
                    startTalkUI();
                }
                // Returning false leaves the long click unconsumed.
                return false;
            }
        });

        // Controls stay disabled until message 102. The layout always starts in the portrait
        // arrangement.
        disClickUI();
        //竖屏
        portraitScreen();
    }

    /**
     * true hides the header and middle rows and stretches the container and video to full size
     * with the large control background. false returns to portraitScreen. onClick flips isFull
     * before calling this method.
     */
    private void videoFullScreenPlay(boolean isFull) {
        if(isFull){
            layoutHead.setVisibility(View.GONE);
            layoutMiddle.setVisibility(View.GONE);
            //镂空的
            framelayout_carmera_contronl.setVisibility(View.VISIBLE);
            imgContronl.setImageResource(R.drawable.ic_ez_tar_bg_big);
            displayMetricTools.setCarmerarViewSizeFull(this.layoutDialogContainer);
            displayMetricTools.setCarmerarViewSizeFull(framelayoutCarmera);
            imgFull.setImageResource(R.mipmap.ic_ez_carmrar_small);
            displayMetricTools.initlayoutControllerFull(layoutController);
            Log.d(TAG, "onConfigurationChanged: 横屏");
        }else{
            portraitScreen();
            Log.d(TAG, "onConfigurationChanged: 竖屏");
        }
    }

    /**
     * Restores the header rows and the small control background, and applies fixed sizes to the
     * dialog container, the video frame and the controller row.
     */
    private void portraitScreen() {
        layoutHead.setVisibility(View.VISIBLE);
        layoutMiddle.setVisibility(View.VISIBLE);
        imgContronl.setImageResource(R.drawable.ic_ez_tar_bg);
        //镂空的
        framelayout_carmera_contronl.setVisibility(View.VISIBLE);
        imgFull.setImageResource(R.mipmap.ic_ez_carmrar_full);
        displayMetricTools.initDialogCarmerarContainer(this.layoutDialogContainer, 330, 422);
        displayMetricTools.initDialogCarmerarViewSize(framelayoutCarmera, 328, 185);
        displayMetricTools.initlayoutControllerSmall(layoutController, 328);
    }

    @Override
    public void onBackPressed() {
        //返回键，仅在竖屏时关闭
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.d(TAG, "onConfigurationChanged: 返回键竖屏");
            //竖屏
            mEZPlayer.closeSound();
            finish();
        }
    }

    /**
     * Blinks the red dot by toggling its visibility on each tick, then formats recordSecond as
     * hours, minutes and seconds. For example, 3725 gives div 125, hour 1, min 2, sec 5, which
     * displays as "01:02:05".
     */
    private void updataRecTime() {
        if(rec_circle.getVisibility() == View.VISIBLE){
            rec_circle.setVisibility(View.INVISIBLE);
        }else{
            rec_circle.setVisibility(View.VISIBLE);
        }
        int div = recordSecond % 3600;
        int hour = recordSecond / 3600;
        int min = div / 60;
        int sec = div % 60;
        String timeText =String.format("%02d:%02d:%02d", hour, min, sec);
        rec_time.setText(timeText);
    }

    @Override
    public boolean handleMessage(Message message) {
        Log.d(TAG, "handleMessage: " + message.what);
        switch (message.what) {
            // Makes the surface background transparent so the video shows through, enables the
            // controls, hides the loading text and applies the saved sound setting.
            case 102:
                this.mRealPlaySv.setBackgroundColor(Color.TRANSPARENT);
                this.canClickUI();
                this.mRealPlayPlayLoading.setVisibility(View.GONE);
                this.lastTimeSoundSetting();
                break;
            case 103:
                handlePlayFail(message.obj);
                break;
            // Closes the init popup. If the finger was released before this message arrived,
            // isTalk is already false, so the talk is torn down instead of started.
            case 113:
                this.initEZTalkPopwindow.closePopwindows();
                if (isTalk) {
                    this.eZintercomDao.startVoiceTalk();
                    talkPopwindows.showPopwindows(this);
                    Log.d(TAG, "对讲成功");
                } else {
                    this.eZintercomDao.unInitVoiceTalk();
                }
                break;
            case 114:
                handleVoiceTalkFailed((ErrorInfo) message.obj);

                break;
            case msg_rec_start:
                // Each tick schedules the next one before updating the label. The ticks stop only
                // when recordControl or onDestroy calls removeMessages. recordSecond is incremented after the
                // display, so the first tick shows 00:00:00.
                mHandler.sendEmptyMessageDelayed(msg_rec_start, 1000);
                updataRecTime();
                recordSecond++;
                break;
        }

        return false;
    }

    /**
     * A null payload leaves errorCode at 0. That reaches the default branch of
     * updateRealPlayFailUI and shows the generic play-failure toast.
     */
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
     * Builds a message from the error code. When showRetry is false, a one-button dialog with the
     * optional title is shown; otherwise the message appears as a toast.
     */
    private void updateRealPlayFailUI(int errorCode) {
        String errorStr = null;
        boolean showRetry = true;
        String title = null;
        switch (errorCode) {
            case 380045:
                errorStr = getString(R.string.remoteplayback_over_link);
                showRetry = false;
                break;
            case 400034:
                errorStr = ToastTextUtil.getErrorTip(this, R.string.request_timed_out, errorCode);
                break;
            case 400035:
            case 400036:
                // Clears the cached verify code for this serial, then asks the user for a new one.
                // onInputVerifyCode receives the answer.
                DataManager.getInstance().setDeviceSerialVerifyCode(mCameraInfo.getDeviceSerial(), null);
                EZVerificationDialog dialogFragment = new EZVerificationDialog();
                dialogFragment.setVerifyCodeInputListener(this);
                dialogFragment.show(getSupportFragmentManager(), "");
                // Returns early, so neither the dialog nor a toast is shown for these two codes.
                return;

            case 400901:
                if (mCameraInfo != null) {
                    mCameraInfo.setIsShared(0);
                }
                title = getString(R.string.camera_not_found);
                errorStr = getString(R.string.camera_not_found_des);
                showRetry = false;
                break;
            case 110002:
            case 110003:
            case 400902:
                errorStr = ToastTextUtil.getErrorTip(this, R.string.token_expire, errorCode);
                // The screen finishes, but execution still falls through to the toast below, so
                // the token message is still shown.
                finish();
                break;

            default:
                errorStr = ToastTextUtil.getErrorTip(this, R.string.realplay_play_fail, errorCode);
                break;
        }
        if (!showRetry) {
            OomiOneOptionsDialog realplayFailDialog = new OomiOneOptionsDialog();
            realplayFailDialog.setViewData(title, errorStr);
            realplayFailDialog.show(getSupportFragmentManager(), null);
        } else
            Utils.showToast(this, errorStr);
    }

    /**
     * Both popups are closed first, whatever the code. Code 400902 only shows a token toast. Any
     * other code is handled only while isTalk is true: talking is stopped, then a toast or a
     * one-button dialog is chosen.
     */
    private void handleVoiceTalkFailed(ErrorInfo errorInfo) {
        Log.d(TAG, "handleVoiceTalkFailed: qigy" + errorInfo.errorCode);
        this.initEZTalkPopwindow.closePopwindows();
        talkPopwindows.closePopwindows();
        if (errorInfo.errorCode == 400902) {
            Utils.showToast(this, ToastTextUtil.getErrorTip(this, R.string.token_expire, errorInfo.errorCode));
        } else {
            if (isTalk) {
                stopTalkUI();
                String errorStr = null;
                LogUtil.debugLog(TAG, "Talkback failed. " + errorInfo.toString());
                boolean showMSG = false;
                switch (errorInfo.errorCode) {
                    case 360001:
                    case 360002:
                    case 361001:
                    case 361002:
                        showMSG = true;
                        errorStr = ToastTextUtil.getErrorTip(this, R.string.realplay_play_talkback_request_timeout, errorInfo.errorCode);
                        break;
                    case 382101:
                    case 382102:
                    case 382103:
                        showMSG = true;
                        errorStr = ToastTextUtil.getErrorTip(this, R.string.realplay_play_talkback_network_exception, errorInfo.errorCode);
                        break;
                    case 400905:
                        errorStr = this.getString(R.string.realplay_play_talkback_fail_privacy);
                        break;
                    case 400904:
                        errorStr = this.getString(R.string.realplay_play_talkback_fail_ison);
                        break;
                    case 400901:
                        errorStr = this.getString(R.string.realplay_fail_device_not_exist);
                        break;
                    default:
                        showMSG = true;
                        errorStr = ToastTextUtil.getErrorTip(this, R.string.realplay_play_talkback_fail, errorInfo.errorCode);
                        break;
                }

                // Codes 400905, 400904 and 400901 leave showMSG false and open a dialog. The other
                // codes show a toast.
                if (showMSG) {
                    Utils.showToast(this, errorStr);
                } else {
                    OomiOneOptionsDialog realplayFailDialog = new OomiOneOptionsDialog();
                    realplayFailDialog.setViewData(null, errorStr);
                    realplayFailDialog.show(getSupportFragmentManager(), null);
                }
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (null != mEZPlayer) {
            mEZPlayer.setSurfaceHold(holder);
        }
        mRealPlaySh = holder;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int i, int i1, int i2) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (null != mEZPlayer) {
            mEZPlayer.setSurfaceHold(null);
        }
        mRealPlaySh = null;
    }

    @Override
    public void onClick(View view) {
        // The quality, sound and full-screen buttons and the outer area are registered in
        // initView. Clicking the outer area closes sound and finishes with no exit animation.
        if (view.getId() == R.id.imgRecord) {
            recordControl();
        } else if (view.getId() == R.id.tvQuality) {
            qualityControl();
        } else if (view.getId() == R.id.imgSound) {
            soundControl();
        } else if (view.getId() == R.id.imgFull) {
            // isFull is flipped before the layout is applied, so each click alternates between the
            // full and portrait arrangements.
            isFull = !isFull;
            videoFullScreenPlay(isFull);
        } else if (view.getId() == R.id.carmera_back || view.getId() == R.id.linearLayout_outer) {
            mEZPlayer.closeSound();
            finish();
            overridePendingTransition(0, 0);
        }
    }

    /**
     * 录像控制控制
     */
    private void recordControl() {
        // Starting sends the first clock tick at once, sets the record icon, starts the local
        // recording and shows the clock row. Stopping removes pending ticks, resets the counter,
        // hides the row, stops the recording and shows a saved toast.
        if (!isRecord) {
            mHandler.sendEmptyMessage(msg_rec_start);
            imgRecord.setImageResource(R.mipmap.ic_ez_carmrar_record);
            ezRecordLocalDao.startRecord();
            isRecord = true;
            rec_layout.setVisibility(View.VISIBLE);
        } else {
            mHandler.removeMessages(msg_rec_start);
            // Reset here, so the next recording's clock starts again from 00:00:00.
            recordSecond =0;
            rec_layout.setVisibility(View.GONE);

            imgRecord.setImageResource(R.mipmap.ic_ez_carmrar_norecord);
            ezRecordLocalDao.stopRecord();
            isRecord = false;
            OomiToast.showOomiToast(this, this.getString(R.string.ez_camerar_zave));
        }
    }

    /**
     * 视频质量控制
     */
    private void qualityControl() {
        EZConstants.EZVideoLevel mCurrentQulityModeItemTmp;
        // The current mode is read from the label text. The HD label switches to the balanced
        // level shown as SD, and any other text switches to HD.
        if (this.getString(R.string.ez_hd).equals(tvQuality.getText().toString())) {
            mCurrentQulityModeItemTmp = EZConstants.EZVideoLevel.VIDEO_LEVEL_BALANCED;
            tvQuality.setText(this.getString(R.string.ez_sd));
        } else {
            tvQuality.setText(this.getString(R.string.ez_hd));
            mCurrentQulityModeItemTmp = EZConstants.EZVideoLevel.VIDEO_LEVEL_HD;
        }
        // The new level is stored first so that startRealPlay, which reads the level from
        // mCameraInfo, plays at it.
        ezVideoQualityDao.setQualityMode(mCurrentQulityModeItemTmp, mCameraInfo);
        if (null != mEZPlayer) {
            mRealPlayPlayLoading.setVisibility(View.VISIBLE);
            // Playback restarts on the existing player, and the loading text stays visible until
            // message 102 hides it.
            startRealPlay();
        }
    }

    /**
     * Mirrors the saved LocalInfo sound flag into the icon, the player sound and isSound.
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
     * Remembers whether sound was on, so stopTalkUI can reopen it after a talk session.
     */
    private boolean isSound = true;

    /**
     * 声音控制
     */
    private void soundControl() {
        // Decides from LocalInfo's saved flag, not from isSound: an open flag closes sound, and a
        // closed flag opens it.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the recording clock so no tick runs after destruction, finishes any recording in
        // progress, then releases the player.
        mHandler.removeMessages(msg_rec_start);
        if (isRecord) {
            ezRecordLocalDao.stopRecord();
            isRecord = false;
        }
        if (mEZPlayer != null) {
            mEZPlayer.release();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.imgLeft) {
            ezYuntaiControlServer.ezYuntaiControlToLeft(event);
        }
        if (v.getId() == R.id.imgRight) {
            ezYuntaiControlServer.ezYuntaiControlToRight(event);
        }
        if (v.getId() == R.id.imgUp) {
            ezYuntaiControlServer.ezYuntaiControlToUp(event);
        }
        if (v.getId() == R.id.imgDown) {
            ezYuntaiControlServer.ezYuntaiControlToDown(event);
        }
        if (v.getId() == R.id.bt_talk) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    isPress = true;
                    // Returning false on ACTION_DOWN lets the view keep processing the press, so
                    // the long-click listener can fire.
                    return false;
                case MotionEvent.ACTION_CANCEL:
                // Release and cancel reset the button background, stop any talk, close the talk
                // popup and clear isPress. A release before the long press leaves isTalk false, so
                // stopTalkUI does nothing.
                case MotionEvent.ACTION_UP:
                    bt_talk.setBackgroundResource(R.drawable.bt_video_ok);
                    stopTalkUI();
                    if (talkPopwindows != null) {
                        talkPopwindows.closePopwindows();
                    }
                    isPress = false;
                default:
                    break;
            }
        }

        // Every other event is reported as consumed.
        return true;
    }

    /**
     * 开启对讲 UI
     */
    private void startTalkUI() {
        // isTalk is set before the background thread starts, so a release during the delay can
        // clear it. Message 113 then checks isTalk and tears the talk down instead of starting it.
        isTalk = true;
        bt_talk.setBackgroundResource(R.drawable.bt_video_ok_defult);
        // Sound is closed for the talk. isSound is left unchanged, so stopTalkUI can restore it
        // later.
        if (LocalInfo.getInstance().isSoundOpen()) {
            ezSoundDao.closeSound();
        }
        // Waits 1200 milliseconds off the main thread, then starts the voice-talk setup. Its
        // result comes back to handleMessage as message 113 or 114.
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
     * 停止对讲 UI
     */
    private void stopTalkUI() {
        // Only acts while isTalk is true, so repeated calls from release, popup dismissal and
        // failure handling stop the talk just once. Sound is reopened only if it was on before the
        // talk.
        if (isTalk) {
            isTalk = false;
            eZintercomDao.stopVoiceTalk();
            eZintercomDao.unInitVoiceTalk();
            if (isSound) {
                ezSoundDao.openSound();
            }
        }
    }

    @Override
    public void onInputVerifyCode(String verifyCode) {
        // Stores the code where startRealPlay reads it, saves it locally for this serial, then
        // restarts playback if a player exists.
        this.channel = verifyCode;
        EZSharedPreferences.setEzCameraVerificationCode(mCameraInfo.getDeviceSerial(), verifyCode);
        EZTPDDevInfoImpl.updateEZTPDDevInfo(mCameraInfo.getDeviceSerial(), verifyCode);
        if (null != mEZPlayer) {
            startRealPlay();
        }

        RemoveUncontrollableDeviceForm removeForm = new RemoveUncontrollableDeviceForm();
        removeForm.setAuid(AccountDOImpl.getLoginAccountAuid());
        List<UnControllableDeviceForm> formList = new ArrayList<>();
        UnControllableDeviceForm form = new UnControllableDeviceForm();
        form.setHomeId(HomeInfoDOImpl.getSelectHomeId());
        form.setFloorId(floorId);
        form.setRoomId(roomId);
        form.setDeviceUuid(deviceUUID);
        try {
            // addInfo is parsed and its "channel" key set to the new code. If parsing throws, the
            // catch below logs it and no request is sent.
            JSONObject object = new JSONObject(addInfo);
            object.put("channel", verifyCode);
            form.setAddInfor(object.toString());
            formList.add(form);
            removeForm.setFormList(formList);
            // The request runs on an IO thread and its result is delivered on the main thread
            // through ioToMain.
            RetrofitUtil.getInstance().createGatewayApi().updateUncontrollableDevice(removeForm)
                    .compose(RxUtil.<HttpResult>ioToMain())
                    .subscribe(new GlobalObserver<HttpResult>() {
                        @Override
                        public void onCustomSubscribe(Disposable d) {
                            // Passes the subscription to addDisposableUtilDestroy from the base
                            // activity.
                            addDisposableUtilDestroy(d);
                        }

                        @Override
                        public void onCustomNext(HttpResult httpResult) {
                            // After a successful update, an ACTION_CHANGE_NAME broadcast is sent.
                            // The result body is not read.
                            Intent broadcastIntent = new Intent("ACTION_CHANGE_NAME");
                            sendBroadcast(broadcastIntent);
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
        // Dismissing the talk popup ends the talk the same way releasing the button does.
        stopTalkUI();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }
}
