/*
 * Turns the server error code inside an OomiHttpCodeException into display text. A static table,
 * filled once when the class loads, maps a few known codes to bundles holding a string resource.
 * getErrorMessage first consults the caller's per-request code bundle, then the table, and
 * otherwise formats the code together with a default message through a template resource.
 */
package com.fenrorel.phonecn.exception;

import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.fenrorel.ftnetworklibrary.exception.OomiErrorCodeBundle;
import com.fenrorel.ftnetworklibrary.exception.OomiHttpCodeException;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.utils.AppResHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class OomiHttpErrorMessage {

    private static HashMap<String, ErrorBundle> buildInErrorMap = new HashMap<>();

    static {
        addToast("4369", R.string.this_device_is_offline);//设备离线
        addToast("1001", R.string.parameter_error);//客户请求参数错误
        addToast("4365", R.string.oc_gateway_offline);//oom gateway 离线
        addToast("4376", R.string.oc_zwave_network_is_refreshing);//zwave network is refreshing
        addToast("4375", R.string.oc_gateway_need_to_update);//gateway need to update
        addToast("1002", R.string.server_busy_1002);//服务端内部异常
    }

    /**
     * 根据错误码来返回错误提示
     */
    public static String getErrorMessage(@NonNull OomiHttpCodeException exception, String defaultErrorMessage, OomiErrorCodeBundle codeBundle) {
        // With a code bundle, its handle map wins, and the built-in table is used only for codes
        // listed in its common-error array; without one, the table is checked for every code.
        if (codeBundle != null) {
            int res = 0;
            Map<String, Integer> errorBundle = codeBundle.getHandleErrorBundles();
            if (errorBundle != null) {
                Integer resInteger = errorBundle.get(exception.getCode());
                // A missing or zero mapping falls through to the common-error check instead of
                // returning.
                res = resInteger != null ? resInteger : 0;
                if (res != 0) {
                    return AppResHelper.getString(res);
                }
            }
            //获取所有的错误码
            String[] commonErrors = codeBundle.getCommonError();
            if (commonErrors != null && Arrays.asList(commonErrors).contains(exception.getCode())) {
                ErrorBundle bundle = getErrorBundle(exception);
                int stringRes = bundle.getStringRes();
                if (stringRes != 0)
                    return AppResHelper.getString(stringRes);
            }
        } else {
            ErrorBundle bundle = getErrorBundle(exception);
            int stringRes = bundle.getStringRes();
            if (stringRes != 0)
                return AppResHelper.getString(stringRes);
        }
        // Example: code "9999" with default "Timeout" fills the template with "9999" and
        // "Timeout"; an empty or null default puts the uncaught-exception string in its place.
        if (!TextUtils.isEmpty(defaultErrorMessage))
            return AppResHelper.getString(R.string.oc_base_error_template, exception.getCode(), defaultErrorMessage);
        else
            return AppResHelper.getString(R.string.oc_base_error_template, exception.getCode(), AppResHelper.getString(R.string.oc_server_uncatch_exception));
    }


    private static ErrorBundle getErrorBundle(@NonNull OomiHttpCodeException exception){
        String code=exception.getCode();
        // Unknown codes get a fresh default bundle whose stringRes is 0, which callers read as no
        // message.
        if (!buildInErrorMap.containsKey(code))
            return ErrorBundle.auto().build();
        return buildInErrorMap.get(code);
    }

    private static void addToast(@NonNull String code, @StringRes int stringRes) {
        buildInErrorMap.put(code, ErrorBundle.auto().stringRes(stringRes).build());
    }

}
