/*
 * Wraps one list of OtherAdditionalInfoDTO entries, which is null until set. The getter returns
 * the stored list itself, not a copy.
 */
package com.fenrorel.ftnetworklibrary.linklevel;

import java.util.List;

public class OtherActionsInfoDTO {
    private List<OtherAdditionalInfoDTO> additionalInfoList;

    public List<OtherAdditionalInfoDTO> getAdditionalInfoList() {
        return additionalInfoList;
    }

    public void setAdditionalInfoList(List<OtherAdditionalInfoDTO> additionalInfoList) {
        this.additionalInfoList = additionalInfoList;
    }

}
