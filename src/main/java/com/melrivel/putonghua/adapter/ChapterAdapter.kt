/*
 * Fills list rows that may hold either a chapter or a practice entry, picking the text views by
 * the item's runtime type and, for chapters, by the subsection flag; items of any other type set
 * no text.
 */
package com.melrivel.putonghua.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melrivel.putonghua.R
import com.melrivel.putonghua.entity.Chapter
import com.melrivel.putonghua.entity.Practice

class ChapterAdapter(layoutResId: Int) : BaseQuickAdapter<Any, BaseViewHolder>(layoutResId) {
    override fun convert(holder: BaseViewHolder, item: Any) {
        //章节和同步、专项有两种布局
        if (item is Chapter) {
            //专项有 分节，分节显示有子布局
            if (item.haveSubsection == 1) {
                //item 显示两个 TextView
                holder.setText(R.id.tv_subsection_title, item.title)
                // Only a flag of exactly 1 fills both subsection views; any other value, including
                // the default 0, puts just the title in tv_title.
                holder.setText(R.id.tv_subsection, item.content)
            } else {
                holder.setText(
                    R.id.tv_title,
                    item.title
                )
            }
        } else if (item is Practice) {
            //同步，不会有子布局
            holder.setText(R.id.tv_title, item.title)
        }
    }
}
