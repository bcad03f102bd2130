/*
 * Splits a byte buffer into Message objects by walking consecutive frames. Each frame has a
 * 40-byte header read big-endian at Util's widths, then the body. Frames whose version is not 1
 * also carry four one-byte string lengths after the header and, after the body, the four strings
 * they size. This is the layout EncodeMsg writes. Decoding stops at the first truncated frame or
 * missing magic, and frames decoded before it are still returned.
 */
package com.fenrorel.session;

import com.fenrorel.P2P.Message;

import java.util.LinkedList;
import java.util.List;

public class DecodeMsg 
{
	public List<Message> convertToMsg(byte[] bytes)
	{
		if(bytes == null || bytes.length <= 0)
			return null;

		int totalLen = bytes.length;
		List<Message> listMsg = new LinkedList<Message>();
		
		// A bad magic at the very start yields null, whereas a bad magic at any later frame only
		// ends the loop with what was decoded so far.
		if(! CompareMagic(bytes, 0))
		{
			return null;
		}
		
		int size = bytes.length;
		int curMsgPos =0;
		while(curMsgPos < size)
		{

			//检查剩余的字节数，如果小于头部的长度，那么退出循环
			if(size - curMsgPos < Util.MSGHEADERLEN)
				break;
			//检查魔术字
			if(! CompareMagic(bytes, curMsgPos + 0))
				break;

			int next = curMsgPos + Util.MAGICLEN;
			int dstid = Util.bytesToInt2(bytes, next, Util.DSTIDLEN);
			next += Util.DSTIDLEN;

			int srcid = Util.bytesToInt2(bytes, next, Util.SRCIDLEN);
			next += Util.SRCIDLEN;

			int version = Util.bytesToInt2(bytes, next, Util.VERSIONLEN);
			next += Util.VERSIONLEN;

			int msgtype = Util.bytesToInt2(bytes, next, Util.MSGTYPELEN);
			next +=  Util.MSGTYPELEN;

			int priority = Util.bytesToInt2(bytes, next, Util.PRIORITYLEN);
			next += Util.PRIORITYLEN;

			int format = Util.bytesToInt2(bytes, next, Util.FORMATLEN);
			next += Util.FORMATLEN;

			byte[] token = null;
			token = new byte[Util.TOKENLEN];
			System.arraycopy(bytes, next, token, 0, Util.TOKENLEN);
			next += Util.TOKENLEN;

			// Read as a 4-byte big-endian int, a length with the top byte at 0x80 or above comes
			// back negative, which the msglen < 0 check below rejects.
			int msglen = Util.bytesToInt2(bytes, next, Util.BODYLEN);
			next += Util.BODYLEN;


			int msgcmd = Util.bytesToInt2(bytes, next, Util.MSGCMD);
			next += Util.MSGCMD;

			int cTypeLen = 0;
			int cVersionLen = 0;
			int cSignIDLen = 0;
			int cUserIDLen = 0;
			Message msg = new Message();
			if( version != 1 )
			{
				// The four length fields exist only when the version is not 1; too few bytes left
				// for them ends decoding.
				if(size - next < Util.CTYPELEN + Util.CVERSIONLEN + Util.CSIGNIDLEN + Util.CUSERIDLEN)
					break;

				cTypeLen = Util.bytesToInt2(bytes, next, Util.CTYPELEN);
				next +=  Util.CTYPELEN;
				
				cVersionLen = Util.bytesToInt2(bytes, next, Util.CVERSIONLEN);
				next +=  Util.CVERSIONLEN;
				
				cSignIDLen = Util.bytesToInt2(bytes, next, Util.CSIGNIDLEN);
				next +=  Util.CSIGNIDLEN;
				
				cUserIDLen = Util.bytesToInt2(bytes, next, Util.CUSERIDLEN);
				next +=  Util.CUSERIDLEN;
			}

			msg.setCmd(msgcmd);
			msg.setPriority(priority);
			msg.setVersion(version);
			msg.setDstID(dstid);
			msg.setSrcID(srcid);
			msg.setMsgLen(msglen);
			msg.setMsgType(msgtype);
			msg.setToken(token);
			msg.setMsgFormat(format);

			if( version != 1 )
			{
				msg.setcTypeLen(cTypeLen);
				msg.setcVersionLen(cVersionLen);
				msg.setcSignIDLen(cSignIDLen);
				msg.setcUserIDLen(cUserIDLen);
			}

			int extraLen = cTypeLen + cVersionLen + cSignIDLen + cUserIDLen;
			// Body and trailing strings must fit in what remains of the buffer, otherwise the
			// partly built msg is dropped and decoding stops.
			if(msglen < 0 || msglen > size - next - extraLen)
				break;

			byte[] context = new byte[msg.getMsgLen()];
			System.arraycopy(bytes, next,context, 0, msg.getMsgLen());
			next += msg.getMsgLen();
			
			msg.setContext(context);

			if( version != 1 )
			{
				byte[] cType = new byte[cTypeLen];
				System.arraycopy(bytes, next,cType, 0, cTypeLen);
				next += cTypeLen;
				
				// Decoded with the platform default charset, matching the getBytes() calls in
				// EncodeMsg.
				msg.setcType(new String(cType));

				byte[] cVersion = new byte[cVersionLen];
				System.arraycopy(bytes, next,cVersion, 0, cVersionLen);
				next += cVersionLen;
				
				msg.setcVersion(new String(cVersion));

				byte[] cSignID = new byte[cSignIDLen];
				System.arraycopy(bytes, next,cSignID, 0, cSignIDLen);
				next += cSignIDLen;
				
				msg.setcSignID(new String(cSignID));

				byte[] cUserID = new byte[cUserIDLen];
				System.arraycopy(bytes, next,cUserID, 0, cUserIDLen);
				next += cUserIDLen;
				
				msg.setcUserID(new String(cUserID));
			}

			listMsg.add(msg);

			// Example: a version-2 frame with a 10-byte body and string lengths 3, 5, 0 and 2
			// spans 40 + 4 + 10 + 10 = 64 bytes, so the next frame is sought 64 bytes further on.
			curMsgPos = next;
		}
			
		return listMsg;
		
	}
	
	/**
	 * Arrays of MAGICLEN bytes or fewer skip the comparison and count as a match. The caller must
	 * keep offset + MAGICLEN within the array, which the header-length check in the loop does.
	 */
	private boolean CompareMagic(byte[] abyte, int offset)
	{
		if(abyte != null && abyte.length > Util.MAGICLEN)
		{
			for(int i=0; i< Util.MAGICLEN; i++)
			{
				if(Util.MAGICBYTE[i] != abyte[offset+i])
					return false;
			}
		}
		
		return true;
	}
}
