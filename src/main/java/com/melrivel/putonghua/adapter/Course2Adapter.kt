/*
 * Labels each file row by its place in the list, not by the file's name or content.
 */
package com.melrivel.putonghua.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melrivel.putonghua.R
import com.melrivel.putonghua.util.oss.OssFile

class Course2Adapter : BaseQuickAdapter<OssFile, BaseViewHolder>(R.layout.item_course2) {
    override fun convert(holder: BaseViewHolder, item: OssFile) {
        // The number is one-based: index 0 shows 第1节 and index 4 shows 第5节.
        holder.setText(R.id.tv_subsection_title, "第${getItemPosition(item) + 1}节")
    }
}
