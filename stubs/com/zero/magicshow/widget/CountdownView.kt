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

    /** Shows [second] down to 1, one a second, then [from] again, and calls the listener. */
    fun downSecond(second: Int, from: Int = second) {
        text = "${if (second > 0) second else from}"
        if (second > 0) postDelayed({ downSecond(second - 1, from) }, 1000) else listener?.onFinish()
    }
}
