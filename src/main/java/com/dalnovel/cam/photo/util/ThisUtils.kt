package com.dalnovel.cam.photo.util

import android.graphics.Bitmap
import com.dalnovel.cam.photo.R

object ThisUtils {
    /** Handed from the camera or the editor to PhotoActivity. */
    var currentPhoto: Bitmap? = null

    fun getSticker() = listOf(R.mipmap.ic_sticker1, R.mipmap.ic_sticker2, R.mipmap.ic_sticker3, R.mipmap.ic_sticker4)
}
