/*
 * Holds resource type id strings for shared UI types and OOMI devices. Comparing with equals is
 * case-sensitive, and OOMI_DLOCK01 has the mixed-case value "dLock01".
 */
package com.fenrorel.ftnetworklibrary.constant;

public interface ResTypeId {

    // 界面通用
    String BINSW01 = "binsw01";
    String MULTIBINSW01 = "multibinsw01";
    String MLEVEL01 = "mlevel01";
    String SIREN01 = "siren01";
    String MULTISIREN01 = "multisiren01";
    String PRMETER01 = "prmeter01";
    String RGBBULB01 = "rgbbulb01";
    String MOTOR01 = "motor01";
    String CAMERA = "camera";
    // OOMI
    String OOMI_MAGNET = "magnet01";
    String OOMI_PIR = "pir01";
    String OOMI_DEPUTY = "depsw01";
    String OOMI_DLOCK01 = "dLock01";

}
