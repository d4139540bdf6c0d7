/*
 * Checks, end to end against the test server from LoggedInTest, how the logged-in app reacts to
 * server commands, system broadcasts, pushes and intents from other apps. Each test sends a
 * command through command or fires a broadcast, runs the service the app starts with runStarted,
 * and polls with waitUntil until received finds the expected message parameter, such as p.i.s_on
 * or loc. Binary parameters come back Base64 encoded, so decoded turns them into text before they
 * are matched.
 */
package com.jalberix.wiatag.receivers

import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.hardware.camera2.CameraManager
import android.location.LocationManager
import android.os.BatteryManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import com.jalberix.wiatag.data.db.AppDatabase
import com.jalberix.wiatag.domain.model.Credentials
import com.google.firebase.messaging.RemoteMessage
import com.jalberix.wiatag.presentation.fcm.PushService
import com.jalberix.wiatag.services.CurrentLocationService
import com.jalberix.wiatag.services.LocationTrackingService
import com.jalberix.wiatag.services.fix
import com.jalberix.wiatag.services.LogService
import com.jalberix.wiatag.services.UpdateConfigService
import com.jalberix.wiatag.LoggedInTest
import com.jalberix.wiatag.runStarted
import com.jalberix.wiatag.waitUntil
import java.util.Base64
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class ServerCommandsTest : LoggedInTest() {

    /**
     * The assertion fails when the app does not connect within awaitApp's limit or when the send
     * fails. The && skips the send when the app never connected.
     */
    private fun command(text: String) = assertTrue(server.awaitApp(10_000) && server.send(text))

    /**
     * Uses the URL-safe alphabet and maps a missing parameter to "", so a contains check on it
     * returns false instead of throwing.
     */
    private fun decoded(value: String?) = value?.let { String(Base64.getUrlDecoder().decode(it)) } ?: ""

    @Test
    fun startCommandWithDurationStopsTrackingWhenItsAlarmFires() {
        // The number after start is the tracking length. The assertion below traces 1 to a stop
        // alarm about 60_000 ms ahead, within 5_000 ms.
        command("start 1")
        val service = runStarted(app, LocationTrackingService::class.java)
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        var stopAlarm: ScheduledAlarm? = null
        // Polls the alarm manager's shadow for an alarm whose PendingIntent targets
        // StopServiceByCommandDurationReceiver. The var carries the match out of the lambda.
        waitUntil {
            stopAlarm = alarms.scheduledAlarms.firstOrNull {
                it.operation?.let { op -> shadowOf(op).savedIntent.component?.className } == StopServiceByCommandDurationReceiver::class.java.name
            }
            stopAlarm != null
        }
        assertEquals(60_000.0, (stopAlarm!!.triggerAtMs - System.currentTimeMillis()).toDouble(), 5_000.0)
        waitUntil { received { it["p.i.s_on"] == "1" } }

        // Sending the PendingIntent fires the alarm's broadcast at once. runStarted is given the
        // running instance so that its own stop can be asserted.
        stopAlarm!!.operation!!.send()
        runStarted(app, LocationTrackingService::class.java, service)
        waitUntil { received { it["p.i.s_on"] == "0" } }
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun positionCommandSendsTheCurrentFix() {
        // The stored fix is what position reports, so its first two fields, 45.5 and 9.25, lead
        // the loc parameter.
        app.preferences.setLatestObtainedLocation(fix(45.5, 9.25, 6f))
        command("position")
        runStarted(app, CurrentLocationService::class.java)
        waitUntil { received { it["loc"]?.startsWith("45.5,9.25,") == true } }
    }

    @Test
    fun remoteConfigIsStoredAndSentBack() {
        // The JSON after remoteconfig is stored, so getConfig reads mode 1. It is also sent back
        // as the binary config parameter, which decoded turns into text again.
        command("""remoteconfig {"tm":600,"operationMode":{"mode":1}}""")
        runStarted(app, UpdateConfigService::class.java)
        waitUntil { received { decoded(it["p.b.config.cfg"]).contains("\"tm\":600") } }
        assertEquals(1, app.preferences.getConfig(app).operationMode?.mode)
        assertTrue(received { decoded(it["p.b.config.cfg"]).contains("\"mode\":1") })
    }

    @Test
    fun oldFormatConfigIsLoggedWithoutTheUnitPassword() {
        // A config holding unit_password is logged as an old config. No log line from any time, 0
        // to Long.MAX_VALUE, may contain the password's value.
        command("""remoteconfig {"unit_password":"secret"}""")
        val logs = { AppDatabase.getAppDatabase(app).logsDao().getLogs(0, Long.MAX_VALUE)!!.map { it.message } }
        waitUntil { logs().any { it.startsWith("received old config") } }
        assertTrue(logs().none { it.contains("secret") })
    }

    @Test
    fun logRequestDeliversTheLogs() {
        Thread.sleep(1_000) // the logs' window ends at the current whole second
        command("log")
        runStarted(app, LogService::class.java)
        waitUntil { received { it["kind"] == "LOG" && decoded(it["data"]).contains("application created") } }
    }

    @Test
    fun comingBackOnlineUploadsQueuedMessages() {
        // A text message is queued in the repository first; runBlocking waits for the suspend
        // calls to finish.
        runBlocking { app.wiaTagRepository.saveMessages(listOf(app.wiaTagRepository.prepareTextMessage("queued"))) }
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // Gives the active network a Wi-Fi transport, so the connectivity broadcast below is read
        // as being online and the queued message is uploaded.
        val wifi = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, wifi)

        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        waitUntil { received { it["p.s.text"] == "queued" } }
    }

    @Test
    fun externalStopBroadcastStopsTrackingAndIsIgnoredWithoutCredentials() {
        // The stop action arrives as a broadcast from outside the app. While the app is logged in,
        // it stops the running tracking service.
        LocationTrackingService.start(app)
        val service = runStarted(app, LocationTrackingService::class.java)
        app.sendBroadcast(Intent("es.loclogpro.logmovil.STOP_SERVICE"))
        runStarted(app, LocationTrackingService::class.java, service)
        assertTrue(shadowOf(service).isStoppedBySelf)

        runBlocking { app.wiaTagRepository.logout() }
        // Earlier starts are cleared and the main looper is idled, so the receiver has run before
        // the check that, without credentials, it started no service.
        shadowOf(app).clearStartedServices()
        app.sendBroadcast(Intent("es.loclogpro.logmovil.STOP_SERVICE"))
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(app).nextStartedService)
    }

    @Test
    fun bleIdChatCommandSetsTheBeaconIdAndIsNoChatMessage() {
        // The id after bleid: is stored with its colons removed and in lowercase, so F7:82:6D:A6
        // becomes f7826da6. No chat message is saved from it, so the unread count stays 0.
        command("chat bleid:F7:82:6D:A6")
        val prefs = app.getSharedPreferences("unit_preferences", Context.MODE_PRIVATE)
        waitUntil { prefs.getString("key_ble_uuid", null) == "f7826da6" }
        assertEquals(0, AppDatabase.getAppDatabase(app).chatDao().getUnreadMessagesCount())
    }

    @Test
    fun torchCommandSwitchesTheFlash() {
        val cameras = app.getSystemService(CameraManager::class.java)
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics())
        // The host knows a torch's mode only once it was set.
        val torch = { runCatching { shadowOf(cameras).getTorchMode("0") }.getOrNull() }
        // Both checks read camera 0, the one added above. torch() stays null until the app has set
        // a mode, because runCatching turns the failing lookup into null and waitUntil keeps
        // polling.
        command("torch on")
        waitUntil { torch() == true }
        command("torch off")
        waitUntil { torch() == false }
    }

    @Test
    fun pushCommandReachesTheAppAndANewTokenIsRegistered() {
        // The push service is created directly and given a chat data message, which must end up as
        // exactly one unread chat message. The new token is then reported to the server as a TOKEN
        // message.
        val push = Robolectric.buildService(PushService::class.java).create().get()
        push.onMessageReceived(RemoteMessage.Builder("server@fcm").addData("type", "chat")
            .addData("id", "push-1").addData("text", "from push").build())
        waitUntil { AppDatabase.getAppDatabase(app).chatDao().getUnreadMessagesCount() == 1 }
        push.onNewToken("token-2")
        waitUntil { received { it["kind"] == "TOKEN" && it["token"] == "token-2" } }
    }

    @Test
    fun bootRestartsTrackingThatWasOn() {
        // The flag saying tracking should run lets the boot broadcast start
        // LocationTrackingService, which runStarted then runs.
        app.preferences.setIsServiceShouldBeRunning(app, true)
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        runStarted(app, LocationTrackingService::class.java)
    }

    @Test
    fun locationServiceStateIsSentWhenItChanges() {
        val locations = app.getSystemService(LocationManager::class.java)
        shadowOf(locations).setLocationEnabled(true)
        runBlocking { app.wiaTagRepository.checkSystemLocationServiceState() } // the first reading: kept, not sent
        Thread.sleep(400) // the receiver ignores changes in its first 300 ms

        shadowOf(locations).setLocationEnabled(false)
        app.sendBroadcast(Intent(LocationManager.PROVIDERS_CHANGED_ACTION))
        waitUntil { received { it["p.i.ls"] == "0" } }
        // Confirms the change to 0 is the only location-state message, so no p.i.ls of 1 ever
        // reached the server.
        assertTrue(server.messages().none { it["p.i.ls"] == "1" })
    }

    @Test
    fun messageRegisteredByAnotherAppIsSentWithItsParams() {
        // Params are a JSON array of name, type and value. In the asserts below, type 3 gives the
        // integer parameter p.i.door=1, type 2 turns hex 0a1b into the bytes 0x0a 0x1b sent as
        // p.b.tag, and the entry of type 9 is dropped.
        app.sendBroadcast(Intent(RegisterMessagesReceiver.ACTION_REGISTER_MESSAGE)
            .putExtra(RegisterMessagesReceiver.EXTRA_LATITUDE, 48.5)
            .putExtra(RegisterMessagesReceiver.EXTRA_LONGITUDE, 2.25)
            .putExtra(RegisterMessagesReceiver.EXTRA_PARAMS,
                """[{"n":"door","t":3,"v":1},{"n":"tag","t":2,"v":"0a1b"},{"n":"bad","t":9,"v":1}]"""))
        waitUntil { received { it["loc"]?.startsWith("48.5,2.25,") == true } }
        val message = server.messages().single { it["loc"]?.startsWith("48.5,") == true }
        assertEquals("1", message["p.i.door"])
        assertEquals(listOf<Byte>(0x0a, 0x1b), Base64.getUrlDecoder().decode(message["p.b.tag"]).toList())
        assertTrue(message.keys.none { it.endsWith(".bad") })
    }

    @Test
    fun lowBatteryIsLoggedOnceAt20AndOnceAt5Percent() {
        // Sets the battery level, sends the low-battery broadcast, runs the main looper so the
        // receiver handles it, and returns the level last logged.
        fun batteryLowAt(level: Int): Int {
            shadowOf(app.getSystemService(BatteryManager::class.java)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, level)
            app.sendBroadcast(Intent(Intent.ACTION_BATTERY_LOW))
            shadowOf(Looper.getMainLooper()).idle()
            return app.preferences.loggedBatteryLevel
        }
        // Traced: 18 is at or under 20, so it is logged. 15 is still above 5, so the stored level
        // stays 18. 4 is at or under 5, so it is logged.
        assertEquals(18, batteryLowAt(18))
        assertEquals(18, batteryLowAt(15))
        assertEquals(4, batteryLowAt(4))
    }
}
