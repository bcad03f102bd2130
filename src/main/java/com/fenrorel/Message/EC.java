package com.fenrorel.Message;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;

/**
 * Signs the terminal's answer to the gateway's auth challenge with ECDSA (SHA256withECDSA over a
 * P-256 key made once per process). The signature comes back DER-encoded, or null when signing
 * fails.
 */
public class EC {

    private static KeyPair keyPair;

    private static synchronized KeyPair getKeyPair() throws Exception {
        if (keyPair == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(new ECGenParameterSpec("secp256r1"));
            keyPair = generator.generateKeyPair();
        }
        return keyPair;
    }

    public byte[] ecsign(String text) {
        try {
            Signature signature = Signature.getInstance("SHA256withECDSA");
            signature.initSign(getKeyPair().getPrivate());
            signature.update(text.getBytes("UTF-8"));
            return signature.sign();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
