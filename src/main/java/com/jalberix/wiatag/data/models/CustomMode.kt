/*
 * Holds custom operation mode settings and the filtration settings nested inside them. Two getters
 * fall back to defaults when a timeout is null, and equals compares the settings field by field.
 */
package com.jalberix.wiatag.data.models

data class CustomMode(
    var dataCollectionTimeout : Long? = 0,
    var heartbeatEnable: Boolean = false,
    var heartbeatTimeout: Long = 3600L,
    var dataSendingTimeout: Long? = 120L,
    var locationSource: Int? = 2,
    var filtration: Filtration? = Filtration()
){
    /**
     * Returns 0 when dataCollectionTimeout is null, so callers get a plain Long.
     */
    val dataCollectionTimeoutValue : Long
        get() = dataCollectionTimeout ?: 0

    /**
     * Returns 120 when dataSendingTimeout is null, the same as the constructor default.
     */
    val dataSendingTimeoutValue : Long
        get() = dataSendingTimeout ?: 120


    /**
     * Compares the scalar fields and each filtration field one by one, not the Filtration objects
     * as wholes. If both filtrations are null, every filtration comparison is null == null, so
     * they match. If only one is null, they match only when every compared field of the other one
     * is null.
     */
    override fun equals(other: Any?): Boolean {

        val otherCustMode = other as CustomMode?

        return otherCustMode != null &&
                dataCollectionTimeout == otherCustMode.dataCollectionTimeout &&
                dataSendingTimeout  == otherCustMode.dataSendingTimeout &&
                heartbeatEnable  == otherCustMode.heartbeatEnable &&
                heartbeatTimeout  == otherCustMode.heartbeatTimeout &&
                locationSource == otherCustMode.locationSource &&
                filtration?.changeInCourseEnable == otherCustMode.filtration?.changeInCourseEnable &&
                filtration?.changeInCourse  == otherCustMode.filtration?.changeInCourse  &&
                filtration?.changeInSpeedEnable  == otherCustMode.filtration?.changeInSpeedEnable  &&
                filtration?.changeInSpeed  == otherCustMode.filtration?.changeInSpeed  &&
                filtration?.maxAccuracyEnable  == otherCustMode.filtration?.maxAccuracyEnable  &&
                filtration?.maxAccuracy  == otherCustMode.filtration?.maxAccuracy  &&
                filtration?.minDistanceEnable  == otherCustMode.filtration?.minDistanceEnable  &&
                filtration?.minDistance  == otherCustMode.filtration?.minDistance  &&
                filtration?.minTimeEnable  == otherCustMode.filtration?.minTimeEnable  &&
                filtration?.minTime  == otherCustMode.filtration?.minTime
    }
}
