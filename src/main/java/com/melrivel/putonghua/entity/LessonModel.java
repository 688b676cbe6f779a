/*
 * Mutable lesson record whose public fields are read and written directly; FaxianFragment builds
 * header rows from contentName and courseId, stamps typeName, and passes oid on.
 */
package com.melrivel.putonghua.entity;

public class LessonModel {
    public int id;
    public String contentId;
    public String contentName;
    public int contentIndex;
    public int oid;
    public String courseId;
    public String duration;
    public String size;
    public String mp3Url;
    public String mp4Url;
    public String practiceUrl;
    public String typeName;
    public int wordsNumber;
    public String tag;
    public int isLearned;
    public String daily_content_name;
}
