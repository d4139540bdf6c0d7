/*
 * Sends events to Flurry through its static agent, which is set up once in the constructor and
 * then used by both post methods.
 */
package com.jalberix.wiatag.data.analytics

import android.content.Context

import com.flurry.android.FlurryAgent

class FlurryAnalytics(context : Context, private val isEnabled : Boolean, isWhitelabel : Boolean) : Analytics {
	
	init {
		// The agent is built only when enabled, and the key depends on whether this is a
		// whitelabel build.
		if (isEnabled) {
			if (!isWhitelabel) {
				FlurryAgent.Builder().build(context, "FLURRY_API_KEY")
			} else {
				FlurryAgent.Builder().build(context, "FLURRY_WHITELABEL_API_KEY")
			}
		}
	}
	
	override fun postEvent(event : String, parameter : String, value : String) {
		if (isEnabled) {
			FlurryAgent.logEvent(event, mapOf(parameter to value))
		}
	}
	
	override fun postEvent(event : String, parameter : String, value : Int) {
		if (isEnabled) {
			// Parameters go to Flurry as a string map, so the integer is sent as decimal text: 42
			// becomes "42".
			FlurryAgent.logEvent(event, mapOf(parameter to value.toString()))
		}
	}
}
