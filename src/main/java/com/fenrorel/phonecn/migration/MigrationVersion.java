package com.fenrorel.phonecn.migration;

/**
 * This must equal the toVersion of the last registered migration, or migrateData throws.
 */
public class MigrationVersion {
    // fixed center's target version
    public final static int TARGET_VERSION = 2;
}
