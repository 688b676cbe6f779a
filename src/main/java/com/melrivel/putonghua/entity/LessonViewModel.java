/*
 * Supplies two fixed catalogs of lesson tiles, built from scratch on every call as new
 * LessonViewModel objects in a new ArrayList. Each entry gets a display name, a lessonId and an
 * image address, while tag is left unset. Several lessonId values, such as 9, 15, 16, 51 and 54,
 * are the same numbers HomeFrament passes as course id strings to LessonPlayActivity. Nothing is
 * cached or shared between calls, so a caller may reorder or edit the returned list without
 * affecting later calls.
 */
package com.melrivel.putonghua.entity;

import java.util.ArrayList;
import java.util.List;

public class LessonViewModel {
    /**
     * Display title; it is not unique, since getChangjianList gives lessonIds 10 and 11 the same
     * name, so tell tiles apart by lessonId.
     */
    public String name;
    /**
     * Numeric lesson key; within each list the ids are unique but not contiguous, e.g. 1 to 4 then
     * 51, 52, 54, 55, so it cannot serve as a list index.
     */
    public int lessonId;
    /**
     * Image address; both builders set the same address on every entry.
     */
    public String img;
    /**
     * Never assigned by either builder, so it stays null on every entry they return.
     */
    public String tag;

    /**
     * Builds the nine common-mistake tiles with lessonIds 9 through 17 in order, so position p
     * holds lessonId p + 9, e.g. position 0 holds 9 and position 8 holds 17.
     */
    public static List<LessonViewModel> getChangjianList() {
        List<LessonViewModel> changjianList = new ArrayList<>();
        LessonViewModel lessonViewModel1 = new LessonViewModel();
        lessonViewModel1.name = "高分关键-调值训练";
        lessonViewModel1.img = "https://ss0.bdstatic.com/70cFuHSh_Q1YnxGkpoWK1HF6hhy/it/u=3301383072,3155604626&fm=26&gp=0.jpg";
        lessonViewModel1.lessonId = 9;
        LessonViewModel lessonViewModel2 = new LessonViewModel();
        lessonViewModel2.name = "“牛郎刘娘总混淆”-nl辨音";
        lessonViewModel2.img = "https://ss0.bdstatic.com/70cFuHSh_Q1YnxGkpoWK1HF6hhy/it/u=3301383072,3155604626&fm=26&gp=0.jpg";
        lessonViewModel2.lessonId = 10;
        LessonViewModel lessonViewModel3 = new LessonViewModel();
        lessonViewModel3.name = "“牛郎刘娘总混淆”-nl辨音";
        lessonViewModel3.img = "https://ss0.bdstatic.com/70cFuHSh_Q1YnxGkpoWK1HF6hhy/it/u=3301383072,3155604626&fm=26&gp=0.jpg";
        lessonViewModel3.lessonId = 11;
        LessonViewModel lessonViewModel4 = new LessonViewModel();
        lessonViewModel4.name = "常见扣分点-jqx“尖音”";
        lessonViewModel4.img = "https://ss0.bdstatic.com/70cFuHSh_Q1YnxGkpoWK1HF6hhy/it/u=3301383072,3155604626&fm=26&gp=0.jpg";
        lessonViewModel4.lessonId = 12;
        LessonViewModel lessonViewModel5 = new LessonViewModel();
        lessonViewModel5.name = "常见扣分点-平翘舌混淆";
        lessonViewModel5.img = "https://ss0.bdstatic.com/70cFuHSh_Q1YnxGkpoWK1HF6hhy/it/u=3301383072,3155604626&fm=26&gp=0.jpg";
        lessonViewModel5.lessonId = 13;
        LessonViewModel lessonViewModel6 = new LessonViewModel();
        lessonViewModel6.name = "常见扣分点-gkh压喉";
        lessonViewModel6.img = "https://ss0.bdstatic.com/70cFuHSh_Q1YnxGkpoWK1HF6hhy/it/u=3301383072,3155604626&fm=26&gp=0.jpg";
        lessonViewModel6.lessonId = 14;
        LessonViewModel lessonViewModel7 = new LessonViewModel();
        lessonViewModel7.name = "常见扣分点-方言腔，发音瘪";
        lessonViewModel7.img = "https://ss0.bdstatic.com/70cFuHSh_Q1YnxGkpoWK1HF6hhy/it/u=3301383072,3155604626&fm=26&gp=0.jpg";
        lessonViewModel7.lessonId = 15;
        LessonViewModel lessonViewModel8 = new LessonViewModel();
        lessonViewModel8.name = "常见扣分点-咬字不清";
        lessonViewModel8.img = "https://ss0.bdstatic.com/70cFuHSh_Q1YnxGkpoWK1HF6hhy/it/u=3301383072,3155604626&fm=26&gp=0.jpg";
        lessonViewModel8.lessonId = 16;
        LessonViewModel lessonViewModel9 = new LessonViewModel();
        lessonViewModel9.name = "常见扣分点-前后鼻音不分";
        lessonViewModel9.img = "https://ss0.bdstatic.com/70cFuHSh_Q1YnxGkpoWK1HF6hhy/it/u=3301383072,3155604626&fm=26&gp=0.jpg";
        lessonViewModel9.lessonId = 17;

        // Insertion order fixes display order; it follows construction order, which keeps the ids
        // ascending.
        changjianList.add(lessonViewModel1);
        changjianList.add(lessonViewModel2);
        changjianList.add(lessonViewModel3);
        changjianList.add(lessonViewModel4);
        changjianList.add(lessonViewModel5);
        changjianList.add(lessonViewModel6);
        changjianList.add(lessonViewModel7);
        changjianList.add(lessonViewModel8);
        changjianList.add(lessonViewModel9);
        return changjianList;
    }

    /**
     * Builds the eight past-exam and drill tiles; ids jump from 4 to 51 and skip 53, so a position
     * maps to its id only through this list, e.g. position 4 holds 51 and position 6 holds 54.
     */
    public static List<LessonViewModel> getZhentiList() {
        List<LessonViewModel> zhentiList = new ArrayList<>();
        LessonViewModel lessonViewModel1 = new LessonViewModel();
        lessonViewModel1.name = "普测真题单音节";
        lessonViewModel1.img = "https://ss0.bdstatic.com/70cFuHSh_Q1YnxGkpoWK1HF6hhy/it/u=3301383072,3155604626&fm=26&gp=0.jpg";
        lessonViewModel1.lessonId = 1;
        LessonViewModel lessonViewModel2 = new LessonViewModel();
        lessonViewModel2.name = "普测真题多音节";
        lessonViewModel2.img = "https://ss0.bdstatic.com/70cFuHSh_Q1YnxGkpoWK1HF6hhy/it/u=3301383072,3155604626&fm=26&gp=0.jpg";
        lessonViewModel2.lessonId = 2;
        LessonViewModel lessonViewModel3 = new LessonViewModel();
        lessonViewModel3.name = "备考单音节特训";
        lessonViewModel3.img = "https://ss0.bdstatic.com/70cFuHSh_Q1YnxGkpoWK1HF6hhy/it/u=3301383072,3155604626&fm=26&gp=0.jpg";
        lessonViewModel3.lessonId = 3;
        LessonViewModel lessonViewModel4 = new LessonViewModel();
        lessonViewModel4.name = "备考多音节特训”";
        lessonViewModel4.img = "https://ss0.bdstatic.com/70cFuHSh_Q1YnxGkpoWK1HF6hhy/it/u=3301383072,3155604626&fm=26&gp=0.jpg";
        lessonViewModel4.lessonId = 4;
        LessonViewModel lessonViewModel5 = new LessonViewModel();
        lessonViewModel5.name = "普测疑难声母辨析";
        lessonViewModel5.img = "https://ss0.bdstatic.com/70cFuHSh_Q1YnxGkpoWK1HF6hhy/it/u=3301383072,3155604626&fm=26&gp=0.jpg";
        lessonViewModel5.lessonId = 51;
        LessonViewModel lessonViewModel6 = new LessonViewModel();
        lessonViewModel6.name = "常见平翘舌辨正";
        lessonViewModel6.img = "https://ss0.bdstatic.com/70cFuHSh_Q1YnxGkpoWK1HF6hhy/it/u=3301383072,3155604626&fm=26&gp=0.jpg";
        lessonViewModel6.lessonId = 52;
        LessonViewModel lessonViewModel7 = new LessonViewModel();
        lessonViewModel7.name = "普测易错复韵母";
        lessonViewModel7.img = "https://ss0.bdstatic.com/70cFuHSh_Q1YnxGkpoWK1HF6hhy/it/u=3301383072,3155604626&fm=26&gp=0.jpg";
        lessonViewModel7.lessonId = 54;
        LessonViewModel lessonViewModel8 = new LessonViewModel();
        lessonViewModel8.name = "普测易错前后鼻音";
        lessonViewModel8.img = "https://ss0.bdstatic.com/70cFuHSh_Q1YnxGkpoWK1HF6hhy/it/u=3301383072,3155604626&fm=26&gp=0.jpg";
        lessonViewModel8.lessonId = 55;
        // Eight adds, one per object above; dropping one here removes that tile without changing
        // the other tiles' ids.
        zhentiList.add(lessonViewModel1);
        zhentiList.add(lessonViewModel2);
        zhentiList.add(lessonViewModel3);
        zhentiList.add(lessonViewModel4);
        zhentiList.add(lessonViewModel5);
        zhentiList.add(lessonViewModel6);
        zhentiList.add(lessonViewModel7);
        zhentiList.add(lessonViewModel8);
        return zhentiList;
    }
}
