package com.fenrorel.util;

import com.fenrorel.nfc.util.ConvertHelper;

public class CRC16 {

	private short[] crcTable = new short[256];

	/**
	 * The CRC-16 polynomial. Each instance builds its 256-entry table once, in the constructor.
	 */
	private int gPloy = 0x1021;

	public CRC16() {
		computeCrcTable();
	}

	/**
	 * Calculate crc of a byte
	 */
	private short getCrcOfByte(int b) {
		short crc = 0;
		short i = 0;
		// The byte is placed in the top of the 16-bit register, then shifted eight times with a
		// conditional XOR.
		crc = (short) (b << 8);
		for (i = 7; i >= 0; i--) {
			if ((crc & 0x8000) != 0)
				crc = (short) ((crc << 1) ^ gPloy);
			else
				crc = (short) (crc << 1);
		}
		return (short) (crc & 0xffff);
	}

	/**
	 * Calculate the byte Table
	 */
	private void computeCrcTable() {
		short value = 0;
		for (int i = 0; i < 256; i++) {
			value = getCrcOfByte(i);
			crcTable[i] = value;
		}
	}

	/**
	 * Request crc16 of a byte array
	 */
	public byte[] Crc(byte[] b) {
		// The initial register value, so an empty array yields 0x1D0F.
		int crc16 = 0x1D0F;
		int low;// Low byte
		int high;// High byte
		int len = b.length;
		int index = 0;
		for (int i = 0; i < len; i++) {
			// XOR the high byte of the previous crc with the current byte
			// and use the result as table index; the previous low byte
			// becomes the new high byte
			index = (((crc16 & 0xff00) >> 8) ^ b[i]) & 0x00ff;
			high = (crc16 & 0xff) << 8;
			// Negative table entries sign-extend here. The masks on the next round and at return
			// discard the extra bits.
			low = crcTable[index];
			crc16 = high ^ low;
		}
		// Two bytes are returned; their order is decided by ConvertHelper.toBytes.
		return ConvertHelper.toBytes((short) (crc16 & 0xffff));
	}
}
