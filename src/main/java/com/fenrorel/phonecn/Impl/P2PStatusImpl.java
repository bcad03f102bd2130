/*
 * Turns the given login flag into a listener call: p2pLinkSucceed when it is true, p2pLinkFailed
 * when it is false, with no other work.
 */
package com.fenrorel.phonecn.Impl;

import com.fenrorel.phonecn.inf.P2PStatusInterface;

/**
 * P2P联通状态接口实现类
 */

public class P2PStatusImpl implements P2PStatusInterface {
    @Override
    public void p2pLinkStatus(boolean p2pLoginStatus, OnP2PLinkListener onP2PLinkListener) {
        if (p2pLoginStatus) {
            //p2p连接成功
            onP2PLinkListener.p2pLinkSucceed();
        } else {
            //p2p连接失败
            onP2PLinkListener.p2pLinkFailed();
        }
    }
}
