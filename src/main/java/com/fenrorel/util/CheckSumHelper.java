package com.fenrorel.util;

import java.util.zip.CRC32;

public class CheckSumHelper {

	public static byte[] crc16(byte[] bytes) {
		// A new CRC16 rebuilds its table on every call.
		CRC16 crc16 = new CRC16();
		return crc16.Crc(bytes);
	}

	/**
	 * CRC 32 Verify
	 * 
	 * @param bytes
	 *            args
	 * @return return value long
	 */
	public static long crc32(byte[] bytes) {
		CRC32 crc32 = new CRC32();
		crc32.update(bytes);
		return crc32.getValue();
	}

	public static long crc32(byte[] bytes, int offset, int len) {
		CRC32 crc32 = new CRC32();
		crc32.update(bytes, offset, len);
		return crc32.getValue();
	}

	// LRC: Longitudinal redundancy check, starting from 0xFF
	public static byte lrc(byte[] bytes) {
		return lrc(bytes, 0, bytes.length);
	}

	public static byte lrc(byte[] bytes, int offset, int len) {
		// The register starts at 0xFF, so an empty range returns 0xFF.
		byte lrc = (byte) 0xFF;
		// An index past the array ends the loop silently, and the XOR of the bytes read so far is
		// returned.
		try {
			for (int i = offset; i < len + offset; i++) {
				lrc ^= bytes[i];
			}
		} catch (Exception e) {
		}
		return lrc;
	}

	// LRC over head and data, excluding the last byte of data
	public static byte checkSum(byte[] head, byte[] data) {
		// data must not be empty, since its last byte is left out. For example, head 2 bytes and
		// data 5 bytes give 6 checked bytes.
		byte[] checks = new byte[head.length + data.length - 1];
		System.arraycopy(head, 0, checks, 0, head.length);
		System.arraycopy(data, 0, checks, head.length, data.length - 1);
		return lrc(checks);
	}

}
