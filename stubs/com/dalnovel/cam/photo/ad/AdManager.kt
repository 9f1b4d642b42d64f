// Stand-in for the ad service, which is not rebuilt: the banner is a placeholder marked as an ad; the
// full-screen and dialog ads show nothing and only count how often they were asked for.
package com.dalnovel.cam.photo.ad

import android.app.Activity
import android.view.ViewGroup
import android.widget.TextView

class AdManager private constructor() {
    var fullVideoAdLoads = 0
    var dialogAdLoads = 0

    fun setActivity(activity: Activity) = this

    fun loadFullVideoAd(muted: Boolean) {
        fullVideoAdLoads++
    }

    fun loadDialogAd() {
        dialogAdLoads++
    }

    fun showBannerBottom(container: ViewGroup) {
        container.removeAllViews()
        container.addView(TextView(container.context).apply {
            text = "广告"
            setPadding(20, 20, 20, 20)
            setBackgroundColor(-0x333334)
        })
    }

    companion object {
        private val instance = AdManager()

        fun getInstance() = instance
    }
}
