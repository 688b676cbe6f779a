package com.melrivel.putonghua.loginAndVip.model

/**
 * The backend's answer to login, register and password change; obj is the user.
 */
class ApiModel {
    var code = 0
    var msg: String = ""
    var obj: UserModel = UserModel()
}
