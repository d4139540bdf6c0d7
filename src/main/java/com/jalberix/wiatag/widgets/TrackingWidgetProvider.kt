/*
 * Keeps every placed tracking widget showing the same on/off state and tap action. A system update
 * request only schedules WidgetJobService. The state itself arrives as an
 * ACTION_UPDATE_SERVICE_STATUS broadcast, and onReceive then applies one rebuilt RemoteViews to
 * every widget id of this provider.
 */
package com.jalberix.wiatag.widgets

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.jalberix.wiatag.R
import com.jalberix.wiatag.presentation.MainActivity

/**
 * The home-screen widget (layout widget_base): shows whether tracking is on. While it is off, a
 * tap opens the app with WIDGET_ACTION_EXTRA 5, which starts tracking; while it is on, a tap just
 * opens the app. The tracking service broadcasts its state here (WidgetUtils); a widget that is
 * added or updated by the system asks WidgetJobService for the state.
 */
class TrackingWidgetProvider : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // appWidgetIds is not used here: the broadcast that follows updates all instances at once.
        WidgetJobService.schedule(context)
    }

    override fun onReceive(context: Context, intent: Intent) {
        // super dispatches the standard widget actions, onUpdate included, before the custom
        // action is checked.
        super.onReceive(context, intent)
        if (intent.action != WidgetUtils.ACTION_UPDATE_SERVICE_STATUS) return
        // A missing extra reads as false, so the widget then shows tracking as off.
        val isRunning = intent.getBooleanExtra(WidgetUtils.EXTRA_IS_RUNNING, false)
        val appWidgetManager = AppWidgetManager.getInstance(context) ?: return
        val ids = appWidgetManager.getAppWidgetIds(ComponentName(context, TrackingWidgetProvider::class.java))
        if (ids.isEmpty()) return
        appWidgetManager.updateAppWidget(ids, buildViews(context, isRunning))
    }

    private fun buildViews(context: Context, isRunning: Boolean): RemoteViews {
        val openApp = Intent(context, MainActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        if (!isRunning) openApp.putExtra(WIDGET_ACTION_EXTRA, WIDGET_ACTION_START_TRACKING)
        // Request code 0, together with an intent that differs only in its extras, yields the same
        // PendingIntent every time. FLAG_UPDATE_CURRENT replaces its extras, so a build made while
        // tracking runs drops the start-tracking extra left by an earlier build.
        val pendingIntent = PendingIntent.getActivity(
            context, 0, openApp, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        return RemoteViews(context.packageName, R.layout.widget_base).apply {
            setImageViewResource(R.id.imageView, R.drawable.icon_logo)
            setTextViewText(R.id.widgetName, context.getString(R.string.app_name))
            setTextViewText(
                R.id.widgetInfo,
                context.getString(if (isRunning) R.string.tracking_is_on else R.string.tracking_is_off)
            )
            setOnClickPendingIntent(R.id.baseLayout, pendingIntent)
        }
    }

    companion object {
        const val WIDGET_ACTION_EXTRA = "WIDGET_ACTION_EXTRA"
        const val WIDGET_ACTION_START_TRACKING = 5
    }
}
