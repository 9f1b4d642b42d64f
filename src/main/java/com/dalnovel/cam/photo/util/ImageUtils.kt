/*
 * Merges two bitmaps and saves one as a JPEG. combineBitmap returns a mutable ARGB_8888 copy of
 * the background with the foreground drawn unscaled at its top-left. saveBitmapJPG writes quality
 * 90 into the public Pictures folder, naming the file after the current millisecond.
 */
package com.dalnovel.cam.photo.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Environment
import java.io.File

object ImageUtils {
    fun combineBitmap(background: Bitmap, foreground: Bitmap): Bitmap {
        val result = background.copy(Bitmap.Config.ARGB_8888, true)
        Canvas(result).drawBitmap(foreground, 0f, 0f, null)
        return result
    }

    fun saveBitmapJPG(context: Context, bitmap: Bitmap?): File {
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        dir.mkdirs()
        val file = File(dir, "IMG_${System.currentTimeMillis()}.jpg")
        file.outputStream().use { bitmap!!.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return file
    }
}
