/*
 * Turns an external broadcast into one call to SendRemoteMessageUseCase. It checks for stored
 * credentials, then builds the time, an optional Location and the raw params string from the
 * extras on the calling thread. These go to the use case on an IO coroutine held open by goAsync.
 * The params JSON is passed on as an unparsed string.
 */
package com.jalberix.wiatag.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.location.Location
import com.jalberix.wiatag.domain.usecase.SendRemoteMessageUseCase
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Lets another app register a message for the unit (queued and uploaded like the app's own):
 *
 *   action  es.loclogpro.logmovil.REGISTER_MESSAGE (the prefix of the external start/stop actions)
 *   extras  "time"      Long, epoch milliseconds; missing or <= 0 means now
 *           "latitude", "longitude"  Double; both present means the message has a position
 *           "altitude"  Double, "speed" Float (m/s), "accuracy" Float (m), "bearing" Float (deg),
 *                       used only with a position
 *           "params"    String, a JSON array of custom parameters [{"n":name,"t":type,"v":value}],
 *                       t: 1 string, 2 hex bytes, 3 int, 4 float, 5 long, 6 double; malformed
 *                       entries are skipped
 *
 * Ignored while no unit is logged in, as the external start/stop broadcasts are.
 */
@AndroidEntryPoint(BroadcastReceiver::class)
class RegisterMessagesReceiver : Hilt_RegisterMessagesReceiver() {

    companion object {
        const val ACTION_REGISTER_MESSAGE = "es.loclogpro.logmovil.REGISTER_MESSAGE"
        const val EXTRA_TIME = "time"
        const val EXTRA_LATITUDE = "latitude"
        const val EXTRA_LONGITUDE = "longitude"
        const val EXTRA_ALTITUDE = "altitude"
        const val EXTRA_SPEED = "speed"
        const val EXTRA_ACCURACY = "accuracy"
        const val EXTRA_BEARING = "bearing"
        const val EXTRA_PARAMS = "params"
    }

    @Inject
    lateinit var sendRemoteMessageUseCase: SendRemoteMessageUseCase

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        if (intent.action != ACTION_REGISTER_MESSAGE) return
        // Being logged in is judged only by whether a credentials string is stored, read directly
        // from the unit preferences file.
        val credentials = context.getSharedPreferences("unit_preferences", Context.MODE_PRIVATE)
            .getString("KEY_CREDENTIALS", null)
        if (credentials == null) return

        // A zero, negative or absent time falls back to the current clock; any positive value is
        // kept as given.
        val time = intent.getLongExtra(EXTRA_TIME, 0L).takeIf { it > 0 } ?: System.currentTimeMillis()
        // Both coordinates must be present; with only one, the message has no position and the
        // other position extras are ignored.
        val location = if (intent.hasExtra(EXTRA_LATITUDE) && intent.hasExtra(EXTRA_LONGITUDE)) {
            Location("remote").apply {
                // The position is stamped with the same time as the message.
                this.time = time
                latitude = intent.getDoubleExtra(EXTRA_LATITUDE, 0.0)
                longitude = intent.getDoubleExtra(EXTRA_LONGITUDE, 0.0)
                // Absent optional extras default to 0, so a missing accuracy reads as 0 m, not as
                // unknown.
                altitude = intent.getDoubleExtra(EXTRA_ALTITUDE, 0.0)
                speed = intent.getFloatExtra(EXTRA_SPEED, 0f)
                accuracy = intent.getFloatExtra(EXTRA_ACCURACY, 0f)
                bearing = intent.getFloatExtra(EXTRA_BEARING, 0f)
            }
        } else {
            null
        }
        val params = intent.getStringExtra(EXTRA_PARAMS)

        val pendingResult = goAsync()
        // The finally block releases the pending broadcast whether or not the send completes.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                sendRemoteMessageUseCase(time, location, params)
            } finally {
                pendingResult?.finish()
            }
        }
    }
}
