/*
 * Request body for the validate_token call, carrying only the account auid.
 */
package com.fenrorel.ftnetworklibrary.account.linklevel;

public class ValidateTokenForm{
    private String auid;

    public String getAuid() {
        return auid;
    }

    public void setAuid(String auid) {
        this.auid = auid;
    }
}
