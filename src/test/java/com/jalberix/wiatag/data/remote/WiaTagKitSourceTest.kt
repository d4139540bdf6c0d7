/*
 * Runs WiaTagKitSource against a TrackingServer on the build's CUSTOM_PORT: login outcomes, the
 * fields of a sent message, and commands that the server pushes to a logged-in app. The server
 * starts in the field initializers, before startApp. tearDown stops it and empties the shared
 * database. Each test logs in with runBlocking and then inspects what the server recorded or what
 * the app did in response.
 */
package com.jalberix.wiatag.data.remote

import com.jalberix.wiatag.BuildConfig
import com.jalberix.wiatag.R
import com.jalberix.wiatag.data.db.AppDatabase
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.domain.model.Credentials
import com.jalberix.wiatag.services.LocationTrackingService
import com.jalberix.wiatag.startApp
import com.jalberix.wiatag.waitUntil
import com.jalberix.wiatagkit.Location
import com.jalberix.wiatagkit.Message
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.TrackingServer

@RunWith(RobolectricTestRunner::class)
class WiaTagKitSourceTest {
    private val port = BuildConfig.CUSTOM_PORT.toInt()
    /**
     * Started before the app is built, so it is listening before any connection is tried.
     */
    private val server = TrackingServer("1234", "secret").apply { start(port) }
    private val app = startApp()
    /**
     * Obtained through getInstance and bound to this test's app.
     */
    private val source = WiaTagKitSource.getInstance(app)
    private val credentials = Credentials("1234", "secret", "127.0.0.1", port)

    @After
    fun tearDown() {
        server.stop()
        // The database is a process-wide singleton that outlives each test's app.
        AppDatabase.getAppDatabase(app).clearAllTables()
    }

    /**
     * Blocks the test thread until the suspending login finishes and returns its result.
     */
    private fun login(credentials: Credentials) = runBlocking { source.login(credentials, "token") }

    @Test
    fun loginAcceptsTheUnitAndNamesWhatIsWrong() {
        // An unknown unit id yields the app's localized string, while a wrong password yields the
        // server's code text unchanged.
        assertEquals(app.getString(R.string.invalid_unique_id), login(credentials.copy(uid = "999")).message)
        assertEquals("INCORRECT_PASSWORD", login(credentials.copy(pass = "wrong")).message)
        val ok = login(credentials)
        assertEquals(Status.SUCCESS, ok.status)
        assertEquals(true, ok.data)
    }

    @Test
    fun sentMessagesArriveWithTheirFields() {
        login(credentials)
        // The location's six constructor values come back at the server in the same order in the
        // loc field.
        val message = Message().time(1_700_000_000_000).location(Location(53.9, 27.56, 200.0, 12.5f, 90, 7))
            .accuracy(4f).batteryLevel(77).text("on my way").addParam("odometer", 1234).addParam("driver", "Ann B")
        assertEquals(Status.SUCCESS, runBlocking { source.sendMessages(listOf(message)) }.status)

        // Takes the last record of kind MSG, since the server also records other kinds.
        val got = server.messages().last { it["kind"] == "MSG" }
        assertEquals("1234", got["unit"])
        assertEquals("1700000000000", got["t"])
        assertEquals("53.9,27.56,200.0,12.5,90,7", got["loc"])
        assertEquals("4.0", got["acc"])
        assertEquals("77", got["bat"])
        assertEquals("on my way", got["text"])
        // Custom params are keyed by a type prefix: p.i. for the number, p.s. for the string.
        assertEquals("1234", got["p.i.odometer"])
        assertEquals("Ann B", got["p.s.driver"])
    }

    @Test
    fun serverChatAndStartCommandReachThePacketListener() {
        assertEquals(Status.SUCCESS, login(credentials).status)
        // With credentials stored, the app keeps its own connection. awaitApp waits up to 10 s for
        // it before anything is sent.
        app.preferences.credentials = credentials
        assertTrue(server.awaitApp(10_000))

        assertTrue(server.send("chat hello from dispatch"))
        val db = AppDatabase.getAppDatabase(app)
        // The chat arrives asynchronously, so the table is polled until exactly one row carries
        // the text.
        waitUntil { db.query("SELECT * FROM message WHERE text = ?", arrayOf("hello from dispatch")).use { it.count } == 1 }

        assertTrue(server.send("start 5"))
        // nextStartedService takes the next entry from Robolectric's record of started services,
        // so the loop keeps reading until the tracking service shows up, started by the remote
        // command.
        waitUntil {
            val started = shadowOf(app).nextStartedService
            started?.component?.className == LocationTrackingService::class.java.name &&
                started.getIntExtra(LocationTrackingService.START_CODE, 0) == LocationTrackingService.START_BY_REMOTE_COMMAND
        }
        // "start 5" sets a stop time ahead of now. The 4-minute bound leaves slack for the time
        // spent since the command.
        assertTrue(app.preferences.timeToStopByCommandInterval > System.currentTimeMillis() + 4 * 60_000)
    }
}
