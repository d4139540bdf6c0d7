/*
 * Forwards every received broadcast to RestoreRunningServiceReceiver, then runs
 * CheckSystemLocationServiceStateUseCase in a main-thread coroutine when the location providers
 * change.
 */
package com.jalberix.wiatag.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.jalberix.wiatag.domain.usecase.CheckSystemLocationServiceStateUseCase
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@AndroidEntryPoint(BroadcastReceiver::class)
class ProviderChangeReceiver : Hilt_ProviderChangeReceiver() {

    @Inject
    lateinit var checkSystemLocationServiceStateUseCase: CheckSystemLocationServiceStateUseCase

    /**
     * Holds this instance's creation time, which onReceive compares against.
     */
    var receivedTime: Long = 0
    var scope: CoroutineScope = CoroutineScope(Job() + Dispatchers.Main)

    init {
        receivedTime = System.currentTimeMillis()
    }

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)

        // Let the restore receiver bring the tracking service back if needed
        context.sendBroadcast(Intent(context, RestoreRunningServiceReceiver::class.java))

        if (intent.action == "android.location.PROVIDERS_CHANGED") {
            // Broadcasts arriving within 300 ms of this instance's creation skip the check: an
            // instance made at t=0 ignores one at t=200 but runs the use case for one at t=500.
            if (System.currentTimeMillis() - receivedTime > 300) {
                scope.launch {
                    checkSystemLocationServiceStateUseCase()
                }
            }
        }
    }
}
