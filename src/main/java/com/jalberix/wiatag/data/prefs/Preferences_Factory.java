/*
 * Dagger factory that builds Preferences: create stores three providers, and each get call reads a
 * Context, an EventObservable and an Analytics from them and hands them to newInstance, which runs
 * the Preferences constructor. newInstance can also be called directly with values already in
 * hand, without going through the providers.
 */
package com.jalberix.wiatag.data.prefs;

import android.content.Context;

import com.jalberix.wiatag.data.analytics.Analytics;
import com.jalberix.wiatag.domain.event.EventObservable;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class Preferences_Factory implements Factory<Preferences> {
  private final Provider<Context> contextProvider;

  private final Provider<EventObservable> eventObservableProvider;

  private final Provider<Analytics> analyticsProvider;

  public Preferences_Factory(Provider<Context> contextProvider,
      Provider<EventObservable> eventObservableProvider, Provider<Analytics> analyticsProvider) {
    this.contextProvider = contextProvider;
    this.eventObservableProvider = eventObservableProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public Preferences get() {
    // The providers are read on every call, in constructor-argument order; whether they yield
    // shared or new objects depends on their own bindings, not on this factory.
    return newInstance(contextProvider.get(), eventObservableProvider.get(), analyticsProvider.get());
  }

  public static Preferences_Factory create(Provider<Context> contextProvider,
      Provider<EventObservable> eventObservableProvider, Provider<Analytics> analyticsProvider) {
    return new Preferences_Factory(contextProvider, eventObservableProvider, analyticsProvider);
  }

  public static Preferences newInstance(Context context, EventObservable eventObservable,
      Analytics analytics) {
    return new Preferences(context, eventObservable, analytics);
  }
}
