package com.jalberix.wiatag.domain.event

import java.util.UUID
import java.util.logging.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

class EventManager : EventObservable, EventSubscriber {

    private val log = Logger.getGlobal()
    /**
     * With no replay or buffer, an event emitted while nobody collects is dropped, and emit waits
     * until every collector takes it.
     */
    private val events = MutableSharedFlow<Event>()
    private val subscribers = mutableMapOf<String, Pair<Flow<Event>, Job>>()
    /**
     * Listeners run on the main thread.
     */
    private val scope = CoroutineScope(Job() + Dispatchers.Main)

    /**
     * Позволяет отправить событие всем подписчикам
     *
     * @param event: событие, которое нужно отправить
     */
    override fun notify(event: Event) {
        log.info("EventManager: notify event = $event")
        // Returns at once; the event is emitted later on the main dispatcher.
        scope.launch {
            events.resetReplayCache()
            events.emit(event)
            log.info("EventManager: send event = $event")
        }
    }

    /**
     * Позволяет подписаться на событие
     *
     * @param event: событие, на которое нужно подписаться на получение
     * @param listener: лямбда, в которой должна выполниться логика после получения события,
     * на которое подписались
     */
    override fun subscribe(event: Event, listener: () -> Unit): String {
        log.info("EventManager: subscribe to event = $event")
        val pair = listenChannel(event, listener)
        // Each call gets a fresh id, so subscribing twice to one event calls the listener twice.
        val id = UUID.randomUUID().toString()
        log.info("EventManager: create id = $id")
        subscribers[id] = pair
        return id
    }

    override fun unsubscribe(subscriberId: String) {
        log.info("EventManager: start unsubscribe. id = $subscriberId")
        // An unknown id is ignored.
        if (subscribers.containsKey(subscriberId)) {
            val (_, job) = subscribers.remove(subscriberId)!!
            job.cancel()
        }
    }

    /**
     * Позволяет получить события из указанного канала
     *
     * @param event: событие, на которое нужно подписаться на получение
     * @param listener: лямбда, в которой должна выполниться логика после получения события,
     * на которое подписались
     *
     * @return Pair<Flow<Event>, Job> - пара поток с указанным событием и задачу,
     * вызывающую listener, когда поступает событие
     */
    private fun listenChannel(event: Event, listener: () -> Unit): Pair<Flow<Event>, Job> {
        val eventsChannelFlow = events.filter { it === event }
        val jobConsumeEach = scope.launch {
            log.info("EventManager: start listenChannel")
            events.collect {
                // This is an identity match, so an equal but different event instance does not
                // trigger the listener.
                if (it === event) {
                    listener()
                }
            }
        }
        return Pair(eventsChannelFlow, jobConsumeEach)
    }
}
