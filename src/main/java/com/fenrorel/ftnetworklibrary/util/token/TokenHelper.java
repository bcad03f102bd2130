package com.fenrorel.ftnetworklibrary.util.token;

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
        return Arrays.asList("2101", "2103", "2105", "2107");
    }

    /**
     * return the code to refresh token when relevant errors occur
     *
     * @return code list
     */
    public static List<String> getRefreshTokenCode() {
        // 2101 and 2107 are in both this list and the validate list.
        return Arrays.asList("2100", "2101", "2102", "2104", "2106", "2107");
    }

}
