/*
 * Runs location tracking as a foreground service that is driven by start and stop intents. The
 * companion helpers build these intents with an action and a reason extra. onStartCommand then
 * dispatches on the action. A start stops every tracker, posts the foreground notification,
 * records that the service should run, starts one tracker chosen by the saved operation mode and
 * reports the status. A stop undoes that state and ends the service. The four trackers are built
 * once in onCreate and shared by all later commands, and onDestroy stops them again and stops BLE.
 */
package com.jalberix.wiatag.services

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import androidx.core.content.ContextCompat
import com.jalberix.wiatag.MainApplication
import com.jalberix.wiatag.NotificationsHelper
import com.jalberix.wiatag.data.models.Config
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.di.ApplicationModule
import com.jalberix.wiatag.domain.event.Event
import com.jalberix.wiatag.domain.event.EventObservable
import com.jalberix.wiatag.trackers.CustomContinuousCollectionTracker
import com.jalberix.wiatag.trackers.CustomFlashesTracker
import com.jalberix.wiatag.trackers.LiteTracker
import com.jalberix.wiatag.trackers.StandardTracker
import com.jalberix.wiatag.utils.WiaTagLogger
import com.jalberix.wiatag.viewmodels.LocationServiceModel
import com.jalberix.wiatag.widgets.WidgetUtils
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(Service::class)
class LocationTrackingService : Hilt_LocationTrackingService() {

    /**
     * The START_* integers are reasons carried in the START_CODE extra; they only reach the log
     * through logSONEvent.
     */
    companion object {
        const val START_SERVICE = "start_service"
        const val STOP_SERVICE = "stop_service"
        const val RESTART_SERVICE = "restart_service"
        const val START_CODE = "START_CODE"
        const val START_BY_USER = 1
        const val START_AFTER_IDLE = 2
        const val START_AFTER_KILL = 3
        const val START_AFTER_REBOOT = 4
        const val START_BY_REMOTE_COMMAND = 5
        const val START_CHARGING_ON = 6
        const val START_CHARGING_OFF = 7
        const val START_BY_SCHEDULE = 8

        const val STOP_CODE = "STOP_CODE"
        const val STOP_BY_SCHEDULE = "STOP_BY_SCHEDULE"
        const val ACTIVITY_DETECTED = "ACTIVITY_DETECTED"

        const val KEY_SEND_TIMEOUT = "key_send_timeout"
        const val LOCATION_DEFAULT = "location_default"
        const val LOCATION_BALANCED_POWER = "location_balanced_power"

        /**
         * Compared against config.operationMode.mode; a missing mode counts as STANDARD_MODE.
         */
        const val STANDARD_MODE = 0
        const val LITE_MODE = 1
        const val CUSTOM_MODE = 2

        /**
         * startForegroundService obliges the service to call startForeground soon after, which the
         * START_SERVICE branch does.
         */
        fun start(context: Context, startCode: Int = START_BY_USER) {
            val intent = Intent(context, LocationTrackingService::class.java)
            intent.action = START_SERVICE
            intent.putExtra(START_CODE, startCode)
            ContextCompat.startForegroundService(context, intent)
        }

        /**
         * Only the STOP_BY_SCHEDULE code changes behaviour, by showing the stop notification; any
         * other code just stops.
         */
        fun stop(context: Context, stopCode: String = "") {
            val intent = Intent(context, LocationTrackingService::class.java)
            intent.action = STOP_SERVICE
            intent.putExtra(STOP_CODE, stopCode)
            context.startService(intent)
        }
    }

    @ApplicationModule.SharedPreferencesSource
    @Inject
    lateinit var preferences: Preferences

    @Inject
    lateinit var serviceModel: LocationServiceModel

    @Inject
    lateinit var eventObservable: EventObservable

    @Inject
    lateinit var wiaTagLogger: WiaTagLogger

    private lateinit var standardTracker: StandardTracker
    private lateinit var liteTracker: LiteTracker
    private lateinit var customFlashesTracker: CustomFlashesTracker
    private lateinit var customContinuousTracker: CustomContinuousCollectionTracker

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        // Hilt injects the fields during super.onCreate, so the trackers can only be built after
        // it; they must exist before any command or onDestroy touches the lateinit fields.
        standardTracker = StandardTracker(application, preferences, wiaTagLogger)
        liteTracker = LiteTracker(application)
        customFlashesTracker = CustomFlashesTracker(application, preferences)
        customContinuousTracker = CustomContinuousCollectionTracker(application, preferences)
    }

    override fun onStartCommand(theIntent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(theIntent, flags, startId)
        theIntent?.let {
            when (theIntent.action) {
                START_SERVICE -> {
                    // A repeated start, for example after a config change, would otherwise leave
                    // the previous mode's tracker running beside the new one.
                    stopAllTrackers()
                    NotificationsHelper(applicationContext).hideStopNotification()
                    startForeground(1, NotificationsHelper(applicationContext).createMainNotification())
                    preferences.setIsServiceShouldBeRunning(this, true)
                    val config = preferences.getConfig(this)
                    // A mode value other than 0, 1 or 2 starts no tracker, yet the status event
                    // and the started notification below are still sent.
                    when (config.operationMode?.mode ?: STANDARD_MODE) {
                        STANDARD_MODE -> {
                            startStandardTracking(false)
                        }
                        LITE_MODE -> {
                            startLiteTracking()
                        }
                        CUSTOM_MODE -> {
                            startCustomTracking(config)
                        }
                    }
                    serviceModel.sendSONEvent(1)
                    logSONEvent(theIntent)
                    eventObservable.notify(Event.LOCATION_SERVICE_STARTED)
                }
                STOP_SERVICE -> {
                    stopTracking()
                    if (theIntent.getStringExtra(STOP_CODE) == STOP_BY_SCHEDULE) {
                        NotificationsHelper(applicationContext).showStopNotification()
                    }
                }
            }
        }
        (applicationContext as MainApplication).restartBle()

        // This call always passes true, even after a stop; the false value is sent only from
        // onDestroy.
        sendBroadcast(WidgetUtils.updateServiceStatusWidgetIntent(applicationContext, true))

        // If the system kills the service, it restarts it and redelivers the last intent, so
        // tracking resumes through the same branch.
        return START_REDELIVER_INTENT
    }

    private fun logSONEvent(theIntent: Intent) {
        // Logs -1 when the intent carries no start code.
        val startCode = theIntent.getIntExtra(START_CODE, -1)
        wiaTagLogger.log("S_ON = 1($startCode)")
    }

    private fun startCustomTracking(config: Config) {
        // Intervals below one are raised to one
        val collectionInterval = (config.operationMode?.custom?.dataCollectionTimeout ?: 1L).coerceAtLeast(1L)
        val sendingInterval = (config.operationMode?.custom?.dataSendingTimeout ?: 1L).coerceAtLeast(1L)
        // A source of 0 selects balanced power; null or any other value falls back to the default
        // source.
        val locationSource = when (config.operationMode?.custom?.locationSource) {
            0 -> LOCATION_BALANCED_POWER
            else -> LOCATION_DEFAULT
        }
        // Null when there are no custom settings or the heartbeat is disabled, so the tracker gets
        // no heartbeat.
        val heartbeat = config.operationMode?.custom?.let {
            if (it.heartbeatEnable) {
                it.heartbeatTimeout
            } else {
                null
            }
        }

        // For example, collection 30 and sending 120 give true. Equal intervals give false.
        val sendAfterCollect = sendingInterval > collectionInterval
        val collectLessThanMinute = collectionInterval >= 60

        // An interval of 60 or more uses the flashes tracker. Below 60 the continuous tracker is
        // used, which takes no sendAfterCollect flag. So collection 300 with sending 600 goes to
        // flashes with the flag true, and collection 30 goes to continuous.
        if (collectLessThanMinute) {
            customFlashesTracker.start(
                collectionInterval.toLong(),
                sendingInterval.toLong(),
                sendAfterCollect,
                heartbeat,
                locationSource
            )
        } else {
            customContinuousTracker.start(
                collectionInterval.toLong(),
                sendingInterval.toLong(),
                heartbeat,
                locationSource
            )
        }
    }

    private fun startLiteTracking() {
        liteTracker.start()
        wiaTagLogger.log("tracking started. mode = 1, collection = ")
    }

    private fun startStandardTracking(isCharging: Boolean) {
        standardTracker.start(isCharging)
        wiaTagLogger.log("tracking started. mode = 0, collection = 8sec")
    }

    /**
     * Each stop is called whether or not that tracker was started, so every tracker's stop must
     * tolerate being idle.
     */
    private fun stopAllTrackers() {
        standardTracker.stop()
        liteTracker.stop()
        customContinuousTracker.stop()
        customFlashesTracker.stop()
    }

    private fun stopTracking() {
        stopAllTrackers()
        preferences.setIsServiceShouldBeRunning(this, false)
        // Clears the stored last location so a stopped service leaves no stale position behind.
        preferences.setLatestObtainedLocation(null)
        serviceModel.sendSONEvent(0)
        eventObservable.notify(Event.LOCATION_SERVICE_STOPPED)
        wiaTagLogger.log("tracking stopped")
        // Passing true also removes the foreground notification; stopSelf then leads to onDestroy,
        // which stops the trackers a second time.
        this@LocationTrackingService.stopForeground(true)
        this@LocationTrackingService.stopSelf()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Covers destruction without a STOP_SERVICE command, such as the system ending the
        // service.
        stopAllTrackers()
        (applicationContext as MainApplication).stopBle()

        sendBroadcast(WidgetUtils.updateServiceStatusWidgetIntent(applicationContext, false))
    }
}
