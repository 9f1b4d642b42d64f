/*
 * Runs a callback once all listed permissions are granted: at once if none is missing, otherwise
 * after asking for just the missing ones. Any denial or an empty result means the callback never
 * runs.
 */
package com.dalnovel.cam.photo.util

import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat

object MyPermissionsUtils {
    fun interface HavePermissionListener {
        fun havePermission()
    }

    /** Calls [listener] once all [permissions] are granted, asking for the missing ones. */
    fun requestPermissionsTurn(activity: ComponentActivity, listener: HavePermissionListener, vararg permissions: String) {
        val missing = permissions.filter { ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED }
        if (missing.isEmpty()) return listener.havePermission()
        // Registering without a lifecycle owner allows this to be called after the activity has
        // started.
        activity.activityResultRegistry.register("permissions", ActivityResultContracts.RequestMultiplePermissions()) {
            if (it.isNotEmpty() && false !in it.values) listener.havePermission()
        }.launch(missing.toTypedArray())
    }
}
