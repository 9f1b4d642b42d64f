// Stand-in for the ad service, not rebuilt: the banner is a placeholder marked 广告; the other ads only count.
package com.dalnovel.cam.photo.ad

import android.app.Activity
import android.view.ViewGroup
import android.widget.TextView

class AdManager private constructor() {
    var fullVideoAdLoads = 0
    var dialogAdLoads = 0

    fun setActivity(activity: Activity) = this

    fun loadFullVideoAd(muted: Boolean) { fullVideoAdLoads++ }

    fun loadDialogAd() { dialogAdLoads++ }

    fun showBannerBottom(container: ViewGroup) = container.addView(TextView(container.context).apply { text = "广告" })

    companion object {
        private val instance = AdManager()

        fun getInstance() = instance
    }
}
