/*
 * Pairs a serial number with a resource ID; the fields are package-private, so code in the same
 * package can bypass the accessors.
 */
package com.fenrorel.linklevel.entities;

public class WallMoteSN {

    String SN;

    String  resID;

    public void setResID(String resid){
        this.resID=resid;
    }

    public String getResID(){
        return resID;
    }


    public String getSN(){
        return SN;
    }

    public void setSN(String SN){
        this.SN=SN;
    }
}
