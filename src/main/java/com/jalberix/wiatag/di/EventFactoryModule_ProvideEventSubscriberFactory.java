/*
 * Produces an EventSubscriber by resolving an EventFactory from its provider and passing it to
 * provideEventSubscriber on the stored EventFactoryModule, with a null check on the result.
 */
package com.jalberix.wiatag.di;

import com.jalberix.wiatag.domain.event.EventFactory;
import com.jalberix.wiatag.domain.event.EventSubscriber;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EventFactoryModule_ProvideEventSubscriberFactory implements Factory<EventSubscriber> {
  private final EventFactoryModule module;

  /**
   * Supplies the EventFactory the subscriber is built from. Sharing it with the observable depends
   * only on which provider is passed in.
   */
  private final Provider<EventFactory> factoryProvider;

  public EventFactoryModule_ProvideEventSubscriberFactory(EventFactoryModule module,
      Provider<EventFactory> factoryProvider) {
    this.module = module;
    this.factoryProvider = factoryProvider;
  }

  @Override
  public EventSubscriber get() {
    // Each call resolves the EventFactory provider first and then asks the module for a
    // subscriber; nothing is cached here.
    return provideEventSubscriber(module, factoryProvider.get());
  }

  public static EventFactoryModule_ProvideEventSubscriberFactory create(EventFactoryModule module,
      Provider<EventFactory> factoryProvider) {
    return new EventFactoryModule_ProvideEventSubscriberFactory(module, factoryProvider);
  }

  public static EventSubscriber provideEventSubscriber(EventFactoryModule instance,
      EventFactory factory) {
    return Preconditions.checkNotNullFromProvides(instance.provideEventSubscriber(factory));
  }
}
