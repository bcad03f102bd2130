/*
 * Shows a live video feed from a remote camera, with optional audio playback, push-to-talk
 * intercom, recording and day/night mode control. One second after creation the handler starts the
 * camera through FTP2PCMD. A receive thread then pulls frames from the AV session into two paired
 * queues, and a decode thread drains them into a FrameRender bound to the SurfaceView. Worker
 * threads and timers report back through the handler, which alone touches the loading, speed and
 * background views. exitCarmera is the single teardown path: it clears isplay to end both loops,
 * stops audio and recording, closes the camera and finishes the activity.
 */
package com.fenrorel.phonecn.activity.camera;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import com.dalraria.dialog.EZTalkPopwindows;
import com.fenrorel.Message.FTLinkManagers;
import com.fenrorel.P2P.FTP2PAVApis;
import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.SDK.BLL.entities.DeviceControlParameter;
import com.fenrorel.SDK.BLL.impl.BasicDeviceImpl;
import com.fenrorel.SDK.BLL.impl.WidgetImpl;
import com.fenrorel.database.entities.DeviceInfo;
import com.fenrorel.database.impl.DeviceDatabaseImpl;
import com.fenrorel.nfc.util.LogUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.animation.AnimationUtil;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.utils.ConstantUtils;
import com.fenrorel.phonecn.utils.FastClickUtils;
import com.fenrorel.util.UtilsSharedPreferences;
import com.fenrorel.video.codec.FrameRender;
import com.fenrorel.video.codec.ScreenshotsTools;
import com.tutk.IOTC.AVAPIs;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class CarmeraActivity extends BaseActivity implements View.OnClickListener, ScreenshotsTools.ScreenshotsIml {
	private final String TAG = "CarmeraActivity_Print";

	private String className;
	/**
	 * Raised by isIFrame for each matching frame; once it reaches 3 the receive loop stops testing
	 * frames and hides the loading indicator.
	 */
	private int mIFrameCount;
	/**
	 * Loop condition for both the receive and decode threads; exitCarmera sets it false and
	 * nothing sets it back, so a stopped stream stays stopped for this instance.
	 */
	private boolean isplay = true;

	/**
	 * 控制工具
	 */
	private RelativeLayout layout_back1, layout_back2;
	private RadioButton mBack;
	private LinearLayout playLayout;
	private ImageView imgRecord, fullScreen, imgVioce, imgNight;
	private ImageView cancelVideoBtn;

	/**
	 * True only between starting a recording and exiting, so screenOk shows the recording preview
	 * only for screenshots taken after a recording stops.
	 */
	private boolean isShowCarmera = false;
	private SurfaceHolder surfaceHolder;

	private ScreenshotsTools screenshotsTools = new ScreenshotsTools();

	private DialogUtils dialogUtils;
	/**
	 * Number of automatic camera restarts so far; MyRestartMovieTask retries only while it is
	 * below 3, and a failed video result forces it to 3 to stop retries.
	 */
	private int countVideoStart = 0;
	private VideoStateReceiver videoStateReceiver;

	/**
	 * Means "the next tap on the full-screen button goes to landscape": true in portrait, false in
	 * landscape, flipped by onConfigurationChanged.
	 */
	private boolean VIDEO_FULL_SCREEN = true;
	private ImageView imgBg, imgTemp, imgTempDelete, imgContronl;
	private ProgressBar progressBar;
    private TextView textView_speed;
	/**
	 * Set once the receive and decode threads start, so a second START_PLAY_VIDEO cannot start a
	 * second pair.
	 */
	private boolean isVideoThreadStar = false;
	private Timer timer, restartTimer;
	/**
	 * The traffic counter in KB and the time in ms at the previous speed sample; showNetSpeed
	 * divides their deltas.
	 */
	private long lastTotalRxBytes = 0;
	private long lastTimeStamp = 0;
	private boolean isOpenSound = false;
	private FrameLayout framelayout_recoed;
	private String nickName = "";
	private boolean isRecord = false;

	/**
	 * Holds frame payloads for the decode thread, up to 1500; frames arriving while it is full are
	 * dropped.
	 */
	private ArrayBlockingQueue<byte[]> cacheQueue = new ArrayBlockingQueue<byte[]>(1500, true);
	/**
	 * Kept in step with cacheQueue: the n-th info block belongs to the n-th payload, so both must
	 * be offered and taken in the same order.
	 */
	private ArrayBlockingQueue<byte[]> cacheQueueFramInfo = new ArrayBlockingQueue<byte[]>(1500, true);
	/**
	 * Index read from the previous frame's info block; checkThrowFrame compares against it to spot
	 * gaps.
	 */
	private long lastIFrameindex;

	/**
	 * Marks that the intercom sender has been started; createIntercom and destoryIntercom test it
	 * together with audioRecordManager.
	 */
	private boolean intercom = false;
	private AudioRecordManager audioRecordManager;
	private AudioTrackManager audioTrackManager;
	private Button btTouchIntercom;

	private boolean isAutomatic = false;
	/**
	 * 0 until the mode is read or first tapped; then AUTO, NIGHT or SUN, which
	 * switchNightVisionState cycles through.
	 */
	private int videoType = 0;
	private final int AUTO = 1;
	private final int NIGHT = 2;
	private final int SUN = 3;

	/**
	 * Message codes for the handler; each is sent from a worker thread or timer so that view
	 * changes run on the main thread.
	 */
	private final int SHOW_SPEED = 1;
	private final int SHOW_BLOCK = 2;
	private final int HIDE_BLOCK = 3;
	private final int START_PLAY_VIDEO = 4;
	private final int CAMERA_SWITCH_SUCCESS = 5;
	private final int STOP_RECORD_UI_ONLY = 6;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.fenrorel.phonecn.R.layout.activity_video);
		// Both receivers are registered before the views are looked up, but their callbacks only
		// run on the main thread after onCreate returns, so the fields they use are set by then.
		registerWifiReceiver();
		registerVideoReceiver();
		init();
	}

	private void init() {
		// The popup is built once here and reused by the intercom button for each press and
		// release.
		EZTalkPopwindows ezTalkPopwindows =new EZTalkPopwindows(null);
		btTouchIntercom=findViewById(R.id.btTouchIntercom);
		btTouchIntercom.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// Until the receive thread has created both audio managers, the touch is not
				// consumed and nothing is sent.
				if (audioRecordManager==null || audioTrackManager==null){
					return false;
				}
				// On release or cancel, sending stops and playback is switched on, whatever the
				// sound toggle was before the press.
				if (motionEvent.getAction()==MotionEvent.ACTION_UP||motionEvent.getAction()==MotionEvent.ACTION_CANCEL){
					audioRecordManager.sendVoiceToCube(false);
					audioTrackManager.setIsPlayVoice(true);
					Log.d("CarmeraActivity_Print", "onTouch: 放开");
					ezTalkPopwindows.closePopwindows();
				}
				// On press, microphone audio goes to the device and local playback is muted, so
				// the speaker does not play back into the microphone.
				if (motionEvent.getAction()==MotionEvent.ACTION_DOWN){
					audioRecordManager.sendVoiceToCube(true);
					audioTrackManager.setIsPlayVoice(false);
					ezTalkPopwindows.showPopwindows(CarmeraActivity.this);
					Log.d("CarmeraActivity_Print", "onTouch: 按下");
				}
				return true;
			}
		});
		imgContronl = (ImageView) findViewById(com.fenrorel.phonecn.R.id.imgContronl);
		imgContronl.setImageResource(R.drawable.ic_ez_tar_bg);
		framelayout_recoed = (FrameLayout) findViewById(com.fenrorel.phonecn.R.id.framelayout_recoed);
		imgTempDelete = (ImageView) findViewById(com.fenrorel.phonecn.R.id.imgTempDelete);
		imgTemp = (ImageView) findViewById(com.fenrorel.phonecn.R.id.imgTemp);
		// Tapping the recording preview tears down the live stream and then opens the history
		// player for the clip named in nickName.
		imgTemp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				framelayout_recoed.setVisibility(View.GONE);
				exitCarmera();
				Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							// The 2 s wait gives exitCarmera's background teardown time to close
							// the camera before the player activity starts.
							Thread.sleep(2000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						HistoryVideoBean historyVideoBean = new HistoryVideoBean();
						historyVideoBean.setFileNickName(nickName);
						Bundle bundle = new Bundle();
						// The bean travels inside a Bundle that is itself stored under the same
						// key, so the receiving activity must read the Bundle extra first.
						bundle.putSerializable("HISTROTY_VIDEO_BEAN", historyVideoBean);

						Intent intent = new Intent(CarmeraActivity.this, CarmeraVideoHistoryPlayActivity.class);
						intent.putExtra("HISTROTY_VIDEO_BEAN", bundle);
						startActivity(intent);
					}
				});
				thread.start();
			}
		});
		imgTempDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				framelayout_recoed.setVisibility(View.GONE);
				// Asks the device to delete the clip named by the last ACTION_VIDEO_FILE_NAME
				// broadcast.
				FTP2PCMD.deleteHistoryVideoNicName(nickName);
			}
		});
		// After each screenshot ScreenshotsTools calls screenOk on this activity.
		screenshotsTools.setScreenshotsIml(this);
		layout_back1 = (RelativeLayout) findViewById(com.fenrorel.phonecn.R.id.layout_back1);
		layout_back1.setOnClickListener(this);
		layout_back2 = (RelativeLayout) findViewById(com.fenrorel.phonecn.R.id.layout_back2);
		layout_back2.setOnClickListener(this);
		mBack = (RadioButton) findViewById(com.fenrorel.phonecn.R.id.carmera_back);
		mBack.setOnClickListener(this);
		// Used as the log tag by the receive thread and the restart task.
		className = getClass().getName();
		SurfaceView mSurfaceView = (SurfaceView) findViewById(com.fenrorel.phonecn.R.id.surfaceView);
		mSurfaceView.setKeepScreenOn(true);
		// The holder is handed to DecodeThread when playback starts, one second later.
		surfaceHolder = mSurfaceView.getHolder();


		cancelVideoBtn = (ImageView) findViewById(com.fenrorel.phonecn.R.id.full_screen_back);
		cancelVideoBtn.setOnClickListener(this);
		playLayout = (LinearLayout) findViewById(com.fenrorel.phonecn.R.id.video_layout);
		imgRecord = (ImageView) findViewById(com.fenrorel.phonecn.R.id.imgRecord);
		imgRecord.setOnClickListener(this);
		imgVioce = (ImageView) findViewById(R.id.imgVioce);
		imgVioce.setOnClickListener(this);
		imgNight = (ImageView) findViewById(R.id.imgNight);
		imgNight.setOnClickListener(this);
		//设置播放窗口大小
		initViewSize(playLayout);
		fullScreen = (ImageView) findViewById(com.fenrorel.phonecn.R.id.img_full_play_btn);
		fullScreen.setOnClickListener(this);
        textView_speed = (TextView) findViewById(R.id.textView_speed);
		imgBg = (ImageView) findViewById(com.fenrorel.phonecn.R.id.imgBg);
		progressBar = (ProgressBar) findViewById(R.id.loading_video);
		progressBar.setIndeterminateDrawable(AnimationUtil.createOomiAnimation());
		setImgBg();
		dialogUtils=DialogUtils.getInstance();
		// Playback starts one second after the views are set up, through the handler, so
		// startCarmera runs on the main thread.
		handler.sendEmptyMessageDelayed(START_PLAY_VIDEO, 1000);// 延迟1秒

	}

	private void setImgBg() {
		// Shows the last saved thumbnail as a placeholder until frames arrive, or a bundled image
		// if there is none.
		Bitmap bitmap = ThumbnailTools.showImg();
		if (bitmap != null) {
			imgBg.setImageBitmap(bitmap);
		} else {
			imgBg.setImageResource(R.mipmap.ic_camrabg);
		}
	}

	/**
	 * 设置显示框的宽高
	 */
	private void initViewSize(View linearLayout) {
		// Height is width divided by 1.5, truncated: a 1080 px wide screen gives 720 px, a 1081 px
		// one gives 720 as well.
		int widthPixels = getResources().getDisplayMetrics().widthPixels;
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams(); //取控件当前的布局参数
		linearParams.width = widthPixels;// 控件的宽强制设成屏幕宽度
		linearParams.height = (int) (widthPixels / 1.5f);// 控件的高设成宽度除以1.5
		linearLayout.setLayoutParams(linearParams);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The try guards unregistering a receiver whose registration may have failed quietly in
		// the registerReceiver helper, which would otherwise throw.
		FTLinkManagers.clearVideoBuf();
		try {
			unregisterReceiver(videoStateReceiver);
		} catch (Exception e) {
		}
	}

	@Override
	protected void reInitView() {
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen for any reason ends the session, since exitCarmera finishes the
		// activity.
		unRegisterWifiReceiver();

		exitCarmera();
	}

	/**
	 * Fires every second from startCarmera's timer and posts the current download speed.
	 */
	class MyTimerTask extends TimerTask {
		@Override
		public void run() {
			showNetSpeed();
		}
	}

	/**
	 * Every 15 s, if the placeholder is still visible (no frames shown yet), cycles the camera off
	 * and on with a 2 s gap, at most three times.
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
			} else if (countVideoStart > 3) {
				this.cancel();
			}

		}
	}

	private void startCarmera() {
		// Takes the first traffic sample now so the first speed report covers a full one-second
		// interval.
		if (!isVideoThreadStar) {
			lastTotalRxBytes = getTotalRxBytes();
			lastTimeStamp = System.currentTimeMillis();
			timer = new Timer();
			// Speed sampling: first run after 1 s, then every 1 s.
			timer.schedule(new MyTimerTask(), 1000, 1000);
			restartTimer = new Timer();
			// Restart check: first run after 15 s, then every 15 s.
			restartTimer.schedule(new MyRestartMovieTask(), 15000, 15000);
			startAllThead();
		}
	}

	private void startAllThead() {
		// 打开摄像头
		FTP2PCMD.openCamera();
		// 接收视频
		VideoThread videoThread = new VideoThread(FTP2PAVApis.getMyAvIndex());
		new Thread(videoThread, "Video Thread").start();
		// 解码
		DecodeThread decodeThread = new DecodeThread(surfaceHolder);
		new Thread(decodeThread, "decode Thread").start();
		isVideoThreadStar = true;
	}


	private void exitCarmera() {
		// Repeated exit requests in quick succession are ignored, so one tap on back does not
		// start two teardowns.
		if (FastClickUtils.isFastClick()) {
			return;
		}
		// Cleared before the screenshot below so that screenOk does not open the recording preview
		// while the activity is closing.
		isShowCarmera = false;
		dialogUtils.showOomiDialog(CarmeraActivity.this);

		// Teardown runs off the main thread because it sleeps and waits on device commands; the
		// progress dialog covers the wait.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Ends the receive and decode loops; the decode thread then releases its renderer.
				isplay = false;
				screenshotsTools.startScreenShot();
				// Drops pending speed, block and start messages so none reaches views after
				// teardown begins.
				handler.removeCallbacksAndMessages(null);
				try {
					if (progressBar != null) {
						progressBar.clearAnimation();
						progressBar.destroyDrawingCache();
						progressBar = null;
					}
				} catch (Exception e) {
				}
				try {
					if (timer != null) {
						timer.cancel();
						timer = null;
					}
				} catch (Exception e) {
				}
				try {
					if (restartTimer != null) {
						restartTimer.cancel();
						restartTimer = null;
					}
				} catch (Exception e) {
				}
				// A running recording is stopped on the device before the camera is closed.
				if (isRecord) {
					FTP2PCMD.stopRecordVideo();
				}
				destoryIntercom();
				destoryVoice();
				// Camera close is sent last, after audio and intercom are shut down.
				FTP2PCMD.closeCamera();
				try {
					// The 500 ms pause gives the commands time to go out before the activity
					// finishes.
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				dialogUtils.hideOomiDialog();
				CarmeraActivity.this.finish();
			}
		}).start();

	}

	@Override
	public void screenOk() {
		// Only shows the recording preview when a recording was started in this session and the
		// activity is not exiting.
		if (isShowCarmera) {
			resetPlayImg();
		}
	}

	/**
	 * Matches a frame that begins with the four-byte start code 00 00 00 01 followed by a header
	 * byte whose low five bits are 5 or 7, e.g. 0x65 & 0x1F = 5; frames shorter than five bytes
	 * never match.
	 */
	private boolean isIFrame(byte[] pVideo) {
		if (pVideo.length < 5)
			return false;
		// && binds tighter than ||, so each side is a complete start-code test of its own.
		if (pVideo[0] == 0x00 && pVideo[1] == 0x00 && pVideo[2] == 0x00 && pVideo[3] == 0x01 && (pVideo[4] & 0x1F) == 5
				|| pVideo[0] == 0x00 && pVideo[1] == 0x00 && pVideo[2] == 0x00 && pVideo[3] == 0x01 && (pVideo[4] & 0x1F) == 7) {
			mIFrameCount++;
			return true;
		}
		return false;
	}

	/**
	 * Reads four bytes big-endian: 00 00 00 01 gives 1, 00 00 01 00 gives 256; an offset past the
	 * end returns -1.
	 */
	private int bytesToInt2(byte[] src, int offset) {
		int value = 0;
		try {
			value = ((src[offset] & 0xFF) << 24 | (src[offset + 1] & 0xFF) << 16 | (src[offset + 2] & 0xFF) << 8 | (src[offset + 3] & 0xFF));
		} catch (Exception e) {
			return -1;
		}

		return value;
	}

	/**
	 * Reads len bytes through the shared 8-byte buffer in its default big-endian order; 8 bytes
	 * 00…00 0C give 12, while len over 8 or a short array makes the call fail and return -1.
	 */
	private long bytesToLong(byte bb[], int index, int len) {
		try {
			((Buffer) longBuffer).clear();
			longBuffer.put(bb, index, len);
			((Buffer) longBuffer).flip();
			return longBuffer.getLong();
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * One buffer shared by every call; only the decode thread calls bytesToLong, so calls do not
	 * overlap.
	 */
	private static ByteBuffer longBuffer = ByteBuffer.allocate(8);

	/**
	 * Pulls frames from the AV session, tracks how long data has been missing, and hands complete
	 * frames to the decode thread through the paired queues.
	 */
	public class VideoThread implements Runnable {
		private int avIndex;

		public VideoThread(int avIndex) {
			super();
			this.avIndex = avIndex;
		}


		/**
		 * With sleepTime at 20 ms, 250 empty reads is about 5 s without data before the loading
		 * indicator is shown again.
		 */
		private final int lostFrameMax = 250;
		private int lostFrameCount = 0;
		private final int VIDEO_BUF_SIZE = 100000;
		//视频加速帧头缓存大小
		private final int FRAME_INFO_SIZE = 200;
		/**
		 * One-element arrays serve as out parameters that avRecvFrameData2 fills on each call.
		 */
		private int pnExpectedFrameSize[] = new int[1];
		private int actual_FRAME_INFO_SIZE[] = new int[1];
		private int pnFrameIdx[] = new int[1];
		private int[] actual_video_buf_size = new int[1];
		private int sleepTime = 20;

		@Override
		public void run() {
			// Audio playback and the intercom sender start on this thread before the first frame
			// is read.
			openTheVoice();
			createIntercom();

			while (isplay) {

				// Fresh arrays each pass: the info block is queued as is, so reusing it would
				// overwrite blocks still waiting to be decoded.
				byte[] frameInfo = new byte[FRAME_INFO_SIZE];
				byte vedioBuffer[] = new byte[VIDEO_BUF_SIZE];
				int ret = AVAPIs.avRecvFrameData2(avIndex, vedioBuffer, VIDEO_BUF_SIZE, actual_video_buf_size,
						pnExpectedFrameSize, frameInfo, FRAME_INFO_SIZE, actual_FRAME_INFO_SIZE, pnFrameIdx);
                // No data yet: sleep and count the miss rather than spinning.
                if(ret == AVAPIs.AV_ER_DATA_NOREADY){
                    // Before any matching frame has been seen, each miss waits an extra 100 ms, so
                    // polling is slower during startup.
                    if(mIFrameCount < 1) // 在刚刚开始时，frame 为0时，线程sleep 100,后面会加速
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    try {
						Thread.sleep(sleepTime);// 数据未就绪的时候，sleep就可以
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
                    if (actual_video_buf_size[0] <= 0){
                        lostFrameCount += 1;
                        // Once 250 misses pile up, every further miss resends SHOW_BLOCK and waits
                        // another 100 ms.
                        if (lostFrameCount >= lostFrameMax ){
                            handler.sendEmptyMessage(SHOW_BLOCK);

							try {
								Thread.sleep(100);// 数据未就绪的时候，sleep就可以
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
                        }
                    }
                    continue;
                }else if (ret == -20001)
                {
                    Log.d("hdfup","帧太大了");
                }else if (ret == -20014)
                {
                    Log.d(className,"IOTC 视频丢帧");
					try {
						Thread.sleep(sleepTime);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					continue;
                }else if (ret == -20013)
                {
                    Log.d(className,"IOTC 不完整的视频帧数");
                    continue;
                }else if (ret == AVAPIs.AV_ER_SESSION_CLOSE_BY_REMOTE)
                {
                    Log.d(className,"AV_ER_SESSION_CLOSE_BY_REMOTE");
                    // A closed, timed-out or invalid session ends the loop for good; the decode
                    // thread keeps waiting until isplay is cleared.
                    break;
                }else if (ret == -20016)
                {
                    Log.d(className,"AV_ER_REMOTE_TIMEOUT_DISCONNECT");
                    break;
                }else if (ret == AVAPIs.AV_ER_INVALID_SID)
                {
                    Log.d(className,"Session cant be used anymore");
                    break;
                }

                // -12 shows the loading indicator and ends the loop like a lost session.
                if (ret == -12) {
                    handler.sendEmptyMessage(SHOW_BLOCK);
                    break;
                }else if(actual_video_buf_size[0] <= 0){
                    try {
                        Thread.sleep(sleepTime);// 数据未就绪的时候，sleep就可以
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    lostFrameCount += 1;
                    if (lostFrameCount >= lostFrameMax ){
                        handler.sendEmptyMessage(SHOW_BLOCK);
                    }
                    continue;
                }
				// A real frame resets the miss counter, so the 250 count needs misses in a row.
				lostFrameCount = 0;
				// The frame is copied out at its real length because the 100000-byte read buffer
				// is mostly unused.
				byte[] video = new byte[actual_video_buf_size[0]];
				System.arraycopy(vedioBuffer, 0, video, 0, actual_video_buf_size[0]);
				// Once three matching frames have been seen, the indicator is hidden whenever it
				// is showing, for example after a SHOW_BLOCK.
				if(mIFrameCount >= 3){
                    ProgressBar bar = progressBar;
                    if (bar != null && bar.getVisibility()== View.VISIBLE){
                        handler.sendEmptyMessage(HIDE_BLOCK);
                    }
                }else{
                    if(mIFrameCount<4){
                        isIFrame(video);
                    }
                }
				// The info queue's room is checked first and the payload offered second, so a
				// payload is queued only if its info block also fits, keeping the two queues the
				// same length.
				if (cacheQueueFramInfo.remainingCapacity() > 0 && cacheQueue.offer(video)) {
					cacheQueueFramInfo.offer(frameInfo);
				}
			}
		}
	}

	/**
	 * Takes queued frames, skips them after a gap in frame indices until a frame whose info flag
	 * is 1 arrives, and feeds the rest to the renderer.
	 */
	public class DecodeThread implements Runnable {
		/**
		 * False after a gap is detected; frames are then skipped until a flagged frame resumes
		 * decoding.
		 */
		private boolean decod = true;
		private final FrameRender mFrameRender;

		public DecodeThread(SurfaceHolder mSurfaceHolder) {
			// The renderer is bound to the surface when the thread is created, so the surface must
			// already exist by then.
			mFrameRender = new FrameRender(mSurfaceHolder.getSurface());
		}


		@Override
		public void run() {
			while (isplay) {
				try {
					// Polls with a 100 ms timeout so the loop rechecks isplay at least that often
					// even with no frames.
					byte[] pVideo = cacheQueue.poll(100, TimeUnit.MILLISECONDS);
					// The info block is queued just after its payload, so take blocks only briefly
					// and returns the matching block.
					byte[] frameInfo = pVideo == null ? null : cacheQueueFramInfo.take();
					if (pVideo == null)
						continue;

					// While paused, frames whose first info word is 0 are skipped; other values
					// fall through to the checks below.
					if (!decod && (frameInfo != null && bytesToInt2(frameInfo, 0) == 0 || frameInfo == null))
						continue;
					else {
						if (frameInfo != null) {
							// Runs before the flag test, so a flagged frame that follows a gap
							// pauses decoding and then resumes it at once.
							checkThrowFrame(frameInfo);
						}
						// Each frame with flag 1 is also copied to the screenshot tool and
						// re-enables decoding.
						if (frameInfo != null && bytesToInt2(frameInfo, 0) == 1) {
							if (pVideo != null)
								screenshotsTools.changeQueueDate(pVideo, pVideo.length);
							if (decod == false)
								decod = true;
						}
						if (pVideo != null && decod)
							mFrameRender.decodeStream(pVideo, pVideo.length);
					}
					// A 10 ms pause after each decoded or skipped frame limits decoding to roughly
					// 100 frames a second at most.
					Thread.sleep(10);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The stream has stopped: its decoder is freed.
			mFrameRender.release();
		}

		/**
		 * If the index jumps by more than one (last 10, now 12), decoding pauses; consecutive
		 * indices (10 then 11) leave it unchanged.
		 */
		private void checkThrowFrame(byte[] bytes) {
			long frameIndex = bytesToLong(bytes, 24, 8);
			if (frameIndex - lastIFrameindex > 1)
				decod = false;
			lastIFrameindex = frameIndex;
		}
	}

	private long getTotalRxBytes() {
		try {
			// Returns 0 when per-app counting is unsupported or the call fails; otherwise the
			// device-wide received total in KB, by integer division.
			return TrafficStats.getUidRxBytes(getApplicationInfo().uid) == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getTotalRxBytes() / 1024);	//转为KB
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Speed is KB received since the last sample scaled to one second: 512 KB over 1000 ms gives
	 * "512 KB/S", 300 KB over 1500 ms gives 200.
	 */
	private void showNetSpeed() {
		long totalRxBytes = getTotalRxBytes();
		long nowTimeStamp = System.currentTimeMillis();
		long speed = 0;
		try {
			// Two samples in the same millisecond divide by zero; the exception is swallowed and 0
			// is reported.
			speed = ((totalRxBytes - lastTotalRxBytes) * 1000 / (nowTimeStamp - lastTimeStamp));
		} catch (Exception e) {
		}
		lastTimeStamp = nowTimeStamp;
		lastTotalRxBytes = totalRxBytes;
		Message msg = handler.obtainMessage();
		msg.what = SHOW_SPEED;
		msg.obj = String.valueOf(speed) + " KB/S";
		handler.sendMessage(msg);
	}

	/**
	 * Runs on the main thread and is the only place worker threads and timers reach the speed
	 * text, loading indicator and placeholder.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
            switch (msg.what) {
                // Data has stalled: the speed readout is swapped for the spinning indicator.
                case SHOW_BLOCK:
                    textView_speed.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                case SHOW_SPEED:
                    String speed = (String) msg.obj;
                    textView_speed.setText(speed);
                    break;
                // Frames are arriving: the placeholder image goes away for good and the speed
                // readout returns.
                case HIDE_BLOCK:
                    textView_speed.setVisibility(View.VISIBLE);
                    imgBg.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    break;
                // Starts streaming and then reads the stored night-vision mode to set the mode
                // button.
                case START_PLAY_VIDEO:
                    startCarmera();
                    getNightVisionState();
                    break;
                case CAMERA_SWITCH_SUCCESS:
                    if (imgNight != null) {
                        imgNight.setEnabled(true);
                    }
                    break;
				// Has no break but falls into default, which breaks, so only stopRecordOnlyUI
				// runs.
				case STOP_RECORD_UI_ONLY:
					stopRecordOnlyUI();
				default:
					break;
            }
		}

	};


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.carmera_back:
				unRegisterWifiReceiver();
				exitCarmera();
				break;
			case R.id.full_screen_back:
				if (FastClickUtils.isFastLongTimeClick()) {
					return;
				}
				unRegisterWifiReceiver();
				exitCarmera();
				break;
			case R.id.img_full_play_btn:
				if (FastClickUtils.isFastLongTimeClick()) {
					return;
				}
				// The flag says which way to rotate; the layout changes afterwards in
				// onConfigurationChanged.
				videoFullScreenPlay(VIDEO_FULL_SCREEN);
				break;
			case R.id.imgRecord:
				if (FastClickUtils.isFastLongTimeClick()) {
					return;
				}
				recordControl();
				break;
			case R.id.imgVioce://开关声音
				// The sound toggle does nothing until the receive thread has created the audio
				// player.
				if (audioTrackManager==null){
					return;
				}
				if (isOpenSound) {
					audioTrackManager.setIsPlayVoice(false);
					imgVioce.setImageResource(R.mipmap.ic_ez_colse_sound);
					isOpenSound = false;
				} else {
					audioTrackManager.setIsPlayVoice(true);
					imgVioce.setImageResource(R.mipmap.ic_ez_open_sound);
					isOpenSound = true;
				}
				break;

			case R.id.imgNight://夜视模式
				if (FastClickUtils.isFastLongTimeClick()) {
					return;
				}
				switchNightVisionState();
				break;
			default:
				break;
		}
	}

	/**
	 * Only requests an orientation; the resulting layout change is done in onConfigurationChanged.
	 */
	private void videoFullScreenPlay(boolean isFullScreen) {
		if (!isFullScreen) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The flag is read by setVideoSize before being flipped: in landscape it is still true, so
		// the player fills the screen; in portrait it is still false, so the 3:2 size returns.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
			setVideoSize();
			VIDEO_FULL_SCREEN = false;
			LogUtil.getInstance().d(TAG, "横屏~");
			cancelVideoBtn.setVisibility(View.VISIBLE);
			imgContronl.setImageResource(R.drawable.ic_ez_tar_bg_big);
			fullScreen.setImageResource(R.mipmap.ic_ez_carmrar_small);

		} else if (this.getResources().getConfiguration().orientation ==
				Configuration.ORIENTATION_PORTRAIT) {//竖屏
			setVideoSize();
			VIDEO_FULL_SCREEN = true;
			LogUtil.getInstance().d(TAG, "竖屏~");
			cancelVideoBtn.setVisibility(View.GONE);
			imgContronl.setImageResource(R.drawable.ic_ez_tar_bg);
			fullScreen.setImageResource(R.mipmap.ic_ez_carmrar_full);
		}
	}

	private void setVideoSize() {
		if (VIDEO_FULL_SCREEN) {
			layout_back1.setVisibility(View.GONE);
			layout_back2.setVisibility(View.GONE);
			LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) playLayout.getLayoutParams(); //取控件当前的布局参数
			// -1 is MATCH_PARENT for both dimensions.
			linearParams.width = -1;// 控件的宽铺满父布局
			linearParams.height = -1;// 控件的高铺满父布局
			playLayout.setLayoutParams(linearParams);
		} else {
			layout_back1.setVisibility(View.VISIBLE);
			layout_back2.setVisibility(View.VISIBLE);
			initViewSize(playLayout);
		}
	}


	/**
	 * Sends the irCutEnable value on a new thread so the device call does not block the main
	 * thread.
	 */
	private void switchVideo(String Switchstatus) {
		final String status = Switchstatus;
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				DeviceControlParameter deviceControlParameter = new DeviceControlParameter();
				deviceControlParameter.setResTypeID("IrCut01");
				deviceControlParameter.setProperty("irCutEnable");
				deviceControlParameter.setValue(status);
				deviceControlParameter.setResID("dev01_ld_1_0_IrCut01");
				FTP2PCMD.setDeviceControl(deviceControlParameter);
			}
		});
		thread.start();
	}

	/**
	 * Unlike switchVideo this sends on the caller's thread; switchNightVisionState calls it from a
	 * worker thread.
	 */
	public void setAutoMode(String Switchstatus) {
		final String status = Switchstatus;
		{
			DeviceControlParameter deviceControlParameter = new DeviceControlParameter();
			deviceControlParameter.setResTypeID("IrCut01");
			deviceControlParameter.setProperty("autoMode");
			deviceControlParameter.setValue(status);
			deviceControlParameter.setResID("dev01_ld_1_0_IrCut01");
			FTP2PCMD.setDeviceControl(deviceControlParameter);
		}
	}

	/**
	 * Listens for two custom actions; only camera-model broadcasts lead to any action.
	 */
	private void registerWifiReceiver() {
		IntentFilter intFilter = new IntentFilter();
		intFilter.addAction("ACTION_WIFI_BREAK");
		intFilter.addAction("ACTION_CAMERA_MODEL");
		registerReceiver(wifiBroadcastReceiver, intFilter);
	}

	private void unRegisterWifiReceiver() {
		// Unregistering a receiver that is not registered throws, which happens when onPause
		// follows a back press; the try swallows it.
		try {
			unregisterReceiver(wifiBroadcastReceiver);
		} catch (Exception e) {
		}
	}

	private BroadcastReceiver wifiBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The first test is implied by the second, so in effect only ACTION_CAMERA_MODEL is
			// handled.
			if (!intent.getAction().equals("ACTION_WIFI_BREAK") && intent.getAction().equals("ACTION_CAMERA_MODEL")) {
				LogUtil.getInstance().d("NetworkConnectChangedReceiver", "ACTION_CAMERA_MODEL");
				String modelSate = intent.getExtras().getString("CAMERA_MODEL");
				// Saves the day/night playback preference; a value matching neither constant
				// leaves it unchanged.
				if (modelSate.equals(ConstantUtils.FALSE)) {
					UtilsSharedPreferences.setCameraDiurnalPlay(context, false);
				} else if (modelSate.equals(ConstantUtils.TRUE)) {
					UtilsSharedPreferences.setCameraDiurnalPlay(context, true);
				}
			}
		}
	};

	//监听返回按钮
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back starts the teardown and still lets the default handling run.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {//按下
			switch (keyCode) {
				case KeyEvent.KEYCODE_BACK://BACK键按下
					unRegisterWifiReceiver();
					exitCarmera();
					break;
				default:
					break;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Toggles recording; stopping also takes a screenshot, whose screenOk callback shows the
	 * recording preview.
	 */
	private void recordControl() {
		if (!isRecord) {
			imgRecord.setImageResource(R.mipmap.ic_ez_carmrar_record);
			imgTemp.setVisibility(View.GONE);
			imgTempDelete.setVisibility(View.GONE);
			// Enables the preview in screenOk for screenshots taken after this recording stops.
			isShowCarmera = true;
			isRecord = true;
			FTP2PCMD.startRecordVideo();
		} else {
			imgRecord.setImageResource(R.mipmap.ic_ez_carmrar_norecord);
			isRecord = false;
			FTP2PCMD.stopRecordVideo();
			screenshotsTools.startScreenShot();

		}
	}

	/**
	 * 默认获取夜视模式
	 */
	private void getNightVisionState() {
		// Reads the stored IrCut01 resource as JSON; autoMode "true" selects AUTO, any other value
		// falls back to the device status.
		String resourceValueBySnAndresTypeID = null;
		try {
			resourceValueBySnAndresTypeID = DeviceDatabaseImpl.getResourceValueBySnAndresTypeID(DeviceDatabaseImpl.getGatewaySn(), "IrCut01");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (resourceValueBySnAndresTypeID != null) {
			try {
				JSONObject jsonObject = new JSONObject(resourceValueBySnAndresTypeID);
				// Without an autoMode key nothing changes and videoType stays 0, so the first tap
				// on the mode button selects AUTO.
				if (!jsonObject.isNull("autoMode")) {
					if (jsonObject.getString("autoMode").equals("true")) {
						isAutomatic = true;
						imgNight.setImageResource(R.mipmap.ic_ez_night_normal);
						videoType = AUTO;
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

	/**
	 * 夜视模式切换
	 */
	private void switchNightVisionState() {
		// Cycles AUTO → NIGHT → SUN → AUTO; from the initial 0 the first tap gives AUTO.
		videoType++;
		if (videoType > SUN) {
			videoType = AUTO;
		}
		//Disable the Camera Switch Button when switching the Camera State
		imgNight.setEnabled(false);
		// Each branch sends its command on a worker thread, then after 1 s posts
		// CAMERA_SWITCH_SUCCESS to enable the button again.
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
					//Re-enable the Camera Switch Button which has been disabled when finished the Changing Caemra State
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
					//Re-enable the Camera Switch Button which has been disabled when finished the Changing Caemra State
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
					//Re-enable the Camera Switch Button which has been disabled when finished the Changing Camera State
					handler.sendEmptyMessage(CAMERA_SWITCH_SUCCESS);

				}
			}).start();
		}
	}

	/**
	 * 选择日夜模式的 时候调用初始化
	 */
	public void getVideoStateinit() {
		// Derives the mode from the status of the first device returned for that model; with none,
		// videoType and the icon stay as they were.
		DeviceInfo deviceInfoForModel = WidgetImpl.getDeviceInfoForModel("FT101");
		if (deviceInfoForModel == null) {
			return;
		}
		String deviceStatusBySN = BasicDeviceImpl.getDeviceStatusBySN(deviceInfoForModel.getSerialNumber());
		// Colons and quotes are stripped so that a status such as {"irCutEnable":"true"} becomes
		// {irCutEnabletrue} and the contains test matches.
		String replace = deviceStatusBySN.replace(":", "").replace("\"", "");
		if (replace.contains("irCutEnabletrue")) {
			videoType = NIGHT;
		} else {
			videoType = SUN;
		}

		// Called from getNightVisionState only when isAutomatic is false, so there the NIGHT/SUN
		// branch is the one taken.
		if (isAutomatic) {
			videoType = AUTO;
			imgNight.setImageResource(R.mipmap.ic_ez_night_normal);
		} else {
			if (videoType == NIGHT) {
				videoType = NIGHT;
				imgNight.setImageResource(R.mipmap.ic_night_chose);
			} else if (videoType == SUN) {
				videoType = SUN;
				imgNight.setImageResource(R.mipmap.ic_sun_chose);
			}
		}
	}

	private void registerVideoReceiver() {
		videoStateReceiver = new VideoStateReceiver();
		// One receiver covers all recording, USB, link and voice events coming from the device
		// layer.
		registerReceiver(videoStateReceiver,
				"ACTION_VIDEO_RESULT_TYPE", "ACTION_VIDEO_DISK_STATE",
				"ACTION_LINK_MESSAGE", "ACTION_VIDEO_FILE_NAME",
				"ACTION_VIDEO_RECORDING", "ACTION_USB_IN_RECORD_END",
				"ACTION_EJECT_USB", "ACTION_MOUNTED_USB",
				"ACTION_USB_OUT_RECORD_END", "ACTION_INTERCOM",
				"ACTION_VOICE_BROADCAST"
		);
	}

	/**
	 * Builds one filter from all given actions; a failure to register is swallowed, which is why
	 * onDestroy wraps the unregister call in a try.
	 */
	private void registerReceiver(BroadcastReceiver receiver, String... actionList) {
		try {
			IntentFilter inFilter = new IntentFilter();
			for (String action : actionList) {
				inFilter.addAction(action);
			}
			registerReceiver(receiver, inFilter);
		} catch (Exception e) {
		}
	}

	public class VideoStateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only a "false" result acts: it stops further automatic restarts by setting the
			// restart counter to 3.
			if ("ACTION_VIDEO_RESULT_TYPE".equals(intent.getAction())) {
				if ("false".equals(intent.getStringExtra("EXTRA_VIDEO_RESULT_TYPE"))) {
					handler.sendEmptyMessage(102);
					countVideoStart = 3;
					Log.d("videoState", "onReceive: 返回状态码 false");
				}
			} else if ("ACTION_VIDEO_DISK_STATE".equals(intent.getAction())) {
				// When the flag is false a warning dialog is shown and the recording is stopped on
				// the device too; when true only the dialog is shown.
				boolean state = intent.getBooleanExtra("EXTRA_VIDEO_DISK_READY_OVERFLOW", false);
				if (!state) {
					RecordWarningDialog recordWarningDialog = new RecordWarningDialog();
					recordWarningDialog.show(getSupportFragmentManager(), "");
					recordWarningDialog.setTvTitle(false);
					stopRecordUI();
				} else {
					RecordWarningDialog recordWarningDialog = new RecordWarningDialog();
					recordWarningDialog.show(getSupportFragmentManager(), "");
					recordWarningDialog.setTvTitle(true);
				}
			} else if ("ACTION_LINK_MESSAGE".equals(intent.getAction())) {
				// A broken P2P link ends the session the same way as the back button.
				if (!FTLinkManagers.getP2PConnectionState()) {
					exitCarmera();
				}
			} else if ("ACTION_VIDEO_FILE_NAME".equals(intent.getAction())) {
				// The device names the clip once it is saved; the name is kept for the play and
				// delete buttons on the preview.
				nickName = intent.getStringExtra("EXTRA_VIDEO_FILE_NAME");
				showRecordUI();
				Log.d("videoState", "录制视频名字返回:" + nickName);
			} else if ("ACTION_VIDEO_RECORDING".equals(intent.getAction())) {
				// Each of these events resets the record button through the handler without
				// sending a stop command, then shows its own dialog.
				handler.sendEmptyMessage(STOP_RECORD_UI_ONLY);
				DallowRecordWarningDialog dallowRecordWarningDialog =
						new DallowRecordWarningDialog();
				dallowRecordWarningDialog.show(getSupportFragmentManager(), "");
			} else if ("ACTION_EJECT_USB".equals(intent.getAction())) {
				handler.sendEmptyMessage(STOP_RECORD_UI_ONLY);
				EjectUsbDialog ejectUsbDialog = new EjectUsbDialog();
				ejectUsbDialog.show(getSupportFragmentManager(), "");
			} else if ("ACTION_MOUNTED_USB".equals(intent.getAction())) {
				handler.sendEmptyMessage(STOP_RECORD_UI_ONLY);
				MountedUsbDialog mountedUsbDialog = new MountedUsbDialog();
				mountedUsbDialog.show(getSupportFragmentManager(), "");
			} else if ("ACTION_USB_IN_RECORD_END".equals(intent.getAction())) {
				handler.sendEmptyMessage(STOP_RECORD_UI_ONLY);
				StopRecordInUsbDialog stopRecordInUsbDialog = new StopRecordInUsbDialog();
				stopRecordInUsbDialog.show(getSupportFragmentManager(), "");
			} else if ("ACTION_USB_OUT_RECORD_END".equals(intent.getAction())) {
				handler.sendEmptyMessage(STOP_RECORD_UI_ONLY);
				StopRecordOutUsbDialog mountedUsbDialog = new StopRecordOutUsbDialog();
				mountedUsbDialog.show(getSupportFragmentManager(), "");
			} else if ("ACTION_INTERCOM".equals(intent.getAction())) {
				// A successful intercom setup shows the push-to-talk button; a busy line shows a
				// dialog instead.
				if (intent.getStringExtra("EXTRA_VOICE_TYPE").equals("EXTRA_INTERCOM_SUCCESS")) {
					btTouchIntercom.setVisibility(View.VISIBLE);
				}
				if (intent.getStringExtra("EXTRA_VOICE_TYPE").equals("EXTRA_INTERCOM_LINE_IS_BUSY")) {

					IntercomBusyDialog intercomBusyDialog =
							new IntercomBusyDialog();
					intercomBusyDialog.show(getSupportFragmentManager(), "");
				}
			} else if ("ACTION_VOICE_BROADCAST".equals(intent.getAction())) {
				intent.getStringExtra("EXTRA_VOICE_TYPE").equals("EXTRA_VOICE_SUCCESS");
				// Only a playback error has an effect here: the push-to-talk button is hidden.
				if (intent.getStringExtra("EXTRA_VOICE_TYPE").equals("EXTRA_VOICE_PLAY_ERROR")) {
					btTouchIntercom.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Shows the record button in its idle state together with the play and delete buttons for the
	 * saved clip.
	 */
	private void showRecordUI() {
		imgRecord.setImageResource(R.mipmap.ic_ez_carmrar_norecord);
		imgRecord.setVisibility(View.VISIBLE);
		imgTemp.setVisibility(View.VISIBLE);
		imgTempDelete.setVisibility(View.VISIBLE);
	}

	/**
	 * Resets the button and also tells the device to stop recording; stopRecordOnlyUI is used when
	 * the device has already stopped.
	 */
	private void stopRecordUI() {
		stopRecordOnlyUI();
		FTP2PCMD.stopRecordVideo();
	}

	private void stopRecordOnlyUI() {
		isRecord = false;
		imgRecord.setImageResource(R.mipmap.ic_ez_carmrar_norecord);
		imgRecord.setVisibility(View.VISIBLE);
	}

	/**
	 * Makes the preview visible with the latest thumbnail, or a stock image when there is none.
	 */
	private void resetPlayImg() {
		framelayout_recoed.setVisibility(View.VISIBLE);
		Bitmap bitmap = ThumbnailTools.showImg();
		if (bitmap == null) {
			imgTemp.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.vedio_play_bg));
		} else {
			imgTemp.setImageBitmap(bitmap);
		}
		imgTemp.invalidate();
	}

	/**
	 * Runs on the receive thread; starts local capture and then asks the device to open the
	 * intercom channel.
	 */
	private void createIntercom() {
		if (audioRecordManager == null || intercom == false) {
			audioRecordManager = new AudioRecordManager();
			audioRecordManager.startRecordVideo();
			FTP2PCMD.startIntercomVoice();
			intercom = true;
		}
	}

	/**
	 * Creates the player only once, with its mute state taken from the sound toggle; the play
	 * command is sent on every call.
	 */
	private void openTheVoice() {
		if (audioTrackManager==null){
			audioTrackManager=new AudioTrackManager(this);
			audioTrackManager.startThread();
			audioTrackManager.setIsPlayVoice(isOpenSound);
		}
		FTP2PCMD.playTheVoice();
	}

	/**
	 * Stops local playback and drops the player so that openTheVoice would build a new one; the
	 * stop command is sent in any case.
	 */
	private void destoryVoice() {
		if (audioTrackManager != null) {
			audioTrackManager.stopPlay();
			audioTrackManager = null;
		}
		FTP2PCMD.stopPlayTheVoice();
	}

	/**
	 * Stops local capture and clears the flag; the device is told to stop the intercom in any
	 * case.
	 */
	private void destoryIntercom() {
		if (audioRecordManager != null || intercom == true) {
			audioRecordManager.stopRecordVideo();
			intercom = false;
		}
		FTP2PCMD.stopIntercomVoice();
	}




	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
	    Log.d(TAG, "dispatchKeyEvent: "+event.getKeyCode());
		if (audioTrackManager==null){
			return super.dispatchKeyEvent(event);
		}
		// Volume keys adjust the stream player's own volume and are still passed on for normal
		// handling.
		if (event.getAction()== KeyEvent.ACTION_DOWN && event.getKeyCode()== KeyEvent.KEYCODE_VOLUME_UP){
			audioTrackManager.increaseVolume();
		}else if (event.getAction()== KeyEvent.ACTION_DOWN && event.getKeyCode()== KeyEvent.KEYCODE_VOLUME_DOWN){
			audioTrackManager.reduceVolume();
		}
		return super.dispatchKeyEvent(event);
	}
}
