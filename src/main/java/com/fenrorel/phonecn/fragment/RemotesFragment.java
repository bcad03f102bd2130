/*
 * Shows the gateway's IR remotes grouped under the IR devices that own them, and lets the user put
 * a remote on the desktop, open its settings or open its control screen. updateRemotes reads the
 * IR devices and remote widgets from the local database. It fills remotesList, which the adapter
 * and all three click handlers share by position. A broadcast with action
 * "ACTION_IR_TEMPLATE_LIST" reloads the list and closes the loading dialog. The receiver for it is
 * registered in initView and unregistered in onDestroyView. If any desktop toggle happened while
 * the view existed, "ACTION_UPDATA_DESKTOP" is broadcast when the view is destroyed.
 */
package com.fenrorel.phonecn.fragment;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.database.entities.DeviceInfo;
import com.fenrorel.database.entities.WidgetAndDeviceInfo;
import com.fenrorel.database.impl.DeviceDatabaseImpl;
import com.fenrorel.entities.ui.WidgetAndDeviceInfoSerializable;
import com.fenrorel.nfc.model.info.BaseDevice;
import com.fenrorel.phonecn.Impl.WidgetImpl;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.activity.SettingsActivity;
import com.fenrorel.phonecn.adapter.MenuRemoteAdapter;
import com.fenrorel.phonecn.base.BaseFragment;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.view.swipe.SwipeMenu;
import com.fenrorel.phonecn.view.swipe.SwipeMenuCreator;
import com.fenrorel.phonecn.view.swipe.SwipeMenuItem;
import com.fenrorel.phonecn.view.swipe.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

import litepal.crud.DataSupport;

public class RemotesFragment extends BaseFragment implements SettingsActivity.OnSettingsButtonListener{
    private LinearLayout no_remote_layout;
    private SwipeMenuListView remotes_ListView;

    private MenuRemoteAdapter menuRemoteAdapter;
    private BaseDevice baseDevice;
    /**
     * Raw list that mixes DeviceInfo header rows with WidgetAndDeviceInfoSerializable remote rows;
     * it is the same list given to the adapter, so a click position indexes it directly, and
     * handlers act only on rows that pass the instanceof check.
     */
    private ArrayList remotesList;
    /**
     * Set to true by the first desktop toggle and never reset in this class; onDestroyView reads
     * it to decide whether to broadcast a desktop refresh.
     */
    private boolean desktopFlag;

    private DialogUtils dialogUtils;
    private RemotesReceiver registerReceiver;
    class RemotesReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The receiver is registered only with a filter for this action, so this check selects
            // the template-list reply and also closes the dialog opened for that search.
            if (action.equals("ACTION_IR_TEMPLATE_LIST")) {
                updateRemotes();
                dialogUtils.hideOomiDialog();
            }
        }
    }

    @Override
    protected View initView() {
        registerReceiver=new RemotesReceiver();
        dialogUtils=DialogUtils.getInstance();
        // The cast requires the host activity to be a SettingsActivity; any other host throws
        // ClassCastException here.
        SettingsActivity mActivity= (SettingsActivity) this.mActivity;
        mActivity.setSettingsButtonViewStatus(true);
        mActivity.setAddButtonViewStatus(false);
        mActivity.setSettingTitleNameDisplay(getString(R.string.remotes));
        mActivity.setDonTextStatu(false,"");
        mActivity.set1ButtonSrc(R.mipmap.question_mark);
        mActivity.set2ButtonSrc(R.mipmap.add_icon);
        mActivity.setOnSettingsButtonListener(this);

        View view = View.inflate(mActivity, R.layout.fragment_remotes_layout, null);
        no_remote_layout= (LinearLayout) view.findViewById(R.id.no_remote_layout);
        remotes_ListView= (SwipeMenuListView) view.findViewById(R.id.remotes_ListView);

        // This device is only a query key: getRemoteWidget receives it with model "FT101" and the
        // gateway serial number stored in the database.
        baseDevice=new BaseDevice();
        baseDevice.setModel("FT101");
        baseDevice.setSn(DeviceDatabaseImpl.getGatewaySn());

        menuRemoteAdapter=new MenuRemoteAdapter(mActivity);
        remotes_ListView.setAdapter(menuRemoteAdapter);

        // Must run after the views and the adapter are assigned, because updateRemotes switches
        // their visibility and pushes the new list into the adapter.
        updateRemotes();
        initListViewItem();

        mActivity.registerReceiver(registerReceiver,new IntentFilter("ACTION_IR_TEMPLATE_LIST"));
        // The flag is cleared after use, so the template search and its 15-second dialog run once
        // per menu click and not every time the view is rebuilt.
        if (mActivity.isClickMenuRemote){
            dialogUtils.showOomiDialogWithTime(mActivity,DialogUtils.SEC_15);
            FTP2PCMD.searchIrTemplateList();
            mActivity.isClickMenuRemote=false;
        }
        FTP2PCMD.getAllRoomAndDeviceInfo();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registerReceiver call in initView; without it the receiver would still
        // call updateRemotes on views that no longer exist.
        mActivity.unregisterReceiver(registerReceiver);

        if (desktopFlag){
            Intent intent = new Intent("ACTION_UPDATA_DESKTOP");//发送刷新消息
            mActivity.sendBroadcast(intent);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads from the database each time the fragment becomes visible again, so changes made
        // on other screens appear.
        if(!hidden){
            updateRemotes();
        }
    }

    private void updateRemotes() {
        List<WidgetAndDeviceInfoSerializable> remoteWidget=new WidgetImpl().getRemoteWidget(baseDevice);
        // Only visibility changes in this branch; remotesList and the adapter keep their previous
        // contents behind the hidden list.
        if (remoteWidget.isEmpty()){
            remotes_ListView.setVisibility(View.GONE);
            no_remote_layout.setVisibility(View.VISIBLE);
        }else {
            no_remote_layout.setVisibility(View.GONE);
            remotes_ListView.setVisibility(View.VISIBLE);

            remotesList=new ArrayList();
            List<DeviceInfo> irList=new ArrayList();
            if (DeviceDatabaseImpl.getCubeInfo()!=null){
                irList.add(DeviceDatabaseImpl.getCubeInfo());
            }
            if (DeviceDatabaseImpl.getHubInfo()!=null){
                irList.add(DeviceDatabaseImpl.getHubInfo());
            }
            List<DeviceInfo> AVirBlaster = DeviceDatabaseImpl.getAVIRBlasterInfo();
            if (AVirBlaster!=null){
                irList.addAll(AVirBlaster);
            }

            // Each IR device is added as a header, followed by the widgets with the same serial
            // number. Example: devices [cube A, blaster B] and widgets [w1 B, w2 A] give [cube,
            // w2, blaster, w1]. A widget whose serial matches no device is left out, and a device
            // with no widgets still appears.
            for (int i=0;i<irList.size();i++){
                remotesList.add(irList.get(i));
                String sn=irList.get(i).getSerialNumber();
                for (int j=0;j<remoteWidget.size();j++){
                    if (sn.equals(remoteWidget.get(j).getSerialNumber())){
                        remotesList.add(remoteWidget.get(j));
                    }
                }
            }
            menuRemoteAdapter.setRemotesList(remotesList);
            menuRemoteAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void clickSettingButton(View view) {
        switch (view.getId()){
            case R.id.settings_back:
                getActivity().finish();
                break;
            case R.id.setting_eidt_btn:// + btn
                SelectIRBlasterDeviceFragment fragment=new SelectIRBlasterDeviceFragment();
                ((SettingsActivity)mActivity).replaceFragment(R.id.add_setting_fragment,fragment);
                break;
        }
    }


    private void initListViewItem() {
        // Items are indexed in the order they are added: 0 is the desktop toggle and 1 is
        // settings. onMenuItemClick depends on this order.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem showItem = new SwipeMenuItem(mActivity.getApplicationContext());
                showItem.setBackground(new ColorDrawable(Color.parseColor("#C7C7CC")));
                // dp2px makes the width follow screen density, for example 140 px at density 2.0.
                showItem.setWidth(dp2px(70));
                showItem.setTitleSize(18);
                showItem.setTitleColor(Color.WHITE);
                showItem.setIcon(R.mipmap.showicon);
                menu.addMenuItem(showItem);

                SwipeMenuItem settingItem = new SwipeMenuItem(mActivity.getApplicationContext());
                settingItem.setBackground(new ColorDrawable(Color.parseColor("#F26F21")));
                settingItem.setWidth(dp2px(70));
                settingItem.setTitleColor(Color.WHITE);
                settingItem.setIcon(R.mipmap.item_setting);
                menu.addMenuItem(settingItem);
            }
        };
        remotes_ListView.setMenuCreator(creator);
        remotes_ListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:// showItem
                        if (remotesList.get(position) instanceof WidgetAndDeviceInfoSerializable){
                            WidgetAndDeviceInfoSerializable widget = (WidgetAndDeviceInfoSerializable) remotesList.get(position);
                            // Flips the flag on the in-memory row so the adapter shows the change
                            // at once. It then writes the same value to every WidgetAndDeviceInfo
                            // row with this relationID.
                            boolean flag = !widget.isOnDeskTop();

                            widget.setOnDeskTop(flag);
                            ContentValues contentValues=new ContentValues();
                            contentValues.put("isOnDeskTop",flag);
                            DataSupport.updateAll(WidgetAndDeviceInfo.class,contentValues,"relationID = ? ",widget.getRelationID());

                            menuRemoteAdapter.notifyDataSetChanged();
                            // Records that the desktop needs a refresh, which onDestroyView sends.
                            desktopFlag=true;
                        }
                        break;
                    case 1:// settingItem
                        if (remotesList.get(position) instanceof WidgetAndDeviceInfoSerializable){
                            WidgetAndDeviceInfoSerializable widget = (WidgetAndDeviceInfoSerializable) remotesList.get(position);
                            RemoteSettingFragment fragment=new RemoteSettingFragment(widget);
                            ((SettingsActivity)mActivity).replaceFragment(R.id.add_setting_fragment,fragment);
                        }
                        break;
                }
                return false;
            }
        });

        remotes_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (remotesList.get(position) instanceof  WidgetAndDeviceInfoSerializable){
                    WidgetAndDeviceInfoSerializable widget = (WidgetAndDeviceInfoSerializable) remotesList.get(position);
                    RemoteControlFragment fragment=new RemoteControlFragment(widget);
                    ((SettingsActivity)mActivity).replaceFragment(R.id.add_setting_fragment,fragment);
                }
            }
        });
    }

    /**
     * applyDimension multiplies dp by the display density and the cast truncates, so 70 dp at
     * density 2.75 gives 192.5, then 192 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

}
