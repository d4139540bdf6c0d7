/*
 * Holds the action and extra names shared by the sender of the widget state and by
 * TrackingWidgetProvider, and builds that broadcast.
 */
package com.jalberix.wiatag.widgets

import android.content.Context
import android.content.Intent

object WidgetUtils {
    /**
     * Checked by TrackingWidgetProvider.onReceive, which ignores every other action.
     */
    const val ACTION_UPDATE_SERVICE_STATUS = "com.jalberix.wiatag.widgets.UPDATE_SERVICE_STATUS"
    const val EXTRA_IS_RUNNING = "extra_is_running"

    /**
     * An explicit broadcast to the home-screen widget telling it whether tracking runs.
     */
    fun updateServiceStatusWidgetIntent(context: Context, isRunning: Boolean): Intent =
        Intent(context, TrackingWidgetProvider::class.java)
            .setAction(ACTION_UPDATE_SERVICE_STATUS)
            .putExtra(EXTRA_IS_RUNNING, isRunning)
}
