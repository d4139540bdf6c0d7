/*
 * A short-lived foreground service that takes one fused fix per start. onStartCommand posts the
 * notification and, once per round, asks for high-accuracy updates. The first usable result or the
 * timeout Runnable, whichever comes first, calls finish, which cancels the other, unregisters the
 * callback and stops the service. locationCallback marks a running round: it is set before updates
 * are requested and cleared in finish. A fix becomes a message, is stored as the latest position
 * and is handed to LocationServiceModel to save and send.
 */
package com.jalberix.wiatag.services

import android.Manifest
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import androidx.core.content.ContextCompat
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.jalberix.wiatag.NotificationsHelper
import com.jalberix.wiatag.data.DeviceDataProvider
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.trackers.createLocationMessageEntity
import com.jalberix.wiatag.utils.WiaTagLogger
import com.jalberix.wiatag.viewmodels.LocationServiceModel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * One lite-mode round, started by LiteModeReceiver every 3 minutes: waits for one fix (at most
 * LOCATION_TIMEOUT_MILLIS), stores it as the latest location, saves and sends it, then stops.
 */
@AndroidEntryPoint(Service::class)
class LiteModeService : Hilt_LiteModeService() {

    @Inject lateinit var deviceDataProvider: DeviceDataProvider
    @Inject lateinit var wiaTagLogger: WiaTagLogger
    @Inject lateinit var serviceModel: LocationServiceModel
    @Inject lateinit var preferences: Preferences

    /**
     * Main-looper handler, the same thread the location callback runs on, so the timeout and a
     * result never run at the same time.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val timeout = Runnable {
        wiaTagLogger.log("lite mode: no location")
        finish()
    }

    /**
     * Set while a round is running; a start during a round joins it.
     */
    var locationCallback: LocationCallback? = null
        private set

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Posted before anything else, so the foreground start requirement is met even when the
        // permission check ends the round at once.
        startForeground(LITE_MODE_NOTIFICATION_ID, NotificationsHelper(applicationContext).createCurrentLocationNotification())
        if (locationCallback == null) requestLocation()
        return START_NOT_STICKY
    }

    private fun requestLocation() {
        // Without fine location the round ends immediately and no updates are requested.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
            != PackageManager.PERMISSION_GRANTED
        ) {
            wiaTagLogger.log("lite mode: no location permission")
            finish()
            return
        }
        val callback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                // A result without a location waits for the next one; the timeout still bounds the
                // wait.
                val location = locationResult.lastLocation ?: return
                val message = createLocationMessageEntity(this@LiteModeService, location, deviceDataProvider, preferences)
                // Stored before the send, so the latest location is updated whatever the upload
                // does.
                preferences.setLatestObtainedLocation(location)
                wiaTagLogger.log("lite mode: location = $message")
                serviceModel.saveAndSendLocations(listOf(message))
                // One fix per round: updates stop after the first usable location.
                finish()
            }
        }
        // Set before the request, so a start that arrives while registering joins this round.
        locationCallback = callback
        val request = LocationRequest.create().apply {
            // One-second intervals ask for the first fix as soon as possible; only one is used.
            interval = 1000
            fastestInterval = 1000
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        }
        // A failed request is only logged; the timeout still ends the round.
        try {
            LocationServices.getFusedLocationProviderClient(this)
                .requestLocationUpdates(request, callback, Looper.getMainLooper())
        } catch (e: Exception) {
            wiaTagLogger.log(e)
        }
        // LOCATION_TIMEOUT_MILLIS is 30_000 ms, so a round lasts at most 30 s without a fix.
        handler.postDelayed(timeout, LOCATION_TIMEOUT_MILLIS)
    }

    private fun finish() {
        handler.removeCallbacks(timeout)
        // Null when the round ended before a callback existed, as on the permission path.
        locationCallback?.let {
            try {
                LocationServices.getFusedLocationProviderClient(this).removeLocationUpdates(it)
            } catch (e: Exception) {
                wiaTagLogger.log(e)
            }
        }
        locationCallback = null
        // true also removes the notification along with the foreground state.
        stopForeground(true)
        stopSelf()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears a pending timeout if the service is destroyed before finish ran.
        handler.removeCallbacks(timeout)
    }

    companion object {
        /**
         * Its own id, so stopping this service never removes the tracking service's notification.
         */
        private const val LITE_MODE_NOTIFICATION_ID = 0xf
        private const val LOCATION_TIMEOUT_MILLIS = 30_000L

        fun start(context: Context) {
            ContextCompat.startForegroundService(context, Intent(context, LiteModeService::class.java))
        }
    }
}
