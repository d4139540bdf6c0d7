/*
 * Runs the tracking modes of LocationTrackingService and its helper services against the test
 * server from LoggedInTest. Fixes built by fix are handed straight to a tracker's
 * locationCallback, which is reached through reflection on private fields. Alarms found with
 * alarmFor are fired by sending their PendingIntents. Most tests then wait until the server has
 * received the expected parameters, and several stop tracking again with
 * LocationTrackingService.stop followed by runStarted on the same instance.
 */
package com.jalberix.wiatag.services

import android.app.AlarmManager
import android.location.Location
import com.google.android.gms.location.LocationResult
import com.jalberix.wiatag.data.models.Config
import com.jalberix.wiatag.data.models.CustomMode
import com.jalberix.wiatag.data.models.Filtration
import com.jalberix.wiatag.data.models.OperationMode
import com.jalberix.wiatag.receivers.CheckServiceReceiver
import com.jalberix.wiatag.receivers.HeartBeatReceiver
import com.jalberix.wiatag.receivers.LiteModeReceiver
import com.jalberix.wiatag.trackers.CustomContinuousCollectionTracker
import com.jalberix.wiatag.LoggedInTest
import com.jalberix.wiatag.runStarted
import com.jalberix.wiatag.trackers.StandardTracker
import com.jalberix.wiatag.waitUntil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm
import org.robolectric.shadows.ShadowPowerManager
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/**
 * Builds a fix with the "fused" provider and the current time, so it is as fresh as the test;
 * accuracy is in metres, as Location defines it. ServerCommandsTest uses it as well.
 */
fun fix(lat: Double, lon: Double, accuracy: Float) = Location("fused").apply {
    latitude = lat; longitude = lon; this.accuracy = accuracy; time = System.currentTimeMillis()
}

@RunWith(RobolectricTestRunner::class)
class TrackingServiceTest : LoggedInTest() {

    @Test
    fun standardTrackingSendsSOnAndFilteredFixesThenSOff() {
        LocationTrackingService.start(app)
        val service = runStarted(app, LocationTrackingService::class.java)
        waitUntil { received { it["p.i.s_on"] == "1" } }

        // standardTracker is private, so reflection reads it from the running service. Its
        // callback then gets two fixes, one accurate to 5 m and one to 100 m.
        val field = LocationTrackingService::class.java.getDeclaredField("standardTracker").apply { isAccessible = true }
        val tracker = field.get(service) as StandardTracker
        tracker.locationCallback!!.onLocationResult(LocationResult.create(listOf(fix(10.5, 20.5, 5f), fix(11.5, 21.5, 100f))))
        // Only the 5 m fix reaches the server and becomes the latest location. The check after
        // stopping confirms the 100 m fix at 11.5 was never sent.
        waitUntil { received { it["loc"]?.startsWith("10.5,20.5,") == true } }
        assertEquals(10.5, app.preferences.latestObtainedLocation?.latitude)

        LocationTrackingService.stop(app)
        runStarted(app, LocationTrackingService::class.java, service)
        waitUntil { received { it["p.i.s_on"] == "0" } }
        assertTrue(shadowOf(service).isStoppedBySelf)
        assertTrue(server.messages().none { it["loc"]?.startsWith("11.5,") == true })
    }

    /** The armed alarm whose broadcast goes to the receiver. */
    private fun alarmFor(receiver: Class<*>): ScheduledAlarm {
        // Polls until an alarm's PendingIntent names the receiver class, then returns the first
        // match. The var carries the match out of the lambda.
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        var alarm: ScheduledAlarm? = null
        waitUntil {
            alarm = alarms.scheduledAlarms.firstOrNull {
                it.operation?.let { op -> shadowOf(op).savedIntent.component?.className } == receiver.name
            }
            alarm != null
        }
        return alarm!!
    }

    @Test
    fun watchdogAlarmRestartsTrackingThatWasKilled() {
        LocationTrackingService.start(app)
        runStarted(app, LocationTrackingService::class.java)
        // The process loses the service (the host reports none running); the check alarm fires.
        alarmFor(CheckServiceReceiver::class.java).operation!!.send()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Drains the started services in order until it reaches the tracking one, skipping any
        // others started along the way. The restart intent must carry START_CODE 3.
        val restart = generateSequence { shadowOf(app).nextStartedService }
            .first { it.component?.className == LocationTrackingService::class.java.name }
        assertEquals(3, restart.getIntExtra(LocationTrackingService.START_CODE, -1))
    }

    @Test
    fun stillDeviceSendsHeartbeats() {
        // startHeartBeatMode arms the HeartBeatReceiver alarm, and firing that alarm sends
        // p.i.heartbeat=1. cancelHeartBeatMode at the end ends the mode.
        app.startHeartBeatMode()
        alarmFor(HeartBeatReceiver::class.java).operation!!.send()
        waitUntil { received { it["p.i.heartbeat"] == "1" } }
        app.cancelHeartBeatMode()
    }

    @Test
    fun customModeSendsTheFixesThatPassItsFilter() {
        // Sets custom mode, which is mode 2, with an accuracy ceiling of 20. Of the fixes below,
        // the 5 m one passes, and the 100 m one is over 20 and is never sent.
        val custom = CustomMode(dataCollectionTimeout = 1, dataSendingTimeout = 1,
            filtration = Filtration(maxAccuracyEnable = true, maxAccuracy = 20))
        app.preferences.setConfig(app, Config(tm = 1, operationMode = OperationMode(mode = 2, custom = custom)))
        LocationTrackingService.start(app)
        val service = runStarted(app, LocationTrackingService::class.java)
        // customContinuousTracker is private, so it is read by reflection, as in the standard
        // test.
        val field = LocationTrackingService::class.java.getDeclaredField("customContinuousTracker").apply { isAccessible = true }
        val tracker = field.get(service) as CustomContinuousCollectionTracker
        tracker.locationCallback!!.onLocationResult(LocationResult.create(listOf(fix(10.5, 20.5, 5f), fix(11.5, 21.5, 100f))))
        waitUntil { received { it["loc"]?.startsWith("10.5,20.5,") == true } }
        assertTrue(server.messages().none { it["loc"]?.startsWith("11.5,") == true })

        LocationTrackingService.stop(app) // ends the tracker's timers
        runStarted(app, LocationTrackingService::class.java, service)
    }

    @Test
    fun liteModeAlarmTakesOneFixAndSendsIt() {
        // Mode 1 arms the LiteModeReceiver alarm. Firing it starts one LiteModeService round, and
        // that service's own callback receives the single fix.
        app.preferences.setConfig(app, Config(tm = 1, operationMode = OperationMode(mode = 1)))
        LocationTrackingService.start(app)
        val service = runStarted(app, LocationTrackingService::class.java)
        alarmFor(LiteModeReceiver::class.java).operation!!.send()
        val round = runStarted(app, LiteModeService::class.java)
        round.locationCallback!!.onLocationResult(LocationResult.create(listOf(fix(12.5, 22.5, 9f))))
        waitUntil { received { it["loc"]?.startsWith("12.5,22.5,") == true } }

        LocationTrackingService.stop(app)
        runStarted(app, LocationTrackingService::class.java, service)
    }

    @Test
    fun sosCarriesTheLastLocation() {
        app.preferences.setLatestObtainedLocation(fix(30.25, 40.75, 8f))
        SosService.sendSOS(app)
        runStarted(app, SosService::class.java)
        // The device is kept awake for a minute while the SOS is sent.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(30))
        // Advancing the clock by 30 s stays inside that minute, so the latest wake lock must still
        // be held.
        assertTrue(ShadowPowerManager.getLatestWakeLock()!!.isHeld)
        waitUntil { received { it["sos"] == "1" && it["loc"]?.startsWith("30.25,40.75,") == true } }
    }

    @Test
    fun enteringTheBeaconRegionSendsTheBeaconState() {
        // A stored fix is set first. didEnterRegion with a null region then starts SendBleService,
        // which sends p.i.beacon=1.
        app.preferences.setLatestObtainedLocation(fix(30.25, 40.75, 8f))
        app.didEnterRegion(null)
        runStarted(app, SendBleService::class.java)
        waitUntil { received { it["p.i.beacon"] == "1" } }
    }

    @Test
    fun serverConfigIsStoredAndReadByTheRepository() {
        // The JSON sets mode 1 and also hides the sos widget with emergency number 112. The
        // repository must read both back from storage, so getConfig is polled until it shows mode
        // 1.
        UpdateConfigService.updateConfig(app, """{"tm":500,"operationMode":{"mode":1},
            "widgetsList":{"widgets":{"sos":{"isVisible":false,"emergencyNumber":"112"}}}}""")
        runStarted(app, UpdateConfigService::class.java)
        waitUntil { runBlocking { app.wiaTagRepository.getConfig() }.data?.operationMode?.mode == 1 }
        val sos = runBlocking { app.wiaTagRepository.getWidgets() }.data!!.first { it.widgetType.name == "SEND_SOS" }
        assertEquals(false, sos.isVisible)
        assertEquals("112", sos.emergencyNumber)
    }
}
