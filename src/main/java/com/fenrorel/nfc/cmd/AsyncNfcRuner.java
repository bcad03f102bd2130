/*
 * Sends multi-block read and write commands to an NFC-V tag through NfcCommand and reports the
 * outcome to a RequestListener. The three-argument helpers build a two-byte block address and
 * return the raw reply. The listener-taking methods wrap those helpers, either on an AsyncTask or
 * on the calling thread. The calling-thread variants use the shared nfcTag field, which must be
 * set before they run, and they first check that it holds a tag NfcV accepts. Every write path and
 * the calling-thread read choose onComplete or onError from the first reply byte.
 */
package com.fenrorel.nfc.cmd;

import android.nfc.tech.NfcV;
import android.os.AsyncTask;

import com.fenrorel.nfc.NfcException;
import com.fenrorel.nfc.RequestListener;
import com.fenrorel.nfc.model.NfcTag;
import com.fenrorel.nfc.util.ConvertHelper;
import com.fenrorel.nfc.util.EnumErrorCode;
import com.fenrorel.nfc.util.FTLogUtil;

/**
 * 异步的NFC操作
 */
public class AsyncNfcRuner {
    /**
     * Tag used by the calling-thread methods; when it or its current tag is null they report
     * NFC_TAG_NOT_EXIST_ERROR and send nothing.
     */
    protected NfcTag nfcTag;

    /**
     * Start block 0 with 31 blocks covers blocks 0 through 30.
     */
    public static final byte DeviceInfo_Partion_StartAddress = (byte) 0x00; // 设备信息区起始地址
    public static final byte DeviceInfo_Partion_Size = (byte) 31; // 设备信息区块数量



    /**
     * Runs requestRead on an AsyncTask worker thread and hands the reply to onComplete on the main
     * thread without checking its status byte, so a reply carrying an error status also arrives as
     * a result. The lock covers only creating and starting the task, not the tag I/O.
     */
    protected synchronized void syncRequestRead(final NfcTag nfcTag, final byte startAddress, final byte blockToRead,
                                                final RequestListener listener) {
        new AsyncTask<Void, Void, byte[]>() {
            @Override
            protected byte[] doInBackground(Void... params) {
                return requestRead(nfcTag, startAddress, blockToRead);
            }

            @Override
            protected void onPostExecute(byte[] result) {
                listener.onComplete(result);
            }
        }.execute();
    }


    /**
     * Runs requestWrite on an AsyncTask worker thread, then maps the reply status on the main
     * thread. It uses the tag passed in, not the nfcTag field, and does no tag-presence check
     * first.
     */
    protected synchronized void syncRequestWrite(final NfcTag nfcTag, final byte StartAddress,
                                                 final byte[] packageContent, final RequestListener listener) {
        new AsyncTask<Void, Void, byte[]>() {
            @Override
            protected byte[] doInBackground(Void... params) {
                return requestWrite(nfcTag, StartAddress, packageContent);
            }

            @Override
            protected void onPostExecute(byte[] result) {
                // The first reply byte is the status, and 0 means success. Statuses 0xFF and 0x01
                // are used directly as error codes. Any other status takes its error code from the
                // second byte.
                if (result[0] == (byte) 0) {
                    listener.onComplete(result);
                } else if (result[0] == (byte) 0xff || result[0] == (byte) 0x01) {
                    listener.onError(EnumErrorCode.valueOf(result[0]));
                } else {
                    listener.onError(EnumErrorCode.valueOf(result[1]));
                }
            }
        }.execute();
    }

    /**
     * Builds the two-byte block address the command takes: the high byte is fixed at 0 and the
     * start block sits in the low byte, so startAddress 0x05 gives {0x00, 0x05} and only blocks
     * reachable with one byte can be addressed. blockToRead is passed on unchanged, and the raw
     * reply, whose first byte is the status, is returned.
     */
    protected byte[] requestRead(NfcTag nfcTag, byte startAddress, byte blockToRead) {
        byte[] address = new byte[2];
        address[0] = (byte) (0x00);
        address[1] = startAddress;
        return NfcCommand.SendReadMultipleBlockCommand(nfcTag, address, blockToRead);
    }

    /**
     * 写块数据
     */
    protected byte[] requestWrite(NfcTag nfcTag, byte startAddress, byte[] content) {
        // 起始块地址
        byte[] address = new byte[2];
        // Same layout as the read: startAddress 0x10 yields {0x00, 0x10}.
        address[0] = (byte) (0x00);
        address[1] = startAddress;

        return NfcCommand.SendWriteMultipleBlockCommand(nfcTag, address, content);
    }

    /**
     * 写块数据
     */
    protected byte[] requestWrite_Custom(NfcTag nfcTag, byte startAddress, byte[] content) {
        // 起始块地址
        byte[] address = new byte[2];
        // Same address layout as requestWrite; only the command sent differs.
        address[0] = (byte) (0x00);
        address[1] = startAddress;

        return NfcCommand.SendWriteMultipleBlockCommand_Custom(nfcTag, address, content);
    }

    /**
     * 读块数据
     * @throws NfcException
     */
    protected void requestRead(byte startAddress, byte blockToRead, RequestListener listener) throws NfcException {
        // The whole body sits in the try, so any exception reaches the caller as NfcException.
        // That includes one thrown by the listener or by indexing an empty reply. The method runs
        // on the calling thread and blocks until NfcCommand returns.
        try {
            FTLogUtil.getInstance().i("读取数据：");
            if (nfcTag == null || nfcTag.getCurrentTag() == null) {
                listener.onError(EnumErrorCode.NFC_TAG_NOT_EXIST_ERROR);
                FTLogUtil.getInstance().i("读取数据，NFC标签不存在！");
                return;
            }
            // NfcV.get yields null when the tag lacks the NfcV technology; the instance is only
            // checked here, and the command goes through nfcTag.
            NfcV nfcV = NfcV.get(nfcTag.getCurrentTag());
            if (nfcV == null) {
                listener.onError(EnumErrorCode.NFC_TAG_NOT_EXIST_ERROR);
                FTLogUtil.getInstance().i("写数据到NFC失败，标签不存在");
                return;
            }
            FTLogUtil.getInstance().i("起始地址：" + ConvertHelper.toHexString(startAddress) + "," + "长度：" + ConvertHelper.toHexString(blockToRead));
            byte[] result = requestRead(nfcTag, startAddress, blockToRead);
            // For example, reply {0x00, ...} goes to onComplete, {0x01, ...} reports error 0x01,
            // and {0x05, 0x0F} reports error 0x0F taken from the second byte.
            if (result[0] == (byte) 0) {
                listener.onComplete(result);
            } else if (result[0] == (byte) 0xff || result[0] == (byte) 0x01) {
                listener.onError(EnumErrorCode.valueOf(result[0]));
            } else {
                listener.onError(EnumErrorCode.valueOf(result[1]));
            }
        } catch (Exception e) {
            throw new NfcException(e);
        }
    }

    /**
     * 写数据
     * @throws NfcException
     */
    protected void requestWrite(byte startAddress, byte[] content, RequestListener listener) throws NfcException {
        // Same guards, exception wrapping and status mapping as the calling-thread read. Before
        // sending the whole content array starting at startAddress, it logs the address and
        // content in hex.
        try {
            FTLogUtil.getInstance().i("写数据到NFC：");
            if (nfcTag == null || nfcTag.getCurrentTag() == null) {
                listener.onError(EnumErrorCode.NFC_TAG_NOT_EXIST_ERROR);
                FTLogUtil.getInstance().i("发送失败，NFC标签不存在！");
                return;
            }

            NfcV nfcV = NfcV.get(nfcTag.getCurrentTag());
            if (nfcV == null) {
                listener.onError(EnumErrorCode.NFC_TAG_NOT_EXIST_ERROR);
                FTLogUtil.getInstance().i("写数据到NFC失败，标签不存在");
                return;
            }

            FTLogUtil.getInstance().i("起始地址：" + ConvertHelper.toHexString(startAddress));
            FTLogUtil.getInstance().i("数据内容：" + ConvertHelper.toHexString(content));

            byte[] result = requestWrite(nfcTag, startAddress, content);
            if (result[0] == (byte) 0) {
                listener.onComplete(result);
            } else if (result[0] == (byte) 0xff || result[0] == (byte) 0x01) {
                listener.onError(EnumErrorCode.valueOf(result[0]));
            } else {
                listener.onError(EnumErrorCode.valueOf(result[1]));
            }
        } catch (Exception e) {
            throw new NfcException(e);
        }
    }
    /**
     * 写数据
     * @throws NfcException
     */
    protected void requestWrite_Custom(byte startAddress, byte[] content, RequestListener listener) throws NfcException {
        // Differs from requestWrite only in sending through requestWrite_Custom; the checks and
        // status handling are the same.
        try {
            FTLogUtil.getInstance().i("写数据到NFC：");
            if (nfcTag == null || nfcTag.getCurrentTag() == null) {
                listener.onError(EnumErrorCode.NFC_TAG_NOT_EXIST_ERROR);
                FTLogUtil.getInstance().i("发送失败，NFC标签不存在！");
                return;
            }

            NfcV nfcV = NfcV.get(nfcTag.getCurrentTag());
            if (nfcV == null) {
                listener.onError(EnumErrorCode.NFC_TAG_NOT_EXIST_ERROR);
                FTLogUtil.getInstance().i("写数据到NFC失败，标签不存在");
                return;
            }

            FTLogUtil.getInstance().i("起始地址：" + ConvertHelper.toHexString(startAddress));
            FTLogUtil.getInstance().i("数据内容：" + ConvertHelper.toHexString(content));

            byte[] result = requestWrite_Custom(nfcTag, startAddress, content);
            if (result[0] == (byte) 0) {
                listener.onComplete(result);
            } else if (result[0] == (byte) 0xff || result[0] == (byte) 0x01) {
                listener.onError(EnumErrorCode.valueOf(result[0]));
            } else {
                listener.onError(EnumErrorCode.valueOf(result[1]));
            }
        } catch (Exception e) {
            throw new NfcException(e);
        }
    }



}
