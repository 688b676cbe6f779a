/*
 * Shows one image per row: each list item is itself a drawable resource id, which convert passes
 * through bindImage to the row's image view unchanged.
 */
package com.melrivel.putonghua.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melrivel.putonghua.R

class PinyinTypeAdapter : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_pinyin_type) {
    override fun convert(helper: BaseViewHolder, item: Int) {
        bindImage(helper, item)
    }

    protected fun bindImage(holder: BaseViewHolder, drawId: Int) {
        holder.setImageResource(R.id.iv, drawId)
    }
}
