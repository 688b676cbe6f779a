/*
 * Shows each string unchanged as one row's title; this adapter sets no click handling of its own.
 */
package com.melrivel.putonghua.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melrivel.putonghua.R

class Course1Adapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_course1) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tv_title, item)
    }
}
