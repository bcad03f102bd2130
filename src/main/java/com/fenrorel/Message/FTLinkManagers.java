/*
 * Keeps the one message dispatcher and the Bluetooth, Wi-Fi and P2P api objects in static fields,
 * with static helpers that start, stop and query each link. initBTUtil or initP2PUtil must run
 * first, because initLink is the only code that creates fTLinkMessage, and
 * setFenrorelMessageListener uses that field. The Bluetooth MAC, P2P id and P2P user are persisted
 * through UtilsSharedPreferences against FTManagers.context. P2P reconnect checks run one at a
 * time on a single-thread executor, gated by the isp2pQueueStart flag, while other work goes to a
 * bounded shared pool.
 */
package com.fenrorel.Message;

import android.content.Context;

import com.fenrorel.P2P.FTP2PAVApis;
import com.fenrorel.bluetooth.FTBluetoothApi;
import com.fenrorel.listener.FenrorelAutoReportListener;
import com.fenrorel.listener.FenrorelControlListener;
import com.fenrorel.listener.FenrorelDeviceControlListener;
import com.fenrorel.listener.FenrorelEzVideoListener;
import com.fenrorel.listener.FenrorelIRControlListener;
import com.fenrorel.listener.FenrorelIqControlListener;
import com.fenrorel.listener.FenrorelNetListener;
import com.fenrorel.listener.FenrorelRoomControlListener;
import com.fenrorel.listener.FenrorelSceneControlListener;
import com.fenrorel.listener.FenrorelSecurityListener;
import com.fenrorel.listener.FenrorelUpdateCubeListener;
import com.fenrorel.listener.FenrorelUserControlListener;
import com.fenrorel.listener.FenrorelVideoListener;
import com.fenrorel.listener.FenrorelWiseListener;
import com.fenrorel.nfc.util.FTLogUtil;
import com.fenrorel.util.UtilsSharedPreferences;
import com.fenrorel.wifi.FTWifiHelper;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class FTLinkManagers {
	private static String TAG = FTLinkManagers.class.getSimpleName();
	
	/**
	 * volatile, so a change made by initP2PQueue or uninitP2PQueue on one thread is seen by the
	 * reconnect task running on singleThreadPoolP2P.
	 */
	private static volatile boolean isp2pQueueStart;
	/** 线程池管理类变量 */
	private final static ExecutorService executorService = new ThreadPoolExecutor(1, 50, 60,
																				 TimeUnit.SECONDS, 
																				 new ArrayBlockingQueue<Runnable>(100), 
																				 new ThreadPoolExecutor.DiscardPolicy());
	/** 单例线程池 控制P2P */
	public static ExecutorService singleThreadPoolP2P = Executors.newSingleThreadExecutor();	
	
	/** 通讯message */
	public static FTLinkMessage fTLinkMessage;
	
	/** 蓝牙协议 api */
	public static FTBluetoothApi fTBluetoothApi;
	
	/** wifi 协议 api */
	public static FTWifiHelper fTWifiHelper;
	
	/** P2P api */
	public static FTP2PAVApis fTP2PAVApis;
	
	/**
	 * 初始化 mesasage
	 */
	private static void initLink()
	{
		// Only the first call creates and initialises the dispatcher, so the Bluetooth and P2P
		// paths share one FTLinkMessage.
		if(fTLinkMessage == null){
			fTLinkMessage = new FTLinkMessage();
			fTLinkMessage.initialization();
		}
	}
	
	/**
	 * 初始化 蓝牙 且注册蓝牙broadcast
	 * @param mContext
	 */
	public static void initBTUtil(Context mContext)
	{
		FTLogUtil.getInstance().d("BLUE_TOOTH_MODULE", "initBTUtil");
		initLink();
		// Each call builds a new FTBluetoothApi, runs initial and then initReceiver on it, and
		// replaces the reference held in the static field.
		fTBluetoothApi = new FTBluetoothApi(mContext);
		fTBluetoothApi.initial();
		fTBluetoothApi.initReceiver();			
	}
	
	/**
	 * 初始化 wifi 与 P2P
	 * @param mContext
	 */
	public static void initP2PUtil(Context mContext)
	{
		FTLogUtil.getInstance().d("P2P_MODULE", "initP2PUtil");
		initLink();
		// getInstance is static, so calling it through the field does not throw even while the
		// field is still null; fTP2PAVApis, by contrast, is created anew on every call.
		fTWifiHelper = fTWifiHelper.getInstance(mContext);
		fTP2PAVApis = new FTP2PAVApis();	
	}
	
	private FTLinkManagers()
	{
		 
	}
	
	/**
	 * 设置蓝牙通讯参数
	 * 
	 * @param props mac 地址
	 */	
	public static void setBTadress(String props)
	{
		// Stored under the key cube_btmac; startBluetootch does not read this key, but takes the
		// MAC from getMacAddress for the last cube serial.
		UtilsSharedPreferences.putString(FTManagers.context, "cube_btmac", props);
	}
	/**
	 * 获取蓝牙 mac 地址
	 * 
	 * */	
	public static String getBTadress()
	{
		return UtilsSharedPreferences.getString(FTManagers.context,"cube_btmac");
	}
	
	/**
	 * 开始连接蓝牙
	 */
	public static void startBluetootch() {
		if (fTBluetoothApi == null) {
			return;
		}
		
		// Tears the link down and initialises it again before pairing; the 500 ms sleep between
		// the two blocks the calling thread.
		fTBluetoothApi.unintial();
		// 暂停500毫秒后重新初始化
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		fTBluetoothApi.initial();
		
		//获取蓝牙 Mac地址
		String btMacAddress = UtilsSharedPreferences.getMacAddress(UtilsSharedPreferences.getLastCubeSN());
		
		// With no MAC stored for the last cube serial, no pairing is attempted and only a log line
		// is written.
		if (btMacAddress != null) {
			FTLogUtil.getInstance().d(TAG, "BTMac:" + btMacAddress);
			fTBluetoothApi.Pair(btMacAddress); // 开启配对
		} else {
					FTLogUtil.getInstance().d(TAG, "蓝牙 mac 地址为 null, 请设置蓝牙mac地址。");
		}
	}
	
	/**
	 * 停止连接蓝牙
	 */
	public static void stopBluetootch() {
		if (fTBluetoothApi == null) {
			return;
		}
		fTBluetoothApi.unintial();
	}
	
	/**
	 * 获取当前蓝牙是否连接
	 * 
	 * @return 是否已连接
	 */
	public static boolean getBluetoothConnectionState() {
		if (fTBluetoothApi == null) {
			return false;
		}
		return fTBluetoothApi.isConnected();
	}
	
	/** 设置 P2PID */
	public static void setP2PID(String mp2pid){
		// A null id is ignored, leaving any stored id unchanged.
		if(mp2pid != null){
			UtilsSharedPreferences.setP2pId(mp2pid, FTManagers.context);
		}
	}
	
	/** 获取 P2PID  */
	public static String getP2PID(){
		return UtilsSharedPreferences.getP2pId(FTManagers.context);
	}
	
	/** 设置 P2Pinfo  */
	public static void setP2PUser(String puservalue){
		UtilsSharedPreferences.putString(FTManagers.context, "p2pInfo", puservalue);
	}
	
	/** 获取 P2PUser  */
	public static String getP2PUser(){
		return UtilsSharedPreferences.getString(FTManagers.context,"p2pInfo");
	}
	
	/** 获取P2P 当前连接状态  */
	public static synchronized boolean getP2PConnectionState(){
		// Synchronized on the FTLinkManagers class; returns false before initP2PUtil has run, as
		// well as when the api reports no current connection.
		if(fTP2PAVApis == null)
		{
			return false;
		}
		return fTP2PAVApis.getP2pcurrentstatus();
	}
	
	/** 重置P2P 当前连接状态  */	
	public static void resetP2PConnectionState(){
		if(fTP2PAVApis != null){
			fTP2PAVApis.setP2pcurrentstatus(false);
		}	
	}
	
	/** 开始 P2P */
	private static void startP2P() {
		// Without a stored P2P id nothing starts; with one, the caller waits 2 s before startSess.
		if (fTP2PAVApis != null) {
			String mp2pID = UtilsSharedPreferences.getP2pId(FTManagers.context);
			if (mp2pID != null) {
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				FTLogUtil.getInstance().d(TAG, "P2PID is:" + mp2pID);
				
				fTP2PAVApis.startSess(mp2pID);				
			}
			else{
				FTLogUtil.getInstance().d(TAG, "P2P id 为 null,请设置你的 p2p id.");
			}
		}
	}
	
	/** 结束 P2P */
	private static void stopP2P() {
		if (fTP2PAVApis != null) {
			fTP2PAVApis.m_bStoped = true; // 停止P2P 布尔值
			fTP2PAVApis.stopSess();
		}
	}
	
	/**
	 * 标记队列中的 P2P 停止
	 */
	public static void stopP2PofSingleThreadPool() {
		// Sets only the stop flag; unlike stopP2P, it does not call stopSess.
		if (fTP2PAVApis != null) {
		fTP2PAVApis.m_bStoped = true; // 停止P2P 布尔值
		}
	}
	
	/** 队列P2P 启动 */
	public static void initP2PQueue()
	{
		// addQueueToAutoStartP2P tasks restart P2P only while this flag is true.
		isp2pQueueStart = true;
	}
	
	/** 队列P2P 结束 */
	public static void uninitP2PQueue()
	{
		isp2pQueueStart = false;
	}
	/** 私有变量获取 */
	public static boolean getp2pQueueState()
	{
		return isp2pQueueStart;
	}
	
	/**
	 * Each call queues one check on the single P2P thread, so the checks run strictly one after
	 * another; with the connection down, the flag set and an id stored, a check takes about 8 s (4
	 * s pause, 2 s inside startP2P, 2 s trailing), otherwise about 2 s.
	 */
	public static void addQueueToAutoStartP2P()
	{
		//开启P2P 线程
		singleThreadPoolP2P.execute(new Runnable() {

			@Override
			public void run() {
				// The connection state is read when the task runs, not when it was queued.
				boolean state = getP2PConnectionState();
				
				// P2P 未连接 且 队列P2P 启动状态 则 先结束P2P 再 重启P2P
				if ((!state) && (isp2pQueueStart)) {
					stopP2P();
					// 暂停4000毫秒后重新连接
					try {
						// An interrupt is caught and printed, the interrupt status is cleared by
						// the throw, and the restart still proceeds.
						Thread.sleep(4000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					startP2P();
				} 			
				
				// This pause runs on every task and holds the only P2P thread, so back-to-back
				// queued checks finish at least 2 s apart.
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * 清除视频缓冲
	 */
	public static void clearVideoBuf() {
		if (null != fTP2PAVApis) {
			fTP2PAVApis.clearVideoBuffer();
		}
	}
	
	/**
	 * 向核心层注册所有事件Listener的方法
	 * 
	 * @param fenrorelAutoReportListener
	 * @param fenrorelControlListener
	 * @param fenrorelIRControlListener
	 * @param fenrorelNetListener
	 * @param fenrorelDeviceControlListener
	 * @param fenrorelIqControlListener
	 * @param fenrorelSceneControlListener
	 * @param fenrorelRoomControlListener
	 * @param fenrorelUpdateCubeListener
	 * @param fenrorelSecurityListener
	 * @param fenrorelUserControlListener
	 * @param fenrorelVideoListener
	 * @param fenrorelEzVideoListener
	 * @param fenrorelWiseListener
	 */
	public static void setFenrorelMessageListener(
			FenrorelAutoReportListener fenrorelAutoReportListener,
			FenrorelControlListener fenrorelControlListener,
			FenrorelIRControlListener fenrorelIRControlListener,
			FenrorelNetListener fenrorelNetListener,
			FenrorelDeviceControlListener fenrorelDeviceControlListener,
			FenrorelIqControlListener fenrorelIqControlListener,
			FenrorelSceneControlListener fenrorelSceneControlListener,
			FenrorelRoomControlListener fenrorelRoomControlListener,
			FenrorelUpdateCubeListener fenrorelUpdateCubeListener,
			FenrorelSecurityListener fenrorelSecurityListener,
			FenrorelUserControlListener fenrorelUserControlListener,
			FenrorelVideoListener fenrorelVideoListener,
			FenrorelEzVideoListener fenrorelEzVideoListener,
			FenrorelWiseListener fenrorelWiseListener) {
		// Each listener is passed on as given, including null.
		fTLinkMessage.setFenrorelAutoReportListener(fenrorelAutoReportListener);
		fTLinkMessage.setFenrorelControlListener(fenrorelControlListener);
		fTLinkMessage.setFenrorelIRControlListener(fenrorelIRControlListener);
		fTLinkMessage.setFenrorelNetListener(fenrorelNetListener);
		fTLinkMessage.setFenrorelDeviceControlListener(fenrorelDeviceControlListener);
		fTLinkMessage.setFenrorelIqControlListener(fenrorelIqControlListener);
		fTLinkMessage.setFenrorelSceneControlListener(fenrorelSceneControlListener);
		fTLinkMessage.setFenrorelRoomControlListener(fenrorelRoomControlListener);
		fTLinkMessage.setFenrorelUpdateCubeListener(fenrorelUpdateCubeListener);
		fTLinkMessage.setFenrorelSecurityListener(fenrorelSecurityListener);
		fTLinkMessage.setFenrorelUserControlListener(fenrorelUserControlListener);
		fTLinkMessage.setFenrorelVideoListener(fenrorelVideoListener);
		fTLinkMessage.setFenrorelEzVideoListener(fenrorelEzVideoListener);
		fTLinkMessage.setFenrorelWiseListener(fenrorelWiseListener);
	}
	

	/**
	 * 向线程池提交任务
	 * 
	 * @param runnable
	 */
	public static void addTheadPool(Runnable runnable) {
		// With 1 core thread, a 100-slot queue and a maximum of 50 threads, tasks run on one
		// thread until 100 are waiting, then extra threads are added up to 50; beyond that,
		// DiscardPolicy drops new tasks silently, and extra threads idle for 60 s are stopped.
		executorService.execute(runnable);
	}
	
	/**
	 * 关闭线程池
	 */
	public static void stopTheadPool() {
		// Queued tasks still finish, but later addTheadPool calls are dropped silently by
		// DiscardPolicy; the executor is a static final field, so it cannot be replaced.
		executorService.shutdown();
	}	
}
