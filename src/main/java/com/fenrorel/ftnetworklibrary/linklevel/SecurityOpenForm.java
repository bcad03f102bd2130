/*
 * Carries the same auid, homeId and type as SecurityCloseForm but has no pin code. The
 * three-argument constructor is the only way to build one, and the setters allow fields to be
 * replaced afterwards. Any type value, including the reserved 1, is stored as given.
 */
package com.fenrorel.ftnetworklibrary.linklevel;

public class SecurityOpenForm {
    private String auid;
    private String homeId;
    private Integer type;//布防类型：0--全部防区布防/撤防，1--预留

    public SecurityOpenForm(String auid, String homeId, Integer type) {
        this.auid = auid;
        this.homeId = homeId;
        this.type = type;
    }

    public String getAuid() {
        return auid;
    }

    public void setAuid(String auid) {
        this.auid = auid;
    }

    public String getHomeId() {
        return homeId;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
