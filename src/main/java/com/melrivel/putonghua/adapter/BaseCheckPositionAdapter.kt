package com.melrivel.putonghua.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Keeps one checked position; -1 means none is checked.
 */
abstract class BaseCheckPositionAdapter<T, VH : BaseViewHolder>(layoutResId: Int) :
    BaseQuickAdapter<T, VH>(layoutResId) {
    var checkedPosition = -1

    /**
     * Returns false when position is already the checked one; otherwise checks it and redraws the
     * old and new rows.
     */
    fun updateCheckPosition(position: Int): Boolean {
        if (position == checkedPosition) return false
        val oldPosition = checkedPosition
        checkedPosition = position
        if (oldPosition >= 0) notifyItemChanged(oldPosition + headerLayoutCount)
        if (position >= 0) notifyItemChanged(position + headerLayoutCount)
        return true
    }
}
