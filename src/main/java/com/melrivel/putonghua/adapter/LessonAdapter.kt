/*
 * Binds each lesson row's title, drawing the row at selectedPosition red and the rest dark grey;
 * the owner sets the position and asks for the redraw.
 */
package com.melrivel.putonghua.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melrivel.putonghua.R
import com.melrivel.putonghua.entity.LessonModel

/**
 * Lesson rows; the one at selectedPosition shows red.
 */
class LessonAdapter : BaseQuickAdapter<LessonModel, BaseViewHolder>(R.layout.item_lesson) {
    var selectedPosition = -1

    override fun convert(holder: BaseViewHolder, item: LessonModel) {
        val tvTitle = holder.getView<TextView>(R.id.tv_title)
        tvTitle.text = item.contentName
        // -0xcccccd is the opaque colour 0xFF333333; getItemPosition looks up the item's index in
        // the data.
        tvTitle.setTextColor(if (selectedPosition == getItemPosition(item)) Color.RED else -0xcccccd)
    }
}
