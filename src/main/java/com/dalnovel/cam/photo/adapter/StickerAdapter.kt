package com.dalnovel.cam.photo.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.dalnovel.cam.photo.util.ThisUtils

/** The pictures of ThisUtils.getSticker(), in that order. */
class StickerAdapter : BaseClickAdapter<Int>(ThisUtils.getSticker()) {
    override fun createView(parent: ViewGroup): View = ImageView(parent.context).apply { setPadding(20, 20, 20, 20) }

    override fun convert(view: View, item: Int, position: Int) = (view as ImageView).setImageResource(item)
}
