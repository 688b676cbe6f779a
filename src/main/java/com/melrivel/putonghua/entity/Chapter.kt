/*
 * Plain data holder for a chapter; a haveSubsection value of 1 switches ChapterAdapter to its
 * two-line layout.
 */
package com.melrivel.putonghua.entity

class Chapter {
    var chapterId: Long = 0
    var haveSubsection = 0
    var id: Long = 0

    var type = ""
    var title = ""

    var mp3Url = ""

    var content = ""
}
