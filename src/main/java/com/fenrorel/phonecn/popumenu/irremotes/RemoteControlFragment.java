/*
 * Shows the control page of one IR remote, given through setWidgetInfo, which must be called
 * before the view is created and the fragment starts, since both steps dereference itemInfo. The
 * view embeds an HTML widget for the remote. The title bar shows the remote's name with a settings
 * button and an edit button. Once the view exists, the fragment registers for MQTT events and
 * re-sends IR learning or status events through FTNotificationMessageImpl; it unregisters in
 * onDestroy.
 */
package com.fenrorel.phonecn.popumenu.irremotes;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrorel.Message.FTNotificationMessageImpl;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.config.UrlConfig;
import com.fenrorel.phonecn.html.AddH5WidgetHelper;
import com.fenrorel.phonecn.html.SuperHtmlCustomWidgetFg;
import com.fenrorel.phonecn.mqtt.MqttUtils;
import com.fenrorel.phonecn.mqtt.event.MqttEvent;
import com.fenrorel.phonecn.popumenu.setting.BaseSettingItemActivity;
import com.fenrorel.phonecn.popumenu.setting.FragmentUtil;

import org.apache.cordova.ftbasicfunction.DestinationActivity;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteControlFragment extends RemoteBaseFragment {

    /**
     * RemoteActivity compares against this tag to skip its own title lookup.
     */
    public static final String BS_TAG = "RemoteControlFragment";
    /**
     * These fields hide the parent's own copies; onAttach fills them after the parent's onAttach
     * has run.
     */
    private BaseSettingItemActivity activity;
    private TextView btnDone, tv_help;
    private LinearLayout h5_view;
    private IRRemoteItemInfo itemInfo;

    public void setWidgetInfo(IRRemoteItemInfo itemInfo) {
        this.itemInfo = itemInfo;
    }

    public static RemoteControlFragment newInstance() {
        return new RemoteControlFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (BaseSettingItemActivity) context;
        btnDone = activity.getRightButton();
        tv_help = activity.getHelpButton();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        // Requires a non-null controller, so itemInfo must be a remote entry, not a device entry.
        activity.setTitleBarTitle(itemInfo.getIrControllerInfo().getName());
        btnDone.setBackgroundResource(R.mipmap.setting_icon);
        tv_help.setBackgroundResource(R.mipmap.remote_edit);

        tv_help.setVisibility(View.VISIBLE);
        btnDone.setVisibility(View.VISIBLE);
        // The parent's onStart has just cleared both listeners, so these are the only ones set.
        btnDone.setOnClickListener(v -> goSetting());
        tv_help.setOnClickListener(v -> startDestinationActivity());
    }

    private void goSetting() {
        RemoteSettingFragment fragment = RemoteSettingFragment.newInstance();
        fragment.setWidgetInfo(itemInfo);
        // The settings screen receives the same itemInfo object and is added into the same
        // container as this fragment.
        FragmentUtil.addFragment(getFragmentManager(), R.id.layout_content, fragment, "RemoteSettingFragment");
    }

    @Override
    protected View initView() {
        return View.inflate(getContext(), R.layout.fragment_remote_control, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AddH5WidgetHelper addH5WidgetHelper = new AddH5WidgetHelper();
        h5_view = view.findViewById(R.id.h5_view);
        addH5WidgetHelper.addPopupControlRemoteWidget(itemInfo, h5_view, getChildFragmentManager());
        MqttUtils.getInstance().registerEvent(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MqttUtils.getInstance().unregisterEvent(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MqttEvent event) {
        String topic = event.getTopic();
        // Topics are matched by substring, so any topic containing either word is handled.
        if (topic.contains("irLearn") || topic.contains("irStatusUpdate")) {
            String message = event.getContent();
            // The id stays empty if the message is empty, is not valid JSON, or has no uniqueId
            // key. Example: a message {"uniqueId":"a1"} gives the id "a1".
            String uniqueId = "";
            if (!TextUtils.isEmpty(message)) {
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    uniqueId = jsonObject.getString("uniqueId");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The label "irLearn" is sent for both topic kinds, together with the raw message
            // text.
            FTNotificationMessageImpl.sendDeviceStatusMsg("irLearn", uniqueId, message, "true");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the embedded page on each resume, so it redraws after returning from the
        // settings screen or the full-page editor.
        SuperHtmlCustomWidgetFg.reload(h5_view);
    }

    private void startDestinationActivity() {
        // The edit page URL is built from this fragment's itemInfo.
        DestinationActivity.openFullHTMLPage(getActivity(), UrlConfig.getEditRemoteWidgetUrl(itemInfo));
    }
}
