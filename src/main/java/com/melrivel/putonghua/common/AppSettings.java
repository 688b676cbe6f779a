package com.melrivel.putonghua.common;

import rxhttp.wrapper.param.RxHttp;

/**
 * Server addresses for a run against other servers than the ones the app names. LauncherActivity
 * applies them, when enabled, before its first request.
 */
public class AppSettings {

    public static boolean enabled = false;
    public static String backendUrl;

    public static void apply() {
        RxHttp.baseUrl = backendUrl;
    }
}
