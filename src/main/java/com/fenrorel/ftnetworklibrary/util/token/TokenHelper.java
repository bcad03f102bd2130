package com.fenrorel.ftnetworklibrary.util.token;

import com.fenrorel.ftnetworklibrary.constant.Code;

import java.util.Arrays;
import java.util.List;

/**
 * this util is used to determine whether the token code needs to be verified or refreshed
 */

public class TokenHelper {

    /**
     * Result codes for a token refresh attempt.
     */
    public static final int REFRESHTOKEN_ERROR = -1;
    public static final int REFRESHTOKEN_FAIL = 0;
    public static final int REFRESHTOKEN_SUCCESS = 1;

    /**
     * return the code to check token life
     *
     * @return code list
     */
    public static List<String> getValidateTokenCode() {
        return Arrays.asList(Code.ACCESS_TOKEN_INVALID, Code.ACCESS_TOKEN_EXPIRED, Code.ACCESS_TOKEN_NOT_EXIST,
                Code.TOKEN_AND_AUID_MISMATCH);
    }

    /**
     * return the code to refresh token when relevant errors occur
     *
     * @return code list
     */
    public static List<String> getRefreshTokenCode() {
        // ACCESS_TOKEN_INVALID and TOKEN_AND_AUID_MISMATCH are in both this list and the validate list.
        return Arrays.asList(Code.ACCESS_TOKEN_AND_REFRESH_TOKEN_MISMATCH, Code.ACCESS_TOKEN_INVALID,
                Code.REFRESH_TOKEN_INVALID, Code.REFRESH_TOKEN_EXPIRED, Code.REFRESH_TOKEN_NOT_EXIST,
                Code.TOKEN_AND_AUID_MISMATCH);
    }

}
