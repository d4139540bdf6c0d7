/*
 * Produces TrackingInfoViewModel objects for Dagger from an Application, an EventSubscriber and
 * Preferences. create or the constructor stores the three providers, and get() resolves them in
 * constructor order. newInstance then calls the constructor, so each get() yields a new view
 * model.
 */
package com.jalberix.wiatag.viewmodels;

import android.app.Application;

import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.domain.event.EventSubscriber;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TrackingInfoViewModel_Factory implements Factory<TrackingInfoViewModel> {
  private final Provider<Application> appProvider;

  private final Provider<EventSubscriber> eventSubscriberProvider;

  private final Provider<Preferences> preferencesProvider;

  public TrackingInfoViewModel_Factory(Provider<Application> appProvider,
      Provider<EventSubscriber> eventSubscriberProvider,
      Provider<Preferences> preferencesProvider) {
    this.appProvider = appProvider;
    this.eventSubscriberProvider = eventSubscriberProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public TrackingInfoViewModel get() {
    // Order is app, event subscriber, then preferences; a provider that throws stops the remaining
    // ones, and no view model is made.
    return newInstance(appProvider.get(), eventSubscriberProvider.get(), preferencesProvider.get());
  }

  public static TrackingInfoViewModel_Factory create(Provider<Application> appProvider,
      Provider<EventSubscriber> eventSubscriberProvider,
      Provider<Preferences> preferencesProvider) {
    return new TrackingInfoViewModel_Factory(appProvider, eventSubscriberProvider, preferencesProvider);
  }

  /**
   * Usable directly when the three dependencies are already in hand.
   */
  public static TrackingInfoViewModel newInstance(Application app,
      EventSubscriber eventSubscriber, Preferences preferences) {
    return new TrackingInfoViewModel(app, eventSubscriber, preferences);
  }
}
