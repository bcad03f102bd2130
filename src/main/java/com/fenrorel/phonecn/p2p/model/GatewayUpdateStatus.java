package com.fenrorel.phonecn.p2p.model;

import java.util.List;

/**
 * The gateway's firmware download and upgrade state ("normal", "download", "dlfinish", ...) and
 * the version each module has downloaded.
 */
public class GatewayUpdateStatus {
    private String currentState;
    private List<ModuleListBean> moduleList;

    public String getCurrentState() {
        return currentState;
    }

    public List<ModuleListBean> getModuleList() {
        return moduleList;
    }

    public static class ModuleListBean {
        private String product;
        private String upVersion;

        public String getProduct() {
            return product;
        }

        public String getUpVersion() {
            return upVersion;
        }
    }
}
