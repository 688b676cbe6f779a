/*
 * Shows each string as one row's text; the checked-position state of the base class is not read
 * here.
 */
package com.melrivel.putonghua.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melrivel.putonghua.R

class PinyinAdapter : BaseCheckPositionAdapter<String, BaseViewHolder>(R.layout.item_pinyin) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tvItem, item)
    }
}
