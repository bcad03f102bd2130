/*
 * Declares the backend calls the app makes as a Retrofit service interface. Each method is bound
 * to one POST path under the base URL, sends its single argument as the request body, and returns
 * an RxJava Observable of an HttpResult wrapper. The calls cover homes, floors, rooms and their
 * gateway links, adding and removing devices, gateway firmware, configuration pages, scenes, Iq
 * rules, security, push history and IR controllers. Many operations come as a start call and a
 * check call on a companion path that take the same request type, so one request object can serve
 * both. The pairing exists only in paths and types, and nothing here makes the start call come
 * first. Several paths are bound by more than one method, and these differ only in the type the
 * response is decoded into. The interface holds no state; Retrofit generates the implementation,
 * and with its RxJava2 call adapter a request is sent only when the Observable is subscribed, and
 * again on each new subscription.
 */
package com.fenrorel.ftnetworklibrary.api;

import com.fenrorel.ftnetworklibrary.account.linklevel.AuidHomeIdSnForm;
import com.fenrorel.ftnetworklibrary.account.linklevel.IRControllerInfoForm;
import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.irremotes.CreateIRWidgetForm;
import com.fenrorel.ftnetworklibrary.irremotes.IRGetWidgetListForm;
import com.fenrorel.ftnetworklibrary.irremotes.IROpControllerInfoForm;
import com.fenrorel.ftnetworklibrary.irremotes.IRResInfoForm;
import com.fenrorel.ftnetworklibrary.irremotes.WidgetConfigInfo;
import com.fenrorel.ftnetworklibrary.irremotes.form.IRGetBrandInfoForm;
import com.fenrorel.ftnetworklibrary.irremotes.form.IRGetCodeNumForm;
import com.fenrorel.ftnetworklibrary.irremotes.form.IRGetDeviceTypeForm;
import com.fenrorel.ftnetworklibrary.irremotes.form.IRRemotecInfoForm;
import com.fenrorel.ftnetworklibrary.irremotes.form.IRTestRemotecInfoForm;
import com.fenrorel.ftnetworklibrary.irremotes.info.IRBrandInfo;
import com.fenrorel.ftnetworklibrary.irremotes.info.IRDevInfo;
import com.fenrorel.ftnetworklibrary.linklevel.ActionListDetailInfo;
import com.fenrorel.ftnetworklibrary.linklevel.ActiveIqForm;
import com.fenrorel.ftnetworklibrary.linklevel.AddDeviceGroupInfo;
import com.fenrorel.ftnetworklibrary.linklevel.AddDeviceInfo;
import com.fenrorel.ftnetworklibrary.linklevel.AddGatewayInfo;
import com.fenrorel.ftnetworklibrary.linklevel.AddUncontrollableDeviceForm;
import com.fenrorel.ftnetworklibrary.linklevel.AllConfigInfoInPart;
import com.fenrorel.ftnetworklibrary.linklevel.AllMoteInfo;
import com.fenrorel.ftnetworklibrary.linklevel.AllSceneInfoInGroup;
import com.fenrorel.ftnetworklibrary.linklevel.AppVersionInfo;
import com.fenrorel.ftnetworklibrary.linklevel.AreaGatewayRSDTO;
import com.fenrorel.ftnetworklibrary.linklevel.AuidHomeIdForm;
import com.fenrorel.ftnetworklibrary.linklevel.CameraList;
import com.fenrorel.ftnetworklibrary.linklevel.ChangeDeviceInfo;
import com.fenrorel.ftnetworklibrary.linklevel.ChangeDeviceNotificationStatus;
import com.fenrorel.ftnetworklibrary.linklevel.ChangeDeviceRoomRS;
import com.fenrorel.ftnetworklibrary.linklevel.ChangeFloorInfo;
import com.fenrorel.ftnetworklibrary.linklevel.ChangeHomeInfo;
import com.fenrorel.ftnetworklibrary.linklevel.ChangeRoomInfo;
import com.fenrorel.ftnetworklibrary.linklevel.CopySceneForm;
import com.fenrorel.ftnetworklibrary.linklevel.CopyToSceneForm;
import com.fenrorel.ftnetworklibrary.linklevel.CreateIqGroupInfoForm;
import com.fenrorel.ftnetworklibrary.linklevel.CreateIqInfoForm;
import com.fenrorel.ftnetworklibrary.linklevel.CreateSceneDetail;
import com.fenrorel.ftnetworklibrary.linklevel.CreateSceneGroupInfo;
import com.fenrorel.ftnetworklibrary.linklevel.CreateSceneInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeleteHomeInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceAllInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceControlV1;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceControlV2;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceDetailUIInfoDTO;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceDetailUIListDTO;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceFloorInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceFrom;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceGroupInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceOnlineInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceStatus;
import com.fenrorel.ftnetworklibrary.linklevel.FirmwareInfo;
import com.fenrorel.ftnetworklibrary.linklevel.FloorInfo;
import com.fenrorel.ftnetworklibrary.linklevel.GatewayWIfiStatusInfo;
import com.fenrorel.ftnetworklibrary.linklevel.GetBypassInfoForm;
import com.fenrorel.ftnetworklibrary.linklevel.GetChildDeviceForm;
import com.fenrorel.ftnetworklibrary.linklevel.GetDeviceInfoRSForm;
import com.fenrorel.ftnetworklibrary.linklevel.GetMonitorDeviceListForm;
import com.fenrorel.ftnetworklibrary.linklevel.GetMonitorPageInfoForm;
import com.fenrorel.ftnetworklibrary.linklevel.GetUncontrollableDeviceForm;
import com.fenrorel.ftnetworklibrary.linklevel.HomeInfo;
import com.fenrorel.ftnetworklibrary.linklevel.HomeLocationInfo;
import com.fenrorel.ftnetworklibrary.linklevel.IRControllerInfo;
import com.fenrorel.ftnetworklibrary.linklevel.IqAndActionDeviceInfo;
import com.fenrorel.ftnetworklibrary.linklevel.IqAndSceneInfo;
import com.fenrorel.ftnetworklibrary.linklevel.IqDetailInfo;
import com.fenrorel.ftnetworklibrary.linklevel.IqGroupInfo;
import com.fenrorel.ftnetworklibrary.linklevel.IqInfo;
import com.fenrorel.ftnetworklibrary.linklevel.MoteInfo;
import com.fenrorel.ftnetworklibrary.linklevel.NewestFirmwareInfo;
import com.fenrorel.ftnetworklibrary.linklevel.NodeForm;
import com.fenrorel.ftnetworklibrary.linklevel.PushMessageInfo;
import com.fenrorel.ftnetworklibrary.linklevel.RemoveDeviceByModelForm;
import com.fenrorel.ftnetworklibrary.linklevel.RemoveUncontrollableDeviceForm;
import com.fenrorel.ftnetworklibrary.linklevel.ResourceHistoryFloorInfo;
import com.fenrorel.ftnetworklibrary.linklevel.RoomInfo;
import com.fenrorel.ftnetworklibrary.linklevel.RouterInfo;
import com.fenrorel.ftnetworklibrary.linklevel.RunSceneInfo;
import com.fenrorel.ftnetworklibrary.linklevel.SceneDetailInfo;
import com.fenrorel.ftnetworklibrary.linklevel.SceneGroupInfo;
import com.fenrorel.ftnetworklibrary.linklevel.SceneInfo;
import com.fenrorel.ftnetworklibrary.linklevel.SecurityCloseForm;
import com.fenrorel.ftnetworklibrary.linklevel.SecurityOpenForm;
import com.fenrorel.ftnetworklibrary.linklevel.SecurityStatus;
import com.fenrorel.ftnetworklibrary.linklevel.TPDDeviceInfo;
import com.fenrorel.ftnetworklibrary.linklevel.TuyaLoginInfoBean;
import com.fenrorel.ftnetworklibrary.linklevel.UnrelatedGatewayInfo;
import com.fenrorel.ftnetworklibrary.linklevel.UpdateDeviceGroupInfoFrom;
import com.fenrorel.ftnetworklibrary.linklevel.UpdateIqAndActionDeviceFrom;
import com.fenrorel.ftnetworklibrary.linklevel.UpdateIqAndIqGroupRSForm;
import com.fenrorel.ftnetworklibrary.linklevel.UpdateIqGroupInfoForm;
import com.fenrorel.ftnetworklibrary.linklevel.UpdateIqInfoForm;
import com.fenrorel.ftnetworklibrary.linklevel.UpdateMoteInfoFrom;
import com.fenrorel.ftnetworklibrary.linklevel.UpdateSceneAndSceneGroupRS;
import com.fenrorel.ftnetworklibrary.linklevel.UpdateSceneGroupInfo;
import com.fenrorel.ftnetworklibrary.linklevel.UpdateSceneInfo;
import com.fenrorel.ftnetworklibrary.linklevel.UpdateuncontrollableSpecialForm;
import com.fenrorel.ftnetworklibrary.linklevel.WallSwitchInfoForm;
import com.fenrorel.ftnetworklibrary.request.model.AddTPDDeviceRequest;
import com.fenrorel.ftnetworklibrary.request.model.AppUpdateRequest;
import com.fenrorel.ftnetworklibrary.request.model.BaseGatewayRequest;
import com.fenrorel.ftnetworklibrary.request.model.BaseHomeRequest;
import com.fenrorel.ftnetworklibrary.request.model.BaseLocationRequest;
import com.fenrorel.ftnetworklibrary.request.model.CurrentFirmwareRequest;
import com.fenrorel.ftnetworklibrary.request.model.DeviceBaseArgsRequest;
import com.fenrorel.ftnetworklibrary.request.model.GatewayDetailConfigsRequest;
import com.fenrorel.ftnetworklibrary.request.model.NewestFirmwareRequest;
import com.fenrorel.ftnetworklibrary.request.model.ResetDeviceRequest;
import com.fenrorel.ftnetworklibrary.request.model.ThirdPartDeviceArgsRequest;
import com.fenrorel.ftnetworklibrary.request.model.UpdateLocationRequest;
import com.fenrorel.ftnetworklibrary.request.model.UpdateTriggerStatusRequest;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Every method is abstract and Retrofit builds its body from the annotations, so the path string
 * and the parameter and return types are the whole contract with the server; a typo in a path only
 * fails at run time.
 */
public interface GatewayApi {
    /**
     * HttpResult is used raw here, so the payload type is unchecked; a caller reading the data
     * must cast it, and a wrong cast shows up only at run time.
     */
    @POST("v3/devmanagement/add_gateway")
    Observable<HttpResult> addGateway(@Body AddGatewayInfo addGatewayInfo);

    /**
     * With a Map body the caller chooses any string keys, and nothing here checks that the fields
     * the server expects are present; the payload is left as Object for the caller to convert.
     */
    @POST("v3/devmanagement/get_home_list")
    Observable<HttpResult<Object>> getHomeList(@Body Map<String, String> body);

    @POST("v3/devmanagement/get_home_detail_list")
    Observable<HttpResult<Object>> getHomeDetailList(@Body Map<String, String> body);

    /**
     * Posts to the same path as getHomeDetailListWithGatewayV2. The two differ only in how the
     * response is decoded, Object here and List<HomeInfo> there, and this one is marked
     * deprecated.
     */
    @POST("v3/devmanagement/get_home_detail_with_bind_info_list")
    @Deprecated
    Observable<HttpResult<Object>> getHomeDetailListWithGateway(@Body Map<String, String> body);

    /**
     * Returns the data already typed as a list of HomeInfo, so callers avoid the manual conversion
     * that the Object payload of the deprecated variant needs.
     */
    @POST("v3/devmanagement/get_home_detail_with_bind_info_list")
    Observable<HttpResult<List<HomeInfo>>> getHomeDetailListWithGatewayV2(@Body Map<String, String> args);

    /**
     * Sends and receives the same HomeInfo type, so a caller can send a partly filled object and
     * read the server's completed copy from the result.
     */
    @POST("v3/devmanagement/create_home")
    Observable<HttpResult<HomeInfo>> createHome(@Body HomeInfo homeInfo);

    @POST("v3/devmanagement/update_home_info")
    Observable<HttpResult<HomeInfo>> updateHomeInfo(@Body ChangeHomeInfo changeHomeInfo);

    /**
     * Writes the location with an UpdateLocationRequest and declares no payload type.
     * getLocationInfo, the next method, reads the stored value back as HomeLocationInfo using a
     * different request type, BaseLocationRequest.
     */
    @POST("v3/devmanagement/create_or_update_location_info")
    Observable<HttpResult> updateLocationInfo(@Body UpdateLocationRequest request);

    @POST("v3/devmanagement/get_location_info")
    Observable<HttpResult<HomeLocationInfo>> getLocationInfo(@Body BaseLocationRequest baseGatewayRequest);

    /**
     * The parameter is named changeHomeInfo, but its type is DeleteHomeInfo, and that type decides
     * what is serialized.
     */
    @POST("v3/devmanagement/delete_home")
    Observable<HttpResult<Object>> deleteHome(@Body DeleteHomeInfo changeHomeInfo);

    /**
     * Creates a floor and deletes one with the same FloorInfo body type, so an object returned
     * here can later be passed to deleteFloor.
     */
    @POST("v3/devmanagement/create_floor")
    Observable<HttpResult<FloorInfo>> createFloor(@Body FloorInfo floorInfo);

    @POST("v3/devmanagement/update_floor_info")
    Observable<HttpResult<Object>> updateFloorInfo(@Body ChangeFloorInfo changeFloorInfo);

    /**
     * Returns the floors of a home as an untyped Object payload that the caller must convert.
     */
    @POST("v3/devmanagement/get_floor_by_home_id")
    Observable<HttpResult<Object>> getFloorByHomeId(@Body Map<String, String> body);

    @POST("v3/devmanagement/delete_floor")
    Observable<HttpResult<Object>> deleteFloor(@Body FloorInfo floorInfo);

    /**
     * The parameter is a RoomInfo despite its name. deleteRoom sends the same type, so the
     * RoomInfo returned here can be used later to remove the room.
     */
    @POST("v3/devmanagement/create_room")
    Observable<HttpResult<RoomInfo>> createRoom(@Body RoomInfo floorInfo);

    @POST("v3/devmanagement/update_room_info")
    Observable<HttpResult<Object>> updateRoomInfo(@Body ChangeRoomInfo changeRoomInfo);

    @POST("v3/devmanagement/delete_room")
    Observable<HttpResult<Object>> deleteRoom(@Body RoomInfo floorInfo);

    /**
     * This call and the gateway-room calls named insetGatewayRoomRelation and
     * updateGatewayRoomRelation all send a ChangeDeviceRoomRS; only the path tells the server
     * which operation to run.
     */
    @POST("v3/devmanagement/update_device_room_rs")
    Observable<HttpResult<Object>> updateDeviceRoomRs(@Body ChangeDeviceRoomRS changeDeviceRoomRS);

    @POST("v3/devmanagement/inset_gateway_room_relation")
    Observable<HttpResult<Object>> insetGatewayRoomRelation(@Body ChangeDeviceRoomRS changeDeviceRoomRS);

    @POST("v3/devmanagement/update_gateway_room_relation")
    Observable<HttpResult<Object>> updateGatewayRoomRelation(@Body ChangeDeviceRoomRS changeDeviceRoomRS);

    /**
     * Unlike the neighbouring gateway-room calls, this one takes a Map body and returns the
     * affected devices as a list of DeviceInfo.
     */
    @POST("v3/devmanagement/create_gateway_room_relation")
    Observable<HttpResult<List<DeviceInfo>>> createGatewayRoomRelation(@Body Map<String, String> body);

    /**
     * Answers per home with a typed list of FloorInfo, while the by-floor variant that follows
     * leaves its data as Object.
     */
    @POST("v3/devmanagement/get_room_gateway_rs_by_home_id")
    Observable<HttpResult<List<FloorInfo>>> getRoomGatewayRS(@Body Map<String, String> body);

    @POST("v3/devmanagement/get_room_gateway_rs_by_floor_id")
    Observable<HttpResult<Object>> getRoomGatewayRSByFloor(@Body Map<String, String> body);

    /**
     * Returns one AreaGatewayRSDTO, not a list.
     */
    @POST("v3/devmanagement/get_room_gateway_relation")
    Observable<HttpResult<AreaGatewayRSDTO>> getRoomGatewayRelation(@Body Map<String, String> body);

    /**
     * getDevicesInFloor and getDevicesInFloorV2 post to the same path with the same Map body. V2
     * decodes the data into DeviceFloorInfo, and this one into Object.
     */
    @POST("v3/devmanagement/get_devices_in_floor")
    Observable<HttpResult<Object>> getDevicesInFloor(@Body Map<String, String> body);

    @POST("v3/devmanagement/get_devices_in_floor")
    Observable<HttpResult<DeviceFloorInfo>> getDevicesInFloorV2(@Body Map<String, String> body);

    /**
     * Posts under the same v3 path group as getTuyaToken and the account-link calls further down,
     * not under devmanagement; the data is a list of DeviceInfo.
     */
    @POST("v3/tuya/get_tuya_devices_by_uid")
    Observable<HttpResult<List<DeviceInfo>>> getNoRoomDevices(@Body Map<String, String> body);

    /**
     * Returns the devices of a home grouped as a list of DeviceFloorInfo.
     */
    @POST("v3/devmanagement/get_devices_in_home")
    Observable<HttpResult<List<DeviceFloorInfo>>> getDevicesInHome(@Body Map<String, String> body);

    /**
     * Bound to get_devices_in_gateway despite the method name; the data is a list of DeviceInfo.
     */
    @POST("v3/devmanagement/get_devices_in_gateway")
    Observable<HttpResult<List<DeviceInfo>>> getRouterList(@Body Map<String, String> body);

    /**
     * The only method with no parameter, so the caller supplies no request body; the path and the
     * Object result are fixed.
     */
    @POST("v3/devmanagement/dev")
    Observable<HttpResult<Object>> test();

    @POST("v3/devmanagement/get_device_detail_in_home")
    Observable<HttpResult<Object>> getDevicesDetailInHome(@Body Map<String, String> body);

    /**
     * Sends a RouterInfo with no typed result. getRouterStatus sends the same type to the check
     * path and gets a RouterInfo back, and setDeviceRouter further down also takes RouterInfo.
     */
    @POST("v3/devmanagement/get_priority_route")
    Observable<HttpResult> getDeviceRouter(@Body RouterInfo routerInfo);

    @POST("v3/devmanagement/check_get_priority_route_status")
    Observable<HttpResult<RouterInfo>> getRouterStatus(@Body RouterInfo routerInfo);

    /**
     * Start half of a pair. checkResetSystemStatus takes the same BaseGatewayRequest, so one
     * request object serves both calls, and neither declares a payload type.
     */
    @POST("v3/devmanagement/reset_gateway")
    Observable<HttpResult> resetSystem(@Body BaseGatewayRequest baseGatewayRequest);

    @POST("v3/devmanagement/check_reset_gateway_status")
    Observable<HttpResult> checkResetSystemStatus(@Body BaseGatewayRequest baseGatewayRequest);

    /**
     * Shares its path and Map body with checkGatewayAddStatusV2 further down, which decodes the
     * data as DeviceInfo; this one leaves HttpResult raw.
     */
    @POST("v3/devmanagement/check_gateway_add_status")
    Observable<HttpResult> checkGatewayAddStatus(@Body Map<String, String> body);

    /**
     * Posts under v3/client, not devmanagement. It shares the DeviceFrom body and the
     * DeviceAllInfo result with getDeviceAllRelationInfo.
     */
    @POST("v3/client/get_client_bind_status")
    Observable<HttpResult<DeviceAllInfo>> getGatewayBindStatus(@Body DeviceFrom param);

    /**
     * uploadGatewayFile and checkUploadGatewayFileStatus form another start and check pair on one
     * BaseGatewayRequest, and both results are raw.
     */
    @POST("v3/devmanagement/gateway_file_upload")
    Observable<HttpResult> uploadGatewayFile(@Body BaseGatewayRequest baseGatewayRequest);

    @POST("v3/devmanagement/check_gateway_file_upload_status")
    Observable<HttpResult> checkUploadGatewayFileStatus(@Body BaseGatewayRequest baseGatewayRequest);

    /**
     * The start call returns a raw HttpResult; only the check call that follows types the wifi
     * status, as GatewayWIfiStatusInfo.
     */
    @POST("v3/devmanagement/get_gateway_wifi_network_connection_info")
    Observable<HttpResult> getGatewayWifiStatus(@Body BaseGatewayRequest baseGatewayRequest);

    @POST("v3/devmanagement/check_gateway_wifi_network_connection_info")
    Observable<HttpResult<GatewayWIfiStatusInfo>> checkGatewayWifiStatus(@Body BaseGatewayRequest baseGatewayRequest);

    /**
     * Adding returns the created DeviceInfo, while the update, remove and batch remove calls below
     * return a raw HttpResult.
     */
    @POST("v3/devmanagement/add_uncontrollable_device")
    Observable<HttpResult<DeviceInfo>> addUncontrollableDevice(@Body AddUncontrollableDeviceForm addUncontrollableDevice);

    /**
     * Takes a RemoveUncontrollableDeviceForm, the same type batchRemoveUncontrollableDevice uses,
     * even though this call updates; the path alone selects the operation.
     */
    @POST("v3/devmanagement/update_uncontrollable_device")
    Observable<HttpResult> updateUncontrollableDevice(@Body RemoveUncontrollableDeviceForm removeUncontrollableDevice);

    /**
     * Uses its own form type, UpdateuncontrollableSpecialForm, so special fields are sent apart
     * from the general update above.
     */
    @POST("v3/devmanagement/update_uncontrollable_device_special_fields")
    Observable<HttpResult> updateUncontrollableDeviceSpecialFields(@Body UpdateuncontrollableSpecialForm specialForm);

    /**
     * Returns matching devices grouped per floor as a list of DeviceFloorInfo.
     */
    @POST("v3/devmanagement/get_uncontrollable_device_by_model")
    Observable<HttpResult<List<DeviceFloorInfo>>> getUncontrollableDeviceByModel(@Body GetUncontrollableDeviceForm getUncontrollableDeviceForm);

    /**
     * Takes RemoveDeviceByModelForm, while the batch version that follows takes
     * RemoveUncontrollableDeviceForm, so the two bodies are not interchangeable at compile time.
     */
    @POST("v3/devmanagement/remove_uncontrollable_device")
    Observable<HttpResult> removeUncontrollableDevice(@Body RemoveDeviceByModelForm removeDeviceByModelForm);

    @POST("v3/devmanagement/batch_remove_uncontrollable_device")
    Observable<HttpResult> batchRemoveUncontrollableDevice(@Body RemoveUncontrollableDeviceForm removeUncontrollableDevice);

    /**
     * The token is the plain String payload of HttpResult.
     */
    @POST("v3/tuya/get_tuya_token")
    Observable<HttpResult<String>> getTuyaToken(@Body Map<String, String> body);

    @POST("v3/tuya/get_tuya_login_uri")
    Observable<HttpResult<TuyaLoginInfoBean>> getTuyaLoginInfo(@Body Map<String, String> body);

    /**
     * The data is a boxed Boolean, so it can be null; unboxing a null value into a boolean throws,
     * so callers check for null first.
     */
    @POST("v3/tuya/check_tuya_account_bind_status")
    Observable<HttpResult<Boolean>> getTuyaAccountBindStatus(@Body Map<String, String> body);

    /**
     * Returns the added devices as a list of DeviceInfo, decoded from a Map body like the other
     * calls in this path group.
     */
    @POST("v3/tuya/check_tuya_device_add_status")
    Observable<HttpResult<List<DeviceInfo>>> getTuyaAddDevices(@Body Map<String, String> body);

    /**
     * The only body typed Map<String, Object>, so its values can be nested lists or objects, not
     * only strings.
     */
    @POST("v3/tuya/create_devices_info_for_tuya")
    Observable<HttpResult<Object>> setTuyaDevicesRoomInfo(@Body Map<String, Object> body);

    /**
     * Like getTuyaToken, the result is a bare String payload.
     */
    @POST("v3/tuya/get_tuya_device_token")
    Observable<HttpResult<String>> getTuyaLinkDeviceInfo(@Body Map<String, String> body);

    @POST("v3/tuya/unbind_tuya_account")
    Observable<HttpResult<Object>> getUnbindTuyaAccount(@Body Map<String, String> body);

    /**
     * Creating a device group returns the group as a DeviceInfo, not as DeviceGroupInfo.
     */
    @POST("v3/devmanagement/create_device_group_info")
    Observable<HttpResult<DeviceInfo>> createDeviceGroupInfo(@Body AddDeviceGroupInfo addDeviceGroupInfo);

    /**
     * forceRemoveNode, requestNodeOnlineStatus and removeDevice each have a check path that takes
     * the same NodeForm. Among these checks, only the online-status one declares a typed result,
     * DeviceOnlineInfo.
     */
    @POST("v3/devmanagement/force_remove_node")
    Observable<HttpResult> forceRemoveNode(@Body NodeForm nodeForm);

    @POST("v3/devmanagement/check_force_remove_node_status")
    Observable<HttpResult> checkForceRemoveNodeStatus(@Body NodeForm nodeForm);

    @POST("v3/devmanagement/request_node_online_status")
    Observable<HttpResult> requestNodeOnlineStatus(@Body NodeForm nodeForm);

    /**
     * Returns DeviceOnlineInfo; the other node check calls in this group leave HttpResult raw.
     */
    @POST("v3/devmanagement/check_request_node_online_status")
    Observable<HttpResult<DeviceOnlineInfo>> checkRequestNodeOnlineStatus(@Body NodeForm nodeForm);

    @POST("v3/devmanagement/remove_device")
    Observable<HttpResult> removeDevice(@Body NodeForm nodeForm);

    @POST("v3/devmanagement/check_remove_device")
    Observable<HttpResult> checkRemoveDevice(@Body NodeForm nodeForm);

    /**
     * Takes a ResetDeviceRequest, not the NodeForm used by removeDevice, so cancelling needs a
     * separately built request object.
     */
    @POST("v3/devmanagement/cancel_remove_device")
    Observable<HttpResult> cancelRemoveDevice(@Body ResetDeviceRequest request);

    /**
     * The body is an AuidHomeIdSnForm from the account package. The result is raw, so any answer
     * is read from HttpResult itself.
     */
    @POST("v3/devmanagement/check_device_whether_in_system")
    Observable<HttpResult> checkDeviceWhetherInSystem(@Body AuidHomeIdSnForm form);

    /**
     * Shares the ResetDeviceRequest body type with cancelRemoveDevice.
     */
    @POST("v3/devmanagement/manual_delete_zwave_device")
    Observable<HttpResult> manualDeleteZwaveDevice(@Body ResetDeviceRequest request);

    @POST("v3/devmanagement/refresh_zwave_network")
    Observable<HttpResult> refreshZwaveNetwork(@Body Map<String, String> body);

    /**
     * Same path and Map body as checkGatewayAddStatus; this method decodes the data as DeviceInfo.
     */
    @POST("v3/devmanagement/check_gateway_add_status")
    Observable<HttpResult<DeviceInfo>> checkGatewayAddStatusV2(@Body Map<String, String> body);

    /**
     * Reads the device being added as DeviceInfo from a Map body.
     */
    @POST("v3/devmanagement/check_add_device_status")
    Observable<HttpResult<DeviceInfo>> checkAddDeviceStatus(@Body Map<String, String> body);

    @POST("v3/devmanagement/add_zwave_device")
    Observable<HttpResult<Object>> addZwaveDevice(@Body AddDeviceInfo addDeviceInfo);

    @POST("v3/devmanagement/add_third_part_device")
    Observable<HttpResult> addThirdPartDevice(@Body AddTPDDeviceRequest AddTPDDeviceRequest);

    /**
     * Posts to check_third_part_device. The status call that follows returns the found devices as
     * TPDDeviceInfo, and both take ThirdPartDeviceArgsRequest.
     */
    @POST("v3/devmanagement/check_third_part_device")
    Observable<HttpResult> scanThirdPartDevice(@Body ThirdPartDeviceArgsRequest thirdPartDeviceArgsRequest);

    @POST("v3/devmanagement/get_check_third_part_device_list_status")
    Observable<HttpResult<List<TPDDeviceInfo>>> checkScanThirdPartDeviceStatus(@Body ThirdPartDeviceArgsRequest thirdPartDeviceArgsRequest);

    /**
     * Declared before its start call, scanWiseDevice. Both take DeviceBaseArgsRequest, and the
     * list of TPDDeviceInfo comes only from this status call.
     */
    @POST("v3/devmanagement/check_scan_wise_device_list_status")
    Observable<HttpResult<List<TPDDeviceInfo>>> checkScanWiseDeviceStatus(@Body DeviceBaseArgsRequest baseArgsRequest);

    @POST("v3/devmanagement/scan_wise_device")
    Observable<HttpResult> scanWiseDevice(@Body DeviceBaseArgsRequest baseArgsRequest);

    /**
     * Uses the same DeviceBaseArgsRequest as the scan calls, with a raw result.
     */
    @POST("v3/devmanagement/refresh_device_resource_status")
    Observable<HttpResult> refreshDeviceResourceStatus(@Body DeviceBaseArgsRequest baseArgsRequest);

    /**
     * getResByUUID and getResByUUIDV2 match in path, body and result type, so either one sends the
     * same request.
     */
    @POST("v3/devmanagement/get_all_res_by_uuid")
    Observable<HttpResult<DeviceInfo>> getResByUUID(@Body Map<String, String> body);

    @POST("v3/devmanagement/get_all_res_by_uuid")
    Observable<HttpResult<DeviceInfo>> getResByUUIDV2(@Body Map<String, String> body);

    @POST("v3/devmanagement/get_device_detail_in_control_page")
    Observable<HttpResult<List<DeviceFloorInfo>>> getDeviceDetailInControlPage(@Body Map<String, String> body);

    @POST("v3/devmanagement/set_priority_route")
    Observable<HttpResult> setDeviceRouter(@Body RouterInfo routerInfo);

    /**
     * Returns gateways grouped per floor as DeviceFloorInfo.
     */
    @POST("v3/devmanagement/get_all_gateway_info")
    Observable<HttpResult<List<DeviceFloorInfo>>> getAllGatewayInfo(@Body Map<String, String> body);

    /**
     * Gateways for the whole account come back wrapped in a single UnrelatedGatewayInfo, not a
     * list.
     */
    @POST("v3/devmanagement/get_all_gateway_in_account")
    Observable<HttpResult<UnrelatedGatewayInfo>> getAllGatewayInAccount(@Body Map<String, String> body);

    /**
     * The only call here that returns a list of CameraList; its body is a BaseHomeRequest.
     */
    @POST("v3/devmanagement/get_all_cameras_in_home")
    Observable<HttpResult<List<CameraList>>> getAllCamera(@Body BaseHomeRequest baseHomeRequest);

    /**
     * From here on, the calls under v3/ota take BaseGatewayRequest, except
     * checkUpdateClientAppVersion, which takes AppUpdateRequest.
     */
    @POST("v3/ota/get_gateway_ota_status_and_modules_info")
    Observable<HttpResult> getGatewayOnlineStatus(@Body BaseGatewayRequest baseGatewayRequest);

    @POST("v3/ota/get_gateway_currenct_version_info")
    Observable<HttpResult<FirmwareInfo>> gatewayCurrentVersion(@Body BaseGatewayRequest baseGatewayRequest);

    /**
     * Returns a list of NewestFirmwareInfo, while checkV2GatewayUpdate on the v2 path returns a
     * single FirmwareInfo, so the caller must handle each shape on its own.
     */
    @POST("v3/ota/check_for_update")
    Observable<HttpResult<List<NewestFirmwareInfo>>> checkGatewayIsHasLatest(@Body BaseGatewayRequest baseGatewayRequest);

    @POST("v3/ota/v2_check_for_update")
    Observable<HttpResult<FirmwareInfo>> checkV2GatewayUpdate(@Body BaseGatewayRequest baseGatewayRequest);

    /**
     * Download and install are separate start calls, each with its own status check and raw
     * result; nothing in this interface stops install from being called before the download ends.
     */
    @POST("v3/ota/gateway_ota_download")
    Observable<HttpResult> gatewayDownload(@Body BaseGatewayRequest baseGatewayRequest);

    @POST("v3/ota/check_gateway_ota_download_status")
    Observable<HttpResult> checkGatewayDlStatus(@Body BaseGatewayRequest baseGatewayRequest);

    @POST("v3/ota/gateway_ota_upgrade")
    Observable<HttpResult> gatewayInstall(@Body BaseGatewayRequest baseGatewayRequest);

    @POST("v3/ota/check_gateway_ota_upgrade_status")
    Observable<HttpResult> checkGatewayInstallStatus(@Body BaseGatewayRequest baseGatewayRequest);

    /**
     * Takes an AppUpdateRequest, not a gateway request, and returns AppVersionInfo.
     */
    @POST("v3/ota/check_update_client_app_version")
    Observable<HttpResult<AppVersionInfo>> checkUpdateClientAppVersion(@Body AppUpdateRequest appUpdateRequest);

    /**
     * Posts under v3/firmwares, not v3/ota, and reads FirmwareInfo from a CurrentFirmwareRequest.
     */
    @POST("v3/firmwares/detail")
    Observable<HttpResult<FirmwareInfo>> getFirmwareInfo(@Body CurrentFirmwareRequest request);

    /**
     * Returns a single NewestFirmwareInfo built from a NewestFirmwareRequest.
     */
    @POST("v3/ota/firmware_retrieve")
    Observable<HttpResult<NewestFirmwareInfo>> getLatestAppFirmware(@Body NewestFirmwareRequest request);

    @POST("v3/devmanagement/get_device_detail_info_by_device_info")
    Observable<HttpResult<DeviceAllInfo>> getDeviceAllRelationInfo(@Body DeviceFrom param);

    /**
     * The configuration-page calls from here on return AllConfigInfoInPart. They differ in body
     * type, which is BaseHomeRequest, Map, GatewayDetailConfigsRequest or AuidHomeIdForm depending
     * on the call.
     */
    @POST("v3/devmanagement/get_account_ui_detail_config")
    Observable<HttpResult<AllConfigInfoInPart>> getAccountDetail(@Body BaseHomeRequest baseGatewayRequest);

    @POST("v3/devmanagement/get_menu_settings_unit_detail_config")
    Observable<HttpResult<AllConfigInfoInPart>> getUnitDetail(@Body BaseHomeRequest baseGatewayRequest);

    @POST("v3/devmanagement/get_settings_home_management_ui_detail_config")
    Observable<HttpResult<AllConfigInfoInPart>> getSettingHomeConfig(@Body Map<String, String> body);

    @POST("v3/devmanagement/get_gateway_administration_ui_detial_config")
    Observable<HttpResult<AllConfigInfoInPart>> getGatewayDetailConfigs(@Body GatewayDetailConfigsRequest rsForm);

    @POST("v3/devmanagement/get_home_menu_settings_ui_detail_config")
    Observable<HttpResult<AllConfigInfoInPart>> getHomeMenuSettingsUiDetailConfig(@Body BaseHomeRequest baseHomeRequest);

    @POST("v3/devmanagement/get_menu_detail_config_by_home_id")
    Observable<HttpResult<AllConfigInfoInPart>> getMenuDetailConfigByHomeId(@Body BaseHomeRequest baseHomeRequest);

    @POST("v3/devmanagement/get_monitor_page_config_info")
    Observable<HttpResult<AllConfigInfoInPart>> getMonitorPageConfigInfo(@Body AuidHomeIdForm auidHomeIdForm);

    /**
     * Unlike the configuration calls around it, this returns history grouped per floor as a list
     * of ResourceHistoryFloorInfo.
     */
    @POST("v3/devmanagement/get_monitor_page_detail_info")
    Observable<HttpResult<List<ResourceHistoryFloorInfo>>> getMonitorPageDetailInfo(@Body GetMonitorPageInfoForm getMonitorPageInfoForm);

    /**
     * Returns a single DeviceFloorInfo for the monitor page list.
     */
    @POST("v3/devmanagement/get_monitor_page_device_list_info")
    Observable<HttpResult<DeviceFloorInfo>> getMonitorPageDeviceListInfo(@Body GetMonitorDeviceListForm getMonitorDeviceListForm);

    @POST("v3/devmanagement/get_add_all_device_config_detail")
        Observable<HttpResult<AllConfigInfoInPart>> getAddAllDeviceConfigDetail(@Body Map<String, String> body);

    @POST("v3/devmanagement/get_add_device_group_config_detail")
    Observable<HttpResult<AllConfigInfoInPart>> getAddDeviceGroupConfigDetail(@Body Map<String, String> body);

    /**
     * get_device_config_detail is bound to five methods: this one, getDeviceConfigDetailTouch,
     * getDeviceGroupTypeConfigDetail, getSecondaryButtonConfigDetail and getSecondaryButton. All
     * send a Map body, and only the Touch variant fixes the generic type.
     */
    @POST("v3/devmanagement/get_device_config_detail")
    Observable<HttpResult<AllConfigInfoInPart>> getDeviceConfigDetail(@Body Map<String, String> body);

    /**
     * Gives AllConfigInfoInPart the type argument DeviceDetailUIInfoDTO, so items decode typed;
     * the raw bindings of the same path leave them untyped.
     */
    @POST("v3/devmanagement/get_device_config_detail")
    Observable<HttpResult<AllConfigInfoInPart<DeviceDetailUIInfoDTO>>> getDeviceConfigDetailTouch(@Body Map<String, String> body);

    @POST("v3/devmanagement/get_device_config_detail")
    Observable<HttpResult<AllConfigInfoInPart>> getDeviceGroupTypeConfigDetail(@Body Map<String, String> body);

    /**
     * Returns a DeviceGroupInfo, not the AllConfigInfoInPart shape of the calls around it.
     */
    @POST("v3/devmanagement/get_device_group_action_device_config")
    Observable<HttpResult<DeviceGroupInfo>> getDeviceGroupActionDeviceConfig(@Body Map<String, String> body);

    @POST("v3/devmanagement/get_child_deputy_control_config_detail")
    Observable<HttpResult<AllConfigInfoInPart>> getChildDeputyControlConfigDetail(@Body Map<String, String> body);

    //Secondary button
    @POST("v3/devmanagement/get_device_config_detail")
    Observable<HttpResult<AllConfigInfoInPart>> getSecondaryButtonConfigDetail(@Body Map<String, String> body);

    /**
     * Same path, body and raw result as getSecondaryButtonConfigDetail, declared just above.
     */
    @POST("v3/devmanagement/get_device_config_detail")
    Observable<HttpResult<AllConfigInfoInPart>> getSecondaryButton(@Body Map<String, String> body);

    //Devices About
    @POST("v3/devmanagement/get_device_about_config_detail")
    Observable<HttpResult<AllConfigInfoInPart>> getDeviceAboutConfigDetail(@Body Map<String, String> body);

    //Devices Deputy Control
    @POST("v3/devmanagement/get_device_deputy_control_config_detail")
    Observable<HttpResult<AllConfigInfoInPart>> getDeviceDeputyControlConfigDetail(@Body Map<String, String> body);

    //Device Health
    @POST("v3/devmanagement/get_device_health_config_detail")
    Observable<HttpResult<AllConfigInfoInPart>> getDeviceHealthConfigDetail(@Body Map<String, String> body);

    //Device Settings
    @POST("v3/devmanagement/get_device_setting_config_detail")
    Observable<HttpResult<AllConfigInfoInPart>> getDeviceSettingConfigDetail(@Body Map<String, String> body);

    //get device move room list by devuuid homeid
    @POST("v3/devmanagement/get_device_move_room_list_by_devuuid_homeid")
    Observable<HttpResult<List<FloorInfo>>> getDeviceMoveRoomListByDevUuidHomeid(@Body Map<String, String> body);


    /**
     * Creating a scene returns a SceneInfo. The detail calls below exchange CreateSceneDetail
     * instead.
     */
    @POST("v3/scene/create_scene")
    Observable<HttpResult<SceneInfo>> createScene(@Body CreateSceneInfo createSceneInfo);

    @POST("v3/scene/get_scenes_by_groupid")
    Observable<HttpResult<Object>> getScenesByGroupid(@Body Map<String, String> body);

    @POST("v3/scene/get_scene_and_group_info_by_groupid")
    Observable<HttpResult<Object>> getSceneAndGroupInfoByGroupid(@Body Map<String, String> body);

    /**
     * Returns a CreateSceneDetail, the same type that updateSceneDetail, revertSceneV2 and
     * testSceneV2 send, so a fetched detail can be edited and sent back.
     */
    @POST("v3/scene/get_scene_detail")
    Observable<HttpResult<CreateSceneDetail>> getSceneDetail(@Body Map<String, String> body);

    @POST("v3/scene/get_scene_settings_config_detail")
    Observable<HttpResult<AllConfigInfoInPart>> getSceneSettingsConfigDetail(@Body Map<String, String> body);

    /**
     * revertScene and revertSceneV2 share a path but send different body types, SceneDetailInfo or
     * CreateSceneDetail, and the server gets whichever shape is serialized; testScene and
     * testSceneV2 work the same way.
     */
    @POST("v3/scene/revert_scene")
    Observable<HttpResult<Object>> revertScene(@Body SceneDetailInfo sceneDetailInfo);

    @POST("v3/scene/revert_scene")
    Observable<HttpResult<Object>> revertSceneV2(@Body CreateSceneDetail createSceneDetail);

    @POST("v3/scene/test_scene")
    Observable<HttpResult<Object>> testScene(@Body SceneDetailInfo sceneDetailInfo);

    @POST("v3/scene/test_scene")
    Observable<HttpResult<Object>> testSceneV2(@Body CreateSceneDetail createSceneDetail);

    /**
     * Runs a scene from a RunSceneInfo body, with an Object result.
     */
    @POST("v3/scene/run_scene")
    Observable<HttpResult<Object>> runScene(@Body RunSceneInfo runSceneInfo);

    @POST("v3/scene/update_scene_detail")
    Observable<HttpResult<Object>> updateSceneDetail(@Body CreateSceneDetail createSceneDetail);

    @POST("v3/scene/update_scene_and_group_rs")
    Observable<HttpResult<Object>> updateSceneAndGroupRs(@Body UpdateSceneAndSceneGroupRS updateSceneAndSceneGroupRS);

    @POST("v3/scene/get_scene_info_by_sceneid")
    Observable<HttpResult<Object>> getSceneInfoBySceneid(@Body Map<String, String> body);

    /**
     * Same path as getAllSceneInHomeV2, which decodes the data into a list of AllSceneInfoInGroup.
     */
    @POST("v3/scene/get_all_scene_in_home")
    Observable<HttpResult<Object>> getAllSceneInHome(@Body Map<String, String> body);

    @POST("v3/scene/get_all_scene_in_home")
    Observable<HttpResult<List<AllSceneInfoInGroup>>> getAllSceneInHomeV2(@Body Map<String, String> body);

    /**
     * Returns the scene groups of a home as a list of SceneGroupInfo.
     */
    @POST("v3/scene/get_all_scene_group_in_home")
    Observable<HttpResult<List<SceneGroupInfo>>> getAllSceneGroupInHome(@Body Map<String, String> body);

    @POST("v3/scene/update_scene")
    Observable<HttpResult<Object>> updateScene(@Body UpdateSceneInfo updateSceneInfo);

    @POST("v3/scene/update_scene_group_info")
    Observable<HttpResult<Object>> updateSceneGroupInfo(@Body UpdateSceneGroupInfo updateSceneGroupInfo);

    /**
     * Deleting a scene or a scene group takes a Map body, and its keys are not checked here.
     */
    @POST("v3/scene/delete_scene")
    Observable<HttpResult<Object>> deleteScene(@Body Map<String, String> body);

    @POST("v3/scene/delete_scene_group")
    Observable<HttpResult<Object>> deleteSceneGroup(@Body Map<String, String> body);

    @POST("v3/scene/copy_scene")
    Observable<HttpResult<Object>> copyScene(@Body CopySceneForm copySceneForm);

    /**
     * Sits among the scene calls but posts to v3/iq and returns IqInfo.
     */
    @POST("v3/iq/create_iq_info")
    Observable<HttpResult<IqInfo>> createIqInfo(@Body CreateIqInfoForm createIqInfoForm);

    @POST("v3/scene/create_scene_group")
    Observable<HttpResult<SceneGroupInfo>> createSceneGroup(@Body CreateSceneGroupInfo createSceneGroupInfo);

    /**
     * Same path as getDisplaySceneInfoListV2, which decodes the data into a list of SceneInfo.
     */
    @POST("v3/scene/get_display_scene_info_list")
    Observable<HttpResult<Object>> getDisplaySceneInfoList(@Body Map<String, String> body);

    @POST("v3/scene/get_display_scene_info_list")
    Observable<HttpResult<List<SceneInfo>>> getDisplaySceneInfoListV2(@Body Map<String, String> body);

    @POST("v3/scene/set_scene_display_on_control_page")
    Observable<HttpResult<Object>> setSceneDisplayOnControlPage(@Body Map<String, String> body);

    /**
     * Returns ActionListDetailInfo, the same result type as the Iq trigger, condition and action
     * config calls further down.
     */
    @POST("v3/scene/get_device_action_config")
    Observable<HttpResult<ActionListDetailInfo>> getDeviceActionConfig(@Body Map<String, String> body);

    /**
     * The only path here without the v3 segment; Retrofit resolves it against the base URL as
     * written. deviceControlV2 uses the v3 path and a DeviceControlV2 body.
     */
    @POST("devmanagement/v1/send_device_control_command")
    Observable<HttpResult<Object>> deviceControlV1(@Body DeviceControlV1 deviceControlInfo);

    @POST("v3/devmanagement/send_device_control_command")
    Observable<HttpResult<Object>> deviceControlV2(@Body DeviceControlV2 deviceControlInfo);

    /**
     * The scene and automation test commands send the same DeviceControlV2 body as normal control;
     * only the path tells them apart.
     */
    @POST("v3/devmanagement/send_test_scene_device_command_cmd")
    Observable<HttpResult<Object>> sendTestSceneDeviceCommandCmd(@Body DeviceControlV2 deviceControlInfo);

    @POST("v3/devmanagement/send_test_automation_device_command_cmd")
    Observable<HttpResult<Object>> sendTestAutomationDeviceCommandCmd(@Body DeviceControlV2 deviceControlInfo);


    // iq

    @POST("v3/iq/get_all_iq_group_info_in_home")
    Observable<HttpResult<List<IqGroupInfo>>> getAllIqGroupInfoInHome(@Body Map<String, String> body);

    /**
     * Returns the same List<IqGroupInfo> type from a Map body as getAllIqGroupInfoInHome, declared
     * just above; the two differ only in path.
     */
    @POST("v3/iq/get_all_iq_group_in_home")
    Observable<HttpResult<List<IqGroupInfo>>> getAllIqGroupInHome(@Body Map<String, String> body);

    @POST("v3/iq/update_iq_and_iq_group_rs")
    Observable<HttpResult<Object>> updateIqAndIqGroupRs(@Body UpdateIqAndIqGroupRSForm updateIqAndIqGroupRs);

    @POST("v3/iq/update_iq_group")
    Observable<HttpResult<Object>> updateIqGroup(@Body UpdateIqGroupInfoForm updateIqGroupInfo);

    @POST("v3/iq/delete_iq_group")
    Observable<HttpResult<Object>> deleteIqGroup(@Body Map<String, String> body);

    @POST("v3/iq/create_iq_group")
    Observable<HttpResult<IqGroupInfo>> createIqGroup(@Body CreateIqGroupInfoForm createIqGroupInfo);

    @POST("v3/iq/delete_iq")
    Observable<HttpResult<Object>> deleteIq(@Body Map<String, String> body);

    /**
     * testIqAction, revertIqAction and createOrUpdateIqDetailInfo all send IqDetailInfo, the type
     * getIqDetailInfo returns, so a fetched detail can be changed and sent again.
     */
    @POST("v3/iq/test_iq_action")
    Observable<HttpResult<Object>> testIqAction(@Body IqDetailInfo updateSceneAndSceneGroupRS);

    @POST("v3/iq/revert_iq_action")
    Observable<HttpResult<Object>> revertIqAction(@Body IqDetailInfo updateSceneAndSceneGroupRS);

    @POST("v3/iq/update_iq_info")
    Observable<HttpResult<Object>> updateIqInfo(@Body UpdateIqInfoForm createIqInfo);

    @POST("v3/iq/get_iq_detail_info")
    Observable<HttpResult<IqDetailInfo>> getIqDetailInfo(@Body Map<String, String> body);

    /**
     * Unlike the test and revert calls that share its body type, this returns a raw HttpResult.
     */
    @POST("v3/iq/create_or_update_iq_detail_info")
    Observable<HttpResult> createOrUpdateIqDetailInfo(@Body IqDetailInfo updateSceneAndSceneGroupRS);

    /**
     * Looks up the Iq and scene lists for one device from a GetDeviceInfoRSForm and returns a
     * single IqAndSceneInfo.
     */
    @POST("v3/iq/get_iq_and_scene_list_by_device")
    Observable<HttpResult<IqAndSceneInfo>> getIqAndSceneListByDeviceuuid(@Body GetDeviceInfoRSForm getDeviceInfoRSForm);

    @POST("v3/iq/get_iq_settings_config_detail")
    Observable<HttpResult<Object>> getIqSettingsConfigDetail(@Body Map<String, String> body);

    /**
     * Same path as getIqSettingsConfigDetail; this variant decodes the data as
     * AllConfigInfoInPart, not Object.
     */
    @POST("v3/iq/get_iq_settings_config_detail")
    Observable<HttpResult<AllConfigInfoInPart>> getIqSettingsConfigDetailV2(@Body Map<String, String> body);
    /**
     * The trigger, condition and action config calls share a Map body and the ActionListDetailInfo
     * result, and differ only in path.
     */
    @POST("v3/iq/get_iq_trigger_device_config")
    Observable<HttpResult<ActionListDetailInfo>> getIqTriggerDeviceConfig(@Body Map<String, String> body);
    @POST("v3/iq/get_iq_condition_device_config")
    Observable<HttpResult<ActionListDetailInfo>> getIqConditionDeviceConfig(@Body Map<String, String> body);
    @POST("v3/iq/get_iq_action_device_config")
    Observable<HttpResult<ActionListDetailInfo>> getIqActionDeviceConfig(@Body Map<String, String> body);

    /**
     * Switches an Iq on or off through an ActiveIqForm, with an Object result.
     */
    @POST("v3/iq/change_iq_status")
    Observable<HttpResult<Object>> changeIqStatus(@Body ActiveIqForm useIQForm);
    /**
     * openSecurity and closeSecurity take separate form types. getSecurityStatus reads the current
     * state back as SecurityStatus.
     */
    @POST("v3/iq/open_security")
    Observable<HttpResult> openSecurity(@Body SecurityOpenForm securityOpenForm);
    @POST("v3/iq/close_security")
    Observable<HttpResult> closeSecurity(@Body SecurityCloseForm securityCloseForm);
    @POST("v3/iq/get_security_status_in_home")
    Observable<HttpResult<SecurityStatus>> getSecurityStatus(@Body Map<String, String> body);
    @POST("v3/iq/update_trigger_siren_status")
    Observable<HttpResult> updateTriggerSirenStatus(@Body UpdateTriggerStatusRequest updateTriggerStatusRequest);
    /**
     * Sends custom control data as UpdateMoteInfoFrom, with a raw result.
     */
    @POST("v3/iq/set_custom_control_info")
    Observable<HttpResult> setCustomControlInfo(@Body UpdateMoteInfoFrom updateMoteInfoFrom);
    /**
     * Marked deprecated. getAllCustomControlInfo, the next method, reads custom control data as
     * one AllMoteInfo from a WallSwitchInfoForm.
     */
    @POST("v3/iq/get_custom_control_info")
    @Deprecated
    Observable<HttpResult<List<MoteInfo>>> getCustomControlInfo(@Body Map<String, String> body);
    @POST("v3/iq/get_custom_control_total_info_by_device")
    Observable<HttpResult<AllMoteInfo>> getAllCustomControlInfo(@Body WallSwitchInfoForm wallSwitchInfoForm);
    /**
     * Returns a single IqInfo from a Map body.
     */
    @POST("v3/iq/get_all_security_info_in_home")
    Observable<HttpResult<IqInfo>> getAllSecurityDevicesAndStatus(@Body Map<String, String> body);
    @POST("v3/iq/copy_to_scene")
    Observable<HttpResult<Object>> copyToScene(@Body CopyToSceneForm copyToSceneForm);
    /**
     * Setting bypass devices sends UpdateIqAndActionDeviceFrom, while reading them uses
     * GetBypassInfoForm and returns IqAndActionDeviceInfo, so setting and reading need different
     * request types.
     */
    @POST("v3/iq/update_bypass_devices")
    Observable<HttpResult> setBypassDevices(@Body UpdateIqAndActionDeviceFrom updateIqAndActionDeviceFrom);
    @POST("v3/iq/get_all_bypass_devices_by_iq_info")
    Observable<HttpResult<IqAndActionDeviceInfo>> getBypassDevices(@Body GetBypassInfoForm getBypassInfoForm);

    // Child device
    @POST("v3/devmanagement/get_child_devices_by_device_info")
    Observable<HttpResult<List<DeviceFloorInfo>>> getChildDevices(@Body GetChildDeviceForm getChildDeviceForm);

    /**
     * Returns one DeviceDetailUIListDTO for a device and its children; getChildDevices, just
     * above, returns the children grouped per floor.
     */
    @POST("v3/devmanagement/get_device_and_child_devices_detail_info")
    Observable<HttpResult<DeviceDetailUIListDTO>> getDeviceAndChildDevicesDetailInfo(@Body Map<String, String> body);

    /**
     * Sends an UpdateDeviceGroupInfoFrom with a raw result.
     */
    @POST("v3/devmanagement/set_device_group_info")
    Observable<HttpResult> setDeviceGroupInfo(@Body UpdateDeviceGroupInfoFrom updateDeviceGroupInfoFrom);

    /**
     * The three device update calls each send their own body type: ChangeDeviceInfo, DeviceStatus
     * or ChangeDeviceNotificationStatus.
     */
    @POST("v3/devmanagement/update_device_info")
    Observable<HttpResult<Object>> updateDeviceInfo(@Body ChangeDeviceInfo info);

    @POST("v3/devmanagement/update_device_status_info")
    Observable<HttpResult<Object>> updateDeviceStatus(@Body DeviceStatus info);

    @POST("v3/devmanagement/update_device_notification")
    Observable<HttpResult<Object>> updateDeviceNotification(@Body ChangeDeviceNotificationStatus status);

    /**
     * Returns a list of PushMessageInfo. The Map body is named pushIdByUserId, but its keys are
     * not checked here.
     */
    @POST("v3/push/get_push_message_history")
    Observable<HttpResult<List<PushMessageInfo>>> getNoticeHistoryList(@Body Map<String,String> pushIdByUserId);

    /**
     * Posts to confirm_read_message with a Map body named messageId and returns a raw HttpResult.
     */
    @POST("v3/push/confirm_read_message")
    Observable<HttpResult> getReadStatus(@Body Map<String,String> messageId);

    //create ir widget
    @POST("v3/ir/create_ir_controller")
    Observable<HttpResult> createIRWidget(@Body CreateIRWidgetForm createIRWidgetForm);
    //check create ir widget result
    @POST("v3/ir/check_ir_create_status")
    Observable<HttpResult<IRControllerInfo>> getIrCreateStatus(@Body CreateIRWidgetForm createIRWidgetForm);
    //check current update process
    @POST("v3/ir/check_ir_update_status")
    Observable<HttpResult> getIrUpdateStatus(@Body IRControllerInfoForm irControllerInfoForm);
    //check current delete process
    @POST("v3/ir/check_ir_delete_status")
    Observable<HttpResult> getIrDeleteStatus(@Body IRResInfoForm irResInfoForm);
    //try delete ir widget
    @POST("v3/ir/delete_ir_controller")
    Observable<HttpResult> deleteIrWidget(@Body IRResInfoForm irResInfoForm);
    //update
    @POST("v3/ir/update_ir_controller")
    Observable<HttpResult> updateIrWidget(@Body IRControllerInfoForm irControllerInfoForm);
    //get setting menu
    @POST("v3/ir/get_ir_setting_config_detail")
    Observable<HttpResult<AllConfigInfoInPart>> getIrSettingMenu(@Body IRControllerInfoForm irControllerInfoForm);
    //get widget list
    @POST("v3/ir/get_widget_list_by_resid")
    Observable<HttpResult<List<WidgetConfigInfo>>> getIRDeviceWidgetList(@Body IRGetWidgetListForm irGetWidgetListForm);
    //get all ir device info
    @POST("v3/ir/get_all_ir_device_info")
    Observable<HttpResult<List<DeviceFloorInfo>>> getAllIrDeviceInfo(@Body Map<String,String> accountId);
    //get all ir device info with detail
    @POST("v3/ir/get_all_ir_device_detail_info")
    Observable<HttpResult<List<DeviceFloorInfo>>> getAllIrDeviceDetailInfo(@Body Map<String,String> accountId);
    //get ir device detail info
    @POST("v3/ir/get_ir_controller_detail_info")
    Observable<HttpResult<IRControllerInfo>> getIRControllerInfoByResId(@Body IRControllerInfoForm irControllerInfoForm);
    //send ir key
    @POST("v3/ir/ir_send")
    Observable<HttpResult<Boolean>> sendIRKey(@Body IROpControllerInfoForm irResInfoForm);
    //prepare ir learn
    @POST("v3/ir/ir_learn")
    Observable<HttpResult> prepareIrLearn(@Body IROpControllerInfoForm irResInfoForm);
    //check ir learn status
    @POST("v3/ir/check_ir_learn_status")
    Observable<HttpResult<Map>> getIRLearnStatus(@Body IROpControllerInfoForm irResInfoForm);
    //get support remote brand in ir lib
    @POST("v3/ir/get_support_brand_in_ir_lib")
    Observable<HttpResult<List<IRBrandInfo>>> getRemoteCodeBrand(@Body IRGetBrandInfoForm irResInfoForm);
    //get support device type in ir lib
    @POST("v3/ir/get_support_device_type_in_ir_lib")
    Observable<HttpResult<List<IRDevInfo>>> getRemoteCodeDeviceType(@Body IRGetDeviceTypeForm irResInfoForm);
    //check update remotec ir lib data status
    @POST("v3/ir/check_update_ir_lib_data_status")
    Observable<HttpResult> getUpdateRemoteCodeStatus(@Body IRRemotecInfoForm irRemotecInfoForm);
    //get support remote code num in ir lib
    @POST("v3/ir/get_support_remote_in_ir_lib")
    Observable<HttpResult> getRemoteCodeNum(@Body IRGetCodeNumForm irGetCodeNumForm);
    //get support remote code num status
    @POST("v3/ir/check_get_support_remote_status")
    Observable<HttpResult<List<Integer>>> getCodeNumStatus(@Body IRGetCodeNumForm irGetCodeNumForm);
    //update remote code data to ir
    @POST("v3/ir/update_ir_lib_data")
    Observable<HttpResult> updateRemoteCodeData(@Body IRRemotecInfoForm irRemotecInfoForm);
    //try test key
    @POST("v3/ir/ir_key_test")
    Observable<HttpResult> remoteCodeKeyTest(@Body IRTestRemotecInfoForm irTestRemotecInfoForm);
    //get key test status
    @POST("v3/ir/check_ir_key_test_status")
    Observable<HttpResult> getRemoteCodeKeyTestStatus(@Body IRTestRemotecInfoForm irTestRemotecInfoForm);
}
