/*
 * Opens the system content picker for images as soon as it is created, copies the chosen content
 * into the cache directory and passes that file to the listener given to show. The listener sits
 * in a companion field shared by all instances, so the latest show call wins. The screen finishes
 * whether or not an image came back.
 */
package com.dalnovel.cam.photo.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import java.io.File

class PickerMediaActivity : ComponentActivity() {
    fun interface PickerListener {
        fun onPicked(items: List<File>)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            if (uri != null) {
                // Every pick overwrites this one cache file.
                val file = File(cacheDir, "picked")
                contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
                listener?.onPicked(listOf(file))
            }
            finish()
        }.launch("image/*")
    }

    companion object {
        private var listener: PickerListener? = null

        fun show(activity: Activity, count: Int, listener: PickerListener) {
            this.listener = listener
            activity.startActivity(Intent(activity, PickerMediaActivity::class.java))
        }
    }
}
