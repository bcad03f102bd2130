/*
 * Maps exceptions from network calls to user-facing text and classifies them. The convert
 * overloads all funnel into the three-argument form, which tests the throwable's type in a fixed
 * order, picks a string resource, hands server error codes to OomiHttpErrorMessage and otherwise
 * returns the caller's default. transform returns one shared default bundle for any input, and
 * isNetWorkException is a separate yes/no check for transport failures.
 */
package com.fenrorel.phonecn.exception;

import com.fenrorel.ftnetworklibrary.exception.OomiErrorCodeBundle;
import com.fenrorel.ftnetworklibrary.exception.OomiHttpCodeException;
import com.fenrorel.ftnetworklibrary.exception.ResponseValidException;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.utils.AppResHelper;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import retrofit2.HttpException;

public class ErrorManager {

    private static final ErrorBundle UNKNOWN_ERROR = ErrorBundle.auto().build();

    public static String convert(Throwable throwable) {
        // With an empty default, an unrecognised throwable yields the empty string.
        return convert(throwable, "");
    }

    public static String convert(Throwable throwable, String defaultErrorMessage) {
        return convert(throwable, defaultErrorMessage, null);
    }

    public static String convert(Throwable throwable, String defaultErrorMessage, OomiErrorCodeBundle errorCodeBundle) {
        // ConnectException is a subclass of SocketException, so it is tested before it; both give
        // the same check-network text, as does UnknownHostException.
        if (throwable instanceof HttpException) {
            return AppResHelper.getString(R.string.server_busy);
        } else if (throwable instanceof SocketTimeoutException || throwable instanceof TimeoutException) {
            return AppResHelper.getString(R.string.history_request_time_out);
        } else if (throwable instanceof ConnectException) {
            return AppResHelper.getString(R.string.check_network);
        } else if (throwable instanceof SocketException) {
            return AppResHelper.getString(R.string.check_network);
        } else if (throwable instanceof UnknownHostException) {
            return AppResHelper.getString(R.string.check_network);
        } else if (throwable instanceof OomiHttpCodeException) {
            OomiHttpCodeException exception = (OomiHttpCodeException) throwable;
            return OomiHttpErrorMessage.getErrorMessage(exception, defaultErrorMessage, errorCodeBundle);
        } else if (throwable instanceof ResponseValidException) {
            return AppResHelper.getString(R.string.oc_server_uncatch_exception);
        }
        // Reached for null or for any type not listed above, so the caller's default comes back
        // unchanged, even if it is null.
        return defaultErrorMessage;
    }


    /**
     * 把异常转成ErrorBundle，目前总是返回未知错误
     *
     * @param throwable error
     * @return error bundle
     */
    public static ErrorBundle transform(Throwable throwable) {
        return UNKNOWN_ERROR;
    }


    /**
     * ConnectException also returns true here because it is a SocketException; TimeoutException
     * and the server-code exceptions return false.
     */
    public static boolean isNetWorkException(Throwable e) {
        if (e instanceof HttpException)
            return true;
        if (e instanceof SocketException)
            return true;
        if (e instanceof SocketTimeoutException)
            return true;
        if (e instanceof UnknownHostException)
            return true;
        return false;
    }


}
