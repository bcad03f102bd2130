/*
 * Turns touch events from four direction controls into start and stop commands on the pan-tilt DAO
 * passed to the constructor. Each method sends the movement command on ACTION_DOWN and the
 * matching stop command on ACTION_UP or ACTION_CANCEL, so the camera moves only while the finger
 * stays down. Any other action is ignored. All four methods share the one DAO.
 */
package com.dalraria.server;

import android.util.Log;
import android.view.MotionEvent;

import com.dalraria.dao.EZYuntaiControlDao;

/**
 * 萤石摄像机云台控制业务类
 */
public class EZYuntaiControlServer {
    private String TAG=EZYuntaiControlServer.class.getSimpleName();
    /**
     * Every method calls this without a null check, so the constructor must receive a non-null
     * DAO.
     */
    private EZYuntaiControlDao ezYuntaiControlDao;

    public EZYuntaiControlServer(EZYuntaiControlDao ezYuntaiControlDao) {
        this.ezYuntaiControlDao = ezYuntaiControlDao;
    }
    /**
     * 云台向左
     */
    public void ezYuntaiControlToLeft(MotionEvent event){
        // A press starts the movement and the release stops it. Other actions, such as moves, are
        // ignored, so only ACTION_UP or ACTION_CANCEL sends the stop command.
        if(event.getAction()==MotionEvent.ACTION_DOWN){
            Log.d(TAG, "ezYuntaiControlToLeft: 按下左");
            ezYuntaiControlDao.toTheLeft();
        }else if(event.getAction()==MotionEvent.ACTION_UP||event.getAction()==MotionEvent.ACTION_CANCEL){
            Log.d(TAG, "ezYuntaiControlToLeft: 弹起左");
            ezYuntaiControlDao.toTheLeftStop();
        }
    }
    /**
     * 云台向右
     */
    public void ezYuntaiControlToRight(MotionEvent event){
        // This follows the same press and release pattern as the left control. Including
        // ACTION_CANCEL means a gesture taken over by a parent view still sends the stop command
        // instead of leaving the head turning.
        if(event.getAction()==MotionEvent.ACTION_DOWN){
            Log.d(TAG, "ezYuntaiControlToLeft: 按下右");
            ezYuntaiControlDao.toTheRight();
        }else if(event.getAction()==MotionEvent.ACTION_UP||event.getAction()==MotionEvent.ACTION_CANCEL){
            Log.d(TAG, "ezYuntaiControlToLeft: 弹起右");
            ezYuntaiControlDao.toTheRightStop();
        }
    }
    /**
     * 云台向上
     */
    public void ezYuntaiControlToUp(MotionEvent event){

        if(event.getAction()==MotionEvent.ACTION_DOWN){
            Log.d(TAG, "ezYuntaiControlToLeft: 按下上");
            ezYuntaiControlDao.toTheUp();
        }else if(event.getAction()==MotionEvent.ACTION_UP||event.getAction()==MotionEvent.ACTION_CANCEL){
            Log.d(TAG, "ezYuntaiControlToLeft: 弹起上");
            ezYuntaiControlDao.toTheUpStop();
        }
    }
    /**
     * 云台向下
     */
    public void ezYuntaiControlToDown(MotionEvent event){
        if(event.getAction()==MotionEvent.ACTION_DOWN){
            Log.d(TAG, "ezYuntaiControlToLeft: 按下下");
            ezYuntaiControlDao.toTheDown();
        }else if(event.getAction()==MotionEvent.ACTION_UP||event.getAction()==MotionEvent.ACTION_CANCEL){
            Log.d(TAG, "ezYuntaiControlToLeft: 弹起下");
            ezYuntaiControlDao.toTheDownStop();
        }
    }
}
