/*
 * Feeds synthetic GPS fixes through the location filter from ApplicationModule under different
 * operation modes and records which fixes pass. filter() stores a configuration with fixed
 * thresholds (accuracy 20, distance 100, time 30), then resets the filter so the first fix becomes
 * the baseline. Each later fix is judged against the last accepted one.
 */
package com.jalberix.wiatag.location

import android.location.Location
import com.jalberix.wiatag.data.models.Config
import com.jalberix.wiatag.data.models.CustomMode
import com.jalberix.wiatag.data.models.Filtration
import com.jalberix.wiatag.data.models.OperationMode
import com.jalberix.wiatag.di.ApplicationModule
import com.jalberix.wiatag.startApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LocationFilterTest {
    private val app = startApp()

    /** A fix [north] metres north of 53.9N 27.56E, [seconds] after the start. */
    private fun fix(north: Double, seconds: Long, accuracy: Float) = Location("gps").apply {
        // One degree of latitude is taken as 111,320 m, so 500 m north adds about 0.00449°. Time
        // is given in seconds and stored in milliseconds.
        latitude = 53.9 + north / 111_320.0; longitude = 27.56; time = seconds * 1000; this.accuracy = accuracy
    }

    /**
     * A new filter is built for every call, and the reset comes after the configuration is stored.
     */
    private fun filter(mode: Int, maxAccuracyEnable: Boolean = true) = ApplicationModule.provideLocationFilter(app.preferences, app, app.wiaTagLogger).apply {
        val filtration = Filtration(maxAccuracyEnable = maxAccuracyEnable, maxAccuracy = 20, minDistanceEnable = true,
            minDistance = 100, minTimeEnable = true, minTime = 30)
        app.preferences.setConfig(app, Config(tm = 1, operationMode = OperationMode(mode, custom = CustomMode(filtration = filtration))))
        reset()
    }

    @Test
    fun customFiltrationChecksAccuracyDistanceAndTime() {
        val filter = filter(2)
        // Traced against the thresholds: fix 2 has accuracy 50 > 20, fix 3 is 10 m and 5 s away,
        // fix 4 is 60 s ≥ 30 s after the baseline, and fix 5 is 490 m from fix 4 though only 5 s
        // later, so distance alone is enough.
        val results = listOf(
            fix(0.0, 0, 5f),        // first fix: the baseline
            fix(1000.0, 100, 50f),  // far and late, but too inaccurate
            fix(10.0, 5, 5f),       // too close and too soon
            fix(10.0, 60, 5f),      // close, but the minimum time has passed
            fix(500.0, 65, 5f),     // soon, but far enough
        ).map { filter.isNextLocationMatchesFilter(it) }
        assertEquals(listOf(true, false, false, true, true), results)
    }

    @Test
    fun customFiltrationWithoutTheAccuracyCheckStillTakesDistantFixes() {
        val filter = filter(2, maxAccuracyEnable = false)
        // The 80 m fix passes because accuracy is not checked. The third is 10 m and 5 s after it
        // and fails.
        val results = listOf(fix(0.0, 0, 5f), fix(500.0, 5, 80f), fix(510.0, 10, 5f))
            .map { filter.isNextLocationMatchesFilter(it) }
        assertEquals(listOf(true, true, false), results)
    }

    @Test
    fun otherModesKeepOnlyFixesWithin50Metres() {
        // Mode 0 ignores the custom filtration, and only accuracy matters: 60 is refused, 40 is
        // kept.
        val filter = filter(0)
        val results = listOf(fix(0.0, 0, 5f), fix(0.0, 1, 60f), fix(0.0, 2, 40f))
            .map { filter.isNextLocationMatchesFilter(it) }
        assertEquals(listOf(true, false, true), results)
    }
}
