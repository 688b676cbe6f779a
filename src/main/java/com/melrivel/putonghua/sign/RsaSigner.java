/*
 * Signs a string's UTF-8 bytes with an RSA private key supplied as PKCS#8 text, using SHA-256 or
 * SHA-1, and returns the signature encoded by ByteCodec, or null on any failure.
 */
package com.melrivel.putonghua.sign;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class RsaSigner {
    private static String algorithmName(boolean shaSign) {
        return shaSign ? "SHA256WithRSA" : "SHA1WithRSA";
    }

    public static String sign(String content, String privatekey, boolean shaSign) {
        try {

            // The key text becomes bytes through ByteCodec and is parsed as PKCS#8; a key in
            // another format throws and ends in null.
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(ByteCodec.decode(privatekey));
            KeyFactory keyf = KeyFactory.getInstance("RSA");
            PrivateKey priKey = keyf.generatePrivate(priPKCS8);
            Signature signature = Signature.getInstance(algorithmName(shaSign));
            signature.initSign(priKey);
            signature.update(content.getBytes("UTF-8"));
            return ByteCodec.encode(signature.sign());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, so callers must handle null.
        return null;
    }
}
