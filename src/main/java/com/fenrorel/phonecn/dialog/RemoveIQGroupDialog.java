/*
 * Confirms deleting an IQ group together with the IQs in it. setdata and setDialogUtils must be
 * called before the dialog is shown. onResume counts the group's IQs to pick the title and text.
 * The delete button collects those same IQs, deletes them through IQSDKImpl, deletes the group and
 * shows a 10-second progress dialog.
 */
package com.fenrorel.phonecn.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenrorel.SDK.BLL.entities.IQShowInfo;
import com.fenrorel.SDK.BLL.impl.IQSDKImpl;
import com.fenrorel.database.entities.IQGroupInfo;
import com.fenrorel.database.entities.IQInfo;
import com.fenrorel.phonecn.R;

import java.util.ArrayList;

public class RemoveIQGroupDialog  extends OomiTextAlertDialog {
    private DialogUtils dialogUtils;
    /**
     * Created fresh in onCreateView and filled only when delete is pressed.
     */
    private ArrayList<IQShowInfo> iqShowInfos;
    private ArrayList<IQGroupInfo> mIQGroupList;
    private ArrayList<IQInfo> mIQList;
    private int clickItemIndex;
    private int iqSize = 0;


    @Override
    protected void onClickDialogButton(View v) {
        switch (v.getId()) {
            case R.id.alert_dialog_left_btn://取消
                dismiss();
                break;
            case R.id.alert_dialog_right_btn://删除
                // Every IQ passed to setdata is checked, and an IQ is included only if its group
                // ID equals this group's ID.
                String group =  mIQGroupList.get(clickItemIndex).getIqGroupID();
                for(int i = 0; i<mIQList.size(); i++){
                    if(group.equals(mIQList.get(i).getIqGroupID())){
                        IQShowInfo iqShowInfo = new IQShowInfo();
                        iqShowInfo.setIqId(mIQList.get(i).getIQId());
                        iqShowInfo.setIqName(mIQList.get(i).getIQName());
                        iqShowInfo.setIqGroupId(mIQList.get(i).getIqGroupID());
                        iqShowInfos.add(iqShowInfo);
                    }
                }
                // IQs are deleted before the group, and the IQ call is skipped for an empty group.
                if (iqShowInfos!=null&&!iqShowInfos.isEmpty()){
                    IQSDKImpl.deleteIQ(iqShowInfos);
                }

                IQSDKImpl.deleteIQGroup(mIQGroupList.get(clickItemIndex));
                dialogUtils.showOomiDialogWithTime(getActivity(), 10 * 1000);
                dismiss();

                break;

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        iqShowInfos = new ArrayList<>();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Left empty because the texts depend on data from setdata; they are set in onResume instead.
     */
    @Override
    protected void initDialogStyle() {
    }
    private void initdialog(){

        String group =  mIQGroupList.get(clickItemIndex).getIqGroupID();

        // Reset before counting because onResume can run more than once. For example, a group
        // holding 3 of 5 IQs gives a title made of the first string, " 3 ", then the second
        // string.
        iqSize = 0;
        for(int i = 0; i<mIQList.size(); i++){
            if(group.equals(mIQList.get(i).getIqGroupID())){
                iqSize++;
            }
        }

        if (iqSize>0){
            setTextDialogTitle(getActivity().getString(R.string.delete_iq_group1) + " " + iqSize + " "+getActivity().getString(R.string.delete_iq_group2));
            setTextDialogContent(getActivity().getString(R.string.delete_iq_content_group));
        }else {
            setTextDialogTitle(getActivity().getString(R.string.delete_iqgroup_title));
            setTextDialogContent(getActivity().getString(R.string.delete_iq_content_group2));
        }
        //设置Dialog左右底部的按钮
        setDialogLeftBtnTextDisplay(getActivity().getString(R.string.oomi_dialog_cancel), R.color.gray_color);
        setDialogRightBtnTextDisplay(getActivity().getString(R.string.dialog_delete), R.color.red_color);
        // Back presses and outside touches do not close the dialog; only the buttons do.
        setCancelable(false);
    }

    /**
     * Raw lists are accepted and assigned unchecked. The first must hold IQGroupInfo and the
     * second IQInfo, or later reads throw ClassCastException. position indexes the first list.
     */
    public void setdata(ArrayList iqGroupInfos,ArrayList iqInfos, int position){

        //iq组里所有的ID
        mIQGroupList = iqGroupInfos;
        //IQ组下所有IQ
        mIQList =iqInfos;
        //当前被删除的组位置
        clickItemIndex = position;
    }

    @Override
    public void onResume() {
        super.onResume();
        initdialog();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        iqSize = 0;
    }

    public void setDialogUtils(DialogUtils dialogUtils){
        this.dialogUtils = dialogUtils;
    }

}
