/*
 * Shows each video's title in a list row, reusing the lesson row layout and its tv_title view.
 */
package com.melrivel.putonghua.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melrivel.putonghua.R
import com.melrivel.putonghua.entity.VideoEntityVo

class VideoAdapter : BaseQuickAdapter<VideoEntityVo, BaseViewHolder>(R.layout.item_lesson) {
    override fun convert(holder: BaseViewHolder, item: VideoEntityVo) {
        holder.setText(R.id.tv_title, item.title)
    }
}
