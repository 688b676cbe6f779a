package com.melrivel.putonghua.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.melrivel.putonghua.util.WechatLoginHelper;

/**
 * The WeChat app opens this screen with its answer; it passes it to WechatLoginHelper and closes.
 */
public class WXEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WechatLoginHelper.getInstance().handleIntent(getIntent());
        finish();
    }
}
