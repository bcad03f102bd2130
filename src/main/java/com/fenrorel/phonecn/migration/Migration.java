/*
 * Base for one migration step: a subclass supplies migrate(), and the constructor allows exactly
 * one version step, so (0, 1) is accepted while (0, 2) or (1, 0) throws IllegalStateException.
 */
package com.fenrorel.phonecn.migration;

public abstract class Migration {
    private int fromVersion;
    private int toVersion;

    public Migration(int fromVersion, int toVersion) {
        if (fromVersion + 1  != toVersion) {
            throw new IllegalStateException("make sure fromVersion and to toVersion are arranged from small to large by step by step!");
        }

        this.fromVersion = fromVersion;
        this.toVersion = toVersion;
    }

    public abstract void migrate();

    public int getToVersion() {
        return toVersion;
    }

    public int getFromVersion() {
        return fromVersion;
    }
}
