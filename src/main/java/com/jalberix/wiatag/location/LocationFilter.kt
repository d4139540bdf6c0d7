/*
 * Decides whether each incoming location fix is kept by comparing it with the last accepted fix
 * against thresholds read from the stored configuration. Call reset first to load the thresholds
 * and clear the reference fix; until then every flag is false and every fix passes. After that,
 * isNextLocationMatchesFilter accepts the first fix outright, and each later fix only when
 * accuracy passes and at least one enabled change check passes. Accepted fixes become the new
 * reference, while rejected ones are logged with the values that failed and leave the reference
 * unchanged.
 */
package com.jalberix.wiatag.location

import android.content.Context
import android.location.Location
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.utils.WiaTagLogger
import com.jalberix.wiatag.utils.courseDiff
import kotlin.math.abs

open class LocationFilter(
    val preferences: Preferences,
    val context: Context,
    val wiaTagLogger: WiaTagLogger
) {
    private var minTimeInterval: Long = 0
    private var minDistance: Float = 0f
    private var minCourseChange: Float = 0f
    private var minSpeedChange: Float = 0f
    private var maxAccuracy: Float = 0f

    private var minTimeIntervalEnabled = false
    private var minDistanceEnabled = false
    private var minCourseChangeEnabled = false
    private var minSpeedChangeEnabled = false
    private var maxAccuracyEnabled = false

    /**
     * Reference fix for all distance, time, course and speed comparisons; null means the next fix
     * is accepted and stored.
     */
    open var previousLocation: Location? = null

    fun reset() {
        previousLocation = null

        // Mode 2 uses the custom filtration settings
        if (preferences.getConfig(context).operationMode?.mode == 2) {
            val filtration =
                preferences.getConfig(context).operationMode?.custom!!.filtration!!

            // Multiplied by 1000 so it compares directly with the millisecond difference of
            // Location.time values, e.g. 30 becomes 30000.
            minTimeInterval = filtration.minTime * 1000
            minTimeIntervalEnabled = filtration.minTimeEnable

            minDistance = filtration.minDistance.toFloat()
            minDistanceEnabled = filtration.minDistanceEnable

            minCourseChange = filtration.changeInCourse.toFloat()
            minCourseChangeEnabled = filtration.changeInCourseEnable

            // Converts km/h to m/s to match Location.speed, e.g. 36 becomes 10 m/s.
            minSpeedChange = (filtration.changeInSpeed * 1000f / 60f / 60f)
            minSpeedChangeEnabled = filtration.changeInSpeedEnable

            maxAccuracy = filtration.maxAccuracy.toFloat()
            maxAccuracyEnabled = filtration.maxAccuracyEnable

        } else {
            // In every other mode only the 50 m accuracy filter applies; the other thresholds keep
            // their old values but are disabled.
            minTimeIntervalEnabled = false
            minDistanceEnabled = false
            minCourseChangeEnabled = false
            minSpeedChangeEnabled = false

            maxAccuracy = 50f
            maxAccuracyEnabled = true
        }
    }

    fun isNextLocationMatchesFilter(currentLocation: Location): Boolean {
        // Right after reset there is nothing to compare against, so the fix is stored and
        // accepted.
        val oldLocation = previousLocation ?: run {
            previousLocation = currentLocation
            return true
        }

        // Returns without updating previousLocation, so the reference stays the first fix seen
        // after reset.
        if (!minDistanceEnabled && !minTimeIntervalEnabled && !minCourseChangeEnabled
            && !minSpeedChangeEnabled && !maxAccuracyEnabled
        ) {
            return true
        }

        // Accuracy acts as a veto, while the change checks below are combined with OR, so any one
        // of them is enough.
        val accuracyCheckPassed = !maxAccuracyEnabled || currentLocation.accuracy <= maxAccuracy
        val minDistanceCheckPassed = minDistanceEnabled &&
                currentLocation.distanceTo(oldLocation) >= minDistance
        val minTimeCheckPassed =
            minTimeIntervalEnabled && currentLocation.time - oldLocation.time >= minTimeInterval
        // Bearings are cut to whole degrees before courseDiff.
        val minCourseCheckPassed = minCourseChangeEnabled &&
                currentLocation.speed > 2 && oldLocation.speed > 2 &&
                courseDiff(currentLocation.bearing.toInt(), oldLocation.bearing.toInt()) >= minCourseChange
        // The course check can only pass when both the current and the previous speed are above 2

        val minSpeedChangeCheckPassed = minSpeedChangeEnabled &&
                abs(currentLocation.speed - oldLocation.speed) >= minSpeedChange

        // The second branch covers the accuracy-only setup used outside mode 2: a 30 m fix is
        // accepted and an 80 m fix is rejected.
        if (accuracyCheckPassed &&
            (
                    minDistanceCheckPassed ||
                            minTimeCheckPassed ||
                            minCourseCheckPassed ||
                            minSpeedChangeCheckPassed
                    ) ||
            accuracyCheckPassed && !minDistanceEnabled && !minTimeIntervalEnabled &&
            !minCourseChangeEnabled && !minSpeedChangeEnabled
        ) {
            // Later distances and times are measured from the last kept fix, not from the last fix
            // received.
            previousLocation = currentLocation
        } else {
            // Each failing check adds its measured value with the threshold in parentheses. The
            // course entry also reports both speeds against 2.
            var logMsg = ""
            if (maxAccuracyEnabled && currentLocation.accuracy > maxAccuracy) logMsg =
                "acc=${currentLocation.accuracy}($maxAccuracy) "
            if (minDistanceEnabled && currentLocation.distanceTo(oldLocation) < minDistance) logMsg =
                "${logMsg}minDistance=${
                    currentLocation.distanceTo(oldLocation)
                }($minDistance) "
            if (minTimeIntervalEnabled && currentLocation.time - oldLocation.time < minTimeInterval) logMsg =
                "${logMsg}minTime=${(currentLocation.time - oldLocation.time)}($minTimeInterval) "
            if (minCourseChangeEnabled && !(currentLocation.speed > 2 && oldLocation.speed > 2 && courseDiff(
                    currentLocation.bearing.toInt(),
                    oldLocation.bearing.toInt()
                ) >= minCourseChange)
            ) logMsg = "${logMsg}minCourseChange=${
                courseDiff(
                    currentLocation.bearing.toInt(),
                    oldLocation.bearing.toInt()
                )
            }($minCourseChange), curLocSpeed=${currentLocation.speed}(2), " +
                    "prevLocSpeed=${oldLocation.speed}(2) "
            if (minSpeedChangeEnabled && !(abs(currentLocation.speed - oldLocation.speed) >= minSpeedChange)) logMsg =
                "${logMsg}speedChange=${(abs(currentLocation.speed - oldLocation.speed))}($minSpeedChange) "

            wiaTagLogger.log("location filtered by: $logMsg")
            return false
        }

        return true
    }
}
