/*
 * Holds a response with a status code, a message and a PolicyInfoObjModel payload.
 */
package com.melrivel.putonghua.loginAndVip.model

class PolicyInfoModel {
    var code = 0
    var msg: String = ""
    var obj: PolicyInfoObjModel = PolicyInfoObjModel()

    override fun toString(): String {
        return "PolicyInfoModel(code=$code, msg='$msg', obj=$obj)"
    }
}
