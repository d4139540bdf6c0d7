/*
 * Binds the event bus: a singleton EventFactory supplies both the EventObservable and the
 * EventSubscriber interfaces.
 */
package com.jalberix.wiatag.di

import com.jalberix.wiatag.domain.event.EventFactory
import com.jalberix.wiatag.domain.event.EventObservable
import com.jalberix.wiatag.domain.event.EventSubscriber
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * Observers and subscribers are the same EventManager, so every notify reaches every subscriber.
 */
@Module
@InstallIn(SingletonComponent::class)
class EventFactoryModule {

    /**
     * Singleton, although the factory itself holds no state.
     */
    @Provides
    @Singleton
    fun provideEventFactory(): EventFactory = EventFactory()

    /**
     * Unscoped, yet each call returns the manager held in the factory's companion, so every
     * injection of either interface gets one object.
     */
    @Provides
    fun provideEventObservable(factory: EventFactory): EventObservable = factory.getEventManager()

    @Provides
    fun provideEventSubscriber(factory: EventFactory): EventSubscriber = factory.getEventManager()
}
