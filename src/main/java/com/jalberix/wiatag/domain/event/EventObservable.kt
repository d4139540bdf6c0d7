/*
 * The send side of the event bus: notify broadcasts one Event to whoever subscribed to it.
 */
package com.jalberix.wiatag.domain.event

interface EventObservable {
    fun notify(event: Event)
}
