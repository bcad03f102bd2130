package com.fenrorel.nfc.cmd;

import android.nfc.Tag;
import android.nfc.tech.NfcV;

import com.fenrorel.nfc.model.NfcTag;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * ISO 15693 (NfcV) commands to the device's dual-interface EEPROM (ST M24LR family). Every
 * command returns the tag's reply: status byte 0x00 followed by the data on success, 0x01 and an
 * ISO 15693 error code on failure, or {0xFF, 0xFF} when the tag could not be reached.
 * Block addresses come as {high, low}; tags with more than 256 blocks take them with the
 * protocol extension flag, low byte first.
 */
public class NfcCommand {

    private static final byte FLAG_HIGH_RATE = 0x02;
    private static final byte FLAG_PROTOCOL_EXTENSION = 0x08;
    private static final byte CMD_READ_SINGLE = 0x20;
    private static final byte CMD_WRITE_SINGLE = 0x21;
    private static final byte CMD_READ_MULTIPLE = 0x23;
    private static final byte CMD_GET_SYSTEM_INFO = 0x2B;
    private static final byte CMD_CHECK_EH_ENABLE = (byte) 0xA3;
    private static final byte CMD_WRITE_PASSWORD = (byte) 0xB1;
    private static final byte CMD_LOCK_SECTOR = (byte) 0xB2;
    private static final byte CMD_PRESENT_PASSWORD = (byte) 0xB3;
    private static final byte ST_MANUFACTURER = 0x02;
    private static final int BLOCK_SIZE = 4;

    private static final byte[] UNREACHABLE = {(byte) 0xFF, (byte) 0xFF};

    private static byte[] transceive(Tag tag, byte[] command) {
        NfcV nfcV = tag == null ? null : NfcV.get(tag);
        if (nfcV == null) {
            return UNREACHABLE.clone();
        }
        try {
            nfcV.connect();
            byte[] reply = nfcV.transceive(command);
            return reply == null || reply.length == 0 ? UNREACHABLE.clone() : reply;
        } catch (IOException e) {
            e.printStackTrace();
            return UNREACHABLE.clone();
        } finally {
            try {
                nfcV.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static boolean twoBytes(NfcTag nfcTag) {
        return nfcTag != null && nfcTag.isBasedOnTwoBytesAddress();
    }

    /** flags, command, address (one or two bytes). */
    private static ByteArrayOutputStream addressed(boolean twoBytes, byte command, byte[] address) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(twoBytes ? FLAG_HIGH_RATE | FLAG_PROTOCOL_EXTENSION : FLAG_HIGH_RATE);
        out.write(command);
        out.write(address[1]);
        if (twoBytes) {
            out.write(address[0]);
        }
        return out;
    }

    /** Reads blockCount blocks from the address in one command. */
    public static byte[] SendReadMultipleBlockCommand(NfcTag nfcTag, byte[] address, byte blockCount) {
        ByteArrayOutputStream out = addressed(twoBytes(nfcTag), CMD_READ_MULTIPLE, address);
        out.write((blockCount & 0xFF) - 1);
        return transceive(nfcTag.getCurrentTag(), out.toByteArray());
    }

    /** Reads blockCount blocks one at a time, for readers that cannot take long replies. */
    public static byte[] SendReadMultipleBlockCommandCustom(Tag tag, byte[] address, byte blockCount, NfcTag nfcTag) {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        data.write(0x00);
        int start = ((address[0] & 0xFF) << 8) | (address[1] & 0xFF);
        for (int i = 0; i < (blockCount & 0xFF); i++) {
            int block = start + i;
            byte[] blockAddress = {(byte) (block >> 8), (byte) block};
            byte[] reply = transceive(tag, addressed(twoBytes(nfcTag), CMD_READ_SINGLE, blockAddress).toByteArray());
            if (reply[0] != 0x00) {
                return reply;
            }
            data.write(reply, 1, reply.length - 1);
        }
        return data.toByteArray();
    }

    /** Writes the content block by block from the address; the last block is padded with zeros. */
    public static byte[] SendWriteMultipleBlockCommand(NfcTag nfcTag, byte[] address, byte[] content) {
        int start = ((address[0] & 0xFF) << 8) | (address[1] & 0xFF);
        byte[] reply = {0x00};
        for (int offset = 0; offset < content.length; offset += BLOCK_SIZE) {
            int block = start + offset / BLOCK_SIZE;
            byte[] blockAddress = {(byte) (block >> 8), (byte) block};
            ByteArrayOutputStream out = addressed(twoBytes(nfcTag), CMD_WRITE_SINGLE, blockAddress);
            for (int i = 0; i < BLOCK_SIZE; i++) {
                out.write(offset + i < content.length ? content[offset + i] : 0);
            }
            reply = transceive(nfcTag.getCurrentTag(), out.toByteArray());
            if (reply[0] != 0x00) {
                return reply;
            }
        }
        return reply;
    }

    /**
     * The same writes, each checked by reading the block back; a block that reads back different
     * is reported as "block not programmed" (0x13).
     */
    public static byte[] SendWriteMultipleBlockCommand_Custom(NfcTag nfcTag, byte[] address, byte[] content) {
        byte[] reply = SendWriteMultipleBlockCommand(nfcTag, address, content);
        if (reply[0] != 0x00) {
            return reply;
        }
        int blocks = (content.length + BLOCK_SIZE - 1) / BLOCK_SIZE;
        byte[] read = SendReadMultipleBlockCommandCustom(nfcTag.getCurrentTag(), address, (byte) blocks, nfcTag);
        if (read[0] != 0x00) {
            return read;
        }
        for (int i = 0; i < content.length; i++) {
            if (i + 1 >= read.length || read[i + 1] != content[i]) {
                return new byte[]{0x01, 0x13};
            }
        }
        return reply;
    }

    /** Get System Info, with the protocol extension first (large tags need it), then without. */
    public static byte[] SendGetSystemInfoCommandCustom(NfcTag nfcTag) {
        byte[] reply = transceive(nfcTag.getCurrentTag(), new byte[]{FLAG_HIGH_RATE | FLAG_PROTOCOL_EXTENSION, CMD_GET_SYSTEM_INFO});
        if (reply[0] != 0x00) {
            reply = transceive(nfcTag.getCurrentTag(), new byte[]{FLAG_HIGH_RATE, CMD_GET_SYSTEM_INFO});
        }
        return reply;
    }

    /** Reads the energy harvesting control register; bit 0 of reply[1] is "enabled". */
    public static byte[] SendCheckEHenableCommand(Tag tag) {
        return transceive(tag, new byte[]{FLAG_HIGH_RATE, CMD_CHECK_EH_ENABLE, ST_MANUFACTURER});
    }

    /** Sets password number passwordNumber (1..3) to the 4-byte password. */
    public static byte[] SendWritePasswordCommand(NfcTag nfcTag, byte passwordNumber, byte[] password) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(FLAG_HIGH_RATE);
        out.write(CMD_WRITE_PASSWORD);
        out.write(ST_MANUFACTURER);
        out.write(passwordNumber);
        out.write(password, 0, 4);
        return transceive(nfcTag.getCurrentTag(), out.toByteArray());
    }

    /** Unlocks the sectors guarded by password number passwordNumber for this session. */
    public static byte[] SendPresentPasswordCommand(NfcTag nfcTag, byte passwordNumber, byte[] password) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(FLAG_HIGH_RATE);
        out.write(CMD_PRESENT_PASSWORD);
        out.write(ST_MANUFACTURER);
        out.write(passwordNumber);
        out.write(password, 0, 4);
        return transceive(nfcTag.getCurrentTag(), out.toByteArray());
    }

    /**
     * Sets the security status of a sector: sector gives its number as {high, low}, status is the
     * sector security status byte (access rights and password number).
     */
    public static byte[] SendLockSectorCommand(NfcTag nfcTag, byte[] sector, byte status) {
        boolean twoBytes = twoBytes(nfcTag);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(twoBytes ? FLAG_HIGH_RATE | FLAG_PROTOCOL_EXTENSION : FLAG_HIGH_RATE);
        out.write(CMD_LOCK_SECTOR);
        out.write(ST_MANUFACTURER);
        out.write(sector[1]);
        if (twoBytes) {
            out.write(sector[0]);
        }
        out.write(status);
        return transceive(nfcTag.getCurrentTag(), out.toByteArray());
    }
}
