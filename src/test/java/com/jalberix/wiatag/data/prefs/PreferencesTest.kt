/*
 * Checks that Preferences persists credentials and the server URL, and that ScheduleManager
 * decides whether the current time falls inside the schedule stored in the configuration. Each
 * test uses a fresh app from startApp.
 */
package com.jalberix.wiatag.data.prefs

import com.jalberix.wiatag.data.models.Config
import com.jalberix.wiatag.data.models.DaysOfWeek
import com.jalberix.wiatag.data.models.Interval
import com.jalberix.wiatag.data.models.Schedule
import com.jalberix.wiatag.domain.model.Credentials
import com.jalberix.wiatag.startApp
import java.util.Calendar
import java.util.SimpleTimeZone
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PreferencesTest {
    private val app = startApp()

    @Test
    fun credentialsAndServerUrlSurviveANewInstance() {
        app.preferences.credentials = Credentials("1234", "secret", "127.0.0.1", 21000)
        app.preferences.setServerUrl("http://127.0.0.1:21001")

        // A second Preferences instance can only see the values if they were written to storage.
        val fresh = Preferences(app, app.eventObservable, app.analytics)
        assertEquals(Credentials("1234", "secret", "127.0.0.1", 21000), fresh.credentials)
        assertEquals("http://127.0.0.1:21001", fresh.getServerUrl())
    }

    @Test
    fun scheduleSaysWhetherNowIsInside() {
        val saved = TimeZone.getDefault()
        // A zone where it is now 12:xx, so the interval below never crosses midnight.
        val utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC"))[Calendar.HOUR_OF_DAY]
        // The zone offset is (12 - utcHour) hours. For example, at 15:xx UTC the offset is -3 h,
        // so local time is 12:xx, inside the 11:00–14:00 interval.
        TimeZone.setDefault(SimpleTimeZone((12 - utcHour) * 3_600_000, "noon"))
        try {
            // Finds the enum entry whose intValue equals the Calendar day number for today in the
            // shifted zone.
            val today = DaysOfWeek.values().first { it.intValue == Calendar.getInstance()[Calendar.DAY_OF_WEEK] }
            // Three days ahead, wrapping at 7 (ordinal 5 gives 1), always lands on a day other
            // than today.
            val other = DaysOfWeek.values()[(today.ordinal + 3) % 7]
            fun inSchedule(day: DaysOfWeek): Boolean {
                // Interval bounds are seconds from midnight: 39,600 to 50,400.
                val schedule = Schedule(scheduleIsOn = true, schedules = mapOf(day to listOf(Interval(11 * 3600, 14 * 3600))))
                // Each call replaces the stored configuration, so the second check does not see
                // the first schedule.
                app.preferences.setConfig(app, Config(tm = 1, schedule = schedule))
                return app.scheduleManager.isNowInSchedule(app)
            }
            assertTrue(inSchedule(today))
            assertFalse(inSchedule(other))
        } finally {
            // Restores the process-wide default zone so later tests run in the usual zone.
            TimeZone.setDefault(saved)
        }
    }
}
