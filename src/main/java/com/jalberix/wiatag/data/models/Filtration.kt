/*
 * Settings for five filters, each an enable flag paired with a threshold; every flag defaults to
 * off, so only thresholds carry values.
 */
package com.jalberix.wiatag.data.models

data class Filtration(
    var maxAccuracyEnable: Boolean = false,
    var maxAccuracy: Long = 30,
    var minDistanceEnable: Boolean = false,
    var minDistance: Long = 500,
    var changeInSpeedEnable: Boolean = false,
    var changeInSpeed: Long = 10,
    var changeInCourseEnable: Boolean = false,
    var changeInCourse: Long = 30,
    var minTimeEnable: Boolean = false,
    var minTime: Long = 30,
)
