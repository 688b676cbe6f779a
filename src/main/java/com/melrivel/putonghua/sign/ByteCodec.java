/*
 * Base64 helpers: decoding accepts text with line breaks, and encoding writes one unbroken line.
 */
package com.melrivel.putonghua.sign;

import android.util.Base64;

/**
 * Base64 text for keys and signatures.
 */
public class ByteCodec {
    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }

    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
