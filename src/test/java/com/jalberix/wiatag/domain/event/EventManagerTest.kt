/*
 * Checks that an event posted through EventObservable reaches only subscribers of that event, and
 * stops reaching them once they unsubscribe. The main looper is idled after each step so that
 * anything posted to it runs before the assertions.
 */
package com.jalberix.wiatag.domain.event

import android.app.Application
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EventManagerTest {

    @Test
    fun postedEventReachesSubscriberUntilUnsubscribed() {
        val factory = EventFactory()
        val observable: EventObservable = factory.getEventManager()
        // The subscriber comes from a second EventFactory, yet it still receives events posted
        // through the first.
        val subscriber: EventSubscriber = EventFactory().getEventManager()
        var received = 0
        var other = 0
        // subscribe returns the id that unsubscribe later takes.
        val id = subscriber.subscribe(Event.MESSAGE_SENT) { received++ }
        subscriber.subscribe(Event.ERROR_UPDATED) { other++ }
        shadowOf(Looper.getMainLooper()).idle()

        observable.notify(Event.MESSAGE_SENT)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, received)
        // The ERROR_UPDATED subscriber is not called for MESSAGE_SENT.
        assertEquals(0, other)

        subscriber.unsubscribe(id)
        observable.notify(Event.MESSAGE_SENT)
        shadowOf(Looper.getMainLooper()).idle()
        // After unsubscribe, the count stays at 1.
        assertEquals(1, received)
    }
}
