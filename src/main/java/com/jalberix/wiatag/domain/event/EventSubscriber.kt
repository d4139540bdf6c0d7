/*
 * The receive side: subscribe returns an id string, which unsubscribe later takes to remove that
 * listener.
 */
package com.jalberix.wiatag.domain.event

interface EventSubscriber {
    fun subscribe(event: Event, listener: () -> Unit): String

    fun unsubscribe(subscriberId: String)
}
