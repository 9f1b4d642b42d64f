/*
 * App-wide switch; while it is true, AdActivity.loadDialogAd loads nothing.
 */
package com.dalnovel.cam.photo.ad

object AdConfig {
    var adDisable = false
}
