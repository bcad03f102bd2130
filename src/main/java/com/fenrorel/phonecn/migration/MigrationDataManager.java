/*
 * Holds a static queue of migration steps and runs them in the order they were added. addMigration
 * accepts only steps that continue from the last step's toVersion. migrateData runs the steps
 * inside the requested range, reports each finished step through MigrateNotice and then empties
 * the queue, so steps must be added again before another run.
 */
package com.fenrorel.phonecn.migration;

import java.util.ArrayDeque;
import java.util.Deque;

public class MigrationDataManager {
    public interface MigrateNotice {
        void onMigrateSuccuess(int toVersion);
    }

    private MigrationDataManager() {
    }

    private static Deque<Migration> migrations = new ArrayDeque<>();
    public static void migrateData(int fromVersion, int toVersion, MigrationDataManager.MigrateNotice migrateNotice) {
        if (!migrations.isEmpty()) {
            // The target must equal the last queued step's toVersion; with an empty queue no check
            // is made.
            if (toVersion != migrations.getLast().getToVersion()) {
                throw new IllegalArgumentException("make sure your target's version is correct!");
            }
        }

        if (toVersion > fromVersion) {
            while (!migrations.isEmpty()) {
                Migration migration = migrations.poll();
                // Steps starting below the stored version are polled and dropped: going from 1 to
                // 2, step (0, 1) fails 0 >= 1 and only step (1, 2) runs.
                if (migration.getFromVersion() >= fromVersion && migration.getToVersion() <= toVersion) {
                    migration.migrate();

                    if (migrateNotice != null) {
                        migrateNotice.onMigrateSuccuess(migration.getToVersion());
                    }
                }
            }
        }

        migrations.clear();
    }

    public static void addMigration(Migration... migration) {
        for (Migration m : migration) {
            if (!migrations.isEmpty()) {
                if (migrations.getLast().getToVersion() != m.getFromVersion()) {
                    throw new IllegalArgumentException("make sure the versions are arranged from small to large by step by step!");
                }
            }

            migrations.add(m);
        }
    }
}
