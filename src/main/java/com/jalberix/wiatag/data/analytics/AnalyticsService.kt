/*
 * Fans each analytics call out to a fixed pair of backends, Firebase then Flurry, so a caller
 * posts once and both receive the same event. Each backend gets the same enabled flag and decides
 * for itself whether to log.
 */
package com.jalberix.wiatag.data.analytics

import android.content.Context

class AnalyticsService(context : Context, isEnabled : Boolean,
                       isWhitelabel : Boolean) : Analytics {
	
	private var analytics : List<Analytics> = listOf(
			FirebaseAnalytics(context, isEnabled),
			FlurryAnalytics(context, isEnabled, isWhitelabel)
	)
	
	override fun postEvent(event : String, parameter : String, value : String) {
		for (analytic in analytics) {
			analytic.postEvent(event, parameter, value)
		}
	}
	
	override fun postEvent(event : String, parameter : String, value : Int) {
		for (analytic in analytics) {
			analytic.postEvent(event, parameter, value)
		}
	}
}
