/*
 * Stores account records through LitePal, using accountId as the key for both upsert and delete.
 * updateAccountInfo asks checkAccountInfoExist whether a row exists, then calls updateAll on every
 * row with that accountId or saves a new row.
 */
package com.fenrorel.database.impl;

import com.fenrorel.database.entities.AccountInfo;

import java.util.List;

import litepal.crud.DataSupport;

public class AccountInfoImpl {
    public AccountInfoImpl() {

    }

    public static AccountInfo getAccountInfo() {
        return DataSupport.findFirst(AccountInfo.class);
    }

    /**
     * Synchronized, so the existence check and the write cannot interleave with another call to
     * this method.
     */
    public synchronized static void updateAccountInfo(AccountInfo accountInfo) {
        if (checkAccountInfoExist(accountInfo.getAccountId())) {
            accountInfo.updateAll("accountId=?", accountInfo.getAccountId());
        } else {
            accountInfo.save();
        }
    }

    public static boolean checkAccountInfoExist(String accountId) {
        List<AccountInfo> list = DataSupport.where("accountId=?", accountId).find(AccountInfo.class);
        return !list.isEmpty();
    }

    public static int deleteAccountInfo(String account) {
        return DataSupport.deleteAll(AccountInfo.class, "accountId=?", account);
    }
}
