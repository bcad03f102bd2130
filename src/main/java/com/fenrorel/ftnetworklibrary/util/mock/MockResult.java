package com.fenrorel.ftnetworklibrary.util.mock;

import com.google.gson.annotations.Expose;

/**
 * One entry of the mock data: the reply to hand back (only the @Expose fields are written out)
 * and whether the entry is switched on.
 */
public class MockResult {
    @Expose
    private String code;
    @Expose
    private String note;
    @Expose
    private Object data;

    private boolean mock;

    public boolean isMock() {
        return mock;
    }
}
