/*
 * Lets the user name a new IQ and pick its group, then asks the SDK to create it. setAllData must
 * be called before the view is built, because initView keeps only the IQGroupInfo entries of that
 * list as the group choices. Text typed into the field is filtered as it changes. The done button
 * sends IQSDKImpl.createIQID and shows a progress dialog. AddIQSucceedBroadcastReceiver waits for
 * a successful IQ create notification, then returns to menu fragment 32. The receiver is
 * registered in initView and unregistered in onDestroyView.
 */
package com.fenrorel.phonecn.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.fenrorel.SDK.BLL.entities.FTSDKRSINotifaction;
import com.fenrorel.SDK.BLL.impl.IQSDKImpl;
import com.fenrorel.database.entities.IQGroupInfo;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.activity.SettingsActivity;
import com.fenrorel.phonecn.adapter.ChangeGroupAdapter;
import com.fenrorel.phonecn.adapter.EditSceneOrIQGroupAdapter;
import com.fenrorel.phonecn.base.BaseFragment;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.utils.FastClickUtils;
import com.fenrorel.phonecn.utils.RSIUtil;

import java.util.ArrayList;

public class AddIQFragment extends BaseFragment implements
        SettingsActivity.OnSettingsButtonListener,
        EditSceneOrIQGroupAdapter.SceneGroupButtonCallBack,
        AdapterView.OnItemClickListener,
        TextWatcher {

    private ListView iqGroupListView;
    /**
     * A raw mixed list passed in through setAllData, which may hold entries of several types.
     */
    private ArrayList mSceneAndGrroupList;
    private EditText input_content_et;
    /**
     * Only the IQGroupInfo entries of mSceneAndGrroupList, in their original order; these are the
     * rows the list view shows.
     */
    private ArrayList<IQGroupInfo> IQGroupList;
    private ChangeGroupAdapter changeGroupAdapter;
    private DialogUtils dialogUtils;
    private AddIQSucceedBroadcastReceiver mAddIQSucceedBroadcastReceiver;

    @Override
    protected View initView() {
        View view = View.inflate(mActivity, R.layout.fragment_add_iq_layout, null);
        iqGroupListView = view.findViewById(R.id.iqGroupListView);
        input_content_et = view.findViewById(R.id.input_content_et);
        input_content_et.addTextChangedListener(this);
        ((SettingsActivity) mActivity).setSettingTitleNameDisplay(mActivity.getString(R.string.add_iq_title));
        ((SettingsActivity) mActivity).setAddButtonViewStatus(false);
        ((SettingsActivity) mActivity).setSettingsButtonViewStatus(false);
        ((SettingsActivity) mActivity).setDonTextStatu(true, mActivity.getString(R.string.creat_scene_next));
        ((SettingsActivity) mActivity).setSettingsRevertViewStatus(false, false);
        ((SettingsActivity) mActivity).setOnSettingsButtonListener(this);
        IQGroupList = new ArrayList<IQGroupInfo>();
        // If setAllData was never called, the group list stays empty and no group can be chosen.
        if (mSceneAndGrroupList != null){
            for (int i = 0; i < mSceneAndGrroupList.size(); i++){
                if (mSceneAndGrroupList.get(i) instanceof IQGroupInfo){
                    IQGroupList.add((IQGroupInfo) mSceneAndGrroupList.get(i));
                }
            }
        }
        // The adapter tracks the selected row, which clickSettingButton reads to choose the group
        // id.
        changeGroupAdapter = new ChangeGroupAdapter(getActivity(), IQGroupList);
        iqGroupListView.setAdapter(changeGroupAdapter);
        iqGroupListView.setOnItemClickListener(this);
        mAddIQSucceedBroadcastReceiver = new AddIQSucceedBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_RSI_CREATE");
        // From API 33 the receiver is registered as not exported, so only this app's broadcasts
        // reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mActivity.registerReceiver(mAddIQSucceedBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mActivity.registerReceiver(mAddIQSucceedBroadcastReceiver, intentFilter);
        }
        dialogUtils = DialogUtils.getInstance();
        return view;
    }

    class AddIQSucceedBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("ACTION_RSI_CREATE")) {
                FTSDKRSINotifaction rSINotifaction =  (FTSDKRSINotifaction)intent.getSerializableExtra("EXTRA_RSI_CREATE");
                // Only a successful notification of type "IQ" closes the dialog and leaves this
                // page. Any other notification is ignored, and the dialog stays until its 10000 ms
                // limit.
                if (rSINotifaction.status && "IQ".equals(rSINotifaction.type)){
                    dialogUtils.hideOomiDialog();
                    (((SettingsActivity) mActivity))
                            .replaceFragment(R.id.add_setting_fragment, SettingFragmentFactory.getMenuFragment(32));
                }
            }
        }
    }

    @Override
    public void clickSettingButton(View view) {
        // Stays null when there are no groups, and is passed to createIQID as null.
        String iqGroupID = null;
        if (IQGroupList != null && !IQGroupList.isEmpty()){
            iqGroupID = IQGroupList.get(changeGroupAdapter.getSelectPositon()).getIqGroupID();
        }
        String iqName = input_content_et.getText().toString().trim();
        int id = view.getId();
        if (id == R.id.doneText) {
            // An empty or all-space name and rapid repeat taps send nothing.
            if (iqName.length() > 0 && !FastClickUtils.isFastClick()){
                // The dialog closes itself after 10000 ms if no matching notification arrives.
                dialogUtils.showOomiDialogWithTime(mActivity, 10000);
                IQSDKImpl.createIQID(iqGroupID, iqName);
            }
        } else if (id == R.id.settings_back) {
            (((SettingsActivity) mActivity))
                    .replaceFragment(R.id.add_setting_fragment, SettingFragmentFactory.getMenuFragment(32));
        }
    }

    @Override
    public void sceneGroupButtonClick(View view, int index) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every edit runs through the filter below.
        setTextAndsetView();
    }

    private void setTextAndsetView() {
        String s = input_content_et.getText().toString();
        String str = RSIUtil.strNameFilter(s);
        // setText fires afterTextChanged again, but on that pass the text already equals its
        // filtered form, so the loop stops after one extra call. The cursor is then moved to the
        // end of the filtered text.
        if (!s.equals(str)) {
            input_content_et.setText(str);
            // 设置新的光标所在位置
            input_content_et.setSelection(str.length());
        }
    }

    public void setAllData(ArrayList mSceneAndGrroupList) {
        // Stores the reference only; initView reads it, so calls made after the view exists have
        // no effect on the groups shown.
        this.mSceneAndGrroupList = mSceneAndGrroupList;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Picking a group hides the keyboard, then moves the selection and redraws the list.
        InputMethodManager manager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(input_content_et.getWindowToken(),0);
        changeGroupAdapter.setSelectPositon(position);
        changeGroupAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        InputMethodManager manager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(input_content_et.getWindowToken(),0);
        // This pairs with the registration in initView, so each view built registers and
        // unregisters the receiver once.
        mActivity.unregisterReceiver(mAddIQSucceedBroadcastReceiver);
    }
}
