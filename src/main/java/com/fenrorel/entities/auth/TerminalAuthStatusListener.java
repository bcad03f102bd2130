/*
 * Holds a mod type and a channel identifier, given to the constructor and replaceable later
 * through setters.
 */
package com.fenrorel.entities.auth;

public class TerminalAuthStatusListener {
    private int modType;
    /**
     * Typed as Object, so any kind of identifier can be stored and callers must cast it when they
     * read it.
     */
    private Object channelID;

    public TerminalAuthStatusListener(int modType, Object channelID) {
        this.modType = modType;
        this.channelID = channelID;
    }



    public int getModType() {
        return modType;
    }

    public void setModType(int modType) {
        this.modType = modType;
    }

    public Object getChannelID() {
        return channelID;
    }

    public void setChannelID(Object channelID) {
        this.channelID = channelID;
    }

    public void changeHandler(){

    }
}
