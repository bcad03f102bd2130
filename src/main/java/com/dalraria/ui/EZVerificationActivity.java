/*
 * Steps through the cameras in EZApplication.ezDeviceInfoList one at a time, so the user can
 * verify each one and add it to the selected home. A three-card strip shows the previous, current
 * and next serial, and index picks the current camera. The user types a verification code,
 * switches to a name-and-room panel, and the top-right button posts the device to the gateway API.
 * startAssignment redraws the strip and resets the form and code after every move or removal. A
 * receiver, registered in onCreate and removed in onDestroy, reloads rooms after a room is added
 * and drops cameras reported as added.
 */
package com.dalraria.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalraria.application.EZApplication;
import com.dalraria.bean.LocationBean;
import com.dalraria.dialog.EZCameraNameDialog;
import com.dalraria.dialog.TitleOkDialog;
import com.dalraria.dialog.popupwindow.ChoseRoomCallBackimp;
import com.dalraria.dialog.popupwindow.EZSelectRoomPopup;
import com.dalraria.util.EZDialogUtils;
import com.dalraria.util.ServerDataConvertUtil;
import com.ezopenlibrary.R;
import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftdatabaselibrary.dao.impl.HomeInfoDOImpl;
import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.constant.Code;
import com.fenrorel.ftnetworklibrary.linklevel.AddUncontrollableDeviceForm;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceInfo;
import com.fenrorel.ftnetworklibrary.linklevel.FloorInfo;
import com.fenrorel.ftnetworklibrary.util.GlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.rx.RxUtil;
import com.fenrorel.phonecn.utils.FastClickUtils;
import com.fenrorel.phonecn.utils.SoftKeyboardManager;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EZVerificationActivity extends EZBaseActivity implements View.OnClickListener {
    private View backView;
    private View nextView;
    private HorizontalScrollView horizontalScrollView;
    private TextView tvTitle;
    private TextView tvSkip;
    private EditText editTextVerification;
    private LinearLayout horizontalScrollViewContainer;
    private TextView textView_top;
    private TextView tvSn;
    private TextView textView_location;
    private TextView textView_sn_title;
    private Button btName;
    private Button btRoom;
    private Button linkOk;
    private EZDialogUtils ezDialogUtils;
    /**
     * Position of the current camera in EZApplication.ezDeviceInfoList. While it is 0 the left
     * card is hidden, and lastCamera finishes the activity once it drops below 0.
     */
    private int index = 0;
    private TextView tvSnNormalLeft;
    private TextView tvSnNormalRight;
    /**
     * Holds the device id, name, floor and room for the add request. startAssignment replaces it
     * with a fresh form, so choices made for one camera never carry over to the next.
     */
    private AddUncontrollableDeviceForm unControllableDeviceForm;

    private EZSelectRoomPopup ezSelectRoomPopup;
    /**
     * Copied from the input field only in showRoomChose. isCompleteInformation treats null or
     * empty as not ready and shows no toast for it.
     */
    private String verificationCode;
    private LinearLayout linearLayoutInput;
    private LinearLayout linearLayoutNameAndRoom;
    private View viewCenter;
    private View viewLeft;
    private View viewRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EZApplication.activities.add(this);
        setContentView(R.layout.activity_ezverification);
        init();
        // Registered after init so the handlers always find the views and form already built.
        registerVerificationReceiver();
    }


    private void init() {
        ezDialogUtils = new EZDialogUtils();
        linearLayoutInput = (LinearLayout) findViewById(R.id.linearLayoutInput);
        linearLayoutNameAndRoom = (LinearLayout) findViewById(R.id.linearLayoutNameAndRoom);
        linkOk = (Button) findViewById(R.id.btLinkOk);
        linkOk.setOnClickListener(this);

        btName = (Button) findViewById(R.id.btName);
        btRoom = (Button) findViewById(R.id.btRoom);
        btName.setOnClickListener(this);
        btRoom.setOnClickListener(this);

        editTextVerification = (EditText) findViewById(R.id.edtInputverification);
        editTextVerification.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Grays or colors the confirm button by whether the trimmed text is empty. The button
            // stays clickable either way, so onClick repeats the emptiness check.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (editTextVerification.getText().toString().trim().isEmpty()) {
                    linkOk.setBackgroundResource(R.drawable.shape_gray);
                    linkOk.setTextColor(getResources().getColor(R.color.oomi_hint_text_light_grey));
                } else {
                    linkOk.setBackgroundResource(R.drawable.shape_orange_radius5);
                    linkOk.setTextColor(getResources().getColor(R.color.white));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        backView = findViewById(R.id.carmera_back);
        nextView = findViewById(R.id.tvRight);
        // Hidden until showRoomChose reveals it, so the add request cannot be started from the
        // code-entry panel.
        nextView.setVisibility(View.INVISIBLE);
        backView.setOnClickListener(this);
        nextView.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(getString(R.string.ez_ezviz));
        tvSkip = (TextView) findViewById(R.id.tvSkip);
        tvSkip.setOnClickListener(this);
        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
        horizontalScrollViewContainer = (LinearLayout) findViewById(R.id.horizontalScrollViewContainer);

        // Consume all touches so the user cannot scroll the camera strip manually
        horizontalScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return  true;
            }
        });

        // Cards are added left, center, right. The two side cards use the unselected layout, and
        // only the center card holds the serial, title, location and top-line text views.
        LayoutInflater layoutInflater = LayoutInflater.from(this);

        viewLeft = layoutInflater.inflate(R.layout.ez_item_camerar_verification_layout_no_selected,horizontalScrollViewContainer, false);
        setViewCenter(viewLeft);
        tvSnNormalLeft = (TextView) viewLeft.findViewById(R.id.tvSnNormal);
        horizontalScrollViewContainer.addView(viewLeft);

        viewCenter = layoutInflater.inflate(R.layout.ez_item_camerar_verification_layout,horizontalScrollViewContainer, false);
        textView_top = (TextView) viewCenter.findViewById(R.id.textView_top);
        tvSn = (TextView) viewCenter.findViewById(R.id.tvSn);
        textView_location = (TextView) viewCenter.findViewById(R.id.textView_location);
        textView_sn_title = (TextView) viewCenter.findViewById(R.id.textView_sn_title);
        horizontalScrollViewContainer.addView(viewCenter);

        viewRight = layoutInflater.inflate(R.layout.ez_item_camerar_verification_layout_no_selected, horizontalScrollViewContainer, false);
        setViewCenter(viewRight);
        tvSnNormalRight = (TextView) viewRight.findViewById(R.id.tvSnNormal);
        horizontalScrollViewContainer.addView(viewRight);

        // Fills the cards for index 0, or leaves them blank if the list is empty.
        startAssignment();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Widths are only known after layout, so centering waits for window focus; it runs again
        // on every focus change, such as after a dialog closes.
        scrolltoCenter();

    }

    /**
     * Replaces the side card's params with wrap-content and vertical centering, so a side card
     * lines up with the middle of the center card.
     */
    private void setViewCenter(View  view){
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        view.setLayoutParams(params);
    }


    /**
     * Centers the strip on the display. For example, a 1080-wide display and a 1400-wide strip
     * give scrollTo(160, 0); a 1000-wide strip gives scrollTo(-40, 0); equal widths cause no
     * scroll.
     */
    private void scrolltoCenter() {
        int width = getWindowManager().getDefaultDisplay().getWidth();
        int stripWidth = horizontalScrollView.getChildAt(0).getWidth();
        if (stripWidth > width) {
            horizontalScrollView.scrollTo((stripWidth - width) / 2, 0);
        } else if (stripWidth < width) {
            horizontalScrollView.scrollTo(-(width - stripWidth) / 2, 0);
        }
    }

    private void startAssignment() {
        // An empty list or out-of-range index leaves the views, form and code untouched.
        if (index >= 0 && index < EZApplication.ezDeviceInfoList.size()) {

            viewLeftComponent();
            viewCenterComponent();
            viewRightComponent();
            // Clearing the field also fires the TextWatcher, which turns the confirm button gray
            // again.
            unControllableDeviceForm = new AddUncontrollableDeviceForm();
            verificationCode = "";
            editTextVerification.setText("");
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the card's space, so the strip width and the centering from
     * scrolltoCenter do not change at the first camera.
     */
    private void viewLeftComponent() {
        if (index - 1 < 0) {
            viewLeft.setVisibility(View.INVISIBLE);
        } else {
            viewLeft.setVisibility(View.VISIBLE);
            tvSnNormalLeft.setText(EZApplication.ezDeviceInfoList.get(index - 1).getDeviceSerial());
        }
    }

    /**
     * Puts the center card back into its code-entry state, undoing what showRoomChose changed.
     */
    private void viewCenterComponent() {
        tvSn.setText(EZApplication.ezDeviceInfoList.get(index).getDeviceSerial());
        textView_top.setVisibility(View.GONE);
        textView_sn_title.setVisibility(View.VISIBLE);
        textView_location.setVisibility(View.GONE);

    }

    /**
     * Hidden for the last camera, for the same layout reason as the left card.
     */
    private void viewRightComponent() {
        if (index + 1 >= EZApplication.ezDeviceInfoList.size()) {
            viewRight.setVisibility(View.INVISIBLE);
        } else {
            viewRight.setVisibility(View.VISIBLE);
            tvSnNormalRight.setText(EZApplication.ezDeviceInfoList.get(index + 1).getDeviceSerial());
        }
    }

    /**
     * Every branch drops rapid repeat taps through FastClickUtils.isFastClick. The confirm button
     * goes ahead only with non-blank text, and skip wraps around to the first camera.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.carmera_back) {
            if (!FastClickUtils.isFastClick()) {
                back();
            }
        } else if (v.getId() == R.id.tvRight) {
            if (!FastClickUtils.isFastClick()) {
                next();
            }

        } else if (v.getId() == R.id.tvSkip) {
            if (!FastClickUtils.isFastClick()) {
                nextCamera();
            }
        } else if (v.getId() == R.id.btLinkOk) {
            if (!FastClickUtils.isFastClick()) {
                if (editTextVerification.getText().toString().trim().length()>0){
                    showRoomChose();
                }
            }
        } else if (v.getId() == R.id.btName) {
            if (!FastClickUtils.isFastClick()) {
                showNameDialog();
            }
        } else if (v.getId() == R.id.btRoom) {
            if (!FastClickUtils.isFastClick()) {
                getRoomList();
            }
        }
    }

    private void back() {
        lastCamera();
    }

    /**
     * Checks the code, then the name, then floor and room, and returns false at the first gap.
     * Only the name and room gaps show a toast.
     */
    private boolean isCompleteInformation() {
        if (verificationCode == null || verificationCode.isEmpty()) {
            return false;
        }
        if (unControllableDeviceForm.getDeviceName() == null || unControllableDeviceForm.getDeviceName().isEmpty()) {
            OomiToast.showOomiToast(this, getString(R.string.name_can_not_be_empty));
            return false;
        }

        if (unControllableDeviceForm.getFloorId() == null || unControllableDeviceForm.getFloorId().isEmpty() || unControllableDeviceForm.getRoomId() == null || unControllableDeviceForm.getRoomId().isEmpty()) {
            OomiToast.showOomiToast(this, getString(R.string.room_is_necessary));
            return false;
        }
        return true;
    }

    /**
     * Sends the add request only when isCompleteInformation passes and the current device has a
     * camera entry; otherwise it returns without feedback.
     */
    private void next() {

        if (isCompleteInformation()
        ) {

            // Always takes the device's first camera, at position 0.
            EZCameraInfo cameraInfo = getCameraInfoFromDevice(EZApplication.ezDeviceInfoList.get(index), 0);

            if (cameraInfo != null) {

                JSONObject jsonObject = new JSONObject();

                try {

                    // The verification code goes under "channel", next to the camera number and
                    // the open SDK access token, and the whole object is stored as a string in the
                    // form.
                    jsonObject.put("channel", verificationCode);
                    jsonObject.put("camera_no", cameraInfo.getCameraNo());
                    jsonObject.put("token", EZApplication.getOpenSDK().getEZAccessToken().getAccessToken());
                    unControllableDeviceForm.setAddInfor(jsonObject.toString());
                    unControllableDeviceForm.setHomeId(HomeInfoDOImpl.getSelectHomeId());
                    unControllableDeviceForm.setModel("EZCAM");
                    unControllableDeviceForm.setModelName("EZCAMERA");
                    unControllableDeviceForm.setAuid(AccountDOImpl.getLoginAccountAuid());
                    // The loading dialog is hidden in doFinally, so it closes on success, on error
                    // and on disposal alike.
                    ezDialogUtils.showOomiDialog(this);
                    RetrofitUtil.getInstance().createGatewayApi().addUncontrollableDevice(unControllableDeviceForm)
                            .compose(RxUtil.ioToMain())
                            .doFinally(new Action() {
                                @Override
                                public void run() throws Exception {
                                    ezDialogUtils.hideOomiDialog();
                                }
                            })
                            .subscribe(new GlobalObserver<HttpResult<DeviceInfo>>() {
                                @Override
                                public void onCustomSubscribe(Disposable d) {
                                    addDisposableUtilDestroy(d);
                                }

                                @Override
                                public void onCustomNext(HttpResult<DeviceInfo> deviceInfoHttpResult) {
                                    // On success, drops the camera whose serial matches the
                                    // returned sn, then redraws and opens the success screen.
                                    // Example: with [A,B,C] at index 2, adding C removes i=2, and
                                    // the size becomes 2, so i equals size and index resets to 0.
                                    // With index 1 and B added, index stays 1 and now points at C.
                                    if (Code.OPERATE_SUCCESS.equals(deviceInfoHttpResult.getCode())) {
                                        Intent intent = new Intent("ACTION_CHANGE_NAME");
                                        sendBroadcast(intent);
                                        DeviceInfo deviceInfo = deviceInfoHttpResult.getData();
                                        for (int i = 0;i<EZApplication.ezDeviceInfoList.size();i++){
                                            if (EZApplication.ezDeviceInfoList.get(i).getDeviceSerial().equals(deviceInfo.getSn())){
                                                EZApplication.ezDeviceInfoList.remove(i);
                                                if (i==EZApplication.ezDeviceInfoList.size()){
                                                    index=0;
                                                }
                                            }
                                        }
                                        showinput();
                                        startAssignment();
                                        successActivity();
                                    } else if (Code.DEVICE_ALREADY_IN_SYSTEM.equals(deviceInfoHttpResult.getCode())) {
                                        TitleOkDialog titleOkDialog = new TitleOkDialog();
                                        titleOkDialog.setTitle(getString(R.string.add_error));
                                        titleOkDialog.setContent(getString(R.string.add_error_des));
                                        titleOkDialog.show(getSupportFragmentManager(),null);
                                    }
                                }

                                @Override
                                public void onCustomError(Throwable e) {

                                }

                                @Override
                                public void onCustomComplete() {

                                }
                            });

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Returns null when the device is null, reports no cameras, has no camera list, or has no
     * entry at position, and next() then does nothing.
     */
    public static EZCameraInfo getCameraInfoFromDevice(EZDeviceInfo cloudDeviceInfo, int position) {
        if (cloudDeviceInfo == null)
            return null;

        EZCameraInfo cameraInfo = null;

        if (cloudDeviceInfo.getCameraNum() > 0 && cloudDeviceInfo.getCameraInfoList() != null &&
                cloudDeviceInfo.getCameraInfoList().size() > position) {
            cameraInfo = cloudDeviceInfo.getCameraInfoList().get(position);
        }

        return cameraInfo;
    }

    /**
     * From the name-and-room panel, returns to code entry for the same camera with a fresh form.
     * From code entry, steps back one camera, and going below 0 finishes the activity; for
     * example, index 0 becomes -1 and the screen closes.
     */
    private void lastCamera() {
        if (linearLayoutNameAndRoom.getVisibility() == View.VISIBLE) {
            showinput();
            startAssignment();
        } else if (linearLayoutNameAndRoom.getVisibility() == View.GONE) {
            index--;
            if (index < 0) {
                finish();
            } else {
                showinput();
                startAssignment();
            }
        }
    }

    /**
     * Wraps around. With three cameras, index 2 becomes 3 and then 0. An empty list also sets 0,
     * and startAssignment then does nothing.
     */
    private void nextCamera() {
        index++;
        if (index >= EZApplication.ezDeviceInfoList.size()) {
            index = 0;
        }
        linearLayoutInput.setVisibility(View.VISIBLE);
        linearLayoutNameAndRoom.setVisibility(View.GONE);
        nextView.setVisibility(View.INVISIBLE);
        startAssignment();

    }

    private void showinput() {
        linearLayoutInput.setVisibility(View.VISIBLE);
        linearLayoutNameAndRoom.setVisibility(View.GONE);
        nextView.setVisibility(View.INVISIBLE);
    }

    /**
     * Stores the code as typed, without trimming, and uses the serial as the device id. It moves
     * the serial to the top line and empties tvSn and the location text, so those can show the
     * chosen name and room.
     */
    private void showRoomChose() {
        if (index < 0 || index >= EZApplication.ezDeviceInfoList.size()) {
            return;
        }
        verificationCode = editTextVerification.getText().toString();
        linearLayoutInput.setVisibility(View.GONE);
        linearLayoutNameAndRoom.setVisibility(View.VISIBLE);
        nextView.setVisibility(View.VISIBLE);
        textView_top.setText(EZApplication.ezDeviceInfoList.get(index).getDeviceSerial());
        textView_top.setVisibility(View.VISIBLE);
        unControllableDeviceForm.setDeviceId(EZApplication.ezDeviceInfoList.get(index).getDeviceSerial());
        tvSn.setText("");
        textView_location.setText("");
        textView_sn_title.setVisibility(View.GONE);
        textView_location.setVisibility(View.VISIBLE);
        // Hides the keyboard opened for code entry now that the input panel is gone.
        SoftKeyboardManager.hideSoftKeyboard(linkOk);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterVerificationReceiver();
    }


    /**
     * The entered text becomes both the form's device name and the text of tvSn, which
     * showRoomChose emptied for it.
     */
    private void showNameDialog() {

        EZCameraNameDialog ezCameraNameDialog = new EZCameraNameDialog();
        ezCameraNameDialog.setVerifyCodeInputListener(new EZCameraNameDialog.VerifyCodeInputListener() {
            @Override
            public void onInputVerifyCode(String code) {
                unControllableDeviceForm.setDeviceName(code);
                tvSn.setText(code);
            }
        });

        ezCameraNameDialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Fetches floors for the selected home and the logged-in account. Only a success code with
     * non-null data opens the room popup, and the loading dialog is hidden in doFinally in every
     * case.
     */
    private void getRoomList() {
        ezDialogUtils.showOomiDialog(EZVerificationActivity.this);
        HashMap<String, String> body = new HashMap<>();
        body.put("homeId", HomeInfoDOImpl.getSelectHomeId());
        body.put("auid", AccountDOImpl.getLoginAccountAuid());
        RetrofitUtil.getInstance().createGatewayApi().getRoomGatewayRS(body)
                .compose(RxUtil.ioToMain())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        ezDialogUtils.hideOomiDialog();
                    }
                })
                .subscribe(new GlobalObserver<HttpResult<List<FloorInfo>>>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(HttpResult<List<FloorInfo>> listHttpResult) {
                        if (Code.OPERATE_SUCCESS.equals(listHttpResult.getCode())) {
                            List<FloorInfo> floorInfos = listHttpResult.getData();
                            if (floorInfos != null) {
                                List<LocationBean> locationBeans = ServerDataConvertUtil.getDeviceAndRoomItemInfos(floorInfos);
                                showRoomListPop(locationBeans);
                            }
                        }
                    }

                    @Override
                    public void onCustomError(Throwable e) {

                    }

                    @Override
                    public void onCustomComplete() {

                    }
                });
    }

    /**
     * Builds a new popup on each call, replacing the previous ezSelectRoomPopup. A choice shows
     * floor and room joined by two spaces, for example "1F  Kitchen", and stores both ids. Adding
     * a room opens another screen through an implicit action.
     */
    private void showRoomListPop(List<LocationBean> locationBeans) {
        ezSelectRoomPopup = new EZSelectRoomPopup(this, locationBeans, new ChoseRoomCallBackimp() {
            @Override
            public void choseRoomCallback(LocationBean locationBean) {
                textView_location.setText(locationBean.getFloorInfo().getName() + "  " + locationBean.getRoomInfo().getName());
                unControllableDeviceForm.setFloorId(locationBean.getFloorInfo().getFloorId());
                unControllableDeviceForm.setRoomId(locationBean.getRoomInfo().getRoomId());
            }

            @Override
            public void addRoom() {
                Intent intent = new Intent();
                intent.setAction("action.AddRoomActivity");
                startActivity(intent);
            }
        });
        ezSelectRoomPopup.showPopupWindow();
    }

    private BroadcastReceiver verificationBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // getRoomList is asynchronous, so selectLast and notificationRefish act on the popup
            // that exists before the new room list arrives.
            if (intent.getAction().equals("ACTION_ADD_ROOM")) {
                getRoomList();
                ezSelectRoomPopup.selectLast();
                ezSelectRoomPopup.notificationRefish();
            } else if (intent.getAction().equals("ACTION_ADD_CAMERA_SUCCESSFUL")) {
                // The extra is parsed as JSON of the form
                // {"result":true,"value":{"list":[{"SN":"..."}]}}. A false result leaves onReceive
                // at once, with no redraw.
                String add = intent.getStringExtra("EXTRA_ADD_CAMERA_SUCCESSFUL");
                try {
                    JSONObject resultJsonObject = new JSONObject(add);
                    if (!resultJsonObject.getBoolean("result")) {
                        return;
                    }
                    JSONObject jsonObject = resultJsonObject.getJSONObject("value");
                    JSONArray jsonArray = jsonObject.getJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject snObject = jsonArray.getJSONObject(i);
                        String sn = snObject.getString("SN");
                        Log.d("萤石", "onReceive: sn"+sn);
                        // Keeps index on the same camera after a removal. Example: with [A,B,C,D]
                        // at index 2 (C), removing A at j=0 lowers index to 1, still C. Removing
                        // the last entry makes j equal to the new size and resets index to 0.
                        for (int j = 0;j<EZApplication.ezDeviceInfoList.size(); j++){
                            if (EZApplication.ezDeviceInfoList.get(j).getDeviceSerial().equals(sn)){
                                EZApplication.ezDeviceInfoList.remove(j);
                                if (j < index) {
                                    index--;
                                }
                                if (j==EZApplication.ezDeviceInfoList.size()){
                                    index=0;
                                }
                                Log.d("萤石", "移除成功");
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Also reached after any parsing exception, so the screen is still redrawn and the
                // success screen opened.
                ezDialogUtils.hideOomiDialog();
                showinput();
                startAssignment();
                successActivity();
            }
        }
    };

    /**
     * From Android 13 this registration takes an export flag, and RECEIVER_NOT_EXPORTED keeps
     * broadcasts from other apps out.
     */
    private void registerVerificationReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_ADD_CAMERA_SUCCESSFUL");
        intentFilter.addAction("ACTION_ADD_ROOM");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(verificationBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(verificationBroadcastReceiver, intentFilter);
        }
    }

    private void unRegisterVerificationReceiver() {
        try {
            unregisterReceiver(verificationBroadcastReceiver);
        } catch (Exception e) {
            // receiver was not registered
        }
    }

    /**
     * Opens the success screen on top, and this activity stays in the back stack.
     */
    private void successActivity(){
        Intent intent = new Intent(this,EZCameraAddSuccessActivity.class);
        startActivity(intent);
    }
}
