package com.melrivel.putonghua.entity;

import org.litepal.crud.LitePalSupport;

/**
 * Persisted through LitePal. dbId is the key that VideoFileManager turns into a play path, and
 * title is what the user sees.
 */
public class VideoEntityVo extends LitePalSupport {
    private String title;
    private String dbId;

    public String getDbId() {
        return dbId;
    }

    /** Returns the title without its ".mp4" extension when the title mentions mp4. */
    public String getTitle() {
        // title must be set before this is called. Example: "lesson.mp4" becomes "lesson".
        if (title.contains("mp4")) {
            return title.substring(0, title.length() - 4);
        }
        return title;
    }

    public void setDbId(String dbId) {
        this.dbId = dbId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
