/*
 * Registers the app's data migrations and runs those the stored migration version has not yet
 * reached, up to MigrationVersion.TARGET_VERSION. Both steps go into MigrationDataManager's shared
 * queue in ascending order before migrateData is called. After each step runs, the callback saves
 * that step's toVersion, so the stored version advances one step at a time.
 */
package com.fenrorel.phonecn.migration;

import android.app.Application;
import android.text.TextUtils;

import com.fenrorel.ftdatabaselibrary.dao.AccountDO;
import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.phonecn.utils.FactoryReset;
import com.fenrorel.util.UtilsSharedPreferences;

import java.util.List;

public class FixedCenter {
    private static void updateMigrationVersion(Application app, int version) {
        UtilsSharedPreferences.setMigrationVersion(app, version);
    }

    public static void fix(Application app) {
        MigrationDataManager.addMigration(new Migration(0, 1) {
            @Override
            public void migrate() {
                FactoryReset factoryReset = FactoryReset.getInstance();
                FactoryReset.cleanNotification();
                factoryReset.clearData();
                factoryReset.cleanSharedPreference();
                UtilsSharedPreferences.removeServerAddress(app);
            }
        }, new Migration(1, 2) {
            @Override
            public void migrate() {
                // Only accounts with an empty login name but a non-empty display name are changed:
                // the display name becomes the login name, and each changed account is written
                // back on its own.
                List<AccountDO> accounts = AccountDOImpl.getAccounts();
                if (null == accounts || accounts.size() == 0) {
                    return;
                }

                for (AccountDO accountDO : accounts) {
                    if (TextUtils.isEmpty(accountDO.getLoginName()) &&
                            !TextUtils.isEmpty(accountDO.getDisplayName())) {
                        accountDO.setLoginName(accountDO.getDisplayName());
                        AccountDOImpl.updateAccountDO(accountDO);
                    }
                }
            }
        });


        MigrationDataManager.migrateData(UtilsSharedPreferences.getMigrationVersion(app), MigrationVersion.TARGET_VERSION, version -> updateMigrationVersion(app, version));
    }
}
