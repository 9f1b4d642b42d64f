// Stand-in for MagicShow's camera preview, no camera or renderer: it shows, and shoots, the filter's colour.
package com.zero.magicshow.core.widget

import android.content.Context
import android.graphics.Bitmap
import android.view.SurfaceView
import com.zero.magicshow.core.filter.utils.MagicFilterType

class MagicCameraView(context: Context) : SurfaceView(context) {
    var filterType = MagicFilterType.NONE
        private set

    init {
        setBackgroundColor(filterType.color)
    }

    fun setFilter(type: MagicFilterType) {
        filterType = type
        setBackgroundColor(type.color)
    }

    fun savePicture(callback: (bitmap: Bitmap, width: Int, height: Int) -> Unit) {
        val frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        frame.eraseColor(filterType.color)
        callback(frame, width, height)
    }
}
