package de.cyletra.vp2gen.util

import android.app.Activity
import android.view.View

object VideoPlayerUtils {
    /**
     * Hides the status and navigation bars until the user swipes them in.
     */
    @Suppress("DEPRECATION")
    fun hide(activity: Activity) {
        activity.window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_FULLSCREEN
            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
    }
}
