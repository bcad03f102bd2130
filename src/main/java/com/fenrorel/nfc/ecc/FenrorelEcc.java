/*
 * Verifies a device serial number against an ECDSA signature on the secp128r1 curve, using a fixed
 * embedded public key. checkDevice cuts the signature and serial out of a read buffer, and
 * getEcPubKey with getEcSecp128r1 builds the key spec. checkEcdsaSignature then verifies, after
 * derEncodeSignature turns the raw r and s halves into the DER form Signature expects. checkDevice
 * turns every failure into false. The checkEcdsaSignature overloads return false on key or
 * signature errors but throw NoSuchAlgorithmException when a needed algorithm is missing.
 */
package com.fenrorel.nfc.ecc;

import com.fenrorel.nfc.model.info.BaseDevice;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.ECFieldFp;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;
import java.security.spec.EllipticCurve;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;

public class FenrorelEcc {

    /**
     * Uncompressed point in hex: "04" followed by 32 hex digits of x and 32 of y, the layout
     * getEcPubKey requires.
     */
    static String nxpPubKey = "047B22186D10C3B301519417ACABE1FDF0FFD87AF4EDBA0B0DF1124D360B0D3F1A";

    /**
     * Expects the 32-byte signature at offsets 19 to 50 and a 24-byte serial field at 51 to 74, so
     * data needs at least 75 bytes. A shorter or null buffer throws inside the try and yields
     * false. Only the first getSnTrueLength(sn) bytes of the serial field are verified.
     */
    public synchronized static boolean checkDevice(byte[] data) {
        try {
            int signatureLength = 32;
            byte[] signature = new byte[signatureLength];
            byte[] sn = new byte[24];
            System.arraycopy(data, 19, signature, 0, signature.length);//签名
            System.arraycopy(data, 19 + signature.length, sn, 0, sn.length);//sn
            byte[] snTrue = new byte[BaseDevice.getSnTrueLength(sn)];
            System.arraycopy(sn, 0, snTrue, 0, snTrue.length);
            ECPublicKeySpec ecPublicKeySpec = FenrorelEcc.getEcPubKey(nxpPubKey, FenrorelEcc.getEcSecp128r1());
            try {
                return FenrorelEcc.checkEcdsaSignature(ecPublicKeySpec, signature, snTrue);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Same as the overload below, with the key spec always built from the embedded key.
     */
    public static boolean checkEcdsaSignature(byte[] signature, byte[] message) throws NoSuchAlgorithmException {
        ECPublicKeySpec pubKey = FenrorelEcc.getEcPubKey(nxpPubKey, FenrorelEcc.getEcSecp128r1());
        KeyFactory keyFactory;
        try {
            // Tries the "EC" name first and falls back to "ECDSA"; if that also fails the
            // exception propagates to the caller.
            keyFactory = KeyFactory.getInstance("EC");
        } catch (NoSuchAlgorithmException e) {
            keyFactory = KeyFactory.getInstance("ECDSA");
        }
        if (keyFactory != null) {
            try {
                PublicKey publicKey = keyFactory.generatePublic(pubKey);
                // NONEwithECDSA applies no digest, so the message bytes are verified as given
                // rather than hashed first.
                Signature sig = Signature.getInstance("NONEwithECDSA");
                sig.initVerify(publicKey);
                sig.update(message);
                return sig.verify(derEncodeSignature(signature));
            } catch (SignatureException e) {
                e.printStackTrace();
            } catch (InvalidKeySpecException e) {
                e.printStackTrace();
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 验证签名
     */
    public static boolean checkEcdsaSignature(ECPublicKeySpec publicKeySpec, byte[] signature, byte[] message) throws NoSuchAlgorithmException {
        KeyFactory keyFactory;
        try {
            keyFactory = KeyFactory.getInstance("EC");
        } catch (NoSuchAlgorithmException e) {
            keyFactory = KeyFactory.getInstance("ECDSA");
        }
        if (keyFactory != null) {
            try {
                PublicKey publicKey = keyFactory.generatePublic(publicKeySpec);
                Signature sig = Signature.getInstance("NONEwithECDSA");
                sig.initVerify(publicKey);
                sig.update(message);
                return sig.verify(derEncodeSignature(signature));
            } catch (SignatureException e) {
                e.printStackTrace();
            } catch (InvalidKeySpecException e) {
                e.printStackTrace();
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 获取ECC公钥
     */
    public static ECPublicKeySpec getEcPubKey(String hex, ECParameterSpec parameterSpec) {
        // Needs exactly 66 hex characters beginning with "04". Characters 2 to 33 hold x and 34 to
        // 65 hold y, 16 bytes each for the 128-bit curve; any other input returns null.
        if (hex != null && hex.length() == 66 && hex.startsWith("04")) {
            String wStr = hex.substring(2, 34);
            String vStr = hex.substring(34, 66);
            BigInteger w = new BigInteger(wStr, 16);
            BigInteger v = new BigInteger(vStr, 16);
            ECPoint pubW = new ECPoint(w, v);
            return new ECPublicKeySpec(pubW, parameterSpec);
        }
        return null;
    }

    /**
     * 获取椭圆曲线
     */
    public static ECParameterSpec getEcSecp128r1() {
        // secp128r1 椭圆曲线参数
        BigInteger p = new BigInteger("fffffffdffffffffffffffffffffffff", 16);  //  p=FFFFFFFD FFFFFFFF FFFFFFFF FFFFFFFF
        ECFieldFp field = new ECFieldFp(p);
        BigInteger a = new BigInteger("fffffffdfffffffffffffffffffffffc", 16); // a=FFFFFFFD FFFFFFFF FFFFFFFF FFFFFFFC
        BigInteger b = new BigInteger("e87579c11079f43dd824993c2cee5ed3", 16);  // b=E87579C1 1079F43D D824993C 2CEE5ED3
        EllipticCurve curve = new EllipticCurve(field, a, b);
        BigInteger x = new BigInteger("161ff7528b899b2d0c28607ca52c5b86", 16);  // Gx=161FF752 8B899B2D 0C28607C A52C5B86
        BigInteger y = new BigInteger("cf5ac8395bafeb13c02da292dded7a83", 16); // Gy=CF5AC839 5BAFEB13 C02DA292 DDED7A83
        ECPoint g = new ECPoint(x, y);
        BigInteger n = new BigInteger("fffffffe0000000075a30d1b9038a115", 16); // 阶 n=FFFFFFFE 00000000 75A30D1B 9038A115
        ECParameterSpec ecSpec = new ECParameterSpec(curve, g, n, 1); // 循环因子 h=01

        return ecSpec;
    }

    /**
     * Reads r from bytes 0 to 15 and s from bytes 16 to 31, then wraps them as a DER SEQUENCE of
     * two INTEGERs.
     */
    public static byte[] derEncodeSignature(byte[] fullSignature) {
        byte[] R = Arrays.copyOfRange(fullSignature, 0, 16);
        byte[] S = Arrays.copyOfRange(fullSignature, 16, 32);
        int Rpadding = 0;
        int Spadding = 0;

        if ((R[0] & 0b10000000) != 0) {
            Rpadding = 1;
        }
        if ((S[0] & 0b10000000) != 0) {
            Spadding = 1;
        }

        // The sequence header plus two tag and length pairs make 6 bytes. With both halves padded
        // the array is 40 bytes and der[1] is 38: r fills 5 to 20, s has its tag and length at 21
        // and 22 and fills 24 to 39 after its zero at 23. Without padding the array is 38 bytes, r
        // fills 4 to 19 and s fills 22 to 37.
        byte[] der = new byte[R.length + S.length + 6 + Rpadding + Spadding];
        der[0] = 0x30; // Sequence
        der[1] = (byte) (der.length - 2); //len
        der[2] = 0x02; // integer (R)
        der[3] = (byte) (R.length + Rpadding);

        der[4 + R.length + Rpadding] = 0x02; // integer (S)
        der[5 + R.length + Rpadding] = (byte) (S.length + Spadding);

        // leading zero bytes keep the integers positive when the high bit is set
        der[4] = 0x00;
        // This write and der[4] fall on the first content byte of each integer. Without padding
        // the copies below overwrite them, so a zero remains only where padding was counted.
        der[6 + R.length + Rpadding] = 0x00;
        System.arraycopy(R, 0, der, 4 + Rpadding, R.length);
        System.arraycopy(S, 0, der, 6 + R.length + Rpadding + Spadding, S.length);
        return der;
    }
}
