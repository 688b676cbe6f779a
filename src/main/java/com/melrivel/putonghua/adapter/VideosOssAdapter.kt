/*
 * Lists video files by name and colors the checked row red and all others white, using the checked
 * position from the base class.
 */
package com.melrivel.putonghua.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melrivel.putonghua.R
import com.melrivel.putonghua.util.oss.OssFile

class VideosOssAdapter : BaseCheckPositionAdapter<OssFile, BaseViewHolder>(R.layout.item_oss) {
    init {
        // The first row starts out checked, so it shows red before any selection is made.
        checkedPosition = 0
    }

    override fun convert(holder: BaseViewHolder, item: OssFile) {
        val tvTitle = holder.getView<TextView>(R.id.tv_title)
        // Every ".mp4" in the name is removed, so "3.mp4" shows as "3".
        tvTitle.setText(item.fileName.replace(".mp4", ""))
        tvTitle.setTextColor(if (checkedPosition == getItemPosition(item)) Color.RED else Color.WHITE)
    }
}
