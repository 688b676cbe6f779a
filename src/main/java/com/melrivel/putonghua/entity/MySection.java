package com.melrivel.putonghua.entity;

import com.chad.library.adapter.base.entity.JSectionEntity;

/**
 * A row of SectionAdapter: a header or a content row, each carrying its LessonModel.
 */
public class MySection extends JSectionEntity {
    private boolean isHeader;
    private Object object;

    public MySection(boolean isHeader, Object object) {
        this.isHeader = isHeader;
        this.object = object;
    }

    public Object getObject() {
        return object;
    }

    @Override
    public boolean isHeader() {
        return isHeader;
    }
}
