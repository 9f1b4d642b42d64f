/*
 * Screen whose top bar back button finishes it and whose feedback entry starts FeedbackActivity;
 * BaseActivity inflates the layout from getContentViewId before calling init.
 */
package com.dalnovel.cam.photo.activity

import com.dalnovel.cam.photo.R
import com.dalnovel.cam.photo.base.BaseActivity
import kotlinx.android.synthetic.main.activity_mine.*
import org.jetbrains.anko.startActivity

class MineActivity : BaseActivity() {
    override fun getContentViewId(): Int = R.layout.activity_mine

    override fun init() {
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        tv_feedback.setOnClickListener { startActivity<FeedbackActivity>() }
    }
}
