/*
 * Wraps Firebase Analytics behind the Analytics interface and logs each event as a one-entry
 * bundle. Collection is switched on or off at construction, and each post is also skipped while
 * disabled.
 */
package com.jalberix.wiatag.data.analytics

import android.content.Context
import android.os.Bundle

class FirebaseAnalytics(context : Context, private val isEnabled : Boolean) : Analytics {
	
	private val firebaseAnalytics : com.google.firebase.analytics.FirebaseAnalytics =
			com.google.firebase.analytics.FirebaseAnalytics.getInstance(context)
	
	init {
		// Sets the SDK's own collection flag to match, so Firebase itself stops collecting when
		// disabled, not only these calls.
		com.google.firebase.analytics.FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(isEnabled)
	}
	
	override fun postEvent(event : String, parameter : String, value : String) {
		if (isEnabled) {
			firebaseAnalytics.logEvent(event, Bundle().apply { putString(parameter, value) })
		}
	}
	
	override fun postEvent(event : String, parameter : String, value : Int) {
		if (isEnabled) {
			firebaseAnalytics.logEvent(event, Bundle().apply { putInt(parameter, value) })
		}
	}
}
