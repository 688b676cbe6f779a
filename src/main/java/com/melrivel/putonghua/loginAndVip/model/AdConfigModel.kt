package com.melrivel.putonghua.loginAndVip.model

/**
 * Reply of api/queryConfigByKey: obj holds the config values by name.
 */
class AdConfigModel {
    var code = 0
    var obj: Map<String, String>? = null
    var vacationNormal = 0
    var closeAd = 0
}
