package com.dalnovel.cam.photo.base

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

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

    /** Shows [text] in a tip that [view] takes away after 1.5 s. */
    fun showNormalTip(view: View, text: String) {
        val tip = QMUITipDialog.Builder(this).setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO).setTipWord(text).create()
        tip.show()
        view.postDelayed({ tip.dismiss() }, 1500)
    }
}
