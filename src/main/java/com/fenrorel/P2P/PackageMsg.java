/*
 * Builds one outgoing packet: the 24-byte header laid out by P2PUtil, followed by the body, with
 * version, pid, a CRC32 of the body, cmd and body length all written big-endian.
 */
package com.fenrorel.P2P;

import com.fenrorel.nfc.util.FTLogUtil;

import java.util.zip.CRC32;

//打包
public class PackageMsg {
    public PackageMsg(){

    }
    /**
     * Returns null when src is null; an empty src gives a bare 24-byte header with length 0.
     * Version, pid and cmd are unboxed, so a null one throws NullPointerException.
     */
    public byte[] packageToP2PMsg(byte[] src,Integer pid,Integer cmd, Integer version){
        byte[] ret = null;
        if(src!=null){
            int len = src.length;
            ret = new byte[P2PUtil.PKGHEADLEN+len];
            int i=0;
            System.arraycopy(P2PUtil.synBytes,0,ret,i,P2PUtil.SYNLEN);
            i=i+P2PUtil.SYNLEN;
            System.arraycopy(P2PUtil.intToBytes2(version,2), 0, ret, i, P2PUtil.VERSIONLEN);
            i=i+P2PUtil.VERSIONLEN;
            System.arraycopy(P2PUtil.intToBytes2(pid,4), 0, ret, i, P2PUtil.PIDLEN);
            i=i+P2PUtil.PIDLEN;
            // The CRC covers only the body, which is exactly what UnpackMsg.checkCRC recomputes on
            // receipt.
            CRC32 crc32 = new CRC32();
            crc32.update(src);
            FTLogUtil.getInstance().d("FTPackageToP2PMsg",crc32.getValue()+"=====" +P2PUtil.longToBytes2(crc32.getValue(), 4));
            System.arraycopy(P2PUtil.longToBytes2(crc32.getValue(), 4), 0, ret, i, P2PUtil.CRCLEN);
            i=i+P2PUtil.CRCLEN;
            System.arraycopy(P2PUtil.intToBytes2(cmd,4), 0, ret, i, P2PUtil.CMDLEN);
            i=i+P2PUtil.CMDLEN;
            System.arraycopy(P2PUtil.intToBytes2(len,4), 0, ret, i, P2PUtil.BODYLEN);
            i=i+P2PUtil.BODYLEN;
            System.arraycopy(src,0,ret,i,len);
            return ret;
        }
        return ret;
    }
}
