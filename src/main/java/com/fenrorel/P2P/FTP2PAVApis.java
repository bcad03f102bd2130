/*
 * Keeps one peer-to-peer link to a device UID using the IOTCAPIs and AVAPIs libraries. It
 * initializes the IOTC and AV layers, opens a session, turns on a channel and starts an AV client.
 * It then loops on IO-control receives, handing each payload to
 * FTLinkManagers.fTLinkMessage.callbackData, while sendMsg writes outgoing bytes on the same AV
 * index. An instance path (startSess/stopSess with ThreadSession) and a static path
 * (connectP2P/stopP2P queuing runnables on FTLinkManagers.singleThreadPoolP2P, with
 * ReceiveDataThread receiving) both drive this. Both paths share the static init result, session
 * ID, AV index, stop flag and status flag, and report link changes through
 * sendP2PLinkNotification.
 */
package com.fenrorel.P2P;

import android.content.Intent;
import android.util.Log;

import com.fenrorel.Message.FTLinkManagers;
import com.fenrorel.Message.FTManagers;
import com.fenrorel.Message.FTNotificationMessageImpl;
import com.fenrorel.launcher.application.MyPhoneApp;
import com.fenrorel.nfc.util.FTLogUtil;
import com.fenrorel.util.UtilsSharedPreferences;
import com.tutk.IOTC.AVAPIs;
import com.tutk.IOTC.IOTCAPIs;
import com.tutk.IOTC.St_SInfo;

import java.io.UnsupportedEncodingException;

public class FTP2PAVApis {
    /**
     * Returned by clientConnectDev when the connect or the session check fails; it is negative, so
     * the p2pSID < 0 test in doclient ends the attempt there.
     */
    private static final int COMMAPIS_STOPPED = -1001;
    private static final int STATUS_INIT_SEARCH_DEV = 10;
    /**
     * 此常量包含成一个 失败原因 的 旧状态码
     */
    public static final String EXTRA_P2P_ERROR_CODE = "EXTRA_P2P_ERROR_CODE";
    /**
     * 这是一个开始连接 P2P 后失败时之广播
     */
    public static final String ACTION_P2P_ERROR = "ACTION_P2P_ERROR";
    public static final Integer PP = 74548;
    public static final int TIMEOUT_sec_SEARCH_DEV = 20 ;     // THE TIMEOUT FOR SEARCHING DEVICE
    /**
     * Holds the last IOTC_Initialize2 result. Only 0 counts as initialized: initIOTCAV and
     * ConnectP2pRunnable re-run initialization for any other value, and uninitIOTCAV writes -13
     * back so the next connect initializes again.
     */
    private static int ms_nIOTCInit  =    -13;               // the flag of IOTC_Initialize

    public static final String TAG = "FTP2PAVApis";
    /**
     * AV client index shared by both paths; -1 means no client, which makes sendMsg refuse to send
     * and clearVideoBuffer and StopP2pRunnable skip their AV calls.
     */
    private static int myAvIndex = -1;
    /**
     * Shared stop flag: true means no link is running or a stop was asked for. Receive loops test
     * it after each receive, and ConnectP2pRunnable only starts when it is true, which is why
     * every failure branch there sets it back to true.
     */
    public static volatile boolean m_bStoped = true;
    /**
     * Session ID from the last connect on either path; StopP2pRunnable closes it and resets it to
     * -1.
     */
    private static int _nSID = -1;
    /**
     * Static and volatile so the status written by worker threads and runnables is seen by
     * getP2pcurrentstatus on any thread.
     */
    private  static volatile boolean p2pcurrentstatus =false;
    private String m_strUID;
    /**
     * One worker per instance: startSess creates it only when null and stopSess nulls it after the
     * worker finished, so a second startSess without stopSess only logs.
     */
    private FTP2PAVApis.ThreadSession m_threadSession = null;
    /**
     * The P2P user string from FTLinkManagers.getP2PUser; it is passed to avClientStart2 as both
     * account and password when no explicit credentials are given.
     */
    private static String _userName_pw;
    public static int getNsid(){
        return _nSID;
    }
    public static String get_userName_pw(){return _userName_pw;}
    public static int getMyAvIndex(){
        return myAvIndex;
    }

    /**
     * Counts calls so the status is logged once per ten: calls one to nine return silently, the
     * tenth logs and resets the count to 0.
     */
    public int printCount = 0;          // 打印次数
    /**
     * The lock covers only printCount on this instance; the status itself is the shared volatile
     * static flag.
     */
    public synchronized boolean getP2pcurrentstatus(){
        printCount++;
        if(printCount >= 10){                               // 每十次才打印一次
            printCount = 0;
            FTLogUtil.getInstance().d("phone_p2p_status","p2p current status : "+p2pcurrentstatus);
        }
        return p2pcurrentstatus;
    }

    /**
     * Writes the static flag, so the change is seen by every instance and by the static runnables.
     */
    public void setP2pcurrentstatus(boolean currentstatus){
        this.p2pcurrentstatus = currentstatus;
    }

    /**
     * Returns 0 when IOTC was already or is now initialized, otherwise the IOTC_Initialize2 error
     * code; callers treat a result >= 0 as success. The avInitialize result is only logged. Each
     * call also marks the link down before anything else.
     */
    public static int initIOTCAV(){
        //初始化p2p通道
        p2pcurrentstatus = false;
        // Skipping when the flag is already 0 keeps repeated connects from initializing the layers
        // twice.
        if( ms_nIOTCInit != 0 ){
            ms_nIOTCInit = IOTCAPIs.IOTC_Initialize2(0);
            FTLogUtil.getInstance().d(TAG,"uninitIOTCAV 初始化后的值:"+ms_nIOTCInit);
            if (ms_nIOTCInit != 0) {
                return ms_nIOTCInit;
            }
            // The AV layer is set up only after IOTC initialization succeeded, since the early
            // return above leaves it untouched on failure.
            int avInit = AVAPIs.avInitialize( 3*16 );
            FTLogUtil.getInstance().d(TAG,"uninitIOTCAV 初始化通道IOTCInit="+ms_nIOTCInit + ",avInit="+avInit);
        }
        return ms_nIOTCInit;
    }

    /**
     * Tears down in the reverse order of setup: pending connects are stopped, buffers are cleared
     * while the AV index is still set, then AV is deinitialized before IOTC. Exceptions are logged
     * so the method always returns normally.
     */
    private void uninitIOTCAV(){
        //摧毁p2p通道
        IOTCAPIs.IOTC_Connect_Stop();
        try{
            clearVideoBuffer();
            printlog("uninitIOTCAV: 开始摧毁p2p视频通道");
            AVAPIs.avDeInitialize();
            printlog("uninitIOTCAV: 摧毁p2p视频通道结束");
            IOTCAPIs.IOTC_DeInitialize();
            // Resetting to a nonzero value makes the next initIOTCAV call initialize again instead
            // of skipping.
            ms_nIOTCInit = -13;
            printlog("IOTC_DeInitialize()");
        }catch (Exception e){
            e.printStackTrace();
            printlog("uninitIOTCAV: 摧毁p2p通道异常");
        }
    }

    /**
     * Stores the UID that clientConnectDev connects to and clears the stop flag before the worker
     * starts. It returns 0 in every case; the real outcome arrives later through the link
     * notifications.
     */
    public int startSess( String pUID) {
        m_strUID = pUID;
        m_bStoped = false;
        if (m_threadSession == null) {
            m_threadSession = new FTP2PAVApis.ThreadSession();
            m_threadSession.start();
        } else {
            printlog("m_threadSession is not null!");
        }
        return 0;
    }

    /**
     * Blocks the caller until the worker sets mbStopedSure, polling every 500 ms. From the fourth
     * poll, about two seconds in, it also interrupts the worker on each further poll. The status
     * is cleared only after the wait ends.
     */
    public void stopSess() {
        m_bStoped = true;

        if (m_threadSession != null) {
            int count = 0;
            while(true){
                // doclient reads m_bStoped only after a receive returns, so an in-progress receive
                // delays the worker's exit.
                if(m_threadSession.mbStopedSure) break;
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                count ++;
                if(count >= 4){
                    Log.d(TAG, "stopSess: 线程中断");
                    try{
                        m_threadSession.interrupt();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
            // Cleared so a later startSess builds and starts a fresh thread.
            m_threadSession = null;
        }
        setP2pcurrentstatus(false);
    }

    /**
     * Worker for the instance path: runs one connect, receive and teardown cycle, then flags
     * completion for stopSess.
     */
    private class ThreadSession extends Thread {

        public void run() {
            try {
                String p2p_pw = FTLinkManagers.getP2PUser();
                printlog("p2p_pw is null:"+(p2p_pw == null));
                // Needs both a P2P user string and a successful init; otherwise the link is
                // reported down and nothing connects.
                if (p2p_pw != null && initIOTCAV() >= 0) {
                    doclient(p2p_pw);
                } else {
                    setP2pcurrentstatus(false);
                    FTNotificationMessageImpl.sendP2PLinkNotification("false");
                    FTLogUtil.getInstance().d("CUBE_P2PInfo_","获取不到 P2P 信息");
                }
            }catch (Exception ep2P){
                ep2P.printStackTrace();
            }

            // Set after the try block, so it is reached even when the session threw, letting
            // stopSess's wait loop end.
            mbStopedSure  = true;
        }

        /**
         * Connects, opens a channel, starts the AV client with the password as both account and
         * password, receives until stopped or a fatal code, then stops the client, closes the
         * session, reports the link down and deinitializes.
         */
        private void doclient(String password) throws UnsupportedEncodingException {
            System.currentTimeMillis();
            int  p2pSID = clientConnectDev();
            printlog("p2pSID:"+p2pSID);
            if( p2pSID < 0){
                return;
            }
            // One-element arrays used as out-parameters of avClientStart2.
            int[] p2pCHID = new int[1];
            int[] p2pServType = new int[1];

            int CHID = IOTCAPIs.IOTC_Session_Get_Free_Channel(p2pSID);
            printlog( "p2pCHID:"+CHID );
            int r = IOTCAPIs.IOTC_Session_Channel_ON(p2pSID,CHID);
            printlog("Channel On:"+r);

            // Published through getNsid and get_userName_pw for other callers.
            _nSID = p2pSID;
            _userName_pw = password;
            //创建数据服务通道
            int avIndex = AVAPIs.avClientStart2(p2pSID,password ,password , 8 ,p2pCHID , 0 ,p2pServType );
            myAvIndex = avIndex;
            printlog("avIndex:"+avIndex);
            // On failure the session opened by clientConnectDev is closed here and both layers are
            // deinitialized before returning.
            if (avIndex < 0) {
                printlog("avClientStart failed,errorcode: "+avIndex);
                myAvIndex = -1;
                IOTCAPIs.IOTC_Session_Close(p2pSID);
                setP2pcurrentstatus(false);
                FTNotificationMessageImpl.sendP2PLinkNotification("false");
                uninitIOTCAV();
                return;
            }

            /**
             * 如果数据传输慢,则可以适当调整MaxBuf的大小
             */
            AVAPIs.avClientSetMaxBufSize(1024);
            // The link is reported up only once avClientStart2 returned a valid index.
            setP2pcurrentstatus(true);
            FTNotificationMessageImpl.sendP2PLinkNotification("true");

            // When FTLinkManagers reports its P2P queue state as false, the stop flag is set here,
            // so the loop below does one receive and then tears the link down.
            if( !FTLinkManagers.getp2pQueueState()){
                m_bStoped = true;
            }
            myAvIndex = avIndex;

            while(true){
                try{
                    // 0x998 is the same IO-control type that sendMsg sends with.
                    int[] recvService = new int[] {0x998};
                    // A result >= 0 is the number of bytes placed in mRecvBuf; negative results
                    // are codes.
                    int ret = AVAPIs.avRecvIOCtrl (avIndex,recvService,mRecvBuf,mRecvBuf.length,4096);
                    if(ret >= 0){
                        // Copies exactly ret bytes, so the callback gets an array of the received
                        // length while mRecvBuf is reused next pass; for example ret 12 gives a
                        // 12-byte array.
                        byte[] receiveData = new byte[ret];
                        for(int i=0;i<ret;i++){
                            receiveData[i] = mRecvBuf[i];
                        }
                        FTLinkManagers.fTLinkMessage.callbackData(receiveData);
                        setP2pcurrentstatus(true);
                    }else if(ret != -20011 && ret != -13 && ret < 0) {
                        // -20011 和 -13 时继续接收, 其他错误退出循环
                        break;
                    }
                }catch (Exception e){
                    // An exception ends only this pass; the stop check below still runs.
                    e.printStackTrace();
                }

                if( m_bStoped )
                    break;

            }

            // Teardown order: AV client, then session, then status and notification, then the
            // library layers.
            AVAPIs.avClientStop(avIndex);
            IOTCAPIs.IOTC_Session_Close(p2pSID);
            setP2pcurrentstatus(false);
            FTNotificationMessageImpl.sendP2PLinkNotification("false");
            uninitIOTCAV();

        }
        /**
         * Reserves a session ID, connects by UID into it, then checks the session. It returns the
         * session ID on success, -1 when no ID could be reserved and COMMAPIS_STOPPED when the
         * connect or the check fails.
         */
        private int clientConnectDev() {

            printlog( "Connecting.....");

            int m_nSID = IOTCAPIs.IOTC_Get_SessionID();
            printlog("get SessionID1:"+ m_nSID );
            if( m_nSID < 0){
                setP2pcurrentstatus(false);
                FTNotificationMessageImpl.sendP2PLinkNotification("false");
                return -1;
            }

            m_nSID = IOTCAPIs.IOTC_Connect_ByUID_Parallel(m_strUID, m_nSID);
            printlog("connect ByUID  SessionID1:"+ m_nSID );
            St_SInfo st_sInfo = new St_SInfo();
            // The check runs even when the connect returned a negative value; its result is only
            // acted on after the connect error branch below.
            int ret = IOTCAPIs.IOTC_Session_Check(m_nSID, st_sInfo);
            printlog( " check  SessionID1:"+ ret + " st_sInfo_Mode:"+(int) st_sInfo.Mode );

            String strIOTC_ConnectInfo = "IOTC_Connect_ByUID(.)="+ m_nSID;
            printlog( strIOTC_ConnectInfo );

            if( m_nSID < 0) {
                // Each known negative connect code gets its own message text; any other negative
                // value falls to the default.
                switch (m_nSID) {
                    case -19: {
                        strIOTC_ConnectInfo = "Device is NOT online when connecting."+m_nSID;
                    }
                    break;
                    case -13: {
                        strIOTC_ConnectInfo = "Timeout when connecting."+m_nSID;
                    }
                    break;
                    case -2: {
                        strIOTC_ConnectInfo = "Can't resolved server's Domain name when connecting."+m_nSID;
                    }
                    break;
                    case -24: {
                        strIOTC_ConnectInfo = "The device is not on listening when connecting."+m_nSID;
                    }
                    break;
                    case -1: {
                        strIOTC_ConnectInfo = "Server not response when connecting."+m_nSID;
                    }
                    break;
                    case -6: {
                        strIOTC_ConnectInfo = "IOTC module fails to create sockets. Please check if OS supports socket service."+m_nSID;
                    }
                    break;
                    case -10: {
                        strIOTC_ConnectInfo = "UID is not registered when connecting."+m_nSID;
                    }
                    break;
                    case -90: {
                        strIOTC_ConnectInfo = "The device offline."+m_nSID;
                    }
                    break;
                    case -20: {
                        strIOTC_ConnectInfo = "IOTC_Connect_ByXX() is calling when connecting." + m_nSID;
                    }
                    break;
                    case -18:{
                        strIOTC_ConnectInfo = "Exceed the max session number when connecting."+m_nSID;
                    }
                    break;
                    case -16:{
                        strIOTC_ConnectInfo = "Can't Get local IP when connecting." + m_nSID;
                    }
                    break;
                    case -15:{
                        strIOTC_ConnectInfo = "Wrong UID when connecting." + m_nSID;
                    }
                    break;
                    case -14:{
                        strIOTC_ConnectInfo = "The specified IOTC session ID is not valid " + m_nSID;
                    }
                    break;
                    case -12:{
                        strIOTC_ConnectInfo = "Don't call IOTC_Initialize() when connecting." + 10;
                    }
                    break;
                    default: {
                        strIOTC_ConnectInfo = "Failed to connect device when connecting."+m_nSID;
                    }
                    break;
                }
                setP2pcurrentstatus(false);
                FTNotificationMessageImpl.sendP2PLinkNotification("false");
                return COMMAPIS_STOPPED;// check connect status
            }

            // Connected but the check failed: the session opened here is closed before returning,
            // since doclient then returns without closing it.
            if( ret < 0){
                IOTCAPIs.IOTC_Session_Close(m_nSID);
                setP2pcurrentstatus(false);
                FTNotificationMessageImpl.sendP2PLinkNotification("false");
                return COMMAPIS_STOPPED;// check session status;
            }

            return m_nSID;
        }


        /**
         * The same size is passed to avRecvIOCtrl as the buffer length.
         */
        private final int MAXSIZE_RECVBUF = 4096;
        byte[] mRecvBuf = new byte[MAXSIZE_RECVBUF];
        /**
         * Written by the worker at the end of run and polled by stopSess on another thread.
         */
        volatile boolean mbStopedSure = false;
    }

    /**
     * Needs a live AV index and a non-null message. Messages over 1000 bytes go out as 1000-byte
     * pieces plus a remainder, so 2500 bytes become sends of 1000, 1000 and 500. Any piece that
     * fails returns false at once, and the pieces before it stay sent.
     */
    public boolean sendMsg(byte[] msg, int length){
        if(myAvIndex < 0 || msg == null){
            printlog("false,errorcode:" + myAvIndex);
            // No AV client means the link is treated as down and reported so.
            setP2pcurrentstatus(false);
            FTNotificationMessageImpl.sendP2PLinkNotification("false");
            return false;
        }
        int ret = -999;
        printlog("send length:" + msg.length);
        if(msg.length > 1000){
            int index = 0 ;
            byte[] sendBuf = null;
            while(index < msg.length){
                if(msg.length - index >= 1000){
                    sendBuf = new byte[1000];
                    System.arraycopy(msg,index,sendBuf,0,1000);
                    index += 1000 ;
                    ret = AVAPIs.avSendIOCtrl(myAvIndex, 0x998,sendBuf, sendBuf.length);
                    if(ret < 0){
                        printlog("Send Msg failed 1!  errorcode:" + ret);
                        // The down notification is sent only when the status is already false;
                        // this call also counts toward the status log throttle.
                        if(!getP2pcurrentstatus()){
                            FTNotificationMessageImpl.sendP2PLinkNotification("false");
                        }
                        return false;
                    }else{
                        printlog("Send Msg >1000  index:" + index+ "send Msg length:"+sendBuf.length + " total length:" + msg.length);
                    }
                }else{
                    sendBuf = new byte[msg.length - index];
                    System.arraycopy(msg,index,sendBuf,0,sendBuf.length);
                    index += sendBuf.length ;
                    ret = AVAPIs.avSendIOCtrl(myAvIndex, 0x998,sendBuf, sendBuf.length);
                    if(ret < 0){
                        printlog("Send Msg failed 2!  errorcode:" + ret);
                        if(!getP2pcurrentstatus()){
                            FTNotificationMessageImpl.sendP2PLinkNotification("false");
                        }
                        return false;
                    }else{
                        printlog("Send Msg  index:"+ index + " send Msg length:"+sendBuf.length + " total length:" + msg.length);
                    }
                }
            }
        }else{
            // Short messages use the caller's length rather than msg.length as the send size.
            ret = AVAPIs.avSendIOCtrl(myAvIndex, 0x998,msg, length);
            if(ret < 0){
                printlog("Send Msg failed 3!  errorcode:" + ret);
                printlog("false,errorcode:2" + myAvIndex);
                if(!getP2pcurrentstatus()){
                    FTNotificationMessageImpl.sendP2PLinkNotification("false");
                }
                return false;
            }
        }

        printlog("Success,ret:"+ret);
        return true;

    }

    private void printlog(String msg){
        FTLogUtil.getInstance().d(TAG,msg);
    }


    /**
     * 清除P2P服务端视频回传的数据缓存
     */
    public static void clearVideoBuffer(){
        // Acts only when an AV index exists and the link is marked up; exceptions are swallowed so
        // teardown can continue.
        try{
            if(myAvIndex >= 0 && p2pcurrentstatus){
                Log.d(TAG, "clearVideoBuffer: 清楚本地视频缓存");
                AVAPIs.avClientCleanBuf(myAvIndex);
                AVAPIs.avClientCleanLocalBuf(myAvIndex);
                AVAPIs.avClientCleanVideoBuf(myAvIndex);
                AVAPIs.avClientCleanVideoBufNB(myAvIndex);
                AVAPIs.avClientCleanAudioBuf(myAvIndex);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * 先关闭上一次的连接, 再连接 P2P
     */
    public static synchronized void connectP2P(String userName, String userPwd){

        // The stop is queued first on the same single-thread pool, so it runs before the connect
        // that follows.
        stopP2P();

        // The explicit credentials are used for avClientStart2 in place of the stored P2P user
        // string.
        FTLinkManagers.singleThreadPoolP2P.execute(new ConnectP2pRunnable(userName, userPwd));
        FTLogUtil.getInstance().d("P2PStatus", ">>>>> try to connect p2p");
    }

    /**
     * Same as the overload above, but the AV client starts with the user string from
     * FTLinkManagers.getP2PUser.
     */
    public static synchronized void connectP2P(){

        stopP2P();

        FTLinkManagers.singleThreadPoolP2P.execute(new ConnectP2pRunnable());
        FTLogUtil.getInstance().d("P2PStatus", ">>>>> try to connect p2p");
    }

    /**
     * 停止 P2P 连接
     */
    public static synchronized void stopP2P(){
        // Asynchronous: it only queues the stop and returns before it has run.
        FTLinkManagers.singleThreadPoolP2P.execute(new StopP2pRunnable());
        FTLogUtil.getInstance().d("P2PStatus", ">>>>> stop p2p");
    }

    /**
     * Stops the AV client and closes the session, resetting each to -1 so a repeated stop skips
     * the native calls. Setting m_bStoped ends ReceiveDataThread after its current receive and
     * lets the next ConnectP2pRunnable proceed. IOTC is not deinitialized here, so ms_nIOTCInit
     * stays 0 and the next connect skips initialization.
     */
    static class StopP2pRunnable implements Runnable{
        @Override
        public void run() {
            FTP2PAVApis.clearVideoBuffer();

            if (myAvIndex >= 0){
               AVAPIs.avClientStop(myAvIndex);
               FTLogUtil.getInstance().d(TAG, "avClientStop OK");
               myAvIndex = -1;
            }

            if (_nSID >= 0){
               IOTCAPIs.IOTC_Session_Close(_nSID);
               FTLogUtil.getInstance().d(TAG, "IOTC_Session_Close OK");
               _nSID = -1;
            }

            p2pcurrentstatus = false;
            m_bStoped = true;
        }
    }

    /**
     * Reads the device UID from shared preferences and the user string from FTLinkManagers, then
     * initializes if needed. It opens a session and channel, starts the AV client and launches
     * ReceiveDataThread. It does nothing unless m_bStoped is true, so a connect queued while a
     * link is running is ignored.
     */
    static class ConnectP2pRunnable implements Runnable{

        private String userName;
        private String userPwd;

        public ConnectP2pRunnable() {
        }

        private ConnectP2pRunnable(String userName, String userPwd) {
            this.userName = userName;
            this.userPwd = userPwd;
        }

        @Override
        public void run() {
            if (m_bStoped) {

                // Cleared first so a second connect runnable queued behind this one finds the flag
                // false and does nothing.
                m_bStoped = false;
                String p2p_id = UtilsSharedPreferences.getP2pId(MyPhoneApp.getContext());
                String p2p_pw = FTLinkManagers.getP2PUser();
                FTLogUtil.getInstance().d(TAG, "p2p_pw is null:"+(p2p_pw == null));

                if (p2p_id != null) {
                    FTLogUtil.getInstance().d(TAG, "P2PID is:"+ p2p_id );
                    if(p2p_pw != null){

                        _userName_pw = p2p_pw;

                        FTLogUtil.getInstance().d(TAG, "Connecting p2p.....");

                        //初始化p2p标识,
                        if (ms_nIOTCInit != 0) {

                            ms_nIOTCInit = IOTCAPIs.IOTC_Initialize2(0);
                            FTLogUtil.getInstance().d(TAG, "uninitIOTCAV 初始化后的值:" + ms_nIOTCInit);

                            // Every failure branch follows the same steps: mark the link down,
                            // notify, set the stop flag so a later connect can run, broadcast the
                            // failing code and return.
                            if (ms_nIOTCInit != 0) {
                                p2pcurrentstatus = false;
                                FTNotificationMessageImpl.sendP2PLinkNotification("false");
                                // 失败后也需要把 m_bStoped 置为 true, 以便之后可以重新连接 P2P
                                m_bStoped = true;
                                sendP2pFailBroadcast(ms_nIOTCInit);
                                return;
                            }
                            int avInit = AVAPIs.avInitialize(3 * 16);
                            FTLogUtil.getInstance().d(TAG, "uninitIOTCAV 初始化通道IOTCInit=" + ms_nIOTCInit + ",avInit=" + avInit);
                        }

                        // The reserved ID is passed into the connect call, whose result replaces
                        // it as the session ID or as a negative error code.
                        _nSID = IOTCAPIs.IOTC_Get_SessionID();
                        FTLogUtil.getInstance().d(TAG, "get SessionID:" + _nSID);
                        _nSID = IOTCAPIs.IOTC_Connect_ByUID_Parallel(p2p_id, _nSID);
                        FTLogUtil.getInstance().d(TAG, "IOTC_Connect_ByUID_Parallel:" + _nSID);
                        if (_nSID < 0) {
                            p2pcurrentstatus = false;
                            FTNotificationMessageImpl.sendP2PLinkNotification("false");
                            // 失败后也需要把 m_bStoped 置为 true, 以便之后可以重新连接 P2P
                            m_bStoped = true;
                            sendP2pFailBroadcast(_nSID);
                            return;
                        }

                        St_SInfo st_sInfo = new St_SInfo();
                        int ret = IOTCAPIs.IOTC_Session_Check(_nSID, st_sInfo);
                        FTLogUtil.getInstance().d(TAG, " check  SessionID1:" + ret + " st_sInfo_Mode:" + (int) st_sInfo.Mode);

                        String strIOTC_ConnectInfo = "IOTC_Connect_ByUID(.)=" + _nSID;
                        FTLogUtil.getInstance().d(TAG, strIOTC_ConnectInfo);

                        if (ret < 0) {
                            p2pcurrentstatus = false;
                            FTNotificationMessageImpl.sendP2PLinkNotification("false");
                            // 失败后也需要把 m_bStoped 置为 true, 以便之后可以重新连接 P2P
                            m_bStoped = true;
                            sendP2pFailBroadcast(ret);
                            return;
                        }

                        int[] p2pCHID = new int[1];
                        int[] p2pServType = new int[1];
                        int p2pCH = IOTCAPIs.IOTC_Session_Get_Free_Channel(_nSID);
                        FTLogUtil.getInstance().d(TAG, "p2pCHID:" + p2pCH);
                        int r = IOTCAPIs.IOTC_Session_Channel_ON(_nSID, p2pCH);
                        FTLogUtil.getInstance().d(TAG, "Channel On:" + r);

                        int avIndex = 0;
                        // Explicit credentials are used only when both are non-null; otherwise the
                        // stored user string serves as both account and password.
                        if(userName != null && userPwd != null){
                            avIndex = AVAPIs.avClientStart2(_nSID, userName, userPwd, 8, p2pCHID, 0, p2pServType);
                            FTLogUtil.getInstance().d(TAG, "avClientStart2 old " + avIndex + " "+userName);
                        }else{
                            avIndex = AVAPIs.avClientStart2(_nSID, _userName_pw, _userName_pw, 8, p2pCHID, 0, p2pServType);
                            FTLogUtil.getInstance().d(TAG, "avClientStart2 new " + avIndex);
                        }

                        myAvIndex = avIndex;
                        FTLogUtil.getInstance().d(TAG, "avIndex:" + avIndex);
                        if (avIndex < 0) {
                            FTLogUtil.getInstance().d(TAG, "avClientStart failed,errorcode: " + avIndex);
                            myAvIndex = -1;
                            p2pcurrentstatus = false;
                            FTNotificationMessageImpl.sendP2PLinkNotification("false");
                            // 失败后也需要把 m_bStoped 置为 true, 以便之后可以重新连接 P2P
                            m_bStoped = true;
                            sendP2pFailBroadcast(avIndex);
                            return;
                        }

                        /**
                         * 如果数据传输慢,则可以适当调整MaxBuf的大小
                         */
                        AVAPIs.avClientSetMaxBufSize(1024);
                        // Marked up before the receive thread starts, since that thread reports
                        // the link down only on a fatal code.
                        p2pcurrentstatus = true;

                        m_bStoped = false;
                        myAvIndex = avIndex;
                        // The thread reads myAvIndex on each pass, so the index must be set before
                        // it starts.
                        new ReceiveDataThread().start();

                        FTNotificationMessageImpl.sendP2PLinkNotification("true");
                    }else{
                        FTLogUtil.getInstance().d(TAG,"p2p_userName_pw is null");
                        m_bStoped = true;
                    }
                } else {

                    FTLogUtil.getInstance().d(TAG, "P2P id 为 null,请设置你的 p2p id.");
                    m_bStoped = true;
                }
            }
        }

    }

    /**
     * Broadcasts ACTION_P2P_ERROR carrying the failing code as an int extra, through
     * FTManagers.context.
     */
    public static void sendP2pFailBroadcast(int broadcastErrorCode){
        FTLogUtil.getInstance().d(TAG, "p2p error: " + broadcastErrorCode);
        Intent intent = new Intent(ACTION_P2P_ERROR);
        intent.putExtra(EXTRA_P2P_ERROR_CODE, broadcastErrorCode);
        FTManagers.context.sendBroadcast(intent);
    }

    /**
     * Receive loop for the static path; it runs until a fatal code, or until m_bStoped is seen
     * after a receive.
     */
    static class ReceiveDataThread extends Thread{

        @Override
        public void run() {
            while (true) {
                try {
                    int[] recvService = new int[] {0x998};
                    // Snapshot of the index: if a reconnect replaces myAvIndex during a receive, a
                    // failure on the old index does not mark the new link down, because the status
                    // is cleared only when the two still match.
                    int avIndex = myAvIndex;
                    int ret = AVAPIs.avRecvIOCtrl(avIndex, recvService, mRecvBuf,mRecvBuf.length,MAXSIZE_RECVBUF);
                    if (ret >= 0){
                        byte[] receiveData = new byte[ret];
                        for(int i=0;i<ret;i++){
                            receiveData[i] = mRecvBuf[i];
                        }
                        FTLinkManagers.fTLinkMessage.callbackData(receiveData);
                        p2pcurrentstatus = true;
                    }else if(ret != -20011 && ret != -13 && ret < 0) {
                        // -20011 和 -13 时继续接收, 其他错误结束线程
                        if (avIndex == myAvIndex) {
                            p2pcurrentstatus = false;
                            FTNotificationMessageImpl.sendP2PLinkNotification("false");
                        }
                        break;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    // An exception queues a full stop, which sets m_bStoped and so ends this loop
                    // on a later pass.
                    stopP2P();
                }
                // Checked after every pass, including the -20011 and -13 results that keep the
                // loop going.
                if(m_bStoped) return;

            }
        }

        /**
         * Reused across passes; each payload is copied out before the next receive overwrites it.
         */
        private final int MAXSIZE_RECVBUF = 4096;
        byte[] mRecvBuf = new byte[MAXSIZE_RECVBUF];
    }


}
