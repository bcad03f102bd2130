package com.dalraria.dao;

import com.videogo.openapi.EZPlayer;

/**
 * Talk to the camera. initVoiceTalk opens the talk channel (the player answers 113 or 114 on the
 * page's Handler); startVoiceTalk and stopVoiceTalk switch between speaking and listening while it is
 * open; unInitVoiceTalk closes it.
 */
public class EZintercomDao {
    private final EZPlayer ezPlayer;

    public EZintercomDao(EZPlayer ezPlayer) {
        this.ezPlayer = ezPlayer;
    }

    public void initVoiceTalk() {
        ezPlayer.startVoiceTalk();
    }

    public void startVoiceTalk() {
        ezPlayer.setVoiceTalkStatus(true);
    }

    public void stopVoiceTalk() {
        ezPlayer.setVoiceTalkStatus(false);
    }

    public void unInitVoiceTalk() {
        ezPlayer.stopVoiceTalk();
    }
}
