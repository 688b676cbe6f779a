/*
 * Application kept in a static field so any code can reach a Context; onCreate stores it, then
 * sets up the HTTP client and the LitePal database.
 */
package com.melrivel.putonghua;

import android.app.Application;
import android.content.Context;

import com.melrivel.putonghua.pinyin.RxHttpConfig;

import org.litepal.LitePal;

import java.io.File;

public class App extends Application {

    private static App instance;

    public static App getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before both inits, so code they run can already reach the context; getInstance and
        // getContext return null before this line.
        instance = this;
        RxHttpConfig.init(this);
        LitePal.initialize(this);
    }

    /**
     * Folder that DatabaseHelper copies dataV1.db into; created on first use.
     */
    public String getDatabaseDirPath() {
        File dir = getDatabasePath("dataV1.db").getParentFile();
        dir.mkdirs();
        return dir.getPath();
    }
}
