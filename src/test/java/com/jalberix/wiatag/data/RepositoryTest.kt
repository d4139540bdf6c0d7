/*
 * Exercises app.wiaTagRepository against a TrackingServer: login and logout state, uploading the
 * saved message queue, and the status setting. The server starts in a field initializer, so every
 * test gets a fresh one before its first line. tearDown stops it and empties the shared database.
 */
package com.jalberix.wiatag.data

import android.graphics.Bitmap
import com.jalberix.wiatag.BuildConfig
import com.jalberix.wiatag.R
import com.jalberix.wiatag.contentUri
import com.jalberix.wiatag.data.db.AppDatabase
import com.jalberix.wiatag.data.db.MessageEntity
import com.jalberix.wiatag.data.db.MessageType
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.domain.model.Credentials
import com.jalberix.wiatag.startApp
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import standin.TrackingServer

@RunWith(RobolectricTestRunner::class)
class RepositoryTest {
    private val port = BuildConfig.CUSTOM_PORT.toInt()
    private val server = TrackingServer("1234", "secret").apply { start(port) }
    private val app = startApp()
    private val repo = app.wiaTagRepository
    private val credentials = Credentials("1234", "secret", "127.0.0.1", port)

    @After
    fun tearDown() {
        server.stop()
        // The database is a process-wide singleton that outlives each test's app.
        AppDatabase.getAppDatabase(app).clearAllTables()
    }

    @Test
    fun loginStoresCredentialsOnlyOnSuccessAndLogoutClearsThem() = runBlocking {
        // A wrong password yields an error message and leaves the app logged out.
        assertEquals("Some error", repo.loginHostPort(credentials.copy(pass = "wrong")).message)
        assertEquals(false, repo.isAlreadyLoggedIn().data)

        assertEquals(Status.SUCCESS, repo.loginHostPort(credentials).status)
        assertEquals(credentials, app.preferences.credentials)
        assertEquals(true, repo.isAlreadyLoggedIn().data)

        // One row is queued, so the count check after logout shows that logout also empties the
        // queue.
        repo.saveMessages(listOf(MessageEntity(latitude = 1.0, longitude = 2.0, time = 1000)))
        assertEquals(Status.SUCCESS, repo.logout().status)
        assertNull(app.preferences.credentials)
        assertEquals(false, repo.isAlreadyLoggedIn().data)
        assertEquals(0L, repo.getMessagesCount())
    }

    @Test
    fun savedLocationIsUnloadedOrKeptWithTheError() = runBlocking {
        repo.loginHostPort(credentials)
        repo.saveMessages(listOf(MessageEntity(latitude = 53.9, longitude = 27.56, altitude = 0.0, speed = 3f,
            bearing = 10, satellites = 9, time = 1_700_000_000_000)))
        assertEquals(Status.SUCCESS, repo.unloadUnsentMessages().status)
        // The loc field joins latitude, longitude, altitude, speed, bearing and satellites with
        // commas. For example, 53.9, 27.56, 0.0, 3f, 10 and 9 become "53.9,27.56,0.0,3.0,10,9".
        assertEquals("53.9,27.56,0.0,3.0,10,9", server.messages().last { it["kind"] == "MSG" }["loc"])
        assertEquals(0L, repo.getMessagesCount())

        // With the server down, the upload fails, the new row stays queued (count 1), and the last
        // error is the failed_to_connect text.
        server.stop()
        repo.saveMessages(listOf(MessageEntity(latitude = 1.0, longitude = 2.0, time = 1_700_000_001_000)))
        assertEquals(Status.ERROR, repo.unloadUnsentMessages().status)
        assertEquals(1L, repo.getMessagesCount())
        assertEquals(app.getString(R.string.failed_to_connect), repo.getLastError())
    }

    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the image is decoded to be sent
    @Test
    fun queuedRowsBehindAnImageAreEachSentOnce() = runBlocking {
        repo.loginHostPort(credentials)
        // The image is the newest row, so it comes first in the queue, ahead of the text rows.
        val image = contentUri(app, "gate.png", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888))
        // Rows 1 to 300 get times one millisecond apart, all older than the image row.
        repo.saveMessages((1..300).map {
            MessageEntity(type = MessageType.TEXT_MESSAGE.value, textValue = "row $it", time = 1_700_000_000_000 + it)
        } + MessageEntity(type = MessageType.IMAGE_MESSAGE.value, imagePath = image.toString(), time = 1_700_000_001_000))
        assertEquals(Status.SUCCESS, repo.unloadUnsentMessages().status)
        val sent = server.messages().filter { it["kind"] == "MSG" }
        val texts = sent.mapNotNull { it["p.s.text"] }
        // Exactly 300 texts that together make up the set of all 300 rows means that no row was
        // sent twice and none was skipped.
        assertEquals(300, texts.size)
        assertEquals((1..300).map { "row $it" }.toSet(), texts.toSet())
        // The image goes out once, named by its file.
        assertEquals(listOf("gate.png"), sent.mapNotNull { it["img"] })
        assertEquals(0L, repo.getMessagesCount())
    }

    @Test
    fun statusSetIsTheCurrentStatus() = runBlocking {
        // The second argument is passed as it is; only the text is read back.
        repo.setStatus("On duty", 2)
        assertEquals("On duty", repo.getCurrentStatus().data)
    }
}
