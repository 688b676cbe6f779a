package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the CSJ ad SDK (not served): why an ad request failed.
 */
public class CSJAdError {

    private final int code;
    private final String msg;

    public CSJAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
