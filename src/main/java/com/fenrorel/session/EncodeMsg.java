/*
 * Serializes a Message into the frame layout DecodeMsg reads: Util's magic bytes, then header
 * fields written big-endian with intToBytes2 at Util's widths, then the body. convertMsgToBytes
 * emits the plain 40-byte-header frame, which DecodeMsg parses as laid out only when the version
 * is 1. convertMsgToBytesNew inserts the four one-byte string lengths after the header and appends
 * the four strings after the body, matching DecodeMsg's branch for other versions. Both size their
 * buffer up front from the message's length getters, so those lengths must match the bytes
 * actually supplied.
 */
package com.fenrorel.session;

import com.fenrorel.P2P.Message;

public class EncodeMsg 
{
	public byte[] convertMsgToBytes(Message msg)
	{
		if(msg == null)
			return null;

		// New byte arrays start zeroed, so any field not written stays 0.
		byte[] byteBuf = new byte[Util.MSGHEADERLEN + msg.getMsgLen()];

		int next = 0;

		//魔术字
		System.arraycopy(Util.MAGICBYTE,0,byteBuf,next,Util.MAGICLEN);
		next += Util.MAGICLEN;

		//目标位
		System.arraycopy(Util.intToBytes2(msg.getDstID(),Util.DSTIDLEN),0,byteBuf,next,Util.DSTIDLEN);
		next += Util.DSTIDLEN;

		//源终端ID
		System.arraycopy(Util.intToBytes2(msg.getSrcID(),Util.SRCIDLEN),0,byteBuf,next,Util.SRCIDLEN);
		next += Util.SRCIDLEN;

		//所用8位指令集版本号
		System.arraycopy(Util.intToBytes2(msg.getVersion(),Util.VERSIONLEN),0,byteBuf,next,Util.VERSIONLEN);
		next += Util.VERSIONLEN;

		//消息类型
		System.arraycopy(Util.intToBytes2(msg.getMsgType(),Util.MSGTYPELEN),0,byteBuf,next,Util.MSGTYPELEN);
		next += Util.MSGTYPELEN;

		//优先等级
		System.arraycopy(Util.intToBytes2(msg.getPriority(),Util.PRIORITYLEN),0,byteBuf,next,Util.PRIORITYLEN);
		next += Util.PRIORITYLEN;

		//正文信息类型
		System.arraycopy(Util.intToBytes2(msg.getMsgFormat(),Util.FORMATLEN),0,byteBuf,next,Util.FORMATLEN);
		next += Util.FORMATLEN;

		//用户认证Token码
		if(msg.getToken() != null)
			System.arraycopy(msg.getToken(),0,byteBuf,next,msg.getToken().length > Util.TOKENLEN ? Util.TOKENLEN : msg.getToken().length );
		// The offset always moves a full TOKENLEN: a null token leaves 16 zero bytes, a longer one
		// is cut to its first 16, and a shorter one is zero-padded on the right.
		next += Util.TOKENLEN;

		//消息长度
		System.arraycopy(Util.intToBytes2(msg.getMsgLen(),Util.BODYLEN),0,byteBuf,next,Util.BODYLEN);
		next +=Util.BODYLEN;

		//CMD
		System.arraycopy(Util.intToBytes2(msg.getCmd(),Util.MSGCMD),0,byteBuf,next,Util.MSGCMD);
		next += Util.MSGCMD;

		//消息体
		if(msg.getContext() != null)
		{
			// Copies exactly getMsgLen() bytes, so the context must hold at least that many or
			// System.arraycopy throws; a null context leaves the body zeroed.
			System.arraycopy(msg.getContext(),0,byteBuf,next,msg.getMsgLen());
			next += msg.getMsgLen();
		}

		return byteBuf;
	}
	
	// 加入客户端签名
	public byte[] convertMsgToBytesNew(Message msg)
	{
		// Writes the same header as convertMsgToBytes, then the four string lengths, the body, and
		// the client type, version, sign ID and user ID strings, in that order.
		if(msg == null)
			return null;

		// 头部之后另有4个字节的客户端签名长度字段
		byte[] byteBuf = new byte[Util.MSGHEADERLEN + 4 + msg.getMsgLen() + msg.getcTypeLen() + msg.getcVersionLen() + msg.getcSignIDLen() + msg.getcUserIDLen()];

		// Example: a 10-byte body with string lengths 3, 5, 0 and 2 gives a buffer of 40 + 4 + 10
		// + 10 = 64 bytes.
		int next = 0;

		//魔术字
		System.arraycopy(Util.MAGICBYTE,0,byteBuf,next,Util.MAGICLEN);
		next += Util.MAGICLEN;

		//目标位
		System.arraycopy(Util.intToBytes2(msg.getDstID(),Util.DSTIDLEN),0,byteBuf,next,Util.DSTIDLEN);
		next += Util.DSTIDLEN;

		//源终端ID
		System.arraycopy(Util.intToBytes2(msg.getSrcID(),Util.SRCIDLEN),0,byteBuf,next,Util.SRCIDLEN);
		next += Util.SRCIDLEN;

		//所用8位指令集版本号
		System.arraycopy(Util.intToBytes2(msg.getVersion(),Util.VERSIONLEN),0,byteBuf,next,Util.VERSIONLEN);
		next += Util.VERSIONLEN;

		//消息类型
		System.arraycopy(Util.intToBytes2(msg.getMsgType(),Util.MSGTYPELEN),0,byteBuf,next,Util.MSGTYPELEN);
		next += Util.MSGTYPELEN;

		//优先等级
		System.arraycopy(Util.intToBytes2(msg.getPriority(),Util.PRIORITYLEN),0,byteBuf,next,Util.PRIORITYLEN);
		next += Util.PRIORITYLEN;

		//正文信息类型
		System.arraycopy(Util.intToBytes2(msg.getMsgFormat(),Util.FORMATLEN),0,byteBuf,next,Util.FORMATLEN);
		next += Util.FORMATLEN;

		//用户认证Token码
		if(msg.getToken() != null)
			System.arraycopy(msg.getToken(),0,byteBuf,next,msg.getToken().length > Util.TOKENLEN ? Util.TOKENLEN : msg.getToken().length );
		next += Util.TOKENLEN;

		//消息长度
		System.arraycopy(Util.intToBytes2(msg.getMsgLen(),Util.BODYLEN),0,byteBuf,next,Util.BODYLEN);
		next +=Util.BODYLEN;

		//CMD
		System.arraycopy(Util.intToBytes2(msg.getCmd(),Util.MSGCMD),0,byteBuf,next,Util.MSGCMD);
		next += Util.MSGCMD;

		// Each length field is one byte, so intToBytes2 keeps only the low 8 bits; a length of 300
		// would be written as 44. A zero length skips the write, but its slot still advances and
		// stays 0.
		if(msg.getcTypeLen() > 0)
		{
			System.arraycopy(Util.intToBytes2(msg.getcTypeLen(),Util.CTYPELEN),0,byteBuf,next,Util.CTYPELEN);
		}
		next += Util.CTYPELEN;
		
		if(msg.getcVersionLen() > 0)
		{
			System.arraycopy(Util.intToBytes2(msg.getcVersionLen(),Util.CVERSIONLEN),0,byteBuf,next,Util.CVERSIONLEN);
		}
		next += Util.CVERSIONLEN;
		
		if(msg.getcSignIDLen() > 0)
		{
			System.arraycopy(Util.intToBytes2(msg.getcSignIDLen(),Util.CSIGNIDLEN),0,byteBuf,next,Util.CSIGNIDLEN);
		}
		next += Util.CSIGNIDLEN;
		
		if(msg.getcUserIDLen() > 0)
		{
			System.arraycopy(Util.intToBytes2(msg.getcUserIDLen(),Util.CUSERIDLEN),0,byteBuf,next,Util.CUSERIDLEN);
		}
		next += Util.CUSERIDLEN;

		//消息体
		if(msg.getContext() != null)
		{
			System.arraycopy(msg.getContext(),0,byteBuf,next,msg.getMsgLen());
			next += msg.getMsgLen();
		}

		// getBytes() uses the platform default charset, and exactly getcTypeLen() bytes are
		// copied, so each stored length must equal the encoded byte count of its string; the same
		// holds for the three strings below.
		if(msg.getcType() != null && !msg.getcType().isEmpty())
		{
			System.arraycopy(msg.getcType().getBytes(),0,byteBuf,next,msg.getcTypeLen());
			next += msg.getcTypeLen();
		}
		if(msg.getcVersion() != null && !msg.getcVersion().isEmpty())
		{
			System.arraycopy(msg.getcVersion().getBytes(),0,byteBuf,next,msg.getcVersionLen());
			next += msg.getcVersionLen();
		}
		if(msg.getcSignID() != null && !msg.getcSignID().isEmpty())
		{
			System.arraycopy(msg.getcSignID().getBytes(),0,byteBuf,next,msg.getcSignIDLen());
			next += msg.getcSignIDLen();
		}
		if(msg.getcUserID() != null && !msg.getcUserID().isEmpty())
		{
			System.arraycopy(msg.getcUserID().getBytes(),0,byteBuf,next,msg.getcUserIDLen());
			next += msg.getcUserIDLen();
		}

		return byteBuf;
	}
}
