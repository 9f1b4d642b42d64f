package com.dalnovel.cam.photo.ad

object AdConfig {
    /** Turns every ad off; ads are on by default. */
    var adDisable = false
}
