/*
 * Holds the user's list of homes in LiveData for observers in the owning scope. setHomeList
 * replaces the value through setValue, which must run on the main thread and notifies active
 * observers each time.
 */
package com.fenrorel.phonecn.popumenu.setting.home.activity;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.fenrorel.ftnetworklibrary.linklevel.HomeInfo;

import java.util.List;

public class HomeListModel extends AndroidViewModel {

    private MutableLiveData<List<HomeInfo>> homeList = new MutableLiveData<>();

    public HomeListModel(@NonNull Application application) {
        super(application);
    }

    /**
     * 保存家庭列表
     */
    public void setHomeList(List<HomeInfo> homeInfoList) {
        homeList.setValue(homeInfoList);
    }

    public MutableLiveData<List<HomeInfo>> getHomeList() {
        return homeList;
    }
}
