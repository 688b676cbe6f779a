/*
 * Plain data holder that pairs each practice text section with a url field of the same prefix.
 */
package com.melrivel.putonghua.entity

class Practice {
    var id: Long = 0
    var title = ""

    var monosyllableUrl = ""
    var monosyllable = ""

    var disyllableUrl = ""
    var disyllable = ""

    var articlesUrl = ""
    var articles = ""

    var topicsUrl = ""
    var topics = ""
}
