// Stand-in for MagicShow's camera engine: drives no device, keeps the state a camera would have.
package com.zero.magicshow.core.camera

object CameraEngine {
    var cameraID = 0
    var isLightOn = false
    var focusCount = 0

    fun switchCamera() { cameraID = 1 - cameraID }

    fun turnLightOn() { isLightOn = true }

    fun turnLightOff() { isLightOn = false }

    fun autoFocus() { focusCount++ }
}
