/*
 * Scales the display metrics so that layouts written in dp fit a fixed design width. On its first
 * call setDensity records the system density and scaled density and registers a configuration
 * callback and an activity-creation callback. On every call it rescales the application's metrics.
 * apply does the rescaling on whichever metrics object it is given. Activities are adjusted only
 * if they are created after setDensity has run.
 */
package com.screen.density.utils

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks
import android.content.res.Configuration
import android.os.Bundle
import android.util.DisplayMetrics

/**
 * Screen adaptation by density: layouts are designed for a screen DESIGN_WIDTH_DP wide, so the
 * density is rescaled until the shorter screen side measures exactly that many dp. Applied to the
 * application's resources and to every activity as it is created; the user's font scale is kept.
 */
object FyDensityUtils {
    private const val DESIGN_WIDTH_DP = 360f

    /**
     * Stays 0 until the first setDensity call; it serves as the once-only flag for registering the
     * callbacks.
     */
    private var systemDensity = 0f
    private var systemScaledDensity = 0f

    fun setDensity(application: Application) {
        if (systemDensity == 0f) {
            val metrics = application.resources.displayMetrics
            systemDensity = metrics.density
            systemScaledDensity = metrics.scaledDensity
            application.registerComponentCallbacks(object : ComponentCallbacks {
                override fun onConfigurationChanged(newConfig: Configuration) {
                    // A configuration change resets the metrics to the system's, and a new font
                    // scale changes the scaled density, so both are read again and rescaled.
                    val current = application.resources.displayMetrics
                    if (newConfig.fontScale > 0) {
                        // Based on the density recorded at the first call, so the ratio that apply
                        // uses equals the new font scale, e.g. 1.15.
                        systemScaledDensity = newConfig.fontScale * systemDensity
                    }
                    apply(current)
                }

                override fun onLowMemory() {}
            })
            application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                    apply(activity.resources.displayMetrics)
                }

                override fun onActivityStarted(activity: Activity) {}
                override fun onActivityResumed(activity: Activity) {}
                override fun onActivityPaused(activity: Activity) {}
                override fun onActivityStopped(activity: Activity) {}
                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
                override fun onActivityDestroyed(activity: Activity) {}
            })
        }
        apply(application.resources.displayMetrics)
    }

    private fun apply(metrics: DisplayMetrics) {
        // Using the shorter side keeps the density the same in portrait and landscape.
        val shortSide = minOf(metrics.widthPixels, metrics.heightPixels)
        if (shortSide <= 0 || systemDensity <= 0f) return
        // A 1080 x 2340 screen gives 1080 / 360 = 3.0, so densityDpi becomes 160 * 3.0 = 480. With
        // a font scale of 1.1, scaledDensity becomes 3.3.
        val density = shortSide / DESIGN_WIDTH_DP
        metrics.density = density
        metrics.scaledDensity = density * (systemScaledDensity / systemDensity)
        // toInt truncates, so any fraction of a dpi is dropped; 720 px gives a density of 2.0 and
        // exactly 320.
        metrics.densityDpi = (DisplayMetrics.DENSITY_DEFAULT * density).toInt()
    }
}
