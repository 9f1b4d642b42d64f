// Stand-in for MagicShow's sticker helper: puts a sticker's picture onto a StickerView.
package com.zero.magicshow.stickers

import android.graphics.BitmapFactory

object StickerUtils {
    fun addSticker(view: StickerView, resId: Int) = view.addSticker(BitmapFactory.decodeResource(view.resources, resId))
}
