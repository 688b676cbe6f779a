/*
 * Turns each raw entry into two-line cell text: the part after "(" goes on top and the part before
 * it goes below.
 */
package com.melrivel.putonghua.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melrivel.putonghua.R

class ChapterTrainAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_tv) {
    override fun convert(holder: BaseViewHolder, item: String) {
        //声母】b（玻）
        var listString = item.split("(")
        var tvString = ""
        // Only an entry with exactly one "(" gets text; for example, "ab(cd" shows "cd" above
        // "ab". No parenthesis, or more than one, leaves the cell blank.
        if (listString.size == 2) {
            val stringBuilder = StringBuilder()
            // A "{" before the "(" cuts the lower line at the first brace, so "a{z(c" shows "c"
            // above "a".
            if (listString[0].contains("{")) {
                stringBuilder.append(listString[1])
                stringBuilder.append("\n")
                listString = listString[0].split("{")
                stringBuilder.append(listString[0])
            } else {
                stringBuilder.append(listString[1])
                stringBuilder.append("\n")
                stringBuilder.append(listString[0])
            }
            tvString = stringBuilder.toString()
        }
        holder.setText(R.id.tv, tvString)
    }
}
