/*
 * Supplies the process's single EventManager from a companion field.
 */
package com.jalberix.wiatag.domain.event

/**
 * Hands out the one [EventManager] of the process, so that every observable and subscriber built
 * from any factory share it.
 */
class EventFactory {
    fun getEventManager(): EventManager = eventManager

    companion object {
        /**
         * Created on the first call; lazy is synchronized by default, so threads racing on it
         * still share one instance.
         */
        private val eventManager by lazy { EventManager() }
    }
}
