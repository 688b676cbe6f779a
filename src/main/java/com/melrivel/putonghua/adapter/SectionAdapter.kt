/*
 * Binds a sectioned lesson list: the base adapter picks each row's layout by MySection's isHeader,
 * and both kinds show the contentName of the LessonModel the section carries.
 */
package com.melrivel.putonghua.adapter

import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melrivel.putonghua.R
import com.melrivel.putonghua.entity.LessonModel
import com.melrivel.putonghua.entity.MySection

/**
 * Header and content rows of lessons, each showing the lesson's contentName.
 */
class SectionAdapter(contentLayoutId: Int, headerLayoutId: Int, data: MutableList<MySection>) :
    BaseSectionQuickAdapter<MySection, BaseViewHolder>(headerLayoutId, contentLayoutId, data) {

    /**
     * The constructor takes the content layout first, but the base constructor takes the header
     * layout first.
     */
    override fun convertHeader(helper: BaseViewHolder, item: MySection) {
        // Every section must carry a LessonModel, or this cast throws.
        helper.setText(R.id.tv_header, (item.`object` as LessonModel).contentName)
    }

    override fun convert(holder: BaseViewHolder, item: MySection) {
        holder.setText(R.id.tv_title, (item.`object` as LessonModel).contentName)
    }
}
