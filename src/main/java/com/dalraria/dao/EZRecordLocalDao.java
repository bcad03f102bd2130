/*
 * Records an EZPlayer stream to a local MP4 file. startRecord picks the folder and the file and
 * hands that path to the player, and stopRecord ends the recording.
 */
package com.dalraria.dao;

import android.content.Context;

import com.dalraria.application.EZApplication;
import com.videogo.openapi.EZPlayer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Records what the player shows to a file in the app's EZRecord folder, named by camera and time.
 */
public class EZRecordLocalDao {
    private final EZPlayer ezPlayer;
    private String recordPath;

    public EZRecordLocalDao(EZPlayer ezPlayer) {
        this.ezPlayer = ezPlayer;
    }

    public void startRecord() {
        Context context = EZApplication.myapp;
        if (context == null) {
            return;
        }
        // getExternalFilesDir returns null when shared storage is unavailable, so the app's
        // internal files folder is used instead.
        File base = context.getExternalFilesDir(null);
        File dir = new File(base != null ? base : context.getFilesDir(), "EZRecord");
        // If the folder is missing and cannot be made, the method returns without recording.
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        // The time stamp is formatted in the US locale, so the file name uses ASCII digits
        // whatever the phone's language.
        recordPath = new File(dir, new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".mp4").getAbsolutePath();
        ezPlayer.startLocalRecordWithFile(recordPath);
    }

    public void stopRecord() {
        ezPlayer.stopLocalRecord();
    }
}
