/*
 * Generates elliptic-curve key pairs, prints them as hex, and stores or reloads them as two files
 * in one directory. SaveKeyPair writes public.key in X.509 encoding and private.key in PKCS#8;
 * LoadKeyPair reads both back and rebuilds the pair with a KeyFactory for the named algorithm.
 * GenerateKeys asks for the provider named "BC", which must be registered or the call throws
 * NoSuchProviderException. main runs a save-and-load round trip, then signs and verifies one
 * message with a fresh pair.
 */
package com.fenrorel.P2P;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.ECFieldFp;
import java.security.spec.EllipticCurve;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

public class Ec {

    /**
     * Prints both keys in their encoded form, private key included, to standard output.
     */
    void dumpKeyPair(KeyPair keyPair) {
        PublicKey pub = keyPair.getPublic();
        System.out.println("Public Key: " + getHexString(pub.getEncoded()));

        PrivateKey priv = keyPair.getPrivate();
        System.out.println("Private Key: " + getHexString(priv.getEncoded()));
    }

    /**
     * Each byte is masked to 0–255 and 0x100 added so the hex text is always three digits, then
     * the first is dropped. Example: 0x0A gives 266, "10a", then "0a"; byte -1 gives 511, "1ff",
     * then "ff". An empty array gives "".
     */
    private String getHexString(byte[] b) {
        String result = "";
        for (int i = 0; i < b.length; i++) {
            result += Integer.toString((b[i] & 0xff) + 0x100, 16).substring(1);
        }
        return result;
    }

    /**
     * path is a directory without a trailing slash; existing key files there are overwritten.
     */
    public void SaveKeyPair(String path, KeyPair keyPair) throws IOException {
        PrivateKey privateKey = keyPair.getPrivate();
        PublicKey publicKey = keyPair.getPublic();

        // Store Public Key.
        X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(
                publicKey.getEncoded());
        FileOutputStream fos = new FileOutputStream(path + "/public.key");
        try {
            fos.write(x509EncodedKeySpec.getEncoded());
        } finally {
            // Closed in finally so the stream is released even when the write throws.
            fos.close();
        }

        // Store Private Key.
        PKCS8EncodedKeySpec pkcs8EncodedKeySpec = new PKCS8EncodedKeySpec(
                privateKey.getEncoded());
        fos = new FileOutputStream(path + "/private.key");
        try {
            fos.write(pkcs8EncodedKeySpec.getEncoded());
        } finally {
            fos.close();
        }
    }

    /**
     * Reads public.key and private.key from path into buffers sized by each file's length;
     * algorithm must match the one the keys were made with, as main passes "EC". A missing file
     * throws FileNotFoundException.
     */
    public KeyPair LoadKeyPair(String path, String algorithm)
            throws IOException, NoSuchAlgorithmException,
            InvalidKeySpecException {
        // Read Public Key.
        File filePublicKey = new File(path + "/public.key");
        FileInputStream fis = new FileInputStream(path + "/public.key");
        byte[] encodedPublicKey = new byte[(int) filePublicKey.length()];
        try {
            fis.read(encodedPublicKey);
        } finally {
            fis.close();
        }

        // Read Private Key.
        File filePrivateKey = new File(path + "/private.key");
        fis = new FileInputStream(path + "/private.key");
        byte[] encodedPrivateKey = new byte[(int) filePrivateKey.length()];
        try {
            fis.read(encodedPrivateKey);
        } finally {
            fis.close();
        }

        // Generate KeyPair.
        KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
        X509EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(
                encodedPublicKey);
        // Throws InvalidKeySpecException when the bytes do not parse as a key of this algorithm.
        PublicKey publicKey = keyFactory.generatePublic(publicKeySpec);

        PKCS8EncodedKeySpec privateKeySpec = new PKCS8EncodedKeySpec(
                encodedPrivateKey);
        PrivateKey privateKey = keyFactory.generatePrivate(privateKeySpec);

        return new KeyPair(publicKey, privateKey);
    }

    public static KeyPair GenerateKeys() throws NoSuchAlgorithmException,
            NoSuchProviderException, InvalidAlgorithmParameterException {
        EllipticCurve ellipticCurve = new EllipticCurve(new ECFieldFp(
                new BigInteger("883423532389192164791648750360308885314476597252960362792450860609699839")),
                new BigInteger("7fffffffffffffffffffffff7fffffffffff8000000000007ffffffffffc",16),
                new BigInteger("6b016c3bdcf18941d0d654921475ca71a9db2fb27d1d37796185c2942c0a",16));
        // No initialize call is made, so key size and curve are the provider's defaults.
        KeyPairGenerator g = KeyPairGenerator.getInstance("EC", "BC");
        return g.generateKeyPair();
    }

    /**
     * Generates a pair, prints it, saves and reloads it from a fixed directory and prints it again
     * for comparison; a second pair then signs the UTF-8 bytes of a message with SHA256withECDSA
     * and a separate Signature verifies them, printing true on a match.
     */
    public static void main(String[] argv) {
        Ec eckeypair = new Ec();
        KeyPair keyPair;
        try {
            keyPair = GenerateKeys();
            System.out.println("Generated Key Pair");
            eckeypair.dumpKeyPair(keyPair);

            eckeypair.SaveKeyPair("/Ar/tmp", keyPair);

            KeyPair loadedKeyPair = eckeypair.LoadKeyPair("/Ar/tmp", "EC");
            System.out.println("Loaded Key Pair");
            eckeypair.dumpKeyPair(loadedKeyPair);
            KeyPair keyPair2 = GenerateKeys();
            Signature signature = Signature.getInstance("SHA256withECDSA","BC");
            signature.initSign(keyPair2.getPrivate());
            signature.update("123456".getBytes("UTF-8"));
            byte[] sign = signature.sign();
            Signature signature2 = Signature.getInstance("SHA256withECDSA","BC");
            signature2.initVerify(keyPair2.getPublic());
            // Shows which concrete key class the provider returned.
            System.out.println("key type = " + keyPair2.getPublic().getClass().getName());
            signature2.update("123456".getBytes("UTF-8"));
            boolean verify = signature2.verify(sign);
            System.out.println(verify);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
