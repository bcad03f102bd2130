/*
 * Declares the controls for networked playback devices: play or pause, status, LAN discovery,
 * binding from device info, unbinding, loop mode, track skipping and current song.
 */
package com.fenrorel.phonecn.third.wise;

import com.fenrorel.ftnetworklibrary.linklevel.TPDDeviceInfo;

public interface WiseDeviceControl {

    public void play();//播放暂停功能，控制操作

    public void getStatus();

    public void searchWises();//查找局域网内的设备

    public void addWise(TPDDeviceInfo tpdDeviceInfo);//绑定

    public void deleteWise();//解绑

    public void setLoopMode();//循环模式

    public void preMusic();//上一首

    public void nextMusic();//下一首

    public String getCurrentSong();//获取当前曲目
}
