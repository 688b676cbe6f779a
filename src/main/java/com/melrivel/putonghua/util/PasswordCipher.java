package com.melrivel.putonghua.util;

import com.melrivel.putonghua.sign.ByteCodec;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts passwords before they are sent or saved. The same input always gives the same output,
 * since the backend compares the encrypted values.
 */
public class PasswordCipher {

    private static final byte[] KEY = "melrivel.pth.key".getBytes(StandardCharsets.UTF_8);

    public static String encrypt(String plain) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
            return ByteCodec.encode(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
