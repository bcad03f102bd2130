/*
 * Lets the user review and change the resources that share one serial number, passed as the "sn"
 * intent extra, by choosing each one's room, icon or name. The room and icon choices are made in
 * full-screen popups that change the ResourceInfo in memory. A tap on the popup's view_out_side
 * view sends the change with FTP2PCMD, keeps the resource in updataResourceInfo and shows a wait
 * dialog that is backed by a timeout dialog. ModifySucceedReceiver then writes updataResourceInfo
 * to the database, closes the popup or rename dialog named by the broadcast extra and clears the
 * field. isEditName records whether the pending change came from the rename dialog or from the
 * icon popup, so the receiver knows which one to close.
 */
package com.fenrorel.phonecn.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalraria.ui.EZCameraAddSuccessActivity;
import com.fenrorel.Message.FTNotificationMessageImpl;
import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.database.entities.ResourceInfo;
import com.fenrorel.database.entities.RoomInfo;
import com.fenrorel.database.impl.ResourceInfoImpl;
import com.fenrorel.database.impl.RoomInfoImpl;
import com.fenrorel.linklevel.entities.ResourceAndRoomRSInfo;
import com.fenrorel.linklevel.entities.ResourceDetailInfo;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.adapter.EditWidgetIconAdapter;
import com.fenrorel.phonecn.adapter.EditWidgetsAdapter;
import com.fenrorel.phonecn.adapter.SelectRoomAdapter;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.bean.NonOomiDeviceTypeBean;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.dialog.EditResourceInfoNameDialog;
import com.fenrorel.phonecn.dialog.ModelDialogBackAndOK;
import com.fenrorel.phonecn.utils.FastClickUtils;
import com.fenrorel.phonecn.view.DividerGridItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class EditWidgetsActivity extends BaseActivity implements View.OnClickListener, EditWidgetsAdapter.OnClickListener{

    private LinearLayout all_view;
    private TextView tvTitle,tvSubtitle;
    private ListView listView;
    /**
     * Loaded once in onCreate. The list adapter shows these same objects, so edits made in the
     * popups appear in the list once it is notified.
     */
    private List<ResourceInfo> resourceInfoList;
    private EditWidgetsAdapter editWidgetsAdapter;
    private PopupWindow popupWindowRoom;
    private List<RoomInfo> roomList;
    private boolean isShowSelectRoomView;
    /**
     * Each popup flag is set when its popup opens and cleared in its dismiss listener, so a second
     * tap cannot stack another popup on top.
     */
    private boolean isShowWallSwitchSelectIcon;
    private List<NonOomiDeviceTypeBean> iconInfo;
    private PopupWindow popupWindowPic;
    /**
     * Resource whose change is waiting for confirmation. It is set when a command is sent and
     * cleared by ModifySucceedReceiver after it persists the resource.
     */
    public ResourceInfo updataResourceInfo;
    public DialogUtils dialogUtils;
    private EditResourceInfoNameDialog editResourceInfoNameDialog;
    /**
     * Number of resources under the serial. The values 2 and 4 decide which wallswitch_icon
     * entries are offered and how grid positions map to image values.
     */
    private int resourceInfoSize;
    /**
     * True after the rename dialog is opened and false after a room or icon popup is opened. On a
     * "NameAndPic" success the receiver uses it to decide whether to close the dialog or the icon
     * popup.
     */
    private boolean isEditName;
    private ModifySucceedReceiver receiver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_widgets);
        all_view = findViewById(R.id.all_view);
        findViewById(R.id.btn_back).setOnClickListener(this);
        listView = findViewById(R.id.listView);
        String sn = getIntent().getStringExtra("sn");
        if (null != sn){
            resourceInfoList = ResourceInfoImpl.getResourceInfoBySn(sn);
            if (!resourceInfoList.isEmpty()){
                // The first resource's type chooses the header text for the whole list.
                initViewTitle(resourceInfoList.get(0).getResTypeID());
                resourceInfoSize = resourceInfoList.size();
                editWidgetsAdapter = new EditWidgetsAdapter(this,resourceInfoList);
                editWidgetsAdapter.setOnClickListener(this);
                listView.setAdapter(editWidgetsAdapter);
            }else finish();
        }else finish();

        // Reached even after finish() above, because finish() does not end onCreate, so onDestroy
        // still has a registered receiver to remove.
        receiver = new ModifySucceedReceiver();
        registerReceiver(receiver, new IntentFilter("ACTION_MODIFY_RESOURCEINFO_SUCCEED"));
        dialogUtils = DialogUtils.getInstance();
    }


    private void initViewTitle(String resTypeID) {
        tvTitle = findViewById(R.id.tv_title);
        tvSubtitle = findViewById(R.id.tv_subtitle);

        String title = null;
        String content = null;
        // Only "voice01" has its own title and subtitle; every other type keeps the layout's
        // default text.
        if ("voice01".equals(resTypeID)){
            title = getString(R.string.desc_what_does_my_music_control);
            content = getString(R.string.desc_edit_music_widgets_content);
        }

        if (null != title)tvTitle.setText(title);
        if (null != content)tvSubtitle.setText(content);

        Button btnNext = (Button) findViewById(R.id.btn_next);
        btnNext.setVisibility(View.VISIBLE);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Next opens EZCameraAddSuccessActivity and finishes this screen, so Back does not
                // return here.
                startActivity(new Intent(EditWidgetsActivity.this, EZCameraAddSuccessActivity.class));
                finish();
            }
        });
    }

    @Override
    protected void reInitView() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws if the receiver is not registered, and the empty catch lets
        // destruction go on.
        if (null != receiver)try{
            unregisterReceiver(receiver);
        }catch (Exception e){

        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_back)finish();
    }

    @Override
    public void onClickRoom(final ResourceInfo resourceInfo) {
        // Ignored while the room popup is already showing.
        if (!isShowSelectRoomView){
            isEditName = false;
            showSelectRoomView(resourceInfo);
        }
    }

    @Override
    public void onClickIcon(ResourceInfo resourceInfo) {
        if (!isShowWallSwitchSelectIcon){
            isEditName = false;
            showWallSwitchSelectIcon(resourceInfo);
        }
    }

    @Override
    public void onClickEdit(final ResourceInfo resourceInfo) {
        // There is no open-dialog guard here. Each tap builds a new dialog, and the field keeps
        // only the latest one, which is the one the receiver and TimeOutDialog dismiss.
        isEditName = true;
        editResourceInfoNameDialog = new EditResourceInfoNameDialog();
        editResourceInfoNameDialog.setEditWidgetsActivity(this);
        editResourceInfoNameDialog.setResourceInfo(resourceInfo);
        editResourceInfoNameDialog.setDialogStyle(getString(R.string.dialog_rename_device_name_title),
                getString(R.string.dialog_rename_device_name_content),
                resourceInfo.getResName(),
                R.color.oomi_normal_deep_grey,
                R.color.oomi_normal_orange);

        editResourceInfoNameDialog.show(getSupportFragmentManager(), null);
    }

    /**
     * 显示询问房间的View
     */
    private void showSelectRoomView(final ResourceInfo resourceInfo) {
        // Rooms are read from the database on first use and reused by later popups.
        if (null == roomList)roomList = RoomInfoImpl.getAllRoomInfo();
        final View view = View.inflate(this, R.layout.layout_select_room, null);
        ListView roomListView = view.findViewById(R.id.listView);
        final SelectRoomAdapter selectRoomAdapter = new SelectRoomAdapter(this, roomList);
        // Preselects the row whose room ID matches the resource. If no room matches, the first row
        // (index 0) stays selected.
        int index = 0;
        for (int i = 0; i < roomList.size(); i++){
            if (resourceInfo.getRoomID().equals(roomList.get(i).getRoomID())){
                index = i;
                break;
            }
        }
        selectRoomAdapter.setSelectedPosition(index);
        roomListView.setAdapter(selectRoomAdapter);
        roomListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The choice changes the ResourceInfo at once, before any confirmation. The
                // database is written only later by ModifySucceedReceiver.
                resourceInfo.setRoomID(roomList.get(position).getRoomID());
                selectRoomAdapter.setSelectedPosition(position);
                selectRoomAdapter.notifyDataSetChanged();
            }
        });
        popupWindowRoom = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        // ARGB colour with alpha 0x4D, about 30% of 0xFF, which gives a translucent black backdrop
        // behind the popup content.
        ColorDrawable dw = new ColorDrawable(0x4D000000);
        popupWindowRoom.setBackgroundDrawable(dw);
        //设置touch事件
        popupWindowRoom.setOutsideTouchable(true);
        //设置点击窗口外边窗口消失
        popupWindowRoom.setFocusable(true);
        popupWindowRoom.showAtLocation(all_view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        isShowSelectRoomView = true;
        popupWindowRoom.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isShowSelectRoomView = false;
            }
        });
        view.findViewById(R.id.view_out_side).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps that come too fast are dropped, so the command is not sent twice.
                if (FastClickUtils.isFastClick())return;
                dialogUtils.setOnTimeOutListener(onTimeOutListener);
                // SEC_15 is 15 seconds before onTimeOutListener fires.
                dialogUtils.showOomiDialogWithTimeAndTimeOut(EditWidgetsActivity.this,DialogUtils.SEC_15);
                updataResourceInfo = resourceInfo;
                List<ResourceAndRoomRSInfo> infoList = new ArrayList<>();
                ResourceAndRoomRSInfo rsInfo = new ResourceAndRoomRSInfo();
                rsInfo.setResID(resourceInfo.getResID());
                // The room ID must be a decimal integer string for parseInt, or it throws
                // NumberFormatException before the command is sent.
                rsInfo.setRoomID(Integer.parseInt(resourceInfo.getRoomID()));
                infoList.add(rsInfo);
                // Sends only this one resource. The receiver's "Room" branch closes this popup on
                // success.
                FTP2PCMD.setResourceinfoRoom(infoList);
            }
        });
    }

    /**
     * 超时回调
     */
    public DialogUtils.OnTimeOutListener onTimeOutListener = new DialogUtils.OnTimeOutListener(){
        @Override
        public void onTimeOut() {
            // Shown through the framework fragment manager, while the rename dialog uses the
            // support one.
            TimeOutDialog dialog = new TimeOutDialog();
            dialog.setContent(getString(R.string.connect_cube_time_out));
            dialog.setCenter(true);
            dialog.show(getFragmentManager(),null);
        }
    };

    /**
     * 超时dialog
     */
    public static class TimeOutDialog extends ModelDialogBackAndOK{
        @Override
        public void onClickOk() {
            dismiss();
        }

        @Override
        public void onClickCancel() {
            dismiss();
            // The cast holds because only onTimeOutListener of this activity shows the dialog. OK
            // closes only the notice, while cancel also closes every open editor so the user can
            // start over.
            EditWidgetsActivity activity = (EditWidgetsActivity) getActivity();
            if (null != activity.popupWindowRoom)activity.popupWindowRoom.dismiss();
            if (null != activity.popupWindowPic)activity.popupWindowPic.dismiss();
            if (null != activity.editResourceInfoNameDialog)activity.editResourceInfoNameDialog.dismiss();
        }
    }

    /**
     * 显示询问图标的View
     */
    private void showWallSwitchSelectIcon(final ResourceInfo resourceInfo) {
        // The icon list is built once and cached. resourceInfoSize does not change after onCreate,
        // so the cached filter stays valid.
        if (iconInfo == null || iconInfo.isEmpty()){
            iconInfo = new ArrayList<>();
            TypedArray icons = getResources().obtainTypedArray(R.array.wallswitch_icon);
            for (int i = 0; i < icons.length(); i++) {
                // With 2 resources, array entries 0 and 3 to 6 are skipped, leaving 1, 2, 7, 8 and
                // so on. With 4 resources, entries 0 to 2 are skipped, leaving 3 onward. Any other
                // size keeps every entry.
                if (resourceInfoSize == 2 && (i == 0 || (i >= 3 && i <= 6)))continue;
                if (resourceInfoSize == 4 && i >= 0 && i <= 2)continue;
                NonOomiDeviceTypeBean nonOomiDeviceTypeBean = new NonOomiDeviceTypeBean();
                nonOomiDeviceTypeBean.deviceIcon = icons.getResourceId(i, 0);
                iconInfo.add(nonOomiDeviceTypeBean);
            }
            icons.recycle();
        }
        final View view = View.inflate(this, R.layout.layout_edit_widget_icon, null);
        RecyclerView iconRecyclerView = view.findViewById(R.id.icon_recyclerview);
        final  EditWidgetIconAdapter editWidgetIconAdapter = new EditWidgetIconAdapter(this);
        iconRecyclerView.setLayoutManager(new GridLayoutManager(this,3));
        //给RecyclerView添加数据
        editWidgetIconAdapter.setData(iconInfo);
        // 默认选择一个
        String image = resourceInfo.getImage();
        int index = 0;
        if (image != null && !image.isEmpty()){
            // image holds the wallswitch_icon index of the chosen icon and is turned back into a
            // grid position. With 2 resources, "2" gives position 1 and "7" gives 7 - 5 = 2. With
            // 4 resources, "3" gives position 0. An empty image leaves nothing selected.
            index = Integer.parseInt(image);
            if (resourceInfoSize == 2){
                if (index <= 2) {
                    editWidgetIconAdapter.setSelectPosition(index - 1);
                } else {index = index - 5;
                    editWidgetIconAdapter.setSelectPosition(index);
                }
            }else if (resourceInfoSize == 4){
                editWidgetIconAdapter.setSelectPosition(index - 3);
            }
        }

        iconRecyclerView.setAdapter(editWidgetIconAdapter);
        iconRecyclerView.addItemDecoration(new DividerGridItemDecoration(this));
        editWidgetIconAdapter.setOnItemClickListener(new EditWidgetIconAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (resourceInfoSize == 2){
                    // Inverse of the mapping above. With 2 resources, position 0 becomes "1", 1
                    // becomes "2" and 2 becomes "7". With 4 resources, position 0 becomes "3". For
                    // any other size the image is left unchanged.
                    if (position <= 1){resourceInfo.setImage("" + (position + 1));}
                    else resourceInfo.setImage("" + (position + 5));
                }else if (resourceInfoSize == 4){
                    resourceInfo.setImage("" + (position + 3));
                }

                editWidgetIconAdapter.setSelectPosition(position);
                editWidgetIconAdapter.notifyDataSetChanged();
            }
        });
        popupWindowPic = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        ColorDrawable dw = new ColorDrawable(0x4D000000);
        popupWindowPic.setBackgroundDrawable(dw);
        //设置touch事件
        popupWindowPic.setOutsideTouchable(true);
        //设置点击窗口外边窗口消失
        popupWindowPic.setFocusable(true);
        popupWindowPic.showAtLocation(all_view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        isShowWallSwitchSelectIcon = true;
        popupWindowPic.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isShowWallSwitchSelectIcon = false;
                // Refreshes the list so the newly chosen icon shows, whether or not the change was
                // confirmed.
                editWidgetsAdapter.notifyDataSetChanged();
            }
        });
        view.findViewById(R.id.view_out_side).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FastClickUtils.isFastClick())return;
                dialogUtils.setOnTimeOutListener(onTimeOutListener);
                dialogUtils.showOomiDialogWithTimeAndTimeOut(EditWidgetsActivity.this,DialogUtils.SEC_15);
                updataResourceInfo = resourceInfo;
                // Name and type go with the new image. The reply uses the same "NameAndPic" case
                // as a rename, which is why isEditName is needed.
                List<ResourceDetailInfo> list = new ArrayList<>();
                ResourceDetailInfo detailInfo = new ResourceDetailInfo();
                detailInfo.setResID(resourceInfo.getResID());
                detailInfo.setImage(resourceInfo.getImage());
                detailInfo.setResName(resourceInfo.getResName());
                detailInfo.setResTypeID(resourceInfo.getResTypeID());
                detailInfo.setDeviceUUID(resourceInfo.getDeviceUUID());
                list.add(detailInfo);
                FTP2PCMD.setResourceinfoNameAndImg(list);
            }
        });
    }

    class ModifySucceedReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the action registered in onCreate is handled.
            if (action.equals("ACTION_MODIFY_RESOURCEINFO_SUCCEED")){
                if (null != dialogUtils)dialogUtils.hideOomiDialog();
                // Null means nothing is pending, for example after an earlier success already
                // cleared it, so the broadcast only hides the wait dialog.
                if (null != updataResourceInfo){
                    ResourceInfoImpl.modifyResourceInfo(updataResourceInfo);
                    if (intent.getStringExtra("EXTRA_MODIFY_RESOURCEINFO_SUCCEED").equals("Room")){
                        if (null != popupWindowRoom)popupWindowRoom.dismiss();
                    }else if (intent.getStringExtra("EXTRA_MODIFY_RESOURCEINFO_SUCCEED").equals("NameAndPic")){
                        if (isEditName){
                            if (null != editResourceInfoNameDialog)editResourceInfoNameDialog.dismiss();
                            // A rename is also announced through FTNotificationMessageImpl with
                            // "changeName" and the resource ID, while icon changes are not.
                            FTNotificationMessageImpl.sendDeviceStatusMsg("changeName", updataResourceInfo.getResID(), "", "");
                        }else { if (null != popupWindowPic)popupWindowPic.dismiss();}
                    }
                    // Cleared so a repeated broadcast cannot persist the same resource again.
                    updataResourceInfo = null;
                }
            }
        }
    }

}
