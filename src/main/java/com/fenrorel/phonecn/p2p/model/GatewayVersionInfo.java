/*
 * Holds the module list of the gateway's version reply, and for each module its product name and
 * the firmware version it runs now.
 */
package com.fenrorel.phonecn.p2p.model;

import java.util.List;

/**
 * The gateway's reply about its modules' firmware versions.
 */
public class GatewayVersionInfo {
    private List<ModuleListBean> moduleList;

    public List<ModuleListBean> getModuleList() {
        return moduleList;
    }

    public static class ModuleListBean {
        private String product;
        private String curVersion;

        public String getProduct() {
            return product;
        }

        /**
         * Unlike upVersion in GatewayUpdateStatus, which is the version a module has downloaded,
         * this is the version the module currently runs.
         */
        public String getCurVersion() {
            return curVersion;
        }
    }
}
