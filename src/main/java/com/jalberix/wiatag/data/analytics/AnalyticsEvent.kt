/*
 * Immutable record holding one analytics event name with a single parameter and its value.
 */
package com.jalberix.wiatag.data.analytics

data class AnalyticsEvent(val event: String, val parameter: String, val value: String)
