/*
 * Lists filter names as text rows with a single checked row, the first one at start. The checked
 * row is drawn black on yellow; the others are white on a transparent background.
 */
package com.dalnovel.cam.photo.adapter

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.zero.magicshow.core.filter.utils.MagicFilterType

class FilterAdapter(list: List<MagicFilterType>) : BaseClickAdapter<MagicFilterType>(list, ::TextView) {
    private var checkPosition = 0

    /** Checks [position]; false when it was checked already. */
    fun updateCheckPosition(position: Int): Boolean {
        if (position == checkPosition) return false
        // Only the old and new rows are rebound: moving the check from 0 to 2 refreshes rows 0 and
        // 2 and nothing else.
        notifyItemChanged(checkPosition)
        checkPosition = position
        notifyItemChanged(position)
        return true
    }

    override fun convert(view: View, item: MagicFilterType, position: Int) {
        val checked = position == checkPosition
        (view as TextView).text = item.name
        view.setTextColor(if (checked) Color.BLACK else Color.WHITE)
        view.setBackgroundColor(if (checked) Color.YELLOW else 0)
    }
}
