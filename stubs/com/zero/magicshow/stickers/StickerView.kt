// Stand-in for MagicShow's sticker layer, doing its real work: draws, moves and renders stickers.
package com.zero.magicshow.stickers

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

class StickerView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    fun interface MyOnTouchListener {
        fun onTouch()
    }

    private val stickers = mutableListOf<Pair<Bitmap, RectF>>()
    private var moving: RectF? = null
    private var lastX = 0f
    private var lastY = 0f
    private var locked = false
    private var listener: MyOnTouchListener? = null

    fun setMyOnTouchListener(listener: MyOnTouchListener) { this.listener = listener }

    fun setLocked(locked: Boolean) { this.locked = locked }

    fun addSticker(bitmap: Bitmap) {
        val left = (width - bitmap.width) / 2f
        val top = (height - bitmap.height) / 2f
        stickers.add(bitmap to RectF(left, top, left + bitmap.width, top + bitmap.height))
        invalidate()
    }

    fun removeAllStickers() {
        stickers.clear()
        invalidate()
    }

    fun createBitmap(): Bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also { onDraw(Canvas(it)) }

    override fun onDraw(canvas: Canvas) {
        for ((bitmap, rect) in stickers) canvas.drawBitmap(bitmap, null, rect, null)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            moving = if (locked) null else stickers.lastOrNull { it.second.contains(event.x, event.y) }?.second
            if (moving == null) listener?.onTouch()
        } else if (event.action == MotionEvent.ACTION_MOVE) {
            moving?.offset(event.x - lastX, event.y - lastY)
            invalidate()
        }
        lastX = event.x
        lastY = event.y
        return true
    }
}
