/*
 * Shows the control page of one remote widget inside SettingsActivity. initView makes both toolbar
 * buttons visible with edit and settings icons and titles the page with the widget's relation
 * name. It registers this fragment for toolbar clicks and has AddH5WidgetHelper place the widget's
 * HTML view in the h5_view container. clickSettingButton then routes the back, edit and add
 * buttons.
 */
package com.fenrorel.phonecn.fragment;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.fenrorel.database.entities.DeviceInfo;
import com.fenrorel.entities.ui.WidgetAndDeviceInfoSerializable;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.activity.ControlDeviceActivity;
import com.fenrorel.phonecn.activity.SettingsActivity;
import com.fenrorel.phonecn.base.BaseFragment;
import com.fenrorel.phonecn.config.UrlConfig;
import com.fenrorel.phonecn.html.AddH5WidgetHelper;
import com.fenrorel.phonecn.html.SuperHtmlCustomWidgetFg;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import litepal.crud.DataSupport;

/**
 * 遥控器总控制界面...
 */
@SuppressLint("ValidFragment")
public class RemoteControlFragment extends BaseFragment implements SettingsActivity.OnSettingsButtonListener {
    /**
     * Captured from the fragment's tag in initView; it decides where the back button leads.
     */
    private String tag;
    private WidgetAndDeviceInfoSerializable widgetInfo;

    public RemoteControlFragment(WidgetAndDeviceInfoSerializable remoteWidget){
        widgetInfo = remoteWidget;
    }

    @Override
    protected View initView() {
        AddH5WidgetHelper addH5WidgetHelper = new AddH5WidgetHelper();
        // A fresh empty map is built on every initView and handed to the helper along with the
        // child fragment manager.
        HashMap<String, SuperHtmlCustomWidgetFg> builtInControllerMap = new HashMap<>();
        SettingsActivity mactivity = (SettingsActivity)mActivity;
        mactivity.setSettingsButtonViewStatus(true);
        mactivity.setAddButtonViewStatus(true);
        mactivity.setSettingTitleNameDisplay(widgetInfo.getRelationName());
        mactivity.set1ButtonSrc(R.mipmap.remote_edit);
        mactivity.set2ButtonSrc(R.mipmap.setting_icon);
        mactivity.setOnSettingsButtonListener(this);
        View view = View.inflate(mActivity,R.layout.fragment_remote_control,null);
        LinearLayout htmlView = (LinearLayout) view.findViewById(R.id.h5_view);

        addH5WidgetHelper.addIndexRemoteWidget(widgetInfo,htmlView,getChildFragmentManager(),builtInControllerMap);
        tag=this.getTag();
        return view;
    }

    @Override
    public void clickSettingButton(View v) {
        switch (v.getId()){
            case R.id.settings_back :
                // With the "settingActivity" tag, back opens ControlDeviceActivity for this
                // widget's device and finishes this activity; otherwise it returns to the remotes
                // list fragment.
                if(tag!=null&&tag.equals("settingActivity")){
                    //from ControlDeviceActivity launch
                    List deviceInfos= DataSupport.where("serialnumber=?",widgetInfo.getSerialNumber()).find(DeviceInfo.class);
                    Intent intent=new Intent(mActivity,ControlDeviceActivity.class);
                    intent.putExtra("DeviceInfo",(Serializable) deviceInfos.get(0));
                    startActivity(intent);
                    mActivity.finish();
                }else{
                    //from devActivtiy launch
                    ((SettingsActivity)mActivity).showFragment("ACTION_MESSAGE_REMOTES");
                }
                break;
            case R.id.setting_eidt_btn :
                ((SettingsActivity)mActivity).replaceFragment(R.id.add_setting_fragment,new RemoteSettingFragment(widgetInfo));
                break;
            case R.id.setting_add_device_btn :
                startDestinationActivity(widgetInfo);
                break;
        }

    }
    private void startDestinationActivity(WidgetAndDeviceInfoSerializable model) {
        // Targets the destination activity by explicit package and class name and opens it in a
        // new task. The "myurl" extra carries the edit URL built from the widget.
        ComponentName componentName = new ComponentName("com.fenrorel.phonecn", "org.apache.cordova.ftbasicfunction.DestinationActivity");
        Intent intent = new Intent();
        intent.setComponent(componentName);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("myurl", UrlConfig.getEditRemoteWidgetUrl(model));
        startActivity(intent);
    }
}
