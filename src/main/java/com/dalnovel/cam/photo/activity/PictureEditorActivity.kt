/*
 * Lets the user place stickers over a picture read from the file named by the path extra and, on
 * 完成, bakes them into it for PhotoActivity. The sticker row and the click handler both index
 * ThisUtils.getSticker, so a row position picks the same drawable in each. The finished bitmap
 * travels through ThisUtils.currentPhoto.
 */
package com.dalnovel.cam.photo.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalnovel.cam.photo.R
import com.dalnovel.cam.photo.adapter.StickerAdapter
import com.dalnovel.cam.photo.base.BaseActivity
import com.dalnovel.cam.photo.util.ImageUtils
import com.dalnovel.cam.photo.util.ThisUtils
import com.zero.magicshow.stickers.StickerUtils
import kotlinx.android.synthetic.main.activity_picture_editor.*
import org.jetbrains.anko.startActivity

class PictureEditorActivity : BaseActivity() {
    override fun getContentViewId(): Int = R.layout.activity_picture_editor

    override fun init() {
        val picture = BitmapFactory.decodeFile(intent.getStringExtra("path"))
        iv_picture.setImageBitmap(picture)
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        topBar.addRightTextButton("完成", View.generateViewId()).setOnClickListener {
            // On screen the picture fills the sticker layer, so it takes the layer's size.
            val stickers = sticker_view.createBitmap()
            // Scaling ignores aspect ratio so that sticker coordinates map one to one onto the
            // picture: a 40×40 picture under a 1080×1600 layer becomes 1080×1600, and a sticker
            // centred on the layer lands in its middle.
            val scaled = Bitmap.createScaledBitmap(picture, stickers.width, stickers.height, true)
            ThisUtils.currentPhoto = ImageUtils.combineBitmap(scaled, stickers)
            startActivity<PhotoActivity>()
        }
        val adapter = StickerAdapter()
        adapter.setOnItemClickListener { _, _, position ->
            StickerUtils.addSticker(sticker_view, ThisUtils.getSticker()[position])
        }
        recycler_sticker.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        recycler_sticker.adapter = adapter
    }

    companion object {
        /**
         * The extra key must stay "path", the name init reads.
         */
        fun show(context: Context, path: String) =
            context.startActivity(Intent(context, PictureEditorActivity::class.java).putExtra("path", path))
    }
}
