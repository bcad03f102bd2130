/*
 * Holds the shared constants and byte helpers for a binary message format, plus small string and
 * debug utilities. Ints, longs and floats are turned into big-endian byte arrays of a chosen width
 * and read back from them. The float pair goes through the int pair on the raw IEEE 754 bits, and
 * getBytes cuts fields out of a received buffer. Every member is static, and no state is kept
 * beyond the public static fields.
 */
package com.fenrorel.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Util {

	public static String INITPROPERTIES  = "/config/config.properties";

	public static String SERIALKEY   = "serialKey";
	public static String LOGINURL    = "loginURL";
	public static String HEARTBEATURL = "heatbeatURL";
	public static String HEARTBEATINTERVAL = "heartbeatInterval";
	public static String LOGINRETRYINTERVAL = "loginretryInterval";
	public static String SERIALNO = "serialNO";

	
	/**
	 * Header field widths in bytes. They add up to 2+1+16+4+4+4+1+1+1+1+1+4+4+4 = 48, the value of
	 * both totals below, so changing one width without the totals breaks that match.
	 */
	public static int HEADER_MSG_LEN = 2;
	public static int HEADER_VERSION_LEN = 1;
	public static int HEADER_TOKEN_LEN = 16;
	public static int HEADER_BSID_LEN = 4;
	public static int HEADER_CSID_LEN = 4;
	public static int HEADER_SERVICEID_LEN = 4;
	public static int HEADER_MSGFORMAT_LEN=1;
	public static int HEADER_MSGTYPE_LEN = 1;
	public static int HEADER_PRIORITY_LEN = 1;
	public static int HEADER_PACKAGEID_LEN = 1;
	public static int HEADER_PACKAGENUM_LEN = 1;
	public static int HEADER_RESERVE_LEN = 4;
	public static int HEADER_MSGCRC_LEN = 4;
	public static int HEADER_CMDCODE_LEN = 4;
	
	public static int HEADER_SEND_ALL_LEN = 48;
	public static int HEADER_RECV_ALL_LEN = 48;
	
	public static Integer CMD_CRC    = 0x00500000;
	public static String CRC_ERROR   = "\"value\":\"error\"";
	public static String CRC_CORRECT = "\"value\":\"correct\"";

	

	/**
	 * Writes the low byte_num bytes of value, most significant first. Higher bytes are dropped:
	 * 0x12345 with 2 gives {0x23, 0x45}. A byte_num outside 1 to 4 matches no case and returns an
	 * all-zero array of that length, and a negative one throws NegativeArraySizeException.
	 */
	public static byte[] intToBytes2(int value, int byte_num) 
	{
		byte[] bs = new byte[byte_num];
		switch (byte_num) {
		case 1:
			bs[0] = (byte) (value&0xff);
			break;
		case 2:
			bs[0] = (byte) ((value >> 8)&0xff);
			bs[1] = (byte) (value&0xff);
			break;
		case 3:
			bs[0] = (byte) ((value >> 16)&0xff);
			bs[1] = (byte) ((value >> 8)&0xff);
			bs[2] = (byte) (value&0xff);
			break;

		case 4:
			bs[0] = (byte) ((value >> 24)&0xff);
			bs[1] = (byte) ((value >> 16)&0xff);
			bs[2] = (byte) ((value >> 8)&0xff);
			bs[3] = (byte) (value&0xff);
			break;
		}
		return bs;
	}

	/**
	 * Reverse of intToBytes2: reads byte_num bytes starting at offset, most significant first, so
	 * {0x12, 0x34} with 2 gives 0x1234 = 4660. Each byte is masked with 0xff so a negative byte is
	 * not sign-extended. With 4 bytes a leading byte of 0x80 or more gives a negative int, and any
	 * other byte_num returns 0.
	 */
	public static int bytesToInt2(byte[] bs, int offset, int byte_num) 
	{
		int value=0;
		switch (byte_num) {
		case 1:
			value = (bs[offset]&0xff);
			break;
		case 2:
			value = ((bs[offset]&0xff)<<8) | (bs[offset+1]&0xff);
			break;
		case 3:
			value = ((bs[offset+0]&0xff)<<16) | ((bs[offset+1]&0xff)<<8) | (bs[offset+2]&0xff);
			break;
		case 4:
			value = ((bs[offset]&0xff)<<24) | ((bs[offset+1]&0xff)<<16) | ((bs[offset+2]&0xff)<<8) | (bs[offset+3]&0xff);
			break;
		}
		return value;
	}

	/**
	 * Copies length bytes starting at begin into a new array; begin+length past the end of data
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public static byte[] getBytes(byte[] data,int begin,int length){
		byte[] buf=new byte[length];
		for(int i=0;i<length;i++){
			buf[i]=data[begin+i];
		}
		return buf;
	}
	
	/**
	 * Sends the float's raw bit pattern rather than its text, so 1.0f becomes 0x3F800000, that is
	 * {0x3F, 0x80, 0x00, 0x00}.
	 */
	public static byte[] floateToBytes(float f)
	{
		int value =  Float.floatToIntBits(f);
		return intToBytes2(value, 4);
	}
	/**
	 * Always decodes the first four bytes of bs; to read a float elsewhere in a buffer, pass it
	 * through getBytes first.
	 */
	public static float bytesToFloat(byte[] bs)
	{
		int value = bytesToInt2(bs, 0, 4);
		return Float.intBitsToFloat(value);
	}

	/**
	 * Returns the MD5 digest as lowercase hex, 32 characters for the 16-byte digest; null input
	 * gives null.
	 */
	public static String converToMD5Value(String msg) {
		if (null == msg)
			return null;

		// getBytes() uses the platform default charset, so non-ASCII text hashes differently where
		// that charset differs.
		byte[] cipherData = msg.getBytes();
		final StringBuffer result = new StringBuffer();
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(cipherData);
			byte[] cipherDataBytes = md.digest();
			
			for (int i = 0; i < cipherDataBytes.length; i++) {
				int val = ((int) cipherDataBytes[i]) & 0xff;
				
				// Pads single-digit values so every byte takes two characters: 0x0a becomes "0a",
				// not "a".
				if (Integer.toHexString(val).length() == 1) {
					result.append("0");
					result.append(Integer.toHexString(val));
				} else {
					result.append(Integer.toHexString(val));
				}
			}
		} catch (NoSuchAlgorithmException e) {
			// If MD5 is unavailable, the exception is only printed and the method returns an empty
			// string.
			e.printStackTrace();
		}

		return result.toString();
	}

	/**
	 * Same big-endian layout as intToBytes2, widened to 1 to 8 bytes; any other byte_num leaves
	 * the array all zero.
	 */
	public static byte[] longToBytes2(long value, int byte_num) 
	{
		byte[] bs = new byte[byte_num];
		switch (byte_num) {
		case 0x01:
			bs[0] = (byte) (value&0xff);
			break;
		case 0x02:
			bs[0] = (byte)((value >> 8) & 0xff);
			bs[1] = (byte)(value & 0xff);
			break;
		case 0x03:
			bs[0] = (byte)((value >>16) & 0xff);
			bs[1] = (byte)((value >> 8) & 0xff);
			bs[2] = (byte)(value & 0xff);
			break;
		case 0x04:
			bs[0] = (byte)((value >> 24) & 0xff);
			bs[1] = (byte)((value >> 16) & 0xff);
			bs[2] = (byte)((value >> 8) & 0xff);
			bs[3] = (byte)(value & 0xff);
			break;
		case 0x05:
			bs[0] = (byte)((value >> 32)& 0xff);
			bs[1] = (byte)((value >> 24)& 0xff);
			bs[2] = (byte)((value >> 16)& 0xff);
			bs[3] = (byte)((value >>8)& 0xff);
			bs[4] = (byte)(value & 0xff);
			break;
		case 0x06:
			bs[0] = (byte)((value >> 40)& 0xff);
			bs[1] = (byte)((value >> 32)& 0xff);
			bs[2] = (byte)((value >> 24)& 0xff);
			bs[3] = (byte)((value >>16)& 0xff);
			bs[4] = (byte)((value >>8)& 0xff);
			bs[5] = (byte)(value & 0xff);
			break;

		case 0x07:
			bs[0] = (byte)((value >> 48)& 0xff);
			bs[1] = (byte)((value >> 40)& 0xff);
			bs[2] = (byte)((value >> 32)& 0xff);
			bs[3] = (byte)((value >>24)& 0xff);
			bs[4] = (byte)((value >>16)& 0xff);
			bs[5] = (byte)((value >>8)& 0xff);
			bs[6] = (byte)(value & 0xff);
			break;

		case 0x08:
			bs[0] = (byte)((value >> 56)& 0xff);
			bs[1] = (byte)((value >> 48)& 0xff);
			bs[2] = (byte)((value >> 40)& 0xff);
			bs[3] = (byte)((value >> 32)& 0xff);
			bs[4] = (byte)((value >>24)& 0xff);
			bs[5] = (byte)((value >>16)& 0xff);
			bs[6] = (byte)((value >>8)& 0xff);
			bs[7] = (byte)(value & 0xff);
			break;
		}
		return bs;
	}

	/**
	 * Each byte is masked with 0xffL so the shift happens in long arithmetic. With an int, a shift
	 * of 32 or more is taken mod 32 and would put the byte in the wrong place. Widths outside 1 to
	 * 8 return 0.
	 */
	public static long bytesTolong2(byte[] bs,int offset, int byte_num) 
	{
		long value=0;
		switch (byte_num) {
		case 0x01:
			value = (bs[offset]&0xff);
			break;
		case 0x02:
			value = ((bs[offset]&0xffL)<<8) | (bs[offset+1]&0xffL);
			break;
		case 0x03:
			value = ((bs[offset+0]&0xffL)<<16) | ((bs[offset+1]&0xffL)<<8) |  (bs[offset+2]&0xffL);
			break;
		case 0x04:
			value = ((bs[offset]&0xffL)<<24) | ((bs[offset+1]&0xffL)<<16) | ((bs[offset+2]&0xffL)<<8)|(bs[offset+3]&0xffL);
			break;
		case 0x05:
			value = ((bs[offset+0]&0xffL)<<32) | ((bs[offset+1]&0xffL)<<24) | ((bs[offset+2]&0xffL)<<16) | ((bs[offset+3]&0xffL)<<8)|(bs[offset+4]&0xffL);
			break;
		case 0x06:
			value = ((bs[offset+0]&0xffL)<<40) | ((bs[offset+1]&0xffL)<<32) | ((bs[offset+2]&0xffL)<<24)|((bs[offset+3]&0xffL)<<16)|((bs[offset+4]&0xffL)<<8)|(bs[offset+5]&0xffL);
			break;
		case 0x07:
			value = ((bs[offset+0]&0xffL)<<48) | ((bs[offset+1]&0xffL)<<40) | ((bs[offset+2]&0xffL)<<32)| ((bs[offset+3]&0xffL)<<24)|((bs[offset+4]&0xffL)<<16)|((bs[offset+5]&0xffL)<<8)|(bs[offset+6]&0xffL);
			break;
		case 0x08:
			value = ((bs[offset+0]&0xffL)<<56) | ((bs[offset+1]&0xffL)<<48) | ((bs[offset+2]&0xffL)<<40)| ((bs[offset+3]&0xffL)<<32)|((bs[offset+4]&0xffL)<<24)|((bs[offset+5]&0xffL)<<16)|((bs[offset+6]&0xffL)<<8)|(bs[offset+7]&0xffL);
			break;
		}
		return value;
	}

	/**
	 * Prints str, then each byte as two uppercase hex digits and a space, then a newline: {0x0A,
	 * (byte)0xFF} prints "0A FF ".
	 */
	public static void printHexString(String str, byte[] b)  
	{  
		System.out.print(str);  
		for (int i = 0; i < b.length; i++) 
		{  
			String hex = Integer.toHexString(b[i] & 0xFF);  
			if (hex.length() == 1) 
			{  
				hex = '0' + hex;  
			}  
			System.out.print(hex.toUpperCase() + " ");  
		}  
		System.out.println("");  
	}  

	public static final String SECURITY_ID = "securityid";
    public static final String SECURITY_ARM = "securityArm";
    public static final String ACTION_RECEIVE_PUSH = "ACTION_RECEIVE_PUSH";
    public static final String ACTION_PUSH_REGISTER = "ACTION_PUSH_REGISTER";
    public final static String ACTION_WIFI_CONNECT = "ACTION_WIFI_CONNECT_FENROREL";
    public final static String EXTRA_WIFI_CONNECT_KEY  = "EXTRA_WIFI_CONNECT_KEY";

    // Takes the part after the last '_' and strips a leading run of digits from it
    public static String getResTypeIDFromResid(String resid){
        // For "abc_12xyz" the suffix is "12xyz" and the result is "xyz". With no '_', lastIndexOf
        // gives -1 and the whole string is used. A resid ending in '_' leaves an empty suffix, and
        // charAt(0) then throws StringIndexOutOfBoundsException.
        String type = resid.substring(resid.lastIndexOf("_")+1);
        if(Character.isDigit(type.charAt(0))){
            type = type.replaceFirst("\\d+", "");
        }
        return type;
    }
    
}
