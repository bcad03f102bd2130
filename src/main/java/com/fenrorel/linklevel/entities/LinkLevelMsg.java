/*
 * Pairs a LinkLevelHeader with an untyped payload, so callers must cast the result of getContext.
 */
package com.fenrorel.linklevel.entities;

public class LinkLevelMsg {
    private LinkLevelHeader header;
    private Object context;

    public LinkLevelHeader getHeader() {
        return header;
    }

    public void setHeader(LinkLevelHeader header) {
        this.header = header;
    }

    public Object getContext() {
        return context;
    }

    public void setContext(Object context) {
        this.context = context;
    }
}
