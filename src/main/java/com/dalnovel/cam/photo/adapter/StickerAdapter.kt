/*
 * Shows each drawable id from ThisUtils.getSticker as an image, with row n holding the nth id.
 */
package com.dalnovel.cam.photo.adapter

import android.view.View
import android.widget.ImageView
import com.dalnovel.cam.photo.util.ThisUtils

class StickerAdapter : BaseClickAdapter<Int>(ThisUtils.getSticker(), ::ImageView) {
    override fun convert(view: View, item: Int, position: Int) = (view as ImageView).setImageResource(item)
}
