/*
 * Builds web page (H5) widgets and places each one in a LinearLayout. Most public methods turn
 * device, remote, scene or automation data into a page URL through UrlConfig, pick a widget id,
 * and pass both with a FragmentManager to an AddH5Utils chain: newH5View or reUseH5View, then
 * addView with a callback that receives the page's view, then commit. The private htmlViewSize,
 * sceneHtmlViewSize and conditionHtmlViewSize callbacks choose the layout height from the model
 * and page type, and getURL appends key/value pairs after a '#'. The methods below the
 * older-screens note instead create a SuperHtmlCustomWidgetFg themselves through addKeptWidget and
 * record it in the caller's map under its widget id. All callers share one instance, so the
 * cellWidth and cellHeight fields are shared between them.
 */
package com.fenrorel.phonecn.html;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.LinearLayout;

import com.fenrorel.Message.FTManagers;
import com.fenrorel.SDK.BLL.entities.DeviceShowInfo;
import com.fenrorel.database.entities.WidgetAndDeviceInfo;
import com.fenrorel.entities.ui.WidgetAndDeviceInfoSerializable;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceUI;
import com.fenrorel.ftnetworklibrary.linklevel.IRUIDTO;
import com.fenrorel.ftnetworklibrary.linklevel.IqAndActionInfo;
import com.fenrorel.ftnetworklibrary.linklevel.IqAndConditionInfo;
import com.fenrorel.ftnetworklibrary.linklevel.IqAndTriggerInfo;
import com.fenrorel.ftnetworklibrary.linklevel.SceneAndActionInfo;
import com.fenrorel.nfc.util.FTLogUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.config.UrlConfig;
import com.fenrorel.phonecn.mainpage.control.ControlItemInfo;
import com.fenrorel.phonecn.popumenu.irremotes.IRRemoteItemInfo;
import com.fenrorel.phonecn.utils.DeviceFiltrateUtil;
import com.fenrorel.phonecn.utils.JsonUtils;

import org.apache.cordova.engine.SystemWebView;

import java.util.Map;

/**
 * Has no per-call setup: every method works only from its arguments, the static UrlConfig,
 * FTManagers.context and the two cell fields.
 */
public class AddH5WidgetHelper {

    /**
     * The single shared instance; it is public and not final, so it can be read directly as well
     * as through newInstance.
     */
    public static AddH5WidgetHelper helper = new AddH5WidgetHelper();

    /**
     * Returns the same shared object on every call, despite its name; no new helper is ever
     * created here.
     */
    public static AddH5WidgetHelper newInstance() {
        return helper;
    }

    /**
     * Shows a device's page in a popup from the main control screen, using the host fragment's
     * child FragmentManager. The id is the device UUID followed by widgetType, so one device can
     * have a separate page per page type, for example "abc" + "POPUP_UI_HTML" gives
     * "abcPOPUP_UI_HTML".
     */
    public void addMainControlDevicePopWidget(String widgetType, DeviceInfo deviceInfo, LinearLayout container, Fragment fg, int from) {
        String widgetId = deviceInfo.getDeviceUuid()+widgetType;
        // Room id and room name are passed as empty strings, because this DeviceInfo from the
        // network library supplies neither; from and the online flag go to the URL unchanged.
        String url = UrlConfig.getWidgetUrl(widgetType, deviceInfo.getDeviceUuid(), deviceInfo.getModel(), "", "", deviceInfo.getDeviceName(), deviceInfo.getImage(), from, deviceInfo.getOnline());
        AddH5Utils.newInstance()
                .newH5View(url, widgetId, fg.getChildFragmentManager())
                .addView(v -> htmlViewSize(v, container, deviceInfo, widgetType))
                .commit();
    }

    /**
     * Shows an IR remote's popup from the main control screen at the full size of the container.
     * Its id is the remote's resource id with no page type added, unlike the device popup above.
     */
    public void addMainControlRemotePopupWidget(ControlItemInfo controlItemInfo, LinearLayout container, Fragment fg) {
        String widgetId = controlItemInfo.getIrControllerInfo().getResId();
        String url = UrlConfig.getMainControlRemotePopupWidgetUrl(controlItemInfo);
        AddH5Utils.newInstance()
                .newH5View(url, widgetId, fg.getChildFragmentManager())
                .addView(v -> container.addView(v,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)))
                .commit();
    }

    /**
     * Main control device page that goes through reUseH5View and the host fragment's own
     * FragmentManager instead of its child manager. The container is emptied first, so a repeat
     * call replaces the old view rather than stacking a second one under it.
     */
    public void addMainControlDeviceWidgetV2(String widgetType, ControlItemInfo controlItemInfo, LinearLayout container, Fragment fg, int from) {
        DeviceInfo deviceInfo = controlItemInfo.getDeviceInfo();
        container.removeAllViews();
        String widgetId ;
        String url;
        widgetId = deviceInfo.getDeviceUuid()+widgetType;
        url = UrlConfig.getWidgetUrl(widgetType, deviceInfo.getDeviceUuid(), deviceInfo.getModel(), "", "", deviceInfo.getDeviceName(), deviceInfo.getImage(), from, deviceInfo.getOnline());
        AddH5Utils.newInstance()
                .reUseH5View(url, widgetId, fg.getFragmentManager())
                .addView(v -> htmlViewSize(v, container, deviceInfo, widgetType) )
                .commit();
    }

    /**
     * Same flow as the device version for an IR remote: the container is cleared, the id is resId
     * + widgetType, and the height comes from the three-argument htmlViewSize, for example 240
     * pixels for "HOME_UI_HTML".
     */
    public void addMainControlRemoteWidget(String widgetType, ControlItemInfo controlItemInfo, LinearLayout container, Fragment fg) {
        container.removeAllViews();
        String widgetId = controlItemInfo.getIrControllerInfo().getResId() + widgetType;
        String url = UrlConfig.getMainControlRemoteWidgetUrl(controlItemInfo);
        AddH5Utils.newInstance()
                .reUseH5View(url, widgetId, fg.getFragmentManager())
                .addView(webView -> htmlViewSize(webView, container, widgetType))
                .commit();
    }

    /**
     * Loads an arbitrary URL at full size. params are read in key, value pairs by getURL, so an
     * odd count leaves a last key with "=" and no value. Every page added here uses the empty
     * widget id.
     */
    public void addUrlWidget(LinearLayout linearLayout, FragmentManager fragmentManager, String url, String... params) {
                url = getURL(url, params);
                AddH5Utils.newInstance()
                        .newH5View(url, "", fragmentManager)
                        .addView(v -> linearLayout.addView(v,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)))
                        .commit();
    }

    /**
     * A null deviceInfo returns without adding anything. Unlike the main control paths, the widget
     * id is the UUID alone, with no page type appended.
     */
    public void addDeviceWidget(String widgetType, DeviceInfo deviceInfo, LinearLayout container, FragmentManager fragmentManager, int from) {
        if (deviceInfo == null){
            return;
        }
        String widgetId ;
        String url;

        widgetId = deviceInfo.getDeviceUuid();
        // The model "FT001" takes the group page URL, which has no from argument; every other
        // model takes the ordinary device page URL.
        if (deviceInfo.getModel().equals("FT001")) {
            url = UrlConfig.getGroupWidgetUrl(widgetType, deviceInfo.getDeviceUuid(), deviceInfo.getModel(), "", "", deviceInfo.getDeviceName(), deviceInfo.getImage(), deviceInfo.getOnline());
        } else {
            url = UrlConfig.getWidgetUrl(widgetType, deviceInfo.getDeviceUuid(), deviceInfo.getModel(), "", "", deviceInfo.getDeviceName(), deviceInfo.getImage(), from, deviceInfo.getOnline());
        }
        AddH5Utils.newInstance()
                .newH5View(url, widgetId, fragmentManager)
                .addView(v -> htmlViewSize(v, container, deviceInfo, widgetType))
                .commit();
    }

    /**
     * Doorbell page keyed by the device UUID. The empty page type reaches the default branch of
     * htmlViewSize, so the height is 400 pixels unless the model is one of the FT165, FT163 or
     * FT149 kinds, which fill the container.
     */
    public void addDoorBellH5Widget( String deviceUuid, String deviceModel, String deviceName, LinearLayout container, FragmentManager fragmentManager) {
        String url = UrlConfig.getDoorbellWidgetUrl(deviceUuid, deviceModel,deviceName);
        AddH5Utils.newInstance()
                .newH5View(url, deviceUuid, fragmentManager)
                .addView(v -> htmlViewSize(v, container, deviceModel, ""))
                .commit();
    }

    /**
     * Shows an IR remote's page in a popup at full size; unlike addMainControlRemotePopupWidget,
     * it takes the FragmentManager directly rather than a host fragment.
     */
    public void addPopupControlRemoteWidget(IRRemoteItemInfo irRemoteItemInfo, LinearLayout container, FragmentManager fg) {
        String url = UrlConfig.getPopupControlRemoteWidgetUrl(irRemoteItemInfo);
        String widgetId = irRemoteItemInfo.getIrControllerInfo().getResId();
        AddH5Utils.newInstance()
                .newH5View(url, widgetId, fg)
                .addView(v -> container.addView(v,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)))
                .commit();
    }


    /**
     * cellWidth and cellHeight are rewritten in pixels from the cell_width and cell_height
     * dimension resources at the start of each trigger, condition, action and scene call. Because
     * the helper is shared, the last such call sets them for all callers.
     */
    private int cellWidth;
    private int cellHeight;
    /**
     * Passed as operationType to addConditionWidget to select the condition layout instead of the
     * scene layout.
     */
    public final static String OPERATION_TYPE_CONDITION = "operation_type_condition";

    /**
     * Adds a trigger's page. Operation type 0 is a device trigger, 4 is a time trigger, and any
     * other value or a null type adds nothing. This overload and the one below follow the same
     * steps.
     */
    public void addTriggerWidget(IqAndTriggerInfo iqAndTriggerInfo, LinearLayout container, FragmentManager fm, String operationType) {
        cellWidth = FTManagers.context.getResources().getDimensionPixelSize(R.dimen.cell_width);
        cellHeight = FTManagers.context.getResources().getDimensionPixelSize(R.dimen.cell_height);
        // Tested for null first, because comparing a null Integer with 0 would unbox it and throw.
        if (iqAndTriggerInfo.getOperationType() != null) {
            if (iqAndTriggerInfo.getOperationType() == 0) {
                // getInfo is turned into JSON and parsed back as a DeviceUI, so whatever object it
                // holds only needs matching JSON fields. When parsing gives null, no page is
                // added.
                String str = JsonUtils.toJson(iqAndTriggerInfo.getInfo());
                DeviceUI deviceUI = JsonUtils.fromJson(str, DeviceUI.class);
                if (deviceUI != null) {
                    String url = UrlConfig.getTriggerWidgetUrl(iqAndTriggerInfo.getTriOperationId(), deviceUI.getDeviceUuid(), deviceUI.getModel(), "");
                    String widgetId = deviceUI.getDeviceUuid();

                    AddH5Utils.newInstance()
                            .newH5View(url, widgetId, fm)
                            .addView(v -> sceneHtmlViewSize(v, container, deviceUI.getModel(), 0))
                            .commit();
                }
            } else if (iqAndTriggerInfo.getOperationType() == 4) {
                // The time trigger is keyed by the trigger's unique id, not by a device UUID, and
                // its URL carries the fixed code "000006".
                String url = UrlConfig.getTimeWidgetUrl(iqAndTriggerInfo.getTriOperationId(), "000006");
                String widgetId = iqAndTriggerInfo.getUniqueId();

                AddH5Utils.newInstance()
                        .newH5View(url, widgetId, fm)
                        .addView(v -> sceneHtmlViewSize(v, container, "time", 0))
                        .commit();
            }
        }
    }

    /**
     * Same steps as the four-argument overload, without an operationType argument.
     */
    public void addTriggerWidget(IqAndTriggerInfo iqAndTriggerInfo, LinearLayout container, FragmentManager fm) {
        cellWidth = FTManagers.context.getResources().getDimensionPixelSize(R.dimen.cell_width);
        cellHeight = FTManagers.context.getResources().getDimensionPixelSize(R.dimen.cell_height);
        if (iqAndTriggerInfo.getOperationType() != null) {
            if (iqAndTriggerInfo.getOperationType() == 0) {
                String str = JsonUtils.toJson(iqAndTriggerInfo.getInfo());
                DeviceUI deviceUI = JsonUtils.fromJson(str, DeviceUI.class);
                if (deviceUI != null) {
                    String url = UrlConfig.getTriggerWidgetUrl(iqAndTriggerInfo.getTriOperationId(), deviceUI.getDeviceUuid(), deviceUI.getModel(), "");
                    String widgetId = deviceUI.getDeviceUuid();

                    AddH5Utils.newInstance()
                            .newH5View(url, widgetId, fm)
                            .addView(v -> sceneHtmlViewSize(v, container, deviceUI.getModel(), 0) )
                            .commit();
                }
            } else if (4 == iqAndTriggerInfo.getOperationType()) {
                String url = UrlConfig.getTimeWidgetUrl(iqAndTriggerInfo.getTriOperationId(), "000006");
                String widgetId = iqAndTriggerInfo.getUniqueId();

                AddH5Utils.newInstance()
                        .newH5View(url, widgetId, fm)
                        .addView(v -> sceneHtmlViewSize(v, container, "time", 0))
                        .commit();
            }
        }
    }


    /**
     * 构造条件的H5界面
     *
     * @param iqAndConditionInfo
     * @param container
     * @param fm
     */
    public void addConditionWidget(IqAndConditionInfo iqAndConditionInfo, LinearLayout container, FragmentManager fm, String operationType) {
        // Operation type 0 is a device condition read through the same JSON round trip into
        // DeviceUI; 4 is a time condition with code "000007"; a null type returns early and any
        // other type adds nothing.
        cellWidth = FTManagers.context.getResources().getDimensionPixelSize(R.dimen.cell_width);
        cellHeight = FTManagers.context.getResources().getDimensionPixelSize(R.dimen.cell_height);
        if (iqAndConditionInfo.getOperationType() == null) {
            return;
        }
        if (iqAndConditionInfo.getOperationType() == 0) {
            String str = JsonUtils.toJson(iqAndConditionInfo.getInfo());
            DeviceUI deviceUI = JsonUtils.fromJson(str, DeviceUI.class);
            if (deviceUI != null) {
                String url = UrlConfig.getConditionWidgetUrl(iqAndConditionInfo.getConOperationId(), deviceUI.getDeviceUuid(), deviceUI.getModel(), "");
                String widgetId = deviceUI.getDeviceUuid();
                // OPERATION_TYPE_CONDITION selects conditionHtmlViewSize, and any other value,
                // null included, selects sceneHtmlViewSize. Both end with the page filling the
                // container.
                if (OPERATION_TYPE_CONDITION.equals(operationType)) {

                    AddH5Utils.newInstance()
                            .newH5View(url, widgetId, fm)
                            .addView(v -> conditionHtmlViewSize(v, container, deviceUI.getModel()))
                            .commit();
                } else {

                    AddH5Utils.newInstance()
                            .newH5View(url, widgetId, fm)
                            .addView(v -> sceneHtmlViewSize(v, container, deviceUI.getModel(), 0))
                            .commit();
                }
            }
        } else if (iqAndConditionInfo.getOperationType() == 4) {
            String url = UrlConfig.getTimeWidgetUrl(iqAndConditionInfo.getConOperationId(), "000007");
            String widgetId = iqAndConditionInfo.getUniqueId();
            if (OPERATION_TYPE_CONDITION.equals(operationType)) {

                AddH5Utils.newInstance()
                        .newH5View(url, widgetId, fm)
                        .addView(v -> conditionHtmlViewSize(v, container, "time"))
                        .commit();
            } else {

                AddH5Utils.newInstance()
                        .newH5View(url, widgetId, fm)
                        .addView(v -> sceneHtmlViewSize(v, container, "time", 0))
                        .commit();
            }
        }
    }

    /**
     * 创建联动动作界面
     */
    public void addIQActionH5Widget(IqAndActionInfo actionInfo, LinearLayout contentView, FragmentManager fm, String operationType) {
        // Builds one automation action page with a single AddH5Utils object. Each case runs its
        // own newH5View, addView and commit chain, so only the case that matches reaches commit.
        cellWidth = FTManagers.context.getResources().getDimensionPixelSize(R.dimen.cell_width);
        cellHeight = FTManagers.context.getResources().getDimensionPixelSize(R.dimen.cell_height);
        if (actionInfo.getOperationType() == null) {
            return;
        }
        AddH5Utils addH5Utils = AddH5Utils.newInstance();
        // Operation types: 0 a device action, 3 a delay, 5 an IR remote key, 9 an alert; any other
        // value adds nothing. Cases 3 and 9 use the action's unique id as the widget id and the
        // fixed code "000008".
        switch (actionInfo.getOperationType()) {
            case 0:

                // When the JSON round trip gives no DeviceUI, the case breaks without adding a
                // page.
                String str = JsonUtils.toJson(actionInfo.getInfo());
                DeviceUI mDevice = JsonUtils.fromJson(str, DeviceUI.class);
                if (mDevice != null) {
                    String url = UrlConfig.getIQActionWidgetUrl(actionInfo.getOperationId(), mDevice.getDeviceUuid(), mDevice.getModel(), "");
                    String widgetId = mDevice.getDeviceUuid();
                    addH5Utils.newH5View(url, widgetId, fm)
                            .addView(v -> sceneHtmlViewSize(v, contentView, mDevice.getModel(), 0))
                            .commit();
                }

                break;
            case 3:

                addH5Utils.newH5View(UrlConfig.getDelayWidgetUrl(actionInfo.getOperationId(), "000008"), actionInfo.getUniqueId(), fm)
                        .addView(v -> sceneHtmlViewSize(v, contentView, "delay", 0))
                        .commit();
                break;
            case 5:

                // IR actions read an IRUIDTO from the same JSON round trip. A null result returns
                // from the whole method, not just from the case, and the widget id is the remote's
                // resource id.
                IRUIDTO irUIDTO = JsonUtils.fromJson(JsonUtils.toJson(actionInfo.getInfo()), IRUIDTO.class);
                if (irUIDTO == null) return;
                        String url = UrlConfig.getActionIRWidgetUrl(irUIDTO.getWidgetUrl(), actionInfo.getOperationId(), irUIDTO.getFloorId(), irUIDTO.getRoomId(), irUIDTO.getDeviceUuid(), irUIDTO.getResId(), irUIDTO.getDevModel(), "000008");
                        String roomWidgetId = irUIDTO.getResId();
                        // The TV remote, fan and projector pages are told apart by a path segment
                        // in the built URL and get page type 6; any other IR page gets 0. For
                        // example, ".../fan/index.html" gives 6. sceneHtmlViewSize fills the
                        // container either way.
                        if (url.contains("/TVRemote/")) {
                            addH5Utils.newH5View(url, roomWidgetId, fm)
                                    .addView(v -> sceneHtmlViewSize(v, contentView, "ir", 6))
                                    .commit();
                        } else if (url.contains("/fan/")) {
                            addH5Utils.newH5View(url, roomWidgetId, fm)
                                    .addView(v -> sceneHtmlViewSize(v, contentView, "ir", 6))
                                    .commit();
                        } else if (url.contains("/projector/")) {
                            addH5Utils.newH5View(url, roomWidgetId, fm)
                                    .addView(v -> sceneHtmlViewSize(v, contentView, "ir", 6))
                                    .commit();
                        } else {
                            addH5Utils.newH5View(url, roomWidgetId, fm)
                                    .addView(v -> sceneHtmlViewSize(v, contentView, "ir", 0))
                                    .commit();
                        }

                break;
            case 9:

                addH5Utils.newH5View(UrlConfig.getAlertWidgetUrl(actionInfo.getOperationId(), "000008"), actionInfo.getUniqueId(), fm)
                        .addView(v -> sceneHtmlViewSize(v, contentView, "alert", 0))
                        .commit();
                break;
            default:
                break;
        }
    }

    /**
     * 构造场景动作的H5界面
     *
     * @param sceneAndActionInfo
     * @param container
     * @param fm
     */
    public void addSceneH5Widget(SceneAndActionInfo sceneAndActionInfo, LinearLayout container, FragmentManager fm, String operationType) {
        // Builds one scene action page. Unlike addIQActionH5Widget, each case only sets up
        // newH5View and addView, and a single commit after the switch finishes whichever case ran.
        cellWidth = FTManagers.context.getResources().getDimensionPixelSize(R.dimen.cell_width);
        cellHeight = FTManagers.context.getResources().getDimensionPixelSize(R.dimen.cell_height);
        // The container is cleared before the type check, so even a null or unknown operation type
        // leaves the container empty.
        container.removeAllViews();
        if (sceneAndActionInfo.getOperationType() == null) {
            return;
        }
        AddH5Utils addH5Utils = AddH5Utils.newInstance();
        // Same case numbers as the automation actions (0 device, 3 delay, 5 IR, 9 alert), with the
        // fixed code "000005" instead of "000008".
        switch (sceneAndActionInfo.getOperationType()) {
            case 0:

                String sceneStr = JsonUtils.toJson(sceneAndActionInfo.getInfo());
                DeviceUI device = JsonUtils.fromJson(sceneStr, DeviceUI.class);
                // Returning here, rather than breaking, skips the commit at the end, so nothing is
                // added for a device action without parseable info.
                if (device == null) return;
                        String url = UrlConfig.getSceneWidgetUrl(sceneAndActionInfo.getOperationId(), device.getDeviceUuid(), device.getModel(), "");
                        String widgetId = device.getDeviceUuid();

                        addH5Utils.newH5View(url, widgetId, fm)
                                .addView(v -> sceneHtmlViewSize(v, container, device.getModel(), 0));
                break;
            case 3:

                        addH5Utils.newH5View(UrlConfig.getDelayWidgetUrl(sceneAndActionInfo.getOperationId(), "000005"), sceneAndActionInfo.getUniqueId(), fm)
                                .addView(v -> sceneHtmlViewSize(v, container, "delay", 0));
                break;
            case 5:

                IRUIDTO irUIDTO = JsonUtils.fromJson(JsonUtils.toJson(sceneAndActionInfo.getInfo()), IRUIDTO.class);
                // A null IRUIDTO likewise returns before the commit.
                if (irUIDTO == null) return;
                        String irUrl = UrlConfig.getActionIRWidgetUrl(irUIDTO.getWidgetUrl(), sceneAndActionInfo.getOperationId(), irUIDTO.getFloorId(), irUIDTO.getRoomId(), irUIDTO.getDeviceUuid(), irUIDTO.getResId(), irUIDTO.getDevModel(), "000005");
                        String roomWidgetId = irUIDTO.getResId();
                        if (irUrl.contains("/TVRemote/")) {
                            addH5Utils.newH5View(irUrl, roomWidgetId, fm)
                                    .addView(v -> sceneHtmlViewSize(v, container, "ir", 6));
                        } else if (irUrl.contains("/fan/")) {
                            addH5Utils.newH5View(irUrl, roomWidgetId, fm)
                                    .addView(v -> sceneHtmlViewSize(v, container, "ir", 6));
                        } else if (irUrl.contains("/projector/")) {
                            addH5Utils.newH5View(irUrl, roomWidgetId, fm)
                                    .addView(v -> sceneHtmlViewSize(v, container, "ir", 6));
                        } else {
                            addH5Utils.newH5View(irUrl, roomWidgetId, fm)
                                    .addView(v -> sceneHtmlViewSize(v, container, "ir", 0));
                        }

                break;
            case 9:

                        addH5Utils.newH5View(UrlConfig.getAlertWidgetUrl(sceneAndActionInfo.getOperationId(), "000005"), sceneAndActionInfo.getUniqueId(), fm)
                                .addView(v -> sceneHtmlViewSize(v, container, "alert", 0));
                break;
            default:
                // Any other operation type returns before the commit as well; only cases 0, 3, 5
                // and 9 reach it.
                return;
        }
        // Runs the chain set up by the matched case.
        addH5Utils.commit();
    }

    /**
     * Adds the monitor page only while the container has no children, so repeated calls do not
     * stack copies. The widget id is "addMainMonitorPage" followed by the raw url, and the host
     * fragment's own FragmentManager is used.
     */
    public void addMainMonitorPage(String url, LinearLayout container, Fragment fg) {
        if (container.getChildCount() == 0) {
            AddH5Utils.newInstance()
                    .newH5View(UrlConfig.getMainMonitorPageWidgetUrl(url), "addMainMonitorPage" + url, fg.getFragmentManager())
                    .addView(v -> container.addView(v,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)))
                    .commit();
        }
    }
    /**
     * Builds a SystemWebView for the monitor page straight from the host fragment's activity, with
     * no fragment or widget id. It is added at full size and returned so the caller holds it
     * directly.
     */
    public SystemWebView addWebView( String url, LinearLayout container, Fragment fg){
        SystemWebView webView = SuperHtmlCustomWidgetFg.getInitWebView(fg.getActivity(), UrlConfig.getMainMonitorPageWidgetUrl(url));
        container.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return webView;
    }


    /**
     * 预览指定服务H5界面大小
     *
     * @param view
     * @param contentView
     * @param model
     */
    private void conditionHtmlViewSize(View view, LinearLayout contentView, String model) {
        // Every listed model and the default all reach the same statement, so any model string
        // gets a full-width, full-height view. A null model would throw at the switch, since
        // switching on a null String fails.
        switch (model) {
            case "FT145":
            case "FT147":
            case "FT149":
            case "FT139":
            case "FT116":
            case "FT153":
            case "FT151":
            case "FT156":
            case "FT179":
            case "FT174":
            case "FT157MT":
            case "FT154MT":
            case "FT152MT":
            case "FT180MT":
            case "FT140MT":
            case "FT132MT":
            case "FT155MT":
            case "SD_776_12MT":
            case "FT138MT":
            case "FT181MT":
            case "FT157":
            case "FT154":
            case "FT152":
            case "FT155":
            case "FT138":
            case "FT181":
            case "SD_776_12":
            case "TPD16":
            case "TPD16MT":
            case "TPD16MTMT":
            case "EXD_TUYA_CZ":
            case "EXD_TUYA_CZMT":
            case "EXD_TUYA_CZMTMT":
            case "FT132":
            case "FT140":
            case "FT180":
            case "DG001":
            case "FT111":
            case "TPD17":
            case "FT014":
            case "delay":
            case "FT101":
            case "FT122":
            case "FT100":
            case "FT172":
            case "FT112":
            case "FT143":
            case "FT190":
            case "FT141":
            case "TPD07":
            case "TPD32":
            case "TPD161":
            case "TPD33":
            case "TPD32OC":
            case "TPD32MO":
            case "FT070":
            case "FT050":
            case "XDYA005":
            case "FT096":
            case "ir":
            case "time":
            case "FT057":
            case "FT165":
            case "FT163":
            case "alert":
            case "TPD08":
            case "TPD08MT":
            case "TPD08MTMT":
            case "EXD_ZHVRV_01":
            case "EXD_ZHVRV_01MT":
            case "FT098":
            case "FT121":
            case "FT169":
            case "PHILIPS02":
            default:
                contentView.addView(view,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                break;
        }
    }

    /**
     * Only a pageType of 0 enters the model switch, and every case there, the default included,
     * only breaks. Each model and page type, such as "ir" with 6, ends with the view filling
     * contentView.
     */
    private void sceneHtmlViewSize(View view, LinearLayout contentView, String model, int pageType) {
        if (pageType == 0) {
            switch (model) {
                case "FT147":
                case "FT145":
                case "FT149":
                case "FT139":
                case "FT116":
                case "FT153":
                case "FT151":
                case "FT156":
                case "FT179":
                case "FT174":
                case "TPD16MT":
                case "FT157MT":
                case "FT154MT":
                case "FT152MT":
                case "FT180MT":
                case "FT140MT":
                case "FT132MT":
                case "FT155MT":
                case "SD_776_12MT":
                case "FT138MT":
                case "FT181MT":
                case "FT157":
                case "FT154":
                case "FT152":
                case "FT155":
                case "FT138":
                case "FT181":
                case "SD_776_12":
                case "TPD16MTMT":
                case "FT132":
                case "TPD16":
                case "EXD_TUYA_CZ":
                case "EXD_TUYA_CZMT":
                case "EXD_TUYA_CZMTMT":
                case "FT180":
                case "FT140":
                case "DG001":
                case "FT111":
                case "TPD17":
                case "FT014":
                case "delay":
                case "FT101":
                case "FT122":
                case "FT100":
                case "FT172":
                case "FT112":
                case "FT143":
                case "FT190":
                case "FT141":
                case "TPD07":
                case "TPD32":
                case "TPD161":
                case "TPD33":
                case "TPD32MO":
                case "FT070":
                case "TPD32OC":
                case "FT163":
                case "FT169":
                case "PHILIPS02":
                case "FT096":
                case "FT050":
                case "FT098":
                case "XDYA005":
                case "ir":
                case "time":
                case "FT057":
                case "FT165":
                case "alert":
                case "TPD08":
                case "TPD08MT":
                case "TPD08MTMT":
                case "EXD_ZHVRV_01":
                case "EXD_ZHVRV_01MT":
                case "FT121":
                default:
                    break;
            }
        }
        // Full width and full height of contentView for every call.
        contentView.addView(view,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Height in pixels for pages keyed by page type alone: 280 by default, 240 for "HOME_UI_HTML"
     * and 1200 for "POPUP_UI_HTML". Width always matches the parent.
     */
    private void htmlViewSize(View view, LinearLayout contentView, String pageType) {
        int height = 280;
        switch (pageType) {
            case "HOME_UI_HTML":
                height = 240;
                break;
            case "POPUP_UI_HTML":
                height = 1200;
                break;
            default:
                break;

        }
        contentView.addView(view,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
    }

    /**
     * Height for pages keyed by model. It starts at 400 pixels. Models that
     * DeviceFiltrateUtil.isDeviceDisPlay accepts get 280 on the home page and fill the parent in a
     * popup.
     */
    private void htmlViewSize(View view, LinearLayout contentView, String model, String pageType) {
        int height = 400;
        if (DeviceFiltrateUtil.isDeviceDisPlay(model)) {
            switch (pageType) {
                case "HOME_UI_HTML":
                    height = 280;
                    break;
                case "POPUP_UI_HTML":
                    height = LinearLayout.LayoutParams.MATCH_PARENT;
                    break;
                default:
                    break;
            }
        } else {
            // Other models: "temp", "hum", "power" and "environment" keep 400, and any model
            // containing FT165, FT163 or FT149 fills the parent. contains also matches longer
            // names such as "FT165MT".
            switch (model) {
                case "temp":
                case "hum":
                case "power":
                case "environment":
                    break;
                default:
                    if (model.contains("FT165")) {
                        height = LinearLayout.LayoutParams.MATCH_PARENT;
                    } else if (model.contains("FT163")) {
                        height = LinearLayout.LayoutParams.MATCH_PARENT;
                    }
                    else if (model.contains("FT149")) {
                        height = LinearLayout.LayoutParams.MATCH_PARENT;
                    }

                    break;
            }
        }
        contentView.addView(view,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
    }

    /**
     * Height for the network library's DeviceInfo. It starts at 500 pixels and stays there when
     * deviceInfo or pageType is null. Displayable models get 240 on the home page and fill the
     * parent in a popup; other models containing FT165 get 1200.
     */
    private void htmlViewSize(View view, LinearLayout contentView, DeviceInfo deviceInfo, String pageType) {
        int height = 500;
        if (deviceInfo != null&& pageType != null ) {
            String model = deviceInfo.getModel();
            if (DeviceFiltrateUtil.isDeviceDisPlay(model)) {
                switch (pageType) {
                    case "HOME_UI_HTML":
                        height = 240;
                        break;
                    case "POPUP_UI_HTML":
                        height = LinearLayout.LayoutParams.MATCH_PARENT;
                        break;
                    default:
                        break;
                }
            } else {
                switch (model) {
                    case "temp":
                    case "hum":
                    case "power":
                    case "environment":
                        break;
                    default:
                        if (model.contains("FT165")) {
                            height = 1200;
                        }
                        break;
                }
            }
            // These two checks run after the model switches and override them. For example, a
            // non-displayable "FT165" first gets 1200, and then "POPUP_UI_HTML" makes it fill the
            // parent.
            if ("POPUP_ERROR_PAGE".equals(pageType)) {
                height = LinearLayout.LayoutParams.MATCH_PARENT;
            }
            if ("POPUP_UI_HTML".equals(pageType)) {
                height = LinearLayout.LayoutParams.MATCH_PARENT;
            }
        }
        contentView.addView(view,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
    }

    /**
     * Appends params to url as a fragment: index 0 adds "#key=", other even indexes add "&key=",
     * and odd indexes add the value. For example, "p.html" with {"a","1","b","2"} gives
     * "p.html#a=1&b=2". Values are not encoded, and null params return url unchanged without
     * logging.
     */
    @NonNull
    private String getURL(String url, String[] params) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(url);
        if (params != null) {
            for (int i = 0; i < params.length; i++) {
                if (i == 0) {
                    buffer.append("#" + params[i] + "=");
                } else if (i % 2 == 0) {
                    buffer.append("&" + params[i] + "=");
                } else if (i % 2 == 1) {
                    buffer.append(params[i]);
                }
            }
            FTLogUtil.getInstance().d("addUrlWidget", "url : " + buffer);
        }
        return buffer.toString();
    }




    // ---- the older screens: they keep each page fragment they show in their own map, under its id,
    // ---- and destroy them themselves.

    private static final String IR_REMOTE_URL = "www/IRWidget/generic/index.html";

    /**
     * Shared steps for the older screens. The URL is set on the fragment before it is added under
     * widgetId, and the placement callback is registered before loadUrl is called. When fragments
     * is null, the page is still shown but not recorded.
     */
    private void addKeptWidget(String url, String widgetId, SuperHtmlCustomWidgetFg fg, FragmentManager fm,
                               Map<String, SuperHtmlCustomWidgetFg> fragments, AddH5Utils.OnAddViewListener place) {
        fg.setUrl(url);
        AddH5Utils.add(fm, fg, widgetId);
        fg.whenViewReady(place);
        fg.loadUrl();
        // A second page with the same widgetId replaces the earlier entry in the map.
        if (fragments != null) {
            fragments.put(widgetId, fg);
        }
    }

    /** A device's page for one of the phone's own device records. */
    public void addH5Widget(String widgetType, com.fenrorel.database.entities.DeviceInfo deviceInfo, LinearLayout container,
                            Fragment fg, Map<String, SuperHtmlCustomWidgetFg> fragments, int from) {
        // This DeviceInfo is the phone's database record, so room id, room name and image id are
        // filled in, unlike the network DeviceInfo paths that pass empty strings.
        String url = UrlConfig.getWidgetUrl(widgetType, deviceInfo.getDeviceUUID(), deviceInfo.getModel(), deviceInfo.getRoomID(),
                deviceInfo.getRoomName(), deviceInfo.getDeviceName(), deviceInfo.getImgId(), from, deviceInfo.getOnline());
        addKeptWidget(url, deviceInfo.getDeviceUUID() + widgetType, new SuperHtmlCustomWidgetFg(), fg.getChildFragmentManager(), fragments,
                v -> htmlViewSize(v, container, deviceInfo.getModel(), widgetType));
    }

    /** The monitor page's summary pages (power, environment), with the counts they show. */
    public void addH5Widget(String widgetType, com.fenrorel.database.entities.DeviceInfo deviceInfo, int plugCount, int bulbCount,
                            String deviceKWH, LinearLayout container, Fragment fg, Map<String, SuperHtmlCustomWidgetFg> fragments,
                            SuperHtmlCustomWidgetFg widgetFg) {
        // The counts are appended after the UrlConfig URL with '&', and from is fixed at 1. For
        // example, 3 plugs, 2 bulbs and "1.5" give "...&plugCount=3&bulbCount=2&deviceKWH=1.5".
        // The caller supplies the fragment, so it can keep a reference to it.
        String url = UrlConfig.getWidgetUrl(widgetType, deviceInfo.getDeviceUUID(), deviceInfo.getModel(), deviceInfo.getRoomID(),
                deviceInfo.getRoomName(), deviceInfo.getDeviceName(), deviceInfo.getImgId(), 1, deviceInfo.getOnline())
                + "&plugCount=" + plugCount + "&bulbCount=" + bulbCount + "&deviceKWH=" + deviceKWH;
        addKeptWidget(url, deviceInfo.getDeviceUUID() + widgetType, widgetFg, fg.getChildFragmentManager(), fragments,
                v -> htmlViewSize(v, container, deviceInfo.getModel(), widgetType));
    }

    /** An IR remote's page, from the remote's widget record. */
    public void addIndexRemoteWidget(WidgetAndDeviceInfoSerializable widgetInfo, LinearLayout container, FragmentManager fm,
                                     Map<String, SuperHtmlCustomWidgetFg> fragments) {
        // Builds
        // "www/IRWidget/generic/index.html#widgetId=..&resId=..&sn=..&model=..&relationName=..".
        // The widget id alone keys the page, and it fills the parent through the "POPUP_UI_HTML"
        // height.
        String url = getURL(IR_REMOTE_URL, new String[]{"widgetId", widgetInfo.getWidgetID(), "resId", widgetInfo.getDevResId(),
                "sn", widgetInfo.getSerialNumber(), "model", widgetInfo.getModel(), "relationName", widgetInfo.getRelationName()});
        addKeptWidget(url, widgetInfo.getWidgetID(), new SuperHtmlCustomWidgetFg(), fm, fragments,
                v -> htmlViewSize(v, container, "POPUP_UI_HTML"));
    }

    /** An IR remote's page on the device list. */
    public void addDeskTopRemoteWidget(String widgetType, WidgetAndDeviceInfo widgetInfo, LinearLayout container, Fragment fg,
                                       Map<String, SuperHtmlCustomWidgetFg> fragments) {
        // Same generic IR page without resId, with the model taken from getDevModel. The key is
        // the widget id followed by widgetType, and the height follows widgetType.
        String url = getURL(IR_REMOTE_URL, new String[]{"widgetId", widgetInfo.getWidgetID(), "sn", widgetInfo.getSerialNumber(),
                "model", widgetInfo.getDevModel(), "relationName", widgetInfo.getRelationName()});
        addKeptWidget(url, widgetInfo.getWidgetID() + widgetType, new SuperHtmlCustomWidgetFg(), fg.getChildFragmentManager(), fragments,
                v -> htmlViewSize(v, container, widgetType));
    }

    /** A scene action's page for a device of the scene editor. */
    public void addSceneH5Widget(DeviceShowInfo deviceInfo, LinearLayout container, Fragment fg,
                                 Map<String, SuperHtmlCustomWidgetFg> fragments, String remoteKeyId) {
        container.removeAllViews();
        // When the record has its own non-empty widget URL, operateId and deviceUuid are appended
        // after '#'; otherwise UrlConfig builds the scene URL with empty model and name.
        String url = deviceInfo.getWidgetUrl() != null && !deviceInfo.getWidgetUrl().isEmpty()
                ? getURL(deviceInfo.getWidgetUrl(), new String[]{"operateId", deviceInfo.getOperateID(), "deviceUuid", deviceInfo.getDeviceID()})
                : UrlConfig.getSceneWidgetUrl(deviceInfo.getOperateID(), deviceInfo.getDeviceID(), "", "");
        // keyId is appended with '&' whenever it is non-null, so an empty string still adds
        // "&keyId=". addIQH5Widget skips empty ids instead.
        if (remoteKeyId != null) {
            url = url + "&keyId=" + remoteKeyId;
        }
        addKeptWidget(url, deviceInfo.getOperateID(), new SuperHtmlCustomWidgetFg(), fg.getChildFragmentManager(), fragments,
                v -> sceneHtmlViewSize(v, container, "", 0));
    }

    /** A device's control page, for the phone's own device record. */
    public void addDeviceWidget(String widgetType, com.fenrorel.database.entities.DeviceInfo deviceInfo, LinearLayout container,
                                FragmentManager fm, Map<String, SuperHtmlCustomWidgetFg> fragments, int from) {
        // A null record returns without adding anything; the page is keyed by UUID + widgetType,
        // as in addH5Widget.
        if (deviceInfo == null) {
            return;
        }
        String url = UrlConfig.getWidgetUrl(widgetType, deviceInfo.getDeviceUUID(), deviceInfo.getModel(), deviceInfo.getRoomID(),
                deviceInfo.getRoomName(), deviceInfo.getDeviceName(), deviceInfo.getImgId(), from, deviceInfo.getOnline());
        addKeptWidget(url, deviceInfo.getDeviceUUID() + widgetType, new SuperHtmlCustomWidgetFg(), fm, fragments,
                v -> htmlViewSize(v, container, deviceInfo.getModel(), widgetType));
    }

    /** The doorbell's page for one of its buttons. */
    public void addDoorBellH5Widget(String resId, String resName, com.fenrorel.database.entities.DeviceInfo deviceInfo,
                                    LinearLayout container, FragmentManager fm, Map<String, SuperHtmlCustomWidgetFg> fragments) {
        // The button's resId is passed where the other doorbell overload passes the device name,
        // and resName is appended after it. The page is keyed by resId, so each button has its own
        // entry.
        String url = UrlConfig.getDoorbellWidgetUrl(deviceInfo.getDeviceUUID(), deviceInfo.getModel(), resId) + "&resName=" + resName;
        addKeptWidget(url, resId, new SuperHtmlCustomWidgetFg(), fm, fragments,
                v -> htmlViewSize(v, container, deviceInfo.getModel(), ""));
    }

    /** An automation's trigger, condition or action page ("trigger", "triggerTime", "condition", "conditionTime", "action"). */
    public void addIQH5Widget(String type, DeviceShowInfo info, LinearLayout container, Fragment fg,
                              Map<String, SuperHtmlCustomWidgetFg> fragments, String remoteKeyId) {
        container.removeAllViews();
        String url;
        String widgetId;
        // The prefix of type picks the id field and URL. "trigger" and "triggerTime" use the
        // trigger id, "condition" and "conditionTime" use the condition id, and any other type,
        // "action" included, uses the operate id with the action URL.
        if (type.startsWith("trigger")) {
            widgetId = info.getTriggerID();
            // Only the exact "...Time" names take the time URL, with "000006" for triggers and
            // "000007" for conditions; for example, "conditionTime" gives the condition id with
            // "000007".
            url = "triggerTime".equals(type) ? UrlConfig.getTimeWidgetUrl(widgetId, "000006")
                    : UrlConfig.getTriggerWidgetUrl(widgetId, info.getDeviceID(), "", "");
        } else if (type.startsWith("condition")) {
            widgetId = info.getConditionID();
            url = "conditionTime".equals(type) ? UrlConfig.getTimeWidgetUrl(widgetId, "000007")
                    : UrlConfig.getConditionWidgetUrl(widgetId, info.getDeviceID(), "", "");
        } else {
            widgetId = info.getOperateID();
            url = UrlConfig.getIQActionWidgetUrl(widgetId, info.getDeviceID(), "", "");
        }
        // keyId is added only when it is non-empty.
        if (remoteKeyId != null && !remoteKeyId.isEmpty()) {
            url = url + "&keyId=" + remoteKeyId;
        }
        // type is passed as the model to sceneHtmlViewSize, which fills the container for any
        // string.
        addKeptWidget(url, widgetId, new SuperHtmlCustomWidgetFg(), fg.getChildFragmentManager(), fragments,
                v -> sceneHtmlViewSize(v, container, type, 0));
    }

    /** An IR remote's page while it is named or added. */
    public void addRemoteWidget(WidgetAndDeviceInfoSerializable widgetInfo, LinearLayout container, FragmentManager fm,
                                Map<String, SuperHtmlCustomWidgetFg> fragments) {
        // Delegates directly; a remote being named or added gets the same page, key and size as
        // addIndexRemoteWidget.
        addIndexRemoteWidget(widgetInfo, container, fm, fragments);
    }
}
