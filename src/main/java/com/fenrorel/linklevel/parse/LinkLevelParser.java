/*
 * Converts between raw byte packets and LinkLevelMsg and LinkLevelHeader objects. getLinkLevelMsg
 * walks a byte array that may hold several back-to-back packets: it reads each fixed-size header
 * field in order using the Util field lengths, copies the body whose size comes from the header's
 * message-length field, then moves on to the next packet. getPkgHeader does the reverse for a
 * header only, writing the same fields in the same order into a buffer of Util.HEADER_SEND_ALL_LEN
 * bytes. It then passes that buffer to printParse, which reads the fields back and prints them to
 * standard output. The class has no fields, so results depend only on the arguments.
 */
package com.fenrorel.linklevel.parse;

import com.fenrorel.linklevel.entities.LinkLevelHeader;
import com.fenrorel.linklevel.entities.LinkLevelMsg;
import com.fenrorel.util.Util;

import java.util.ArrayList;
import java.util.List;

public class LinkLevelParser {


    public LinkLevelParser() {

    }


    /**
     * Returns null when object is null or not a byte[]; a byte[] always yields a list, empty when
     * no complete packet fits. Parsing stops at the first header or body cut short by the array
     * end, keeping every packet read before it, while an exception from the body copy makes the
     * whole call return null.
     */
    public List<LinkLevelMsg> getLinkLevelMsg(Object object){
        if (object==null){
            return null;
        }
        List<LinkLevelMsg> list=null;
        // The list is created only on this branch, so any other object type falls through and
        // returns null.
        if (object instanceof byte[]){

            byte[] bytes = (byte[]) object;

            int length = bytes.length;
            list=new ArrayList<>();
            //请求体
            int reqBodyBegionIndex=0;

            // reqBodyBegionIndex is the offset of the current packet's first byte; each pass
            // parses one packet starting there.
            while (reqBodyBegionIndex<length){
                LinkLevelMsg linkLevelMsg=new LinkLevelMsg();
                LinkLevelHeader llh=new LinkLevelHeader();
                //端口号
                int CSIDIndex=reqBodyBegionIndex;
                // CSID is read before any bounds check. Every later field follows the same
                // pattern: read it at its offset, add its Util length to get the next offset, and
                // leave the whole loop if that offset reaches the array end, so a packet cut short
                // inside its header is not added.
                llh.setCSID(Util.bytesToInt2(bytes, CSIDIndex, Util.HEADER_CSID_LEN));
                int BSIDIndex=CSIDIndex+Util.HEADER_CSID_LEN;
                // The >= test stops parsing when the bytes end right after a field, because
                // further header fields must still follow.
                if (BSIDIndex>=length){
                    break ;
                }
                //目标地址
                llh.setBSID(Util.bytesToInt2(bytes, BSIDIndex, Util.HEADER_BSID_LEN));
                int CMDCODE_LENIndex=BSIDIndex+Util.HEADER_BSID_LEN;
                if (CMDCODE_LENIndex>=length){
                    break ;
                }

                //命令代码
                llh.setCmdCode(Util.bytesToInt2(bytes, CMDCODE_LENIndex, Util.HEADER_CMDCODE_LEN));
                int SERVICEIDIndex=CMDCODE_LENIndex+Util.HEADER_CMDCODE_LEN;
                if (SERVICEIDIndex>=length){
                    break ;
                }

                //服务编号
                llh.setServiceID(Util.bytesToInt2(bytes, SERVICEIDIndex, Util.HEADER_SERVICEID_LEN));
                int VERSIONIndex=SERVICEIDIndex+Util.HEADER_SERVICEID_LEN;
                if (VERSIONIndex>=length){
                    break ;
                }

                //版本号
                llh.setVersion(Util.bytesToInt2(bytes, VERSIONIndex, Util.HEADER_VERSION_LEN));
                int PACKAGENUMIndex=VERSIONIndex+Util.HEADER_VERSION_LEN;
                if (PACKAGENUMIndex>=length){
                    break ;
                }

                //总包数
                llh.setPackageNum(Util.bytesToInt2(bytes, PACKAGENUMIndex, Util.HEADER_PACKAGENUM_LEN));
                int PACKAGEIDIndex=PACKAGENUMIndex+Util.HEADER_PACKAGENUM_LEN;
                if (PACKAGEIDIndex>=length){
                    break ;
                }

                //包号
                llh.setPackageID(Util.bytesToInt2(bytes, PACKAGEIDIndex, Util.HEADER_PACKAGEID_LEN));
                int MSGFORMATIndex=PACKAGEIDIndex+Util.HEADER_PACKAGEID_LEN;
                if (MSGFORMATIndex>=length){
                    break ;
                }

                //消息格式
                llh.setMsgformat(Util.bytesToInt2(bytes, MSGFORMATIndex, Util.HEADER_MSGFORMAT_LEN));
                int MSGIndex=MSGFORMATIndex+Util.HEADER_MSGFORMAT_LEN;
                if (MSGIndex>=length){
                    break ;
                }

                //消息正文长度
                llh.setMsgLen(Util.bytesToInt2(bytes, MSGIndex, Util.HEADER_MSG_LEN));
                int PRIORITYIndex=MSGIndex+Util.HEADER_MSG_LEN;
                if (PRIORITYIndex>=length){
                    break ;
                }

                //优先级
                llh.setMsgPriority(Util.bytesToInt2(bytes, PRIORITYIndex, Util.HEADER_PRIORITY_LEN));
                int MSGTYPEIndex=PRIORITYIndex+Util.HEADER_PRIORITY_LEN;
                if (MSGTYPEIndex>=length){
                    break ;
                }

                //消息类型
                llh.setMsgType(Util.bytesToInt2(bytes, MSGTYPEIndex, Util.HEADER_MSGTYPE_LEN));
                int TOKENIndex=MSGTYPEIndex+Util.HEADER_MSGTYPE_LEN;
                if (TOKENIndex>=length){
                    break ;
                }

                //消息验证
                llh.setToken(Util.getBytes(bytes, TOKENIndex, Util.HEADER_TOKEN_LEN));
                int MSGCRCIndex=TOKENIndex+Util.HEADER_TOKEN_LEN;
                if (MSGCRCIndex>=length){
                    break ;
                }

                //校验size
                llh.setMsgcrc(Util.bytesTolong2(bytes, MSGCRCIndex, Util.HEADER_MSGCRC_LEN));
                int RESERVEIndex=MSGCRCIndex+Util.HEADER_MSGCRC_LEN;
                if (RESERVEIndex>=length){
                    break ;
                }

                //保留字段
                llh.setReserve(Util.getBytes(bytes, RESERVEIndex, Util.HEADER_RESERVE_LEN));
                // MSGIndex2 is where this packet's body begins, right after the reserve field.
                int MSGIndex2=RESERVEIndex+Util.HEADER_RESERVE_LEN;
                // A header that runs past the array end is dropped here; one that ends exactly at
                // the array end is kept when its body length is 0.
                if (MSGIndex2>length){
                    break ;
                }
                //请求正文
                int msgLen=llh.getMsgLen();
                // Rejects a negative length and any body longer than the bytes left after the
                // header. The check is written as a subtraction; since MSGIndex2 is at most length
                // here, it cannot overflow even for a huge msgLen. For example, a header ending at
                // offset 40 of a 50-byte array leaves 10 bytes, so msgLen 10 is accepted and
                // msgLen 11 ends parsing.
                if (msgLen<0 || msgLen>length-MSGIndex2){
                    break;
                }
                // A msgLen of 0 gives an empty body array, and the packet is still added.
                byte[] bMsg=new byte[msgLen];
                if (MSGIndex2+msgLen<=length){
                    // Any exception from the copy discards every packet parsed so far and returns
                    // null, unlike a truncated packet, which keeps them.
                    try {
                        System.arraycopy(bytes,MSGIndex2,bMsg,0,llh.getMsgLen());
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                        return null;
                    } catch (ArrayStoreException e) {
                        e.printStackTrace();
                        return null;
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                        return null;
                    }
                }else {
                    break;
                }
                // The header object and body array are attached as they are, without copying.
                linkLevelMsg.setHeader(llh);
                linkLevelMsg.setContext(bMsg);
                // The next packet starts right after this body. With the header ending at 40 and
                // msgLen 10, it would start at 50; in a 50-byte array that equals length, so the
                // loop ends.
                reqBodyBegionIndex=MSGIndex2+llh.getMsgLen();
                // A packet is added only after its header and body have both been read in full.
                list.add(linkLevelMsg);
            }

        }
        // For byte[] input this is the list, possibly empty; for any other non-null object it is
        // still null.
        return list;

    }

    /**
     * Encodes the header fields in the same order that getLinkLevelMsg reads them and returns null
     * for a null header. Only the header is written: msgLen is encoded, but no body bytes follow
     * it. Each numeric field is converted by Util.intToBytes2 (longToBytes2 for the CRC) at its
     * Util field length. A null conversion result writes nothing and does not advance index, so
     * every later field shifts toward the start of the buffer.
     */
    public byte[] getPkgHeader(LinkLevelHeader header){
        if (header!=null){
            byte []pkg=new byte[Util.HEADER_SEND_ALL_LEN];
            // index is the write position shared by all the copy loops; each loop advances it by
            // the number of bytes it copies.
            int index=0;
            //端口处理
            byte[] csid = Util.intToBytes2(header.getCSID(), Util.HEADER_CSID_LEN);
            if (csid!=null){
                for (int i = 0; i < csid.length; i++,index++){
                    pkg[index]=csid[i];
                }
            }
            byte[] bsid = Util.intToBytes2(header.getBSID(), Util.HEADER_BSID_LEN);

            if (bsid!=null){
                for (int i = 0; i < bsid.length; i++,index++){
                    pkg[index]=bsid[i];
                }
            }
            byte[] cmdcode = Util.intToBytes2(header.getCmdCode(), Util.HEADER_CMDCODE_LEN);

            if (cmdcode!=null){
                for (int i = 0; i < cmdcode.length; i++,index++){
                    pkg[index]=cmdcode[i];
                }
            }
            byte[] serviceId = Util.intToBytes2(header.getServiceID(), Util.HEADER_SERVICEID_LEN);

            if (serviceId!=null){
                for (int i = 0; i < serviceId.length; i++,index++){
                    pkg[index]=serviceId[i];
                }
            }
            byte[] version = Util.intToBytes2(header.getVersion(), Util.HEADER_VERSION_LEN);

            if (version!=null){
                for (int i = 0; i < version.length; i++,index++){
                    pkg[index]=version[i];
                }
            }
            byte[] packageNum = Util.intToBytes2(header.getPackageNum(), Util.HEADER_PACKAGENUM_LEN);

            if (packageNum!=null){
                for (int i = 0; i < packageNum.length; i++,index++){
                    pkg[index]=packageNum[i];
                }
            }
            byte[] packageID = Util.intToBytes2(header.getPackageID(), Util.HEADER_PACKAGEID_LEN);

            if (packageID!=null){
                for (int i = 0; i < packageID.length; i++,index++){
                    pkg[index]=packageID[i];
                }
            }
            byte[] msgformat = Util.intToBytes2(header.getMsgformat(), Util.HEADER_MSGFORMAT_LEN);

            if (msgformat!=null){
                for (int i = 0; i < msgformat.length; i++,index++){
                    pkg[index]=msgformat[i];
                }
            }
            // msgLen is written from the header as given; nothing here checks it against any body.
            byte[] msgLen = Util.intToBytes2(header.getMsgLen(), Util.HEADER_MSG_LEN);

            if (msgLen!=null){
                for (int i = 0; i < msgLen.length; i++,index++){
                    pkg[index]=msgLen[i];
                }
            }
            byte[] priority = Util.intToBytes2(header.getMsgPriority(), Util.HEADER_PRIORITY_LEN);

            if (priority!=null){
                for (int i = 0; i < priority.length; i++,index++){
                    pkg[index]=priority[i];
                }
            }
            byte[] msgType = Util.intToBytes2(header.getMsgType(), Util.HEADER_MSGTYPE_LEN);

            if (msgType!=null){
                for (int i = 0; i < msgType.length; i++,index++){
                    pkg[index]=msgType[i];
                }
            }
            // The token is copied at its own length rather than HEADER_TOKEN_LEN, so its size
            // decides where the CRC lands; a null token writes nothing and the CRC moves into its
            // place.
            byte[] msgToken = header.getToken();

            if (msgToken!=null){
                for (int i = 0; i < msgToken.length; i++,index++){
                    pkg[index]=msgToken[i];
                }
            }
            // The CRC uses the long conversion, matching bytesTolong2 on the read side.
            byte[] msgCrc = Util.longToBytes2(header.getMsgcrc(), Util.HEADER_MSGCRC_LEN);

            if (msgCrc!=null){
                for (int i = 0; i < msgCrc.length; i++,index++){
                    pkg[index]=msgCrc[i];
                }
            }
            // Reserve is likewise copied at its own length; any bytes of pkg past the final index
            // stay 0 from array creation.
            byte[] reserve = header.getReserve();

            if (reserve!=null){
                for (int i = 0; i < reserve.length; i++,index++){
                    pkg[index]=reserve[i];
                }
            }
            // Every call prints the fields of the new buffer to standard output before the buffer
            // is returned.
            printParse(pkg);
            return pkg;

        }
        return null;
    }


    /**
     * Reads a header laid out like getPkgHeader's output and prints each field to standard output
     * as it goes. Each value is printed only after the next field's offset passes the bounds
     * check, so for a buffer that ends right after the reserve field, the reserve is read but not
     * printed. Unlike getLinkLevelMsg, it skips no body: after the reserve field it carries on
     * from the header's end and treats any further bytes as another header.
     */
    private void printParse(byte[] object){
        // The parameter is already typed byte[], so this test only filters out null.
        if (object instanceof byte[]){

            byte[] bytes = object;

            int length = bytes.length;

            //请求体

            int reqBodyBegionIndex=0;

            while (reqBodyBegionIndex<length){

                LinkLevelHeader llh=new LinkLevelHeader();
                //端口号
                int CSIDIndex=reqBodyBegionIndex;

                // Same read, then advance, then bounds-check pattern as getLinkLevelMsg, with a
                // print added after each check.
                llh.setCSID(Util.bytesToInt2(bytes, CSIDIndex, Util.HEADER_CSID_LEN));
                int BSIDIndex=CSIDIndex+Util.HEADER_CSID_LEN;
                if (BSIDIndex>=length){
                    break ;
                }
                System.out.println("csid = "+llh.getCSID());
                //目标地址

                llh.setBSID(Util.bytesToInt2(bytes, BSIDIndex, Util.HEADER_BSID_LEN));
                int CMDCODE_LENIndex=BSIDIndex+Util.HEADER_BSID_LEN;
                if (CMDCODE_LENIndex>=length){
                    break ;
                }
                System.out.println("bsid = "+llh.getBSID());

                //命令代码

                llh.setCmdCode(Util.bytesToInt2(bytes, CMDCODE_LENIndex, Util.HEADER_CMDCODE_LEN));
                int SERVICEIDIndex=CMDCODE_LENIndex+Util.HEADER_CMDCODE_LEN;
                if (SERVICEIDIndex>=length){
                    break ;
                }
                System.out.println("cmd = "+llh.getCmdCode());

                //服务编号

                llh.setServiceID(Util.bytesToInt2(bytes, SERVICEIDIndex, Util.HEADER_SERVICEID_LEN));
                int VERSIONIndex=SERVICEIDIndex+Util.HEADER_SERVICEID_LEN;
                if (VERSIONIndex>=length){
                    break ;
                }
                System.out.println("serviceId = "+llh.getServiceID());

                //版本号

                llh.setVersion(Util.bytesToInt2(bytes, VERSIONIndex, Util.HEADER_VERSION_LEN));
                int PACKAGENUMIndex=VERSIONIndex+Util.HEADER_VERSION_LEN;
                if (PACKAGENUMIndex>=length){
                    break ;
                }
                System.out.println("version = "+llh.getVersion());

                //总包数

                llh.setPackageNum(Util.bytesToInt2(bytes, PACKAGENUMIndex, Util.HEADER_PACKAGENUM_LEN));
                int PACKAGEIDIndex=PACKAGENUMIndex+Util.HEADER_PACKAGENUM_LEN;
                if (PACKAGEIDIndex>=length){
                    break ;
                }
                System.out.println("pagnum = "+llh.getPackageNum());

                //包号

                llh.setPackageID(Util.bytesToInt2(bytes, PACKAGEIDIndex, Util.HEADER_PACKAGEID_LEN));
                int MSGFORMATIndex=PACKAGEIDIndex+Util.HEADER_PACKAGEID_LEN;
                if (MSGFORMATIndex>=length){
                    break ;
                }
                System.out.println("id = "+llh.getPackageID());

                //消息格式

                llh.setMsgformat(Util.bytesToInt2(bytes, MSGFORMATIndex, Util.HEADER_MSGFORMAT_LEN));
                int MSGIndex=MSGFORMATIndex+Util.HEADER_MSGFORMAT_LEN;
                if (MSGIndex>=length){
                    break ;
                }

                System.out.println("msg format = "+llh.getMsgformat());

                //消息正文长度

                llh.setMsgLen(Util.bytesToInt2(bytes, MSGIndex, Util.HEADER_MSG_LEN));
                int PRIORITYIndex=MSGIndex+Util.HEADER_MSG_LEN;
                if (PRIORITYIndex>=length){
                    break ;
                }
                System.out.println("msg msg len = "+llh.getMsgLen());

                //优先级

                llh.setMsgPriority(Util.bytesToInt2(bytes, PRIORITYIndex, Util.HEADER_PRIORITY_LEN));
                int MSGTYPEIndex=PRIORITYIndex+Util.HEADER_PRIORITY_LEN;
                if (MSGTYPEIndex>=length){
                    break ;
                }
                System.out.println("msg priority = "+llh.getMsgPriority());

                //消息类型

                llh.setMsgType(Util.bytesToInt2(bytes, MSGTYPEIndex, Util.HEADER_MSGTYPE_LEN));
                int TOKENIndex=MSGTYPEIndex+Util.HEADER_MSGTYPE_LEN;
                if (TOKENIndex>=length){
                    break ;
                }
                System.out.println("msg msg type = "+llh.getMsgType());

                //消息验证


                llh.setToken(Util.getBytes(bytes, TOKENIndex, Util.HEADER_TOKEN_LEN));
                int MSGCRCIndex=TOKENIndex+Util.HEADER_TOKEN_LEN;
                if (MSGCRCIndex>=length){
                    break ;
                }
                System.out.println("msg token = "+llh.getToken());

                //校验size


                llh.setMsgcrc(Util.bytesTolong2(bytes, MSGCRCIndex, Util.HEADER_MSGCRC_LEN));
                int RESERVEIndex=MSGCRCIndex+Util.HEADER_MSGCRC_LEN;
                if (RESERVEIndex>=length){
                    break ;
                }
                System.out.println("msg crc = "+llh.getMsgcrc());

                //保留字段


                llh.setReserve(Util.getBytes(bytes, RESERVEIndex, Util.HEADER_RESERVE_LEN));
                int MSGIndex2=RESERVEIndex+Util.HEADER_RESERVE_LEN;
                if (MSGIndex2>=length){
                    break ;
                }

                System.out.println("msg reserve = "+llh.getReserve());


                // Advances past the header only; no body length is skipped here.
                reqBodyBegionIndex=MSGIndex2;
            }

        }

    }
}
