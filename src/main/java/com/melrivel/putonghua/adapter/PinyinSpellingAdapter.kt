/*
 * Binds each string unchanged as one row's title in the spelling layout, and keeps no state per
 * row.
 */
package com.melrivel.putonghua.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melrivel.putonghua.R

class PinyinSpellingAdapter :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_pinyin_spelling) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tv_title, item)
    }
}
