package com.dalraria.dao;

import android.os.Handler;
import android.view.SurfaceHolder;

import com.videogo.openapi.EZPlayer;

/**
 * Live play: gives the player the page's surface and Handler, then starts the stream. The player
 * reports to the Handler (102 playing, 103 failed).
 */
public class EZPalyCamerarDao {
    private final EZPlayer ezPlayer;
    private final SurfaceHolder surfaceHolder;
    private final Handler handler;

    public EZPalyCamerarDao(EZPlayer ezPlayer, SurfaceHolder surfaceHolder, Handler handler) {
        this.ezPlayer = ezPlayer;
        this.surfaceHolder = surfaceHolder;
        this.handler = handler;
    }

    public void startRealPlay() {
        ezPlayer.setHandler(handler);
        if (surfaceHolder != null) {
            ezPlayer.setSurfaceHold(surfaceHolder);
        }
        ezPlayer.startRealPlay();
    }
}
