/*
 * Splits a stream of received chunks back into packets and keeps state between calls. Bytes that
 * cannot yet form a whole packet are held in cache and joined to the next chunk when that chunk
 * does not begin with the sync marker. oldPids remembers the pids of the last three accepted
 * packets, so that a repeat is dropped. Each upPackMsg call walks the buffer, parses headers at
 * sync markers, checks each body's CRC32, and uses subSynKMP to skip to the next marker after
 * garbage or a bad packet. Nothing is synchronized, and cache and oldPids change on each call.
 */
package com.fenrorel.P2P;

import android.util.Log;

import com.fenrorel.nfc.util.FTLogUtil;

import java.util.ArrayDeque;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.zip.CRC32;

//拆包
public class UnpackMsg {
    /**
     * FIFO of at most three pids; the limit is enforced by addOldPid, not by the deque's initial
     * capacity.
     */
    private Queue<Integer> oldPids;
    /**
     * Trailing bytes left over from the previous call; null when nothing is pending.
     */
    private byte[] cache;

    /**
     * Starts with nothing cached and no pids seen.
     */
    public UnpackMsg() {
        this.cacheLen = 0;
        this.cache = null;
        this.oldPids = new ArrayDeque<>(3);
    }

    /**
     * True only when src is longer than SYNLEN and the six bytes at start equal synBytes; the
     * caller must leave six bytes after start.
     */
    private boolean compareSyn(byte[] src, int start) {
        boolean ret = false;
        if (src != null && src.length > P2PUtil.SYNLEN) {
            for (int i = 0; i < P2PUtil.SYNLEN; i++) {
                if (P2PUtil.synBytes[i] != src[start + i]) {
                    return ret;
                }
            }
        } else {
            return ret;
        }
        return true;
    }

    /**
     * Number of valid bytes in cache; equals its length whenever cache is set, and 0 when it is
     * null.
     */
    private int cacheLen;

    /**
     * msgLen is the count of valid bytes in src. Returns null for a null or empty src, otherwise a
     * list that may be empty; its entries are inbound messages to deliver and outbound UACK
     * messages to send back.
     */
    public List<P2PMessage> upPackMsg(byte[] src, int msgLen) {
        Log.d("FTupPackMsg", "msg.length:" + msgLen);
        if (src == null || src.length <= 0) {
            return null;
        }
        List<P2PMessage> ret = new LinkedList<P2PMessage>();
        byte[] msg = src.clone();
        boolean upFromCache = false;
        // Cached bytes are joined only when the new chunk does not itself start with a marker,
        // e.g. 30 cached bytes plus a 20-byte chunk give a 50-byte buffer parsed from offset 0.
        if (!compareSyn(msg, 0) && cache != null) {
            upFromCache = true;
            msg = new byte[msgLen + cacheLen];
            System.arraycopy(cache, 0, msg, 0, cacheLen);
            System.arraycopy(src, 0, msg, cacheLen, msgLen);
            msgLen += cacheLen;
            cache = null;
            cacheLen = 0;
        }
        printByteArray(msg, 0, msgLen, "p2p msg unpack");
        int nextIndex = 0;
        int curMsgLen = msgLen;
        while (nextIndex < curMsgLen) {
            //剩下的长度小于定义的包的头部长度
            if (curMsgLen - nextIndex < P2PUtil.PKGHEADLEN) {
                // The short tail is kept in cache so the next call can complete it.
                cacheLen = curMsgLen - nextIndex;
                cache = new byte[cacheLen];
                System.arraycopy(msg, nextIndex, cache, 0, cacheLen);
                break;
            }
            FTLogUtil.getInstance().d("curMsgLen = " + curMsgLen + ",index = " + nextIndex);
            if (compareSyn(msg, nextIndex)) {
                P2PMessage p2PMessage;
                int i = nextIndex;
                i = i + P2PUtil.SYNLEN;
                int version = P2PUtil.bytesToInt2(msg, i, P2PUtil.VERSIONLEN);
                i = i + P2PUtil.VERSIONLEN;
                int pid = P2PUtil.bytesToInt2(msg, i, P2PUtil.PIDLEN);
                i = i + P2PUtil.PIDLEN;
                long msgCrcValue = P2PUtil.bytesTolong2(msg, i, P2PUtil.CRCLEN);
                i = i + P2PUtil.CRCLEN;
                int cmd = P2PUtil.bytesToInt2(msg, i, P2PUtil.CMDLEN);
                i = i + P2PUtil.CMDLEN;
                int len = P2PUtil.bytesToInt2(msg, i, P2PUtil.BODYLEN);
                i = i + P2PUtil.BODYLEN;
                // A negative len arises when the length field's first byte is 0x80 or more, since
                // bytesToInt2 returns a signed int.
                if (len < 0) {
                    //帧体长度无效，跳到下一个特征码
                    nextIndex = subSynKMP(msg, nextIndex + P2PUtil.SYNLEN);
                    if (nextIndex == -1) {
                        break;
                    }
                    continue;
                }
                if (len > curMsgLen - i) {
                    //剩下的帧体长度少于定义的长度len
                    //缓存中在所有数据收取完整前，不能再拆包
                    cacheLen = P2PUtil.PKGHEADLEN + curMsgLen - i;
                    cache = new byte[cacheLen];
                    // The copy starts at i - PKGHEADLEN, which is nextIndex, so the cache runs
                    // from this packet's marker to the end of the buffer; e.g. a 30-byte buffer
                    // with a packet at 0 and len 10 gives i = 24, 10 > 6, cacheLen = 24 + 30 - 24
                    // = 30.
                    System.arraycopy(msg, i - P2PUtil.PKGHEADLEN, cache, 0, cacheLen);

                    break;
                }
                byte[] body = new byte[len];
                System.arraycopy(msg, i, body, 0, len);
                p2PMessage = new P2PMessage();
                p2PMessage.setCmd(cmd);
                p2PMessage.setPid(pid);
                p2PMessage.setValue(body);
                p2PMessage.setVersion(version);
                p2PMessage.setMsgCrc(msgCrcValue);
                p2PMessage.setMsgLen(len);
                // A body whose CRC matches is consumed either way; only a pid not among the last
                // three accepted is returned and recorded, so a resent packet is silently dropped.
                if (checkCRC(p2PMessage)) {
                    if (!checkPid(p2PMessage.getPid())) {
                        //pid 已使用
                    } else {
                        p2PMessage.setDirect(P2PMessage.DIRECT_IN);
                        ret.add(p2PMessage);
                        addOldPid(p2PMessage.getPid());
                    }
                    // Parsing continues right after this body, e.g. a packet at 0 with len 10 ends
                    // at 34, where the next marker is expected.
                    nextIndex = i + len;
                } else {
                    // answer a bad CRC with an UACK carrying the pid, then resync on the next sync marker
                    p2PMessage.setValue(P2PUtil.intToBytes2(p2PMessage.getPid(), 4));
                    p2PMessage.setCmd(P2PUtil.CMD_UACK);
                    p2PMessage.setVersion(version);
                    p2PMessage.setDirect(P2PMessage.DIRECT_OUT);
                    ret.add(p2PMessage);
                    // While upFromCache is still set, the search may restart just past the
                    // buffer's first marker under the conditions shown; otherwise it resumes just
                    // past the current marker, and finding no marker ends the call without caching
                    // the rest.
                    if (upFromCache && subSynKMP(msg, P2PUtil.SYNLEN) != -1 && subSynKMP(msg, P2PUtil.SYNLEN) != i + len + len) {
                        nextIndex = subSynKMP(msg, P2PUtil.SYNLEN);
                    } else {
                        nextIndex = subSynKMP(msg, nextIndex + P2PUtil.SYNLEN);
                        if (nextIndex == -1) {
                            break;
                        }
                    }
                }
                // Cleared after any packet whose body was read, so later packets in this buffer
                // use the plain resync.
                upFromCache = false;
            } else {
                // With no marker at nextIndex, bytes up to the next marker are discarded; if none
                // is found, the remaining bytes are dropped rather than cached.
                nextIndex = subSynKMP(msg, nextIndex);
                if (nextIndex == -1) break;
            }
        }

        return ret;
    }

    /**
     * Knuth-Morris-Pratt search for synBytes in src from start to the array's end, not to msgLen;
     * returns the index of the first full match, or -1. On a mismatch j falls back through next
     * instead of moving i back, so each byte of src is visited once.
     */
    public int subSynKMP(byte[] src, int start) {
        int j = 0;
        int srcLen = src.length;
        int patternLen = P2PUtil.SYNLEN;
        int[] next = new int[patternLen];
        prefix(next);
        for (int i = start; i < srcLen; i++) {
            while (j > 0 && src[i] != P2PUtil.synBytes[j]) {
                j = next[j - 1];
            }
            if (src[i] == P2PUtil.synBytes[j]) {
                j++;
                if (j == patternLen) {
                    return i - patternLen + 1;
                }
            }
        }
        return -1;
    }

    /**
     * Fills next, the fallback table that subSynKMP uses after a partial match; it depends only on
     * synBytes, so it is rebuilt the same way on every search.
     */
    public void prefix(int[] next) {
        int i, j;
        int patternLen = P2PUtil.SYNLEN;
        next[0] = 0;
        j = 0;
        for (i = 1; i < patternLen; i++) {
            while ((P2PUtil.synBytes[i] != P2PUtil.synBytes[j]) && (j > 0))
                j = next[j];

            if (P2PUtil.synBytes[i] == P2PUtil.synBytes[j])
                j++;
            next[i] = j;
        }
    }

    private String printByteArray(byte[] ba, int startIndex, int msgLen, String str) {
        return "";
    }

    /**
     * Recomputes CRC32 over the body and compares it with the header value; both are non-negative
     * longs below 2^32, since the header value was read from four bytes.
     */
    private boolean checkCRC(P2PMessage msg) {
        CRC32 crc32 = new CRC32();
        crc32.update(msg.getValue());
        long counta = crc32.getValue();
        long countb = msg.getMsgCrc();

        if (counta != countb) {
            FTLogUtil.getInstance().d("msg crc check error coutn = " + counta);
            FTLogUtil.getInstance().d("msg crc check error header =" + countb);
            return false;
        }
        return true;
    }

    /**
     * True when pid is not among the last three accepted; it compares by value with equals, not by
     * reference.
     */
    private boolean checkPid(Integer pid) {
        for (Integer p : oldPids) {
            if (p.equals(pid))
                return false;
        }
        return true;
    }

    /**
     * Appends pid, first dropping the oldest entry from the head once three are held, e.g. pids 1,
     * 2, 3 followed by 4 leave 2, 3, 4; always returns true.
     */
    private boolean addOldPid(Integer pid) {
        if (oldPids.size() == 3) {
            oldPids.poll();
            oldPids.add(pid);
        } else {
            oldPids.add(pid);
        }
        return true;
    }
}
