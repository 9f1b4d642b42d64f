/*
 * Shows the bitmap held in the shared ThisUtils.currentPhoto and offers retake, save and share
 * actions on it. With no photo it toasts a failure and closes at once. Retake releases the bitmap
 * and clears the shared field before closing. Save and share both ask for the storage permission
 * through MyPermissionsUtils and write the JPG through ImageUtils only inside the granted
 * callback. A local flag captured by both listeners records that a copy exists.
 */
package com.dalnovel.cam.photo.activity

import android.Manifest
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import com.dalnovel.cam.photo.R
import com.dalnovel.cam.photo.base.BaseActivity
import com.dalnovel.cam.photo.util.FileUtils
import com.dalnovel.cam.photo.util.ImageUtils
import com.dalnovel.cam.photo.util.MyPermissionsUtils
import com.dalnovel.cam.photo.util.ThisUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView

class PhotoActivity : BaseActivity() {
    override fun getContentViewId(): Int = R.layout.activity_photo

    override fun init() {
        // Runs before any listener is attached, so every later use of currentPhoto starts from a
        // non-null bitmap.
        if (ThisUtils.currentPhoto == null){
            Toast.makeText(this, "拍摄失败！", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        findViewById<ImageView>(R.id.iv_photo).setImageBitmap(ThisUtils.currentPhoto)
        findViewById<QMUIAlphaTextView>(R.id.qtv_rephotograph).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {//重拍
                try {
                    // Recycling frees the pixel memory, and nulling the field makes a later open
                    // with no new capture take the failure path above.
                    ThisUtils.currentPhoto!!.recycle()
                    ThisUtils.currentPhoto = null
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                finish()
            }

        })
        // This is set by saving and sharing, which have written the JPG, so a later save click skips
        // writing a second copy.
        var isSave:Boolean   = false
        findViewById<QMUIAlphaTextView>(R.id.qtv_save).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {//保存
                if (!isSave) {//该照片还未保存
                    MyPermissionsUtils.requestPermissionsTurn(
                        this@PhotoActivity, object : MyPermissionsUtils.HavePermissionListener {
                            override fun havePermission() {
                                //保存
                                ImageUtils.saveBitmapJPG(this@PhotoActivity, ThisUtils.currentPhoto)
                                isSave = true
                                // Re-entering this listener with the flag now true skips the save
                                // branch and reaches the success toast and finish.
                                onClick(v)
                            }
                        }, Manifest.permission.MANAGE_EXTERNAL_STORAGE
                    )
                    // Returning here defers the toast until the permission callback has written
                    // the file.
                    return
                }
                Toast.makeText(this@PhotoActivity, "保存成功~", Toast.LENGTH_SHORT).show()
                finish()

            }

        })
        findViewById<QMUIAlphaTextView>(R.id.qtv_share).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {//分享
                MyPermissionsUtils.requestPermissionsTurn(this@PhotoActivity,object : MyPermissionsUtils.HavePermissionListener{
                    override fun havePermission() {
                        //保存
                        isSave = true
                        // The activity stays open after sharing, so a later save click goes
                        // straight to the success toast.
                        val jpgFile = ImageUtils.saveBitmapJPG(this@PhotoActivity, ThisUtils.currentPhoto)
                        FileUtils.shareFile(this@PhotoActivity,jpgFile)

                    }
                },Manifest.permission.MANAGE_EXTERNAL_STORAGE)

            }

        })
    }
}
