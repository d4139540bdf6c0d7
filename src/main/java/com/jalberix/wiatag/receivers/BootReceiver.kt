/*
 * Relays any received broadcast to RestoreRunningServiceReceiver as an explicit in-app intent with
 * the action "BOOT_RECEIVER", leaving the restoring work to that receiver.
 */
package com.jalberix.wiatag.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.jalberix.wiatag.ScheduleManager
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.di.ApplicationModule
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(BroadcastReceiver::class)
class BootReceiver : Hilt_BootReceiver() {

    @Inject
    @ApplicationModule.SharedPreferencesSource
    lateinit var preferences: Preferences

    @Inject
    lateinit var scheduleManager: ScheduleManager

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        // The action is set on the intent before sending, so the target receiver can tell this
        // source apart from other senders.
        context.sendBroadcast(Intent(context, RestoreRunningServiceReceiver::class.java).let {
            it.action = "BOOT_RECEIVER"
            return@let it
        })
    }
}
