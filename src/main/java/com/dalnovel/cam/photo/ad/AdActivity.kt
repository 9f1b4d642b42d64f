/*
 * Screen base whose loadDialogAd loads a dialog ad unless AdConfig.adDisable is set.
 */
package com.dalnovel.cam.photo.ad

import com.dalnovel.cam.photo.base.BaseActivity

abstract class AdActivity : BaseActivity() {
    fun loadDialogAd() {
        if (AdConfig.adDisable) return
        AdManager.getInstance().setActivity(this).loadDialogAd()
    }
}
