package com.fenrorel.phonecn.inf;

import com.fenrorel.phonecn.base.BaseCube;

/**
 * Reads a gateway's details from the QR code on it.
 */
public interface ReadCubeInterface {

    BaseCube getCubeInfo(String content, OnReadCubeInfoListener listener);

    interface OnReadCubeInfoListener {
        void readSucceed(BaseCube baseCube);

        void readFailed(String failedMsg);
    }
}
