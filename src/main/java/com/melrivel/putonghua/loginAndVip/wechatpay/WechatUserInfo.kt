package com.melrivel.putonghua.loginAndVip.wechatpay

/**
 * WeChat's answer to the userinfo request; errcode is set only on failure.
 */
class WechatUserInfo {
    var openid: String = ""
    var nickname: String = ""
    var errcode: String? = null
}
