/*
 * Static helpers behind the monitor page. getMonitorPageObservable sends the device detail request
 * and the configuration request for the selected home and logged-in account, then zips the two
 * responses into one HttpResult<MonitorData>. That result carries success only when both succeed.
 * The other two methods turn the loaded data into layout input: one flattens floors into one entry
 * per room with its location, and the other counts configured items per proId group.
 * MonitorDevicesDialog reuses statusProIds, mapping a status proId to text and icon by its index.
 */
package com.fenrorel.phonecn.mainpage.monitor;

import android.support.annotation.NonNull;

import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftdatabaselibrary.dao.impl.HomeInfoDOImpl;
import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.constant.Code;
import com.fenrorel.ftnetworklibrary.linklevel.AllConfigInfoInPart;
import com.fenrorel.ftnetworklibrary.linklevel.AuidHomeIdForm;
import com.fenrorel.ftnetworklibrary.linklevel.GetMonitorPageInfoForm;
import com.fenrorel.ftnetworklibrary.linklevel.ResourceHistoryFloorInfo;
import com.fenrorel.ftnetworklibrary.linklevel.ResourceHistoryRoomInfo;
import com.fenrorel.ftnetworklibrary.linklevel.UIPartConfigDetailInfo;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.mainpage.control.ControlItemInfoWithLocation;
import com.fenrorel.phonecn.popumenu.roomdevice.vm.DeviceLocation;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MonitorDataHelper {
    /**
     * MonitorDevicesDialog turns a proId's index in this list into an index in its textIds and
     * drawableIds lists, so the order and length here must match those lists.
     */
    public static final List<Integer> statusProIds = Arrays.asList(6, 7, 8, 9);
    public static final List<Integer> envProIds = Arrays.asList(10, 11);
    public static final List<Integer> chartProIds = Arrays.asList(12, 13, 14, 15);

    /**
     * Produces one entry per room, in floor order and then room order, each carrying only its
     * location and room info. For example, floors with 3 and 1 rooms give 4 entries, and an empty
     * floor list gives an empty result.
     */
    public static List<ControlItemInfoWithLocation> getControlItemInfoWithLocationList(@NonNull List<ResourceHistoryFloorInfo> floorInfos) {
        List<ControlItemInfoWithLocation> ciiList = new ArrayList<>();
        int floorSize = floorInfos.size();
        for (int fp = 0; fp < floorSize; fp++) {
            ResourceHistoryFloorInfo floorInfo = floorInfos.get(fp);
            List<ResourceHistoryRoomInfo> roomInfos = floorInfo.getList();
            int roomSize = roomInfos.size();
            for (int rp = 0; rp < roomSize; rp++) {
                ResourceHistoryRoomInfo roomInfo = roomInfos.get(rp);
                ControlItemInfoWithLocation ciiwl = new ControlItemInfoWithLocation();
                ciiwl.deviceLocation = new DeviceLocation(floorInfo.getFloorId(), roomInfo.getRoomId(), floorInfo.getName(), roomInfo.getName());
                ciiwl.roomInfo = roomInfo;
                ciiList.add(ciiwl);
            }
        }
        return ciiList;
    }

    /**
     * Each config entry adds one to the group whose list contains its proId. The three lists share
     * no id, so an entry counts at most once, and proIds outside all lists are ignored.
     */
    public static UIItemCount getUIItemCountByConfig(AllConfigInfoInPart configInfoInPart) {
        UIItemCount uiItemCount = new UIItemCount();
        List<UIPartConfigDetailInfo> configDetailInfos = configInfoInPart.getConfigList();
        for (UIPartConfigDetailInfo configDetailInfo : configDetailInfos) {
            Integer proId = configDetailInfo.getProId();
            if (statusProIds.contains(proId)) {
                uiItemCount.statusCount += 1;
            }
            if (envProIds.contains(proId)) {
                uiItemCount.envCount += 1;
            }
            if (chartProIds.contains(proId)) {
                uiItemCount.chartCount += 1;
            }
        }
        // 非空的状态和环境分组各多占一行
        if (uiItemCount.statusCount > 0) {
            uiItemCount.statusCount += 1;
        }

        if (uiItemCount.envCount > 0) {
            uiItemCount.envCount += 1;
        }
        // Example: config proIds 6, 7, 10 and 12 give statusCount 2+1=3, envCount 1+1=2 and
        // chartCount 1, because the chart group gets no extra row.
        return uiItemCount;
    }

    public static Observable<HttpResult<MonitorData>> getMonitorPageObservable() {
        GetMonitorPageInfoForm monitorPageInfoForm = new GetMonitorPageInfoForm();
        String homeId = HomeInfoDOImpl.getSelectHomeId();
        String auid = AccountDOImpl.getLoginAccountAuid();
        monitorPageInfoForm.setHomeId(homeId);
        monitorPageInfoForm.setAuid(auid);
        monitorPageInfoForm.setLimitTime(1);
        Observable<HttpResult<List<ResourceHistoryFloorInfo>>> detailInfoObservable = RetrofitUtil.getInstance().createGatewayApi().getMonitorPageDetailInfo(monitorPageInfoForm);

        AuidHomeIdForm auidHomeIdForm = new AuidHomeIdForm();
        auidHomeIdForm.setAuid(auid);
        auidHomeIdForm.setHomeId(homeId);
        Observable<HttpResult<AllConfigInfoInPart>> configInfoObservable = RetrofitUtil.getInstance().createGatewayApi().getMonitorPageConfigInfo(auidHomeIdForm);

        // zip emits once for each pair of responses. If either request errors, the combined stream
        // errors and the combiner below never runs.
        return Observable.zip(detailInfoObservable, configInfoObservable
                , (HttpResult<List<ResourceHistoryFloorInfo>> oomiHttpResult1
                        , HttpResult<AllConfigInfoInPart> oomiHttpResult2) -> {

                    HttpResult<MonitorData> httpResult = new HttpResult<>();
                    // code值为1000，第一和第二个的code都是1000才是成功的，否则请查看定义的错误码返回给用户相应的提示。
                    if (Code.OPERATE_SUCCESS.equals(oomiHttpResult2.code)
                            && Code.OPERATE_SUCCESS.equals(oomiHttpResult1.code)) {
                        //最终结果为成功的话
                        httpResult.code = Code.OPERATE_SUCCESS;
                        // On success the note is taken from the config response.
                        httpResult.note = oomiHttpResult2.note;
                        MonitorData monitorData = new MonitorData();
                        monitorData.setFloorInfos(oomiHttpResult1.getData());
                        monitorData.setConfigInfoInPart(oomiHttpResult2.getData());
                        httpResult.setData(monitorData);
                    } else {
                        //如果configInfoObservable所得数据失败了，把这个code传下去；否则传第一个code
                        String code = Code.OPERATE_SUCCESS.equals(oomiHttpResult2.code) ? oomiHttpResult1.code : oomiHttpResult2.code;
                        // When both responses fail, the config response's code is the one passed
                        // on.
                        httpResult.code = code;
                        // The note is chosen by the same test as the code, so the code and the
                        // note always come from the same response.
                        httpResult.note = Code.OPERATE_SUCCESS.equals(oomiHttpResult2.code) ? oomiHttpResult1.note : oomiHttpResult2.note;
                    }
                    return httpResult;
                });
    }
}
