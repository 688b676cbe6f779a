/*
 * Holds policy record fields; toString shows only pageUrl, so printed output never includes the
 * other fields.
 */
package com.melrivel.putonghua.loginAndVip.model

class PolicyInfoObjModel {
    var id: Int = 0
    var privUid: String = ""
    var privContent: String = ""
    var channelId: String = ""
    var channelName: String = ""
    var channelType: String = ""
    var pageUrl: String = ""
    var createDate: String = ""
    override fun toString (): String {
        return "PolicyInfoObjModel(pageUrl='$pageUrl')"
    }
}
