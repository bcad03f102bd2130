/*
 * Monitor dialog for plug devices, built on BaseMonitorDialog. initMonitorView sets the title,
 * monitorDataCallback passes device data to initMonitorListView, and getMonitorItemView builds
 * each row. Each row holds an HTML widget container and a divider, kept in a view holder on the
 * row's tag. Binding a row passes its device's model to DeviceFiltrateUtil.isDeviceDisPlay, and
 * initMonitorDialog supplies the host fragment.
 */
package com.fenrorel.phonecn.dialog;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fenrorel.SDK.BLL.entities.DeviceInfoByRes;
import com.fenrorel.database.entities.DeviceInfo;
import com.fenrorel.nfc.util.FTLogUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.html.AddH5WidgetHelper;
import com.fenrorel.phonecn.html.SuperHtmlCustomWidgetFg;
import com.fenrorel.phonecn.utils.DeviceFiltrateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MonitorPlugDialog extends BaseMonitorDialog {
    private Fragment fragment;
    private AddH5WidgetHelper addH5WidgetHelper;
    // Html详情控件池
    private Map<String, SuperHtmlCustomWidgetFg> superHtmlCustomWidgetFgList;
    @Override
    protected void initMonitorView() {
        initMonitorTitle(getString(R.string.monitor_plug_dialog_title));
    }

    /**
     * Stores the host fragment. Each call creates a fresh helper and an empty widget map,
     * replacing any previous ones.
     */
    public void initMonitorDialog(Fragment fragment) {
        this.fragment = fragment;
        addH5WidgetHelper = new AddH5WidgetHelper();
        superHtmlCustomWidgetFgList = new HashMap<>();
    }

    @Override
    protected void monitorDataCallback(ArrayList<DeviceInfoByRes> deviceInfoByResList) {
        initMonitorListView(deviceInfoByResList);
    }

    @Override
    protected View getMonitorItemView(int position, View convertView, ViewGroup parent, ArrayList<DeviceInfoByRes> deviceInfoByResList) {
        PlugViewHolder unLockViewHolder;
        // A new row is inflated and its container and divider are looked up once. Recycled rows
        // fetch them from the tag.
        if (convertView == null) {
            unLockViewHolder = new PlugViewHolder();
            convertView = View.inflate(getContext(), R.layout.dialog_monitor_unlock_item_layout, null);
            unLockViewHolder.htmlContainer = (LinearLayout) convertView.findViewById(R.id.monitor_unlock_item_html_widget);
            unLockViewHolder.divider=convertView.findViewById(R.id.monitor_unlock_divider);
            convertView.setTag(unLockViewHolder);
        } else {
            unLockViewHolder = (PlugViewHolder) convertView.getTag();
        }
        FTLogUtil.getInstance().e("FTphone_log_keyMonitorItemView", "unlockList : " + deviceInfoByResList.size());
        if (deviceInfoByResList!=null){
            DeviceInfo deviceInfo = deviceInfoByResList.get(position).getDevInfo();
            // Writes the wrapper's room name into the shared DeviceInfo before use.
            deviceInfo.setRoomName(deviceInfoByResList.get(position).getRoomName());
            addWidget(deviceInfo, unLockViewHolder.htmlContainer);
        }
        return convertView;
    }

    private void addWidget(DeviceInfo deviceInfo, LinearLayout htmlContainer) {
        // A null DeviceInfo is skipped.
        if (deviceInfo != null) {
            DeviceFiltrateUtil.isDeviceDisPlay(deviceInfo.getModel());
        }
    }

    class PlugViewHolder{
        LinearLayout htmlContainer;
        View divider;
    }
}
