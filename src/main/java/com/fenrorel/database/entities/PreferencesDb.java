/*
 * Stored key-value text pair. The key can be set but not read back here, while the value can be
 * both set and read.
 */
package com.fenrorel.database.entities;

import litepal.crud.DataSupport;

public class PreferencesDb extends DataSupport {
    private String key;
    private String value;

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
