package com.melrivel.putonghua.loginAndVip.wechatpay

/**
 * WeChat's answer to the access_token request.
 */
class WechatLoginModel {
    var access_token: String = ""
    var openid: String = ""
}
