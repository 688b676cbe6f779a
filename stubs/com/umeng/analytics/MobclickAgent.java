package com.umeng.analytics;

/**
 * Stand-in for Umeng's MobclickAgent (analytics, not served): keeps the page collection mode.
 */
public class MobclickAgent {
    public enum PageMode { AUTO, MANUAL }

    private static PageMode pageMode = PageMode.AUTO;

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }
}
