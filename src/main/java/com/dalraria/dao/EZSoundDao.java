package com.dalraria.dao;

import com.videogo.openapi.EZPlayer;
import com.videogo.util.LocalInfo;

/**
 * Camera sound on or off. The choice is kept in LocalInfo, which the play pages read back.
 */
public class EZSoundDao {
    private final EZPlayer ezPlayer;

    public EZSoundDao(EZPlayer ezPlayer) {
        this.ezPlayer = ezPlayer;
    }

    public void openSound() {
        ezPlayer.openSound();
        LocalInfo.getInstance().setSoundOpen(true);
    }

    public void closeSound() {
        ezPlayer.closeSound();
        LocalInfo.getInstance().setSoundOpen(false);
    }
}
