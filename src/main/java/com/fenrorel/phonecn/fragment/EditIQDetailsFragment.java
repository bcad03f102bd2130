/*
 * An editor for one IQ record with three tabs (trigger, condition and action), each a child
 * fragment built on first selection. Each tab fragment is added to a shared container and shown or
 * hidden when the tab changes. The record must be set through setmIQInfo before a tab is chosen,
 * because each tab loads its device list by the record's ID. A trash-can view is the drop target
 * for drags that start from the right side, and it flags the dragged item for deletion. A
 * connection timeout from the shared DialogUtils shows a dialog whose OK button resyncs scenes and
 * swaps in another settings fragment.
 */
package com.fenrorel.phonecn.fragment;

import android.animation.ObjectAnimator;
import android.support.v4.app.FragmentTransaction;
import android.view.DragEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.SDK.BLL.entities.DeviceShowInfo;
import com.fenrorel.SDK.BLL.impl.IQImpl;
import com.fenrorel.database.entities.IQInfo;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.activity.SettingsActivity;
import com.fenrorel.phonecn.base.BaseFragment;
import com.fenrorel.phonecn.bean.DragInfo;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.dialog.ModelDialogOkInstance;
import com.fenrorel.phonecn.view.InterfaceUtil;
import com.fenrorel.phonecn.view.TextPageTabStrip;

import java.util.ArrayList;

public class EditIQDetailsFragment extends BaseFragment implements InterfaceUtil.OnPageTabStripListener,View.OnDragListener, IQTriggerFragment.OnMenuOpenListener, IQActionFragment.OnMenuOpenListener, IQConditionFragment.OnMenuOpenListener, DialogUtils.OnTimeOutListener{

    private LinearLayout action_control_activity;
    private LinearLayout iq_delete_icon;
    private IQActionFragment iqActionFragment;
    private IQTriggerFragment iqTriggerFragment;
    private IQConditionFragment iqConditionFragment;
    private TextPageTabStrip textPageTabStrip;

    private ArrayList<DeviceShowInfo> deviceListCondition;
    private ArrayList<DeviceShowInfo> deviceListAction;
    private ArrayList<DeviceShowInfo> deviceListTrigger;
    private IQInfo mIQInfo;
    private IQImpl mIQImpl;
    private DialogUtils dialogUtils;

    public EditIQDetailsFragment() {
    }

    @Override
    protected View initView() {
        View view = View.inflate(mActivity,R.layout.edit_iq_details_fra_layout,null);
        iq_delete_icon = (LinearLayout) view.findViewById(R.id.iq_delete);
        action_control_activity = (LinearLayout) view.findViewById(R.id.action_control_activity);
        iq_delete_icon.setOnDragListener(this);
        
        // DialogUtils is a singleton shared with the three tab fragments. This fragment subscribes
        // to its timeouts here and unsubscribes in onDestroyView.
        mIQImpl = new IQImpl();
        dialogUtils = DialogUtils.getInstance();
        dialogUtils.setOnTimeOutListener(this);

        textPageTabStrip = (TextPageTabStrip) view.findViewById(R.id.textpagetabstrip);
        textPageTabStrip.setTripText(getResources().getStringArray(R.array.iq_item_trip_text));
        textPageTabStrip.setOnPageTabStripListener(this);
        // Index 2 is the action tab in pageTabIndex's switch.
        textPageTabStrip.setDefaultPageTap(2);
        // Posted so the scroll happens after layout. A scroll of -45 moves the strip's content 45
        // px to the right.
        textPageTabStrip.post(new Runnable() {
            @Override
            public void run() {
                int startOffsetX = -45;
                textPageTabStrip.scrollTo(startOffsetX, 0);
            }
        });

        // A duration of 0 moves the trash can at once to 500 px below its laid-out position, so it
        // starts hidden.
        hideTrashcan(0);
        
        return view;
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        // The shared singleton would otherwise keep calling this destroyed fragment.
        dialogUtils.setOnTimeOutListener(null);
        SettingsActivity setting = (SettingsActivity) getActivity();
        // The tab fragments live in the activity's fragment manager, not this fragment's child
        // manager, so they would outlive this view unless removed here. They are removed unless
        // the activity flagged a back press. commitAllowingStateLoss lets the commit go through
        // even after the activity has saved its state.
        if (!setting.onBackPressedFlag){
            android.support.v4.app.FragmentTransaction transaction = setting.getSupportFragmentManager().beginTransaction();
            if(iqActionFragment != null){
                transaction.remove(iqActionFragment);
            }
            if (iqTriggerFragment != null){
                transaction.remove(iqTriggerFragment);
            }
            if (iqConditionFragment != null){
                transaction.remove(iqConditionFragment);
            }
            transaction.commitAllowingStateLoss();
        }
    }

    public void setmIQInfo(IQInfo iqInfo) {
        mIQInfo = iqInfo;
    }

    @Override
    public void pageTabIndex(int index) {
        textPageTabStrip.post(new Runnable() {
            @Override
            public void run() {
                int startOffsetX = -45;
                textPageTabStrip.scrollTo(startOffsetX, 0);
            }
        });
        android.support.v4.app.FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // All existing tabs are hidden first, so after the switch only the chosen one is visible.
        // An index outside 0–2 leaves all of them hidden.
        if (iqTriggerFragment != null)
            transaction.hide(iqTriggerFragment);
        if (iqConditionFragment != null)
            transaction.hide(iqConditionFragment);
        if (iqActionFragment != null)
            transaction.hide(iqActionFragment);

        switch (index){
            case 0:
                if(iqTriggerFragment == null){
                    // Each tab's device list is read from IQImpl once, when its fragment is first
                    // created. Switching back later only shows the existing fragment and does not
                    // reload.
                    deviceListTrigger = mIQImpl.getIQTriggerByIQID(mIQInfo.getIQId());
                    iqTriggerFragment = new IQTriggerFragment();
                    iqTriggerFragment.setDialogUtils(dialogUtils);
                    iqTriggerFragment.setDeviceList(deviceListTrigger);
                    iqTriggerFragment.setData(mIQInfo,this);
                    iqTriggerFragment.setOnMenuOpenListener(this);
                    transaction.add(R.id.action_control_activity, iqTriggerFragment, IQTriggerFragment.class.getName().toString());
                }else{
                    transaction.show(iqTriggerFragment);
                }
                break;
            case 1:
                if(iqConditionFragment == null){
                    iqConditionFragment = new IQConditionFragment();
                    iqConditionFragment.setDialogUtils(dialogUtils);
                    deviceListCondition = mIQImpl.getIQConditionsByIQID(mIQInfo.getIQId());

                    iqConditionFragment.setDeviceList(deviceListCondition,this,mIQInfo);
                    iqConditionFragment.setOnMenuOpenListener(this);
                    transaction.add(R.id.action_control_activity, iqConditionFragment, IQConditionFragment.class.getName().toString());
                }else{
                    transaction.show(iqConditionFragment);
                }
                break;
            case 2:
                if(iqActionFragment == null){
                    iqActionFragment = new IQActionFragment();
                    iqActionFragment.setDialogUtils(dialogUtils);
                    iqActionFragment.setIQinfo(mIQInfo);
                    deviceListAction = mIQImpl.getIQActionsByIQID(mIQInfo.getIQId());
                    iqActionFragment.setDeviceList(deviceListAction, this);
                    iqActionFragment.setOnMenuOpenListener(this);
                    transaction.add(R.id.action_control_activity, iqActionFragment, IQActionFragment.class.getName().toString());
                }else{
                    transaction.show(iqActionFragment);
                }
                break;
        }
        transaction.commit();
    }

    @Override
    public boolean onDrag(View view, DragEvent dragEvent) {
        // Returning false when there is no DragInfo means this view gets no more events for that
        // drag.
        DragInfo info = (DragInfo) dragEvent.getLocalState();
        if (info == null){
            return false;
        }
        if (info.type == DragInfo.FROM_RIGHT){
            if (dragEvent.getAction() == DragEvent.ACTION_DROP){
                // Only a drop of a right-side item sets isDelete on the shared DragInfo object.
                // Other drag events are accepted without effect.
                info.isDelete = true;
            }
        }
        return true;
    }
   
    public void showTrashcan(){
        // Slides the trash can back to its laid-out position (translationY 0) in 150 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(iq_delete_icon,"translationY",0);
        animator.setDuration(150);
        animator.start();
    }
    
    public void hideTrashcan(long delay){
        float height = iq_delete_icon.getTranslationY();
        // Animates from the current offset to 500 px down over the given delay. For example,
        // hideTrashcan(0) jumps there at once.
        ObjectAnimator animator = ObjectAnimator.ofFloat(iq_delete_icon,"translationY", height, 500);
        animator.setDuration(delay);
        animator.start();
    }

    @Override
    public void IQTriggerMenuOpenListener(boolean flag, int groupPosition) {
        int x = groupPosition;
        // Scrolls the tab strip to groupPosition minus 45. For example, group 0 gives -45, the
        // same as the default offset, and group 10 gives -35. The two handlers below do the same.
        textPageTabStrip.scrollTo(x - 45, 0);
    }

    @Override
    public void IQActiongMenuOpenListener(boolean flag, int groupPosition) {
        int x = groupPosition;
        textPageTabStrip.scrollTo(x - 45, 0);
    }

    @Override
    public void IQConditiongMenuOpenListener(boolean flag, int groupPosition) {
        int x = groupPosition;
        textPageTabStrip.scrollTo(x - 45, 0);
    }

    @Override
    public void onTimeOut() {
        ModelDialogOkInstance dialogOk = new ModelDialogOkInstance() {
            @Override
            public void onClickOk() {
                this.dismiss();
                syncAutoSceneWHenFinish();
            }
        };
        // The dialog is shown through the activity's framework FragmentManager, not the support
        // one.
        dialogOk.setContent(mActivity.getResources().getString(R.string.connect_cube_time_out));
        dialogOk.show(mActivity.getFragmentManager(),null);
    }

    private void syncAutoSceneWHenFinish(){
        // Requests all scene data for this IQ, then replaces the settings container with menu
        // fragment 32. mActivity must be a SettingsActivity.
        FTP2PCMD.getIqSceneAllInfo(mIQInfo);
        ((SettingsActivity)mActivity).replaceFragment(R.id.add_setting_fragment, SettingFragmentFactory.getMenuFragment(32));
    }
}
