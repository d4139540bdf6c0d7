/*
 * Produces an EventObservable from an EventFactory: get() resolves the factory provider, passes
 * the value to provideEventObservable on the stored EventFactoryModule, and null-checks the
 * result.
 */
package com.jalberix.wiatag.di;

import com.jalberix.wiatag.domain.event.EventFactory;
import com.jalberix.wiatag.domain.event.EventObservable;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EventFactoryModule_ProvideEventObservableFactory implements Factory<EventObservable> {
  private final EventFactoryModule module;

  /**
   * Supplies the EventFactory the observable is built from. Whether it matches the one used for
   * EventSubscriber depends on the provider passed in.
   */
  private final Provider<EventFactory> factoryProvider;

  public EventFactoryModule_ProvideEventObservableFactory(EventFactoryModule module,
      Provider<EventFactory> factoryProvider) {
    this.module = module;
    this.factoryProvider = factoryProvider;
  }

  @Override
  public EventObservable get() {
    // The EventFactory is resolved before the module call on every request, so each get() can
    // trigger the EventFactory provider again.
    return provideEventObservable(module, factoryProvider.get());
  }

  public static EventFactoryModule_ProvideEventObservableFactory create(EventFactoryModule module,
      Provider<EventFactory> factoryProvider) {
    return new EventFactoryModule_ProvideEventObservableFactory(module, factoryProvider);
  }

  public static EventObservable provideEventObservable(EventFactoryModule instance,
      EventFactory factory) {
    return Preconditions.checkNotNullFromProvides(instance.provideEventObservable(factory));
  }
}
