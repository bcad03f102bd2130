/*
 * Shows a device's remote widget in a dialog, with the device and room names and an edit button.
 * The content comes from one of two sources set before showing: a widget URL, which wins when
 * present, or a WidgetAndDeviceInfo record. setFragment must also be called, because the hosted
 * HTML fragments are added through that fragment's FragmentManager. The edit icon starts
 * DestinationActivity with an edit URL built from the same source. onDestroyView removes or
 * destroys the fragments created for the widget.
 */
package com.fenrorel.phonecn.dialog;

import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrorel.database.entities.DeviceInfo;
import com.fenrorel.database.entities.WidgetAndDeviceInfo;
import com.fenrorel.database.impl.DeviceDatabaseImpl;
import com.fenrorel.entities.ui.WidgetAndDeviceInfoSerializable;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseDialog;
import com.fenrorel.phonecn.config.UrlConfig;
import com.fenrorel.phonecn.html.AddH5WidgetHelper;
import com.fenrorel.phonecn.html.SuperHtmlCustomWidgetFg;

import java.util.HashMap;
import java.util.Map;

public class RemotesDetailsDialog extends BaseDialog implements View.OnClickListener {

    private String widgetUrl;
    private WidgetAndDeviceInfo widgetAndDeviceInfo;
    private LinearLayout htmlLayout;
    private TextView deviceName;
    private TextView roomName;
    private ImageView img_edit;
    private Fragment fragment;
    private AddH5WidgetHelper addH5WidgetHelper;
    /**
     * Handed to AddH5WidgetHelper on the record path. onDestroyView destroys whatever it holds and
     * then clears it.
     */
    private Map<String,SuperHtmlCustomWidgetFg> superHtmlCustomWidgetFgList;
    /**
     * The fragment created on the URL path, kept so onDestroyView can remove it. It stays null on
     * the record path.
     */
    private SuperHtmlCustomWidgetFg urlWidgetFg;
    public void setWidgetUrl(String widgetUrl){
        this.widgetUrl = widgetUrl;
    }

    public void setWidgetAndDeviceInfo(WidgetAndDeviceInfo widgetAndDeviceInfo) {
        this.widgetAndDeviceInfo = widgetAndDeviceInfo;
    }

    /**
     * Copies the record field by field into its serializable form, storing getDevModel as the
     * model. The result is used both for the HTML widget and for the edit URL.
     */
    private WidgetAndDeviceInfoSerializable toSerializable(WidgetAndDeviceInfo widgetAndDeviceInfo){
        WidgetAndDeviceInfoSerializable wadis = new WidgetAndDeviceInfoSerializable();
        wadis.setId(widgetAndDeviceInfo.getId());
        wadis.setRelationID(widgetAndDeviceInfo.getRelationID());
        wadis.setResourceList(widgetAndDeviceInfo.getResourceList());
        wadis.setTemplate(widgetAndDeviceInfo.isTemplate());
        wadis.setSerialNumber(widgetAndDeviceInfo.getSerialNumber());
        wadis.setLearn(widgetAndDeviceInfo.isLearn());
        wadis.setOnDeskTop(widgetAndDeviceInfo.isOnDeskTop());
        wadis.setWidgetID(widgetAndDeviceInfo.getWidgetID());
        wadis.setRelationName(widgetAndDeviceInfo.getRelationName());
        wadis.setIsDelete(widgetAndDeviceInfo.getIsDelete());
        wadis.setDeleteflag(widgetAndDeviceInfo.isDeleteflag());
        wadis.setDeleteTime(widgetAndDeviceInfo.getDeleteTime());
        wadis.setModel(widgetAndDeviceInfo.getDevModel());
        return wadis;
    }

    @Override
    protected View initView() {
        View convertView = View.inflate(getActivity(),R.layout.device_details_dialog_layout,null);
        htmlLayout = convertView.findViewById(R.id.add_popup_html_widget);
        deviceName = convertView.findViewById(R.id.details_device_name);
        roomName = convertView.findViewById(R.id.details_room_name);
        img_edit = convertView.findViewById(R.id.img_edit);
        img_edit.setVisibility(View.VISIBLE);
        img_edit.setOnClickListener(this);
        if (widgetUrl != null) {
            // With ".../popup.html?widgetId=a_SN1_b&relationName=Lamp&x=1", this split yields
            // "Lamp&x=1", and the split on "&" leaves "Lamp". The name is shown as it appears in
            // the URL, without decoding. A URL lacking the parameter leaves the name untouched.
            String[] split1 = widgetUrl.split("&relationName=");
            if (split1.length >= 2) {
                // device name is the relationName parameter of the URL
                String[] str1 = split1[1].split("&");
                String temp1 = str1[0];
                deviceName.setText(temp1);
            }
            String[] split2 = widgetUrl.split("widgetId=");
            if(split2.length >= 2){
                // For the example URL, the text after "widgetId=" splits on "_" into "a", "SN1"
                // and the rest, so the serial number is the second part. The room is shown only if
                // that serial is in the device database.
                String[] str2 = split2[1].split("_");
                if(str2.length >= 2){
                    String deviceSn = str2[1];
                    DeviceInfo deviceInfo = DeviceDatabaseImpl.getDeviceInfo(deviceSn);
                    if(deviceInfo != null){
                        roomName.setText(deviceInfo.getRoomName());
                    }
                }
            }

            SuperHtmlCustomWidgetFg superHtmlCustomWidgetFg = new SuperHtmlCustomWidgetFg();
            superHtmlCustomWidgetFg.setUrl(widgetUrl);
            urlWidgetFg = superHtmlCustomWidgetFg;
            // Throws if setFragment was not called before the dialog builds its view.
            FragmentManager temp = fragment.getFragmentManager();
            temp.beginTransaction().add(superHtmlCustomWidgetFg,null).commit();
            // commit only queues the add; running it now creates the fragment's view, so getView
            // below is not null.
            temp.executePendingTransactions();
            View view = superHtmlCustomWidgetFg.getView();
            htmlLayout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Loading happens after the view has been placed in the layout.
            superHtmlCustomWidgetFg.loadUrl();
        }else if(widgetAndDeviceInfo != null){
            // On the record path the serial number comes straight from the record instead of from
            // the URL.
            DeviceInfo deviceInfo = DeviceDatabaseImpl.getDeviceInfo(widgetAndDeviceInfo.getSerialNumber());
            if(deviceInfo != null){
                roomName.setText(deviceInfo.getRoomName());
            }

            addH5WidgetHelper = new AddH5WidgetHelper();
            superHtmlCustomWidgetFgList = new HashMap<>();
            deviceName.setText(widgetAndDeviceInfo.getRelationName());
            WidgetAndDeviceInfoSerializable wadis = toSerializable(widgetAndDeviceInfo);
            addH5WidgetHelper.addIndexRemoteWidget(wadis, htmlLayout, fragment.getFragmentManager(), superHtmlCustomWidgetFgList);

        }
        return convertView;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_edit://编辑
                // The URL path reuses the widget URL with popup.html swapped for edit.html, so
                // ".../popup.html?widgetId=..." becomes ".../edit.html?widgetId=...". An empty URL
                // falls through to the record.
                if(widgetUrl != null && !widgetUrl.isEmpty()){
                    startDestinationActivity(widgetUrl.replace("popup.html", "edit.html"));
                }else if(widgetAndDeviceInfo != null){
                    // The record path asks UrlConfig for the edit URL. When neither source is set,
                    // the tap does nothing.
                    String url = UrlConfig.getEditRemoteWidgetUrl(toSerializable(widgetAndDeviceInfo));
                    startDestinationActivity(url);
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (urlWidgetFg != null) {
            // getFragmentManager returns null once the fragment is no longer attached, and then
            // there is nothing to remove.
            FragmentManager fm = urlWidgetFg.getFragmentManager();
            if (fm != null) {
                // commitAllowingStateLoss avoids the exception a plain commit throws when the
                // activity has already saved its state.
                fm.beginTransaction().remove(urlWidgetFg).commitAllowingStateLoss();
            }
            urlWidgetFg = null;
        }
        if(superHtmlCustomWidgetFgList != null){
            for(SuperHtmlCustomWidgetFg wd : superHtmlCustomWidgetFgList.values()){
                // Each fragment's onDestroy is called directly and any exception is swallowed, so
                // one failure does not stop the rest from being destroyed.
                try {
                    wd.onDestroy();
                } catch (Exception e) {
                }
            }
            superHtmlCustomWidgetFgList.clear();
        }
    }

    private void startDestinationActivity(String url) {
        // Names the target activity explicitly by package and class. The intent starts in a new
        // task and carries the edit URL in the "myurl" extra.
        ComponentName componentName = new ComponentName("com.fenrorel.phonecn", "org.apache.cordova.ftbasicfunction.DestinationActivity");
        Intent intent = new Intent();
        intent.setComponent(componentName);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("myurl", url);
        startActivity(intent);
    }
}
