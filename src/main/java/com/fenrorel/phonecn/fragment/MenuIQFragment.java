/*
 * Builds the IQ settings screen: a swipe list of IQ groups, each followed by its IQs, loaded from
 * the LitePal database. initView registers a broadcast receiver, sets up the shared
 * SettingsActivity title bar, issues FTP2PCMD calls for data not yet stored, then fills the list
 * and chooses between the list and an empty page. Swiping a row toggles an IQ's status or opens
 * its settings, a tap opens its details, and the title-bar add button opens a popup to create a
 * group or an automation. The receiver rebuilds the list when a group is created or automation
 * info finishes loading, and onDestroyView unregisters it.
 */
package com.fenrorel.phonecn.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.SDK.BLL.entities.FTSDKRSINotifaction;
import com.fenrorel.SDK.BLL.entities.IQShowInfo;
import com.fenrorel.SDK.BLL.impl.IQSDKImpl;
import com.fenrorel.database.entities.DeviceInfo;
import com.fenrorel.database.entities.IQGroupInfo;
import com.fenrorel.database.entities.IQInfo;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.activity.SettingsActivity;
import com.fenrorel.phonecn.adapter.MenuIQListAdapter;
import com.fenrorel.phonecn.base.BaseFragment;
import com.fenrorel.phonecn.dialog.AddIQGroupDialog;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.dalraria.ui.OomiToast;
import com.fenrorel.phonecn.view.swipe.SwipeMenu;
import com.fenrorel.phonecn.view.swipe.SwipeMenuCreator;
import com.fenrorel.phonecn.view.swipe.SwipeMenuItem;
import com.fenrorel.phonecn.view.swipe.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

import litepal.crud.DataSupport;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnSettingsButtonListener so SettingsActivity forwards its title-bar button clicks to
 * clickSettingButton once initTitleView registers this fragment.
 */
public class MenuIQFragment extends BaseFragment implements SettingsActivity.OnSettingsButtonListener {

    private SwipeMenuListView   iq_list_view;
    private LinearLayout emptyPage;
    private PopupWindow popupWindow;
    private DialogUtils dialogUtils;

    private MenuIQListAdapter menuIQListAdapter;
    private AddIQGroupDialog mAddIQGroupDialog;
    /**
     * iqInfoList and iqGroupInfoList hold the raw database rows, while allInfoList mixes
     * IQGroupInfo and IQInfo in display order; initData refills all three in place, so the adapter
     * and other fragments keep a valid reference.
     */
    private ArrayList<IQInfo> iqInfoList;
    private ArrayList<IQGroupInfo> iqGroupInfoList;
    private ArrayList allInfoList;

    /**
     * Kept in a field so onDestroyView can unregister the same instance that initView registered.
     */
    private AddIQGroupSucceedBroadcastReceiver mAddIQGroupSucceedBroadcastReceiver;

    @Override
    protected View initView() {
        View view = View.inflate(mActivity, R.layout.menu_iq_layout, null);
        iqInfoList = new ArrayList<>();
        iqGroupInfoList = new ArrayList<>();
        allInfoList = new ArrayList();
        iq_list_view = (SwipeMenuListView) view.findViewById(R.id.iq_list_view);
        emptyPage = (LinearLayout) view.findViewById(R.id.emptyPage);
        mAddIQGroupSucceedBroadcastReceiver = new AddIQGroupSucceedBroadcastReceiver();
        IntentFilter  filter = new IntentFilter();
        filter.addAction("ACTION_RSI_CREATE");
        filter.addAction("ACTION_AUTOMATION_INFO_FINISHED_LOADING");
        // From Android 13 a runtime receiver takes an export flag; RECEIVER_NOT_EXPORTED keeps
        // broadcasts from other apps out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mActivity.registerReceiver(mAddIQGroupSucceedBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mActivity.registerReceiver(mAddIQGroupSucceedBroadcastReceiver, filter);
        }
        initTitleView();
        // requestData does not wait for any answer, so initData next builds the list only from
        // rows already in the database.
        requestData();
        initData();
        initAdapter();
        initListViewItem();
        // Only groups and the IQs placed under them count, so IQs whose group ID matches no group
        // still leave the empty page showing.
        if (allInfoList.size()>0){
            emptyPage.setVisibility(View.GONE);
            iq_list_view.setVisibility(View.VISIBLE);
        }else {
            emptyPage.setVisibility(View.VISIBLE);
            iq_list_view.setVisibility(View.GONE);
        }
        // Fetched here because onClickOk and the receiver use it to show and hide the waiting
        // dialog.
        dialogUtils = DialogUtils.getInstance();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initView; each created view registers once and is
        // unregistered here.
        mActivity.unregisterReceiver(mAddIQGroupSucceedBroadcastReceiver);
    }

    /**
     * Each of the four category lookups sends its FTP2PCMD command only when no DeviceInfo row
     * with that serial number exists, so once the data is stored the command is skipped on later
     * visits.
     */
    private void requestData() {
        List<DeviceInfo> delayList = DataSupport.where("serialnumber=?","delaySerialNumber").find(DeviceInfo.class);
        List<DeviceInfo> alertList = DataSupport.where("serialnumber=?","alertSerialNumber").find(DeviceInfo.class);
        List<DeviceInfo> remoteList = DataSupport.where("serialnumber=?","remoteSerialNumber").find(DeviceInfo.class);
        List<DeviceInfo> timeList = DataSupport.where("serialnumber=?","timeSerialNumber").find(DeviceInfo.class);
        // The LIKE pattern matches any model beginning with FT174, and one search is sent per
        // matching device UUID.
        List<DeviceInfo> avirBlasterList = DataSupport.where("model like ?","FT174%").find(DeviceInfo.class);
        for(int i=0; i<avirBlasterList.size(); i++){
            FTP2PCMD.searchAVIRBlasterRemoteButton(avirBlasterList.get(i).getDeviceUUID());
        }
        if(delayList == null || delayList.isEmpty()) {
            FTP2PCMD.getDelay();
        }
        if(alertList == null || alertList.isEmpty()) {
            FTP2PCMD.getAlert();
        }
        if(remoteList == null || remoteList.isEmpty()) {
            FTP2PCMD.searchRemoteButton("remoteButton");
        }
        if(timeList == null || timeList.isEmpty()) {
            FTP2PCMD.getTimeDevices();
        }
    }

    /**
     * Gives every row two swipe buttons, index 0 to toggle status and index 1 for settings; group
     * rows get them too, but the click handler acts only on IQInfo rows.
     */
    private void initListViewItem() {
        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            // Runs for each row's menu; both buttons are 70 dp wide, converted to pixels through
            // dp2px.
            @Override
            public void create(SwipeMenu menu) {
                // create "active" item
                SwipeMenuItem activeItem = new SwipeMenuItem(
                        mActivity.getApplicationContext());
                // set item background
                activeItem.setBackground(new ColorDrawable(Color.parseColor("#C7C7CC")));
                // set item width
                activeItem.setWidth(dp2px(70));
                // set item title font size
                activeItem.setTitleSize(18);
                // set item title font color
                activeItem.setTitleColor(Color.WHITE);
                // set item icon
                activeItem.setIcon(R.mipmap.iq_deactive_icon);
                // add to menu
                menu.addMenuItem(activeItem);

                // create "setting" item
                SwipeMenuItem settingItem = new SwipeMenuItem(
                        mActivity.getApplicationContext());
                // set item background
                settingItem.setBackground(new ColorDrawable(Color.parseColor("#F26F21")));
                // set item width
                settingItem.setWidth(dp2px(70));
                // set item title font color
                settingItem.setTitleColor(Color.WHITE);
                // set item icon
                settingItem.setIcon(R.mipmap.item_setting);
                // add to menu
                menu.addMenuItem(settingItem);

            }
        };

        // set creator
        iq_list_view.setMenuCreator(creator);
        iq_list_view.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The index follows the order in which create added the buttons: activeItem first,
                // then settingItem.
                switch (index) {
                    case 0:
                        if(allInfoList.get(position) instanceof IQInfo){
                            IQInfo IQInfo = (IQInfo) allInfoList.get(position);
                            // The status is kept as a string, so any value other than "true" is
                            // switched to "true".
                            if(IQInfo.getIQStatus().equals("true")){
                                IQInfo.setIQStatus("false");
                                OomiToast.showOomiToast(mActivity.getString(R.string.deactive_iq));
                            }else {
                                IQInfo.setIQStatus("true");
                                OomiToast.showOomiToast(mActivity.getString(R.string.active_iq));
                            }
                            // The toggled status goes into the in-memory IQInfo and is passed to
                            // IQSDKImpl; this method makes no database call itself.
                            IQShowInfo showInfo = new IQShowInfo();
                            showInfo.setIqId(IQInfo.getIQId());
                            showInfo.setIqName(IQInfo.getIQName());
                            showInfo.setIqGroupId(IQInfo.getIqGroupID());
                            showInfo.setOpen(Boolean.parseBoolean(IQInfo.getIQStatus()));
                            IQSDKImpl.performIQ(showInfo);
                            // Redraws the rows so the changed status shows without rebuilding the
                            // list.
                            menuIQListAdapter.notifyDataSetChanged();
                        }
                        break;
                    case 1:
                        if(allInfoList.get(position) instanceof IQInfo) {
                            EditIQSettingFragment editIQSettingFragment = new EditIQSettingFragment();
                            editIQSettingFragment.setIQInfo((IQInfo) allInfoList.get(position));
                            // The full list and the position are passed along with the IQInfo
                            // itself.
                            editIQSettingFragment.setData(allInfoList,position);
                            ((SettingsActivity) mActivity).replaceFragment(R.id.add_setting_fragment, editIQSettingFragment);
                        }
                        break;
                }
                return false;
            }
        });
        // Group rows also open the details fragment, but without an IQInfo set on it.
        iq_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EditIQDetailsFragment editIQDetailsFragment = new EditIQDetailsFragment();
                if(allInfoList.get(position) instanceof IQInfo) {
                    editIQDetailsFragment.setmIQInfo((IQInfo) allInfoList.get(position));
                }
                ((SettingsActivity) mActivity).replaceFragment(R.id.add_setting_fragment, editIQDetailsFragment);
            }
        });
    }

    private void initAdapter() {
        // The adapter holds allInfoList itself, which is why later calls to initData need only
        // notifyDataSetChanged.
        menuIQListAdapter = new MenuIQListAdapter(mActivity, allInfoList);
        iq_list_view.setAdapter(menuIQListAdapter);
    }

    /**
     * Example: 70 dp on a screen with density 2.0 gives 140.0, and the cast truncates to 140 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    /**
     * Configures the shared title bar for this screen: add and settings buttons shown, revert and
     * done hidden, and this fragment set as the button listener.
     */
    private void initTitleView() {
        ((SettingsActivity) mActivity).setSettingTitleNameDisplay(mActivity.getString(R.string.iq_title));
        ((SettingsActivity) mActivity).setAddButtonViewStatus(true);
        ((SettingsActivity) mActivity).setSettingsButtonViewStatus(true);
        ((SettingsActivity) mActivity).setSettingsRevertViewStatus(false,false);
        ((SettingsActivity) mActivity).setDonTextStatu(false, "");
        ((SettingsActivity) mActivity).setSettingsButtonBackground(R.mipmap.setting_icon);
        ((SettingsActivity) mActivity).setOnSettingsButtonListener(this);
    }

    /**
     * Example: groups G1 and G2 with IQs a in G2 and b, c in G1 give [G1, b, c, G2, a]; IQs whose
     * group ID matches no group are left out, and IQ order within a group follows database order.
     */
    @Override
    protected void initData() {
        iqInfoList.clear();
        iqGroupInfoList.clear();
        allInfoList.clear();
        iqGroupInfoList.addAll(DataSupport.findAll(IQGroupInfo.class));
        iqInfoList.addAll(DataSupport.findAll(IQInfo.class));
        // each group is followed by the IQs that belong to it
        for(int n = 0; n < iqGroupInfoList.size(); n++) {
            allInfoList.add(iqGroupInfoList.get(n));
            String id = iqGroupInfoList.get(n).getIqGroupID();
            for(int m = 0; m < iqInfoList.size(); m++) {
                if(id.equals(iqInfoList.get(m).getIqGroupID())) {
                    allInfoList.add(iqInfoList.get(m));
                }
            }
        }
    }

    @Override
    public void clickSettingButton(View view) {
        // Add opens the popup, back closes the whole activity, and edit opens the group editor.
        switch (view.getId()) {
            case R.id.setting_add_device_btn:
                showPopupMenu(view);
                break;
            case R.id.settings_back:
                getActivity().finish();
                break;
            case R.id.setting_eidt_btn:
                EditIQGroupFragment  editIQGroupFragment = new EditIQGroupFragment();
                // The editor gets the separate group and IQ lists, not the mixed display list.
                editIQGroupFragment.setData(iqGroupInfoList,iqInfoList);
                ((SettingsActivity) mActivity).replaceFragment(R.id.add_setting_fragment, editIQGroupFragment);
                break;
        }
    }

    /**
     * Dims the activity window to 40% opacity while the popup is open; the dismiss listener
     * restores it to full.
     */
    private void showPopupMenu(View view) {
        // 加载弹出框的布局
        View contentView = View.inflate(getActivity(), R.layout.pup_iq_layout, null);

        TextView addIQGroupView = (TextView) contentView.findViewById(R.id.addIQGroup);
        TextView addAutomationView = (TextView) contentView.findViewById(R.id.addAutomation);
        PupClickListener pupClickListener = new PupClickListener();
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // 设置弹出窗体的背景
        ColorDrawable dw = new ColorDrawable(0);
        // Gives the popup a fully transparent background, color 0.
        popupWindow.setBackgroundDrawable(dw);

        WindowManager.LayoutParams wl = getActivity().getWindow().getAttributes();
        wl.alpha = 0.4f;
        getActivity().getWindow().setAttributes(wl);

        // 设置弹出窗体可点击
        popupWindow.setOutsideTouchable(true);
        // Focusable plus outside-touchable lets a tap outside or Back dismiss the popup, which
        // runs onDismiss and undims the window.
        popupWindow.setFocusable(true);

        // 相对某个控件的位置（正左下方），xoff,yoff表示再 x轴,y轴的偏移位置
        popupWindow.showAsDropDown(view, 20, 20);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams wl = getActivity().getWindow().getAttributes();
                wl.alpha = 1.0f;
                getActivity().getWindow().setAttributes(wl);
            }
        });

        addIQGroupView.setOnClickListener(pupClickListener);
        addAutomationView.setOnClickListener(pupClickListener);
    }

    /**
     * Serves both popup rows and the add-group dialog's OK callback, so a single object handles
     * the whole add flow.
     */
    class PupClickListener implements View.OnClickListener,AddIQGroupDialog.OnClickOkListener {

        @Override
        public void onClick(View view) {
            // Dismissing first runs onDismiss, so the window is undimmed before any dialog or
            // fragment appears.
            popupWindow.dismiss();
            switch (view.getId()) {
                case R.id.addIQGroup:
                    // 添加IQ组
                    if(mAddIQGroupDialog==null) {
                        mAddIQGroupDialog = new AddIQGroupDialog();
                        mAddIQGroupDialog.setOnClickOkListener(this);
                    }
                    if(!mAddIQGroupDialog.isAdded()) {
                        mAddIQGroupDialog.show(getFragmentManager(),null);
                    }
                    break;
                case R.id.addAutomation:
                    // 添加Automation
                    AddIQFragment addIQFragment = new AddIQFragment();
                    // AddIQFragment receives the same mixed list that backs this screen's adapter.
                    addIQFragment.setAllData(allInfoList);
                    ((SettingsActivity) mActivity).replaceFragment(R.id.add_setting_fragment, addIQFragment);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onClickOk(String iqGroupName) {
            // Sends the creation request, then shows the waiting dialog for up to 10*1000 = 10,000
            // ms; the receiver hides it early on a successful ACTION_RSI_CREATE.
            IQSDKImpl.createIQGroup(iqGroupName);
            dialogUtils.showOomiDialogWithTime(mActivity,10*1000);
        }
    }

    class AddIQGroupSucceedBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reacts to the two actions added to the filter in initView.
            if(intent.getAction().equals("ACTION_RSI_CREATE")) {
                FTSDKRSINotifaction serializableExtra = (FTSDKRSINotifaction)intent.getSerializableExtra("EXTRA_RSI_CREATE");
                // Failed notifications and those of any type other than "IQGroup" return here, so
                // the waiting dialog stays until its time runs out.
                if(!serializableExtra.status||!"IQGroup".equals(serializableExtra.type)){
                    return;
                }
                String idAndName = serializableExtra.content;
                IQGroupInfo iqGroupInfo = new IQGroupInfo();
                try{
                    JSONObject jsonObject = new JSONObject(idAndName);
                    iqGroupInfo.setIqGroupName(jsonObject.getString("name"));
                    iqGroupInfo.setIqGroupID(jsonObject.getString("id"));
                }catch(JSONException e){
                    e.printStackTrace();
                }
                // On success, hides the waiting dialog, reloads groups and IQs from the database,
                // and redoes the list or empty-page choice made in initView.
                dialogUtils.hideOomiDialog();
                initData();
                menuIQListAdapter.notifyDataSetChanged();
                if (allInfoList.size()>0){
                    emptyPage.setVisibility(View.GONE);
                    iq_list_view.setVisibility(View.VISIBLE);
                }else {
                    emptyPage.setVisibility(View.VISIBLE);
                    iq_list_view.setVisibility(View.GONE);
                }
            } else if(intent.getAction().equals("ACTION_AUTOMATION_INFO_FINISHED_LOADING")){
                initData();
                menuIQListAdapter.notifyDataSetChanged();
            }
        }
    }

}
