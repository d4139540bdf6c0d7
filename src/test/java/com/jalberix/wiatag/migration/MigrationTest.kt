/*
 * Checks migration from the old storage: settings saved through OldPreferences and rows in the old
 * locations database are moved by migrateIfNeeded into Preferences, the configuration and the Room
 * tables. A second call must move nothing more. A separate test reads the old settings back
 * through the settings content provider.
 */
package com.jalberix.wiatag.migration

import android.content.ContentValues
import android.net.Uri
import com.jalberix.wiatag.MainApplication
import com.jalberix.wiatag.waitUntil
import com.jalberix.wiatag.data.db.AppDatabase
import com.jalberix.wiatag.data.migration.database.DatabaseManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MigrationTest {
    /**
     * The application instance Robolectric built for this test, used directly instead of startApp.
     */
    private val app = RuntimeEnvironment.getApplication() as MainApplication

    /**
     * The old settings are all strings. The timeouts of "2" and "3" later appear as 120 and 180,
     * sixty times their values.
     */
    private fun oldSettings() = mapOf(
        "unit_id" to "old-unit", "unit_password" to "old-pass", "server_host" to "127.0.0.1", "server_port" to "20963",
        "data_collection_mode" to "1", "data_collection_timeout" to "2",
        "data_sending_mode" to "1", "data_sending_timeout" to "3", "location_source" to "0"
    ).forEach { (key, value) -> OldPreferences.saveString(app, key, value) }

    /**
     * One plain fix and one chat row: chat is 1, and the text sits inside the params JSON.
     */
    private fun oldDatabase() = DatabaseManager.getInstance(app).writableDatabase.apply {
        insert("locations", null, ContentValues().apply {
            put("device_time", 1000L); put("lat", 10.0); put("lon", 20.0); put("alt", 0.0); put("speed", 1f)
            put("bearing", 0f); put("accuracy", 5f); put("fix_time", 1000L); put("battery", 50)
        })
        insert("locations", null, ContentValues().apply {
            put("device_time", 2000L); put("chat", 1); put("flags", 256)
            put("params", """[{"n":"text","t":1,"v":"hello from server"}]""")
        })
    }

    @Test
    fun oldDataMovesOnceIntoTheNewStores() {
        // The Room database is shared across tests, so it is emptied first.
        AppDatabase.getAppDatabase(app).clearAllTables()
        oldSettings()
        oldDatabase()

        app.wiaTagRepository.migrateIfNeeded()

        val preferences = app.preferences
        assertEquals("old-unit", preferences.credentials?.uid)
        assertEquals(20963, preferences.credentials?.port)
        val db = AppDatabase.getAppDatabase(app)
        // The fix becomes one queued message and the chat row becomes one chat message, not a
        // second location.
        assertEquals(1L, db.locationsDao().getMessagesCount())
        assertEquals(1, chatCount(db))
        // The configuration is written asynchronously, so the mode is polled until it becomes 2.
        waitUntil { preferences.getConfig(app).operationMode?.mode == 2 }
        val custom = preferences.getConfig(app).operationMode!!
        assertEquals(120L, custom.custom?.dataCollectionTimeout)
        assertEquals(180L, custom.custom?.dataSendingTimeout)

        // Running again leaves both counts at 1, so nothing is copied twice.
        app.wiaTagRepository.migrateIfNeeded()
        assertEquals(1L, db.locationsDao().getMessagesCount())
        assertEquals(1, chatCount(db))
    }

    private fun chatCount(db: AppDatabase) = db.query("SELECT * FROM message", null).use { it.count }

    @Test
    fun settingsProviderStoresAndReturnsAValue() {
        // The common_preferences segment is appended to the provider's URI. The query must return
        // at least one row.
        val uri = Uri.withAppendedPath(SettingsContentProvider.CONTENT_URI, "common_preferences")
        OldPreferences.saveString(app, "unit_id", "stored")
        assertEquals("stored", OldPreferences.readString(app, "unit_id"))
        app.contentResolver.query(uri, null, null, null, null)!!.use { assertEquals(true, it.count > 0) }
    }
}
