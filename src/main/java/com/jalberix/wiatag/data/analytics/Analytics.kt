/*
 * The two overloads let one event carry either a text or an integer parameter value.
 */
package com.jalberix.wiatag.data.analytics

/**
 * One analytics backend (or a fan-out over several): posts an event with a single named parameter.
 */
interface Analytics {

	fun postEvent(event : String, parameter : String, value : String)

	fun postEvent(event : String, parameter : String, value : Int)
}
