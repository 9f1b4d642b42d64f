/*
 * Activity base whose onCreate sets the layout from getContentViewId and then calls init, so init
 * can reach views. Back presses are routed to doOnBackPressed, which subclasses override to
 * intercept them; its default does the normal back handling.
 */
package com.dalnovel.cam.photo.base

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity

abstract class BaseActivity : AppCompatActivity() {
    val mContext: Context get() = this

    abstract fun getContentViewId(): Int

    abstract fun init()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getContentViewId())
        init()
    }

    override fun onBackPressed() = doOnBackPressed()

    open fun doOnBackPressed() = super.onBackPressed()

    fun showNormalTip(view: View, text: String) = Toast.makeText(view.context, text, Toast.LENGTH_SHORT).show()
}
