/*
 * Reads the chapter and practice tables from a bundled SQLite file into Chapter and Practice
 * objects. Each static getter builds its own helper and opens the database through openDatabase.
 * It then runs one parameterised query, copies the columns into new objects and closes the cursor
 * and the database, so no connection is shared between calls. On first use openDatabase copies
 * dataV1.db from the assets into the app's database directory and then opens that copy. Failures
 * are printed and swallowed: single lookups then give null, and list lookups give an empty or
 * partly filled list.
 */
package com.melrivel.putonghua.pinyin;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.melrivel.putonghua.App;
import com.melrivel.putonghua.entity.Chapter;
import com.melrivel.putonghua.entity.Practice;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The type Database helper.
 */
public class DatabaseHelper {
    private static final String TAG = "DatabaseHelper";

    /**
     * Gets chapter.
     *
     * @param id the id
     * @return the chapter
     */
    public static Chapter getChapter(String id) {
        // Stays null when no row has the given id or when opening or querying fails, so callers
        // must check for null.
        Chapter chapter = null;
        try {
            DatabaseHelper databaseHelper = new DatabaseHelper();
            SQLiteDatabase db = databaseHelper.openDatabase();//此方法是 在这个类里面的 是下面的方法

            // The id is bound as a ? argument, so it is passed as a value rather than spliced into
            // the SQL text.
            Cursor cursor = db.rawQuery("select * from chapter where id=?", new String[]{id});
            if (cursor.moveToFirst()) {
                chapter = new Chapter();
                chapter.setId(cursor.getLong(cursor.getColumnIndex("id")));
                chapter.setType(cursor.getString(cursor.getColumnIndex("type")));
                chapter.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                chapter.setMp3Url(cursor.getString(cursor.getColumnIndex("mp3url")));
                chapter.setContent(cursor.getString(cursor.getColumnIndex("content")));
                chapter.setHaveSubsection(cursor.getInt(cursor.getColumnIndex("haveSubsection")));
                chapter.setChapterId(cursor.getLong(cursor.getColumnIndex("chapterId")));
            }
            cursor.close();
            db.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return chapter;
    }

    /**
     * Gets chapters.
     *
     * @param type the type
     * @return the chapters
     */
    public static List<Chapter> getChapters(String type) {
        List<Chapter> list = new ArrayList<>();
        try {
            DatabaseHelper databaseHelper = new DatabaseHelper();
            SQLiteDatabase db = databaseHelper.openDatabase();//此方法是 在这个类里面的 是下面的方法

            // Rows come back in id order; a type with no rows leaves the list empty, since
            // moveToFirst then returns false.
            Cursor cursor = db.rawQuery("select * from chapter where type=? order by id", new String[]{type});
            if (cursor.moveToFirst()) {
                // A do-while is used because moveToFirst has already placed the cursor on the
                // first row; a plain while on moveToNext would skip that row.
                do {
                    Chapter chapter = new Chapter();
                    chapter.setId(cursor.getLong(cursor.getColumnIndex("id")));
                    chapter.setType(cursor.getString(cursor.getColumnIndex("type")));
                    chapter.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    chapter.setMp3Url(cursor.getString(cursor.getColumnIndex("mp3url")));
                    chapter.setContent(cursor.getString(cursor.getColumnIndex("content")));
                    chapter.setHaveSubsection(cursor.getInt(cursor.getColumnIndex("haveSubsection")));
                    chapter.setChapterId(cursor.getLong(cursor.getColumnIndex("chapterId")));

                    list.add(chapter);
                } while (cursor.moveToNext());

            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Gets practices.
     *
     * @return the practices
     */
    public static List<Practice> getPractices() {
        List<Practice> list = new ArrayList<>();
        try {
            DatabaseHelper databaseHelper = new DatabaseHelper();
            SQLiteDatabase db = databaseHelper.openDatabase();//此方法是 在这个类里面的 是下面的方法

            // Reads every practice row with no filter; the empty argument array matches a query
            // with no ? placeholders.
            Cursor cursor = db.rawQuery("select * from practice order by id", new String[]{});
            if (cursor.moveToFirst()) {
                do {
                    Practice practice = new Practice();
                    practice.setId(cursor.getLong(cursor.getColumnIndex("id")));
                    practice.setTitle(cursor.getString(cursor.getColumnIndex("title")));

                    // Each part of a practice is stored as a pair of columns, X and XUrl, and both
                    // columns are copied the same way.
                    practice.setMonosyllableUrl(cursor.getString(cursor.getColumnIndex("monosyllableUrl")));
                    practice.setMonosyllable(cursor.getString(cursor.getColumnIndex("monosyllable")));

                    practice.setDisyllableUrl(cursor.getString(cursor.getColumnIndex("disyllableUrl")));
                    practice.setDisyllable(cursor.getString(cursor.getColumnIndex("disyllable")));

                    practice.setArticlesUrl(cursor.getString(cursor.getColumnIndex("articlesUrl")));
                    practice.setArticles(cursor.getString(cursor.getColumnIndex("articles")));

                    practice.setTopicsUrl(cursor.getString(cursor.getColumnIndex("topicsUrl")));
                    practice.setTopics(cursor.getString(cursor.getColumnIndex("topics")));

                    list.add(practice);
                } while (cursor.moveToNext());

            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Gets practice.
     *
     * @param id the id
     * @return the practice
     */
    public static Practice getPractice(String id) {
        // Uses the same mapping as getPractices but for one row; the result is null when the id is
        // absent or the read fails.
        Practice practice = null;
        try {
            DatabaseHelper databaseHelper = new DatabaseHelper();
            SQLiteDatabase db = databaseHelper.openDatabase();//此方法是 在这个类里面的 是下面的方法

            Cursor cursor = db.rawQuery("select * from practice where id=?", new String[]{id});
            if (cursor.moveToFirst()) {
                practice = new Practice();
                practice.setId(cursor.getLong(cursor.getColumnIndex("id")));
                practice.setTitle(cursor.getString(cursor.getColumnIndex("title")));

                practice.setMonosyllableUrl(cursor.getString(cursor.getColumnIndex("monosyllableUrl")));
                practice.setMonosyllable(cursor.getString(cursor.getColumnIndex("monosyllable")));

                practice.setDisyllableUrl(cursor.getString(cursor.getColumnIndex("disyllableUrl")));
                practice.setDisyllable(cursor.getString(cursor.getColumnIndex("disyllable")));

                practice.setArticlesUrl(cursor.getString(cursor.getColumnIndex("articlesUrl")));
                practice.setArticles(cursor.getString(cursor.getColumnIndex("articles")));

                practice.setTopicsUrl(cursor.getString(cursor.getColumnIndex("topicsUrl")));
                practice.setTopics(cursor.getString(cursor.getColumnIndex("topics")));
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return practice;
    }

    /**
     * Open database sqlite database.
     *
     * @return the sqlite database
     */
    public SQLiteDatabase openDatabase() {
        // The copy lives at a fixed name in the directory App reports, so later calls find it and
        // skip the asset copy.
        String databaseFilename = App.getInstance().getDatabaseDirPath() + "/dataV1.db";
        File file = new File(databaseFilename);
        if (file.exists()) {
            Log.d(TAG, "openDatabase: 存在数据库");
            // The null factory gives the default cursors; openOrCreateDatabase would also create
            // an empty file, but this branch only runs when the file already exists.
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
            return db;
        } else {
            Log.d(TAG, "openDatabase: 不存在数据库");

            // Both streams close at the end of the try, before the method calls itself; after a
            // complete copy the file exists, so that second call opens it in the first branch and
            // the recursion goes only one level deep.
            try (InputStream is = App.getInstance().getAssets().open("dataV1.db");
                 FileOutputStream fos = new FileOutputStream(file)) {

                // Copies in 1024-byte chunks: a 2500-byte asset is written as 1024, 1024 and 452
                // bytes, then read returns -1 and the loop ends.
                byte[] buffer = new byte[1024];
                int count = 0;
                while ((count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }

                fos.flush();
            } catch (IOException e) {
                e.printStackTrace();
                // A partial copy is removed, so the next call copies afresh.
                file.delete();
                // A null return makes the getters' rawQuery call throw, and their catch blocks
                // turn that into a null or empty result.
                return null;
            }
            //递归
            return openDatabase();
        }
    }
}
