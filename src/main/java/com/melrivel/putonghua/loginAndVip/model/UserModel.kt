/*
 * The user as the backend sends it and as UserManager saves it in JSON.
 */
package com.melrivel.putonghua.loginAndVip.model

class UserModel {
    var username: String = ""
    var password: String = ""
    var nickName: String = ""
    // "1" account and password, "2" WeChat
    var loginType: String = ""
    var isVip = 0
}
