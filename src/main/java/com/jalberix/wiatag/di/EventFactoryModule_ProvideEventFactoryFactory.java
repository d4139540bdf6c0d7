/*
 * Supplies the EventFactory by calling provideEventFactory on the EventFactoryModule held since
 * construction. It takes no other dependencies, so get() has no providers to resolve.
 */
package com.jalberix.wiatag.di;

import com.jalberix.wiatag.domain.event.EventFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EventFactoryModule_ProvideEventFactoryFactory implements Factory<EventFactory> {
  private final EventFactoryModule module;

  public EventFactoryModule_ProvideEventFactoryFactory(EventFactoryModule module) {
    this.module = module;
  }

  @Override
  public EventFactory get() {
    return provideEventFactory(module);
  }

  public static EventFactoryModule_ProvideEventFactoryFactory create(
      EventFactoryModule module) {
    return new EventFactoryModule_ProvideEventFactoryFactory(module);
  }

  public static EventFactory provideEventFactory(EventFactoryModule instance) {
    // The module method is called on each request, and a null result raises a
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideEventFactory());
  }
}
