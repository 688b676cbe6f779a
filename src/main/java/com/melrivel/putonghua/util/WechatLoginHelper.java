/*
 * Holds one process-wide WeChat API object, created by init, and at most one pending login
 * callback. login stores the callback and sends an auth request. The answer comes back later
 * through handleIntent, which hands it to onResp. onResp takes the callback and clears it, so each
 * login is reported at most once. init must run before login, because login uses the API object
 * without checking it.
 */
package com.melrivel.putonghua.util;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat sign-in: asks the WeChat app for an auth code; wxapi.WXEntryActivity hands its answer
 * back here.
 */
public class WechatLoginHelper implements IWXAPIEventHandler {

    public interface WechatLoginCallback {
        void onSuccess(String code);

        void onError();

        void onCancel();
    }

    private static WechatLoginHelper instance;
    private IWXAPI api;
    private WechatLoginCallback callback;

    public static void init(Context context, String appId) {
        // The API object is built from the application context, so the singleton holds that
        // context rather than the caller's.
        getInstance().api = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, false);
        getInstance().api.registerApp(appId);
    }

    public static synchronized WechatLoginHelper getInstance() {
        if (instance == null) {
            instance = new WechatLoginHelper();
        }
        return instance;
    }

    public void login(WechatLoginCallback callback) {
        // A new login replaces any earlier pending callback, and the earlier one is never told.
        this.callback = callback;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "putonghua_login";
        // Without the WeChat app there is no one to ask.
        if (!api.isWXAppInstalled() || !api.sendReq(req)) {
            // The callback is cleared before onError, so a late answer from WeChat cannot report
            // the same login a second time.
            this.callback = null;
            callback.onError();
        }
    }

    public void handleIntent(Intent intent) {
        // Before init, api is null: the intent is dropped and any pending callback stays
        // unanswered.
        if (api != null) {
            api.handleIntent(intent, this);
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Take and clear before any check, so a repeated or unrequested answer finds no callback.
        WechatLoginCallback cb = callback;
        callback = null;
        if (cb == null || !(resp instanceof SendAuth.Resp)) {
            return;
        }
        // ERR_OK carries the auth code, a user cancel maps to onCancel, and every other error code
        // maps to onError.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            cb.onSuccess(((SendAuth.Resp) resp).code);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            cb.onCancel();
        } else {
            cb.onError();
        }
    }
}
