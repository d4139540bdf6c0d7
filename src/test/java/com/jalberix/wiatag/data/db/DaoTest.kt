/*
 * Runs the Room DAOs against an in-memory AppDatabase on Robolectric, checking message order and
 * deletion, the chat state update and date-ranged log reads and cleanup. JUnit makes a new
 * instance for each test, so each test gets its own empty database from the field initializer, and
 * close() releases it afterwards.
 */
package com.jalberix.wiatag.data.db

import android.app.Application
import androidx.room.Room
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DaoTest {
    /**
     * The database lives in memory only, so nothing persists between tests. allowMainThreadQueries
     * lets the DAO calls run synchronously on the test thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java)
        .allowMainThreadQueries().build()

    @After
    fun close() = db.close()

    @Test
    fun queuedMessagesComeBackNewestFirstAndAreDeletedByIds() {
        val dao = db.locationsDao()
        // Row ids come back in insertion order, so ids[0], ids[1] and ids[2] belong to the rows
        // with times 1, 3 and 2.
        val ids = dao.insertMessages(listOf(1L, 3L, 2L).map { MessageEntity(time = it, latitude = 50.0) })
        // Rows are read newest first: times 1, 3, 2 come back as 3, 2, 1.
        assertEquals(listOf(3L, 2L, 1L), dao.getAllMessages().map { it.time })
        assertEquals(3L, dao.getMessagesCount())
        // Deleting ids[0] and ids[1] removes the rows with times 1 and 3, so only ids[2], the row
        // with time 2, is left.
        dao.deleteMessages(ids.take(2))
        assertEquals(listOf(ids[2]), dao.getAllMessages().map { it.id })
    }

    @Test
    fun chatStateIsUpdatedForTheGivenTimes() {
        val dao = db.chatDao()
        listOf(10L, 20L).forEach {
            dao.insertMessage(ChatMessageEntity(time = it, text = "hi", state = ChatMessageState.SENDING.value))
        }
        dao.updateStatusToSent(listOf(10L), ChatMessageState.NORMAL.value)
        // The state column is read with a raw query. generateSequence stops at the first null,
        // which comes when the cursor has no next row.
        val states = db.query("SELECT time, state FROM message ORDER BY time", null).use { c ->
            generateSequence { if (c.moveToNext()) c.getLong(0) to c.getInt(1) else null }.toList()
        }
        assertEquals(listOf(10L to ChatMessageState.NORMAL.value, 20L to ChatMessageState.SENDING.value), states)
    }

    @Test
    fun logsAreReadForARangeAndOldOnesCleared() {
        val dao = db.logsDao()
        val now = System.currentTimeMillis()
        // The length of a day in milliseconds: 86,400,000. The Long factor makes the whole product
        // Long.
        val day = 24 * 3600 * 1000L
        listOf(now - 8 * day, now - 2 * day, now).forEach { dao.insertLog(LogEntity(0, "at $it", it)) }
        // The range from three days ago to now holds the two-day-old and current entries but not
        // the eight-day-old one, oldest first.
        assertEquals(listOf("at ${now - 2 * day}", "at $now"), dao.getLogs(now - 3 * day, now)!!.map { it.message })
        // Only the eight-day-old entry is past seven days, so two of the three remain.
        dao.clearOlderSevenDays()
        assertEquals(2, dao.getLogs(0, now)!!.size)
    }
}
