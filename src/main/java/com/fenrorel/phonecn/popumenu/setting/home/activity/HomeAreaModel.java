/*
 * Holds the flattened floor and room rows for the selected home in LiveData, so fragments sharing
 * this model see one list. setValue must run on the main thread, and it notifies active observers
 * on every call, even when the same list instance is passed again.
 */
package com.fenrorel.phonecn.popumenu.setting.home.activity;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.fenrorel.phonecn.model.EditFloorRoomModel;

import java.util.List;

public class HomeAreaModel extends AndroidViewModel {

    private MutableLiveData<List<EditFloorRoomModel>> homeAreaInfo = new MutableLiveData<>();

    public HomeAreaModel(@NonNull Application application) {
        super(application);
    }

    /**
     * 保存楼层和房间相关数据
     */
    public void setHomeAreaInfoList(List<EditFloorRoomModel> editFloorRoomModelList) {
        homeAreaInfo.setValue(editFloorRoomModelList);
    }

    public MutableLiveData<List<EditFloorRoomModel>> getHomeAreaInfo() {
        return homeAreaInfo;
    }
}
