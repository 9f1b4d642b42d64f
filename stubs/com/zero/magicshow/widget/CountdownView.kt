// Stand-in for MagicShow's countdown text, doing its real work: it counts down one a second.
package com.zero.magicshow.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

class CountdownView(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {
    fun interface Listener {
        fun onFinish()
    }

    private var listener: Listener? = null

    fun setListener(listener: Listener) { this.listener = listener }

    fun downSecond(second: Int) {
        if (second == 0) return listener!!.onFinish()
        text = "$second"
        postDelayed({ downSecond(second - 1) }, 1000)
    }
}
