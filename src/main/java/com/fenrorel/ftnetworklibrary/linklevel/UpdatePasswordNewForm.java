/*
 * Write-only request holding auid, the current password and the new one. Nothing here compares the
 * two or checks their length or content; the setters only store them.
 */
package com.fenrorel.ftnetworklibrary.linklevel;

import java.io.Serializable;

/**
 * Request to change the password of the signed-in account.
 */
public class UpdatePasswordNewForm implements Serializable {
    private String auid;
    private String password;
    private String newPassword;

    public void setAuid(String auid) {
        this.auid = auid;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
