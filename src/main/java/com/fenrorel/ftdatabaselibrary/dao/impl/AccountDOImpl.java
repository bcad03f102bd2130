/*
 * Static LitePal helpers over the AccountDO table: saving or updating an account by auid, tracking
 * the logged-in account through the isLogin column, and listing, finding or deleting accounts.
 * getLoginAccount is the base for isLogin, getLoginAccountAuid and getLoginAccountAccountId, which
 * turn a missing login into false, an empty string or 0. The save, delete-by-auid and reset
 * methods are synchronized on the class, but the read methods and deleteAccount are not.
 */
package com.fenrorel.ftdatabaselibrary.dao.impl;

import android.content.ContentValues;

import com.fenrorel.ftdatabaselibrary.dao.AccountDO;

import java.util.List;

import litepal.crud.DataSupport;

public class AccountDOImpl {
    /**
     * delete AccountDO
     *
     * @param auid auid
     */
    public synchronized static void deleteDeviceInforDO(String auid) {
        DataSupport.deleteAll(AccountDO.class, "auid=?", auid);
    }

    /**
     * save or update AccountDO
     *
     * @param ado AccountDO
     */
    public synchronized static void updateAccountDO(AccountDO ado) {
        // Stamped before the existence check, so both the update and the insert path store the
        // current time that getAccounts sorts by.
        ado.setUpdateTime(System.currentTimeMillis());
        if (isAccountDOExist(ado.getAuid())) {// exist then update
            // updateAll writes to every row with this auid, so duplicate auids are all overwritten
            // together.
            ado.updateAll("auid=?", ado.getAuid());
        } else {// not exist then save
            ado.save();
        }
    }

    /**
     * query if AccountDO exist
     * @param auid auid
     * @return true exist false not exist
     */
    synchronized private static boolean isAccountDOExist(String auid) {
        List<AccountDO> accountDOList = DataSupport.where("auid=?", auid).find(AccountDO.class);
        return null != accountDOList && !accountDOList.isEmpty();
    }

    /**
     * Clears isLogin on every row marked as logged in, so once a new account is marked,
     * getLoginAccount's first match is that account.
     */
    public synchronized static void resetIsLogin() {
        // update do
        ContentValues values = new ContentValues();
        values.put("isLogin", false);
        // The first element is the where clause and the rest are its arguments; a true flag is
        // matched as the string 1.
        String[] conditions = {"isLogin = ?", "1"};

        DataSupport.updateAll(AccountDO.class, values, conditions);
    }

    public static AccountDO getLoginAccount() {
        List<AccountDO> accountDOList = DataSupport.where("isLogin=?", "1").find(AccountDO.class);
        if (null != accountDOList && !accountDOList.isEmpty()) {
            // If several rows are marked as logged in, the first one returned wins, with no
            // ordering applied.
            return accountDOList.get(0);
        } else {
            return null;
        }
    }

    public static String getLoginAccountAuid() {
        AccountDO accountDO = getLoginAccount();

        if (null != accountDO) {
            return accountDO.getAuid();
        }else {
            return "";
        }
    }

    public static boolean isLogin() {
        return getLoginAccount() != null;
    }

    public static int getLoginAccountAccountId() {
        AccountDO accountDO = getLoginAccount();
        if (null != accountDO) {
            return accountDO.getAccountId();
        }else {
            return 0;
        }
    }

    public static List<AccountDO> getAccounts(){
        // Most recently updated first, using the time set in updateAccountDO.
        return DataSupport.order("updateTime desc").find(AccountDO.class);
    }

    public static void deleteAccount(String loginName) {
        // Deletes by loginName, while deleteDeviceInforDO deletes by auid.
        DataSupport.deleteAll(AccountDO.class, "loginName=?", loginName);
    }

    public static AccountDO findAccount(String logname) {
        List<AccountDO> accountDOList = DataSupport.where("loginName=?",logname).find(AccountDO.class);
        if (accountDOList == null || accountDOList.size() <= 0) {
            // Returns a fresh empty AccountDO rather than null when nothing matches, so a null
            // check cannot detect absence.
            return new AccountDO();
        }

        return accountDOList.get(0);
    }
}
