package com.melrivel.putonghua.ad;

import android.content.pm.PackageManager;

import com.melrivel.putonghua.App;

/**
 * Ad switches for the whole process. LauncherActivity fills them from the backend's config; they
 * are static, so a value holds until the process ends.
 */
public class AdConfig {

    public static boolean adDisabled = false;
    /** 0 to 5 from the config; see LauncherActivity for what each mode sets. */
    public static int adMode = 0;
    public static boolean splashEnabled = true;
    /** Whether this build carries its ad settings, so the launcher may ask the backend for config. */
    public static boolean configLoaded = true;

    /** "1" makes the launcher read the app's package-level config instead of the ad config. */
    private static String adStatus = "1";
    /** No CSJ code id is configured for this build, so ads stay off. */
    private static String adCodeId = "";

    private static String appName;
    private static String huaweiChannel;
    private static String vivoChannel;
    private static String xiaomiChannel;
    private static String oppoChannel;

    public static String getAdStatus() {
        return adStatus;
    }

    public static String getAdCodeId() {
        return adCodeId;
    }

    /**
     * While a store verifies a version, its channel value in the config names that version.
     */
    public static boolean isVerified() {
        String version;
        try {
            version = App.getContext().getPackageManager().getPackageInfo(App.getContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return version.equals(huaweiChannel) || version.equals(vivoChannel)
                || version.equals(xiaomiChannel) || version.equals(oppoChannel);
    }

    public static void setAppName(String appName) {
        AdConfig.appName = appName;
    }

    public static void setHuaweiChannel(String huaweiChannel) {
        AdConfig.huaweiChannel = huaweiChannel;
    }

    public static void setVivoChannel(String vivoChannel) {
        AdConfig.vivoChannel = vivoChannel;
    }

    public static void setXiaomiChannel(String xiaomiChannel) {
        AdConfig.xiaomiChannel = xiaomiChannel;
    }

    public static void setOppoChannel(String oppoChannel) {
        AdConfig.oppoChannel = oppoChannel;
    }
}
