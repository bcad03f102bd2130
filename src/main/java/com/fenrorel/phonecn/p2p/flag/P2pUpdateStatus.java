/*
 * String codes for download and install states, compared as plain text. Both groups use "normal"
 * and both use the empty string, so such a value alone does not tell which group it belongs to.
 */
package com.fenrorel.phonecn.p2p.flag;

public class P2pUpdateStatus {

    /**
     * 下载的状态
     */
    public static final String DOWNLOAD_NORMAL = "normal";
    public static final String DOWNLOAD_ERROR = "dlerror";
    public static final String DOWNLOAD_FINISH = "dlfinish";
    public static final String DOWNLOAD_DOWNLOADING = "download";
    public static final String DOWNLOAD_NO_STATUS = "";

    /**
     * 安装的状态
     */
    public static final String INSTALL_NORMAL = "normal";
    public static final String INSTALLING = "upgrade";
    public static final String INSTALL_ERROR = "uperror";
    public static final String INSTALL_FINISH = "upfinish";
    public static final String INSTALL_NO_STATUS = "";
}
