/*
 * Turns the tracking service's location, s_on and BLE events into fire-and-forget coroutines on
 * one private scope. Each public method launches a use case call and returns at once. Saved rows
 * wait in the queue until sendLocationsUseCase uploads them, so saveLocations only stores while
 * the other calls also upload.
 */
package com.jalberix.wiatag.viewmodels

import android.location.Location
import com.jalberix.wiatag.data.db.MessageEntity
import com.jalberix.wiatag.domain.usecase.SaveLocationsUseCase
import com.jalberix.wiatag.domain.usecase.SendBleStateUseCase
import com.jalberix.wiatag.domain.usecase.SendLocationsUseCase
import com.jalberix.wiatag.domain.usecase.SendSONUseCase
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * What the tracking service and its trackers do with fixes, callable from timers and location
 * callbacks: every call returns at once and its work runs on the model's own scope. The work runs
 * one piece at a time in call order, so a save always lands before the send that follows it.
 */
class LocationServiceModel @Inject constructor(
    private val saveLocationsUseCase: SaveLocationsUseCase,
    private val sendLocationsUseCase: SendLocationsUseCase,
    private val sendSONUseCase: SendSONUseCase,
    private val sendBleStateUseCase: SendBleStateUseCase
) {
    /**
     * SupervisorJob lets one failed coroutine end without cancelling the scope, so later calls
     * still run. limitedParallelism(1) lets only one coroutine run on the IO pool at a time.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    private val scope = CoroutineScope(
        SupervisorJob() + Dispatchers.IO.limitedParallelism(1) +
            // A failed save or send is dropped; the messages stay queued for the next upload.
            CoroutineExceptionHandler { _, e -> e.printStackTrace() }
    )

    /**
     * Sends s_on (1 tracking started, 0 stopped) straight to the server.
     */
    fun sendSONEvent(value: Int) {
        scope.launch { sendSONUseCase(value) }
    }

    /**
     * Uploads the queue even when messages is empty, so earlier unsent messages go out too.
     */
    fun saveAndSendLocations(messages: List<MessageEntity>) {
        scope.launch {
            if (messages.isNotEmpty()) saveLocationsUseCase(messages)
            sendLocationsUseCase()
        }
    }

    fun saveLocations(messages: List<MessageEntity>) {
        // An empty batch launches nothing at all.
        if (messages.isEmpty()) return
        scope.launch { saveLocationsUseCase(messages) }
    }

    fun sendLocations() {
        scope.launch { sendLocationsUseCase() }
    }

    fun sendBleState(location: Location) {
        // The location is handed on as it is, and what is sent from it is left to the use case.
        scope.launch { sendBleStateUseCase(location) }
    }
}
