package com.dalnovel.cam.photo.ad

import com.dalnovel.cam.photo.base.BaseActivity

/** The base of the screens that show ads. */
abstract class AdActivity : BaseActivity() {
    fun loadDialogAd() {
        if (AdConfig.adDisable) return
        AdManager.getInstance().setActivity(this).loadDialogAd()
    }
}
