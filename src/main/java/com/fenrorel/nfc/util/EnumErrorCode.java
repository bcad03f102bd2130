package com.fenrorel.nfc.util;

/**
 * Error codes of the NFC layer. Tag replies carry an ISO 15693 error byte, which valueOf maps to
 * its constant; the device-side problems have codes of their own.
 */
public enum EnumErrorCode {
    NFC_COMMAND_NOT_SUPPORTED(0x01),
    NFC_COMMAND_NOT_RECOGNIZED(0x02),
    NFC_OPTION_NOT_SUPPORTED(0x03),
    NFC_TAG_ERROR(0x0F),
    NFC_BLOCK_NOT_AVAILABLE(0x10),
    NFC_BLOCK_ALREADY_LOCKED(0x11),
    NFC_BLOCK_LOCKED(0x12),
    NFC_BLOCK_NOT_PROGRAMMED(0x13),
    NFC_BLOCK_NOT_LOCKED(0x14),
    NFC_UNAVAILABLE(0x20),
    NFC_NOT_ENABLED(0x21),
    NFC_TAG_NOT_EXIST_ERROR(0x22),
    NFC_TRANSCEIVE_ERROR(0xFF),
    NFC_UNKNOWN_ERROR(-1);

    private final int value;

    EnumErrorCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static EnumErrorCode valueOf(byte code) {
        int v = code & 0xFF;
        for (EnumErrorCode e : values()) {
            if (e.value == v) {
                return e;
            }
        }
        return NFC_UNKNOWN_ERROR;
    }
}
