package com.melrivel.putonghua.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melrivel.putonghua.R

/**
 * Items are the Mine menu's icon ids; the task row also shows the state of MineDataManager's task.
 */
class LoginMineAdapter(list: MutableList<Int>) :
    BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_login_mine, list) {
    private var status = ""

    override fun convert(holder: BaseViewHolder, item: Int) {
        holder.setImageResource(R.id.iv_mine_icon, item)
        holder.setText(R.id.tv_mine_status, if (item == R.mipmap.icon_mine_clock_in) status else "")
    }

    fun updateStatus(state: String) {
        status = state
        val position = data.indexOf(R.mipmap.icon_mine_clock_in)
        if (position >= 0) notifyItemChanged(position + headerLayoutCount)
    }
}
