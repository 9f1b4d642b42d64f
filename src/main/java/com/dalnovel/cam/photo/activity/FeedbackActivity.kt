/*
 * Feedback screen built from the layout id returned to BaseActivity. init only wires two click
 * handlers, and each of them ends the activity with finish().
 */
package com.dalnovel.cam.photo.activity

import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.dalnovel.cam.photo.R
import com.dalnovel.cam.photo.base.BaseActivity
import com.qmuiteam.qmui.widget.QMUITopBarLayout

class FeedbackActivity : BaseActivity() {
    override fun getContentViewId(): Int = R.layout.activity_feedback

    override fun init() {

        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton().setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        // Submit shows a long thank-you toast and then closes this screen.
        findViewById<TextView>(R.id.submit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                Toast.makeText(this@FeedbackActivity,"谢谢您的宝贵建议~", Toast.LENGTH_LONG).show()
                finish()
            }
        })
    }
}
