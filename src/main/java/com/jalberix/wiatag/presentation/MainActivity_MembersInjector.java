/*
 * Dagger members injector that fills MainActivity's analytics, logger, preferences and event
 * subscriber fields from four providers. create builds the injector from the providers.
 * injectMembers asks each provider for a value and hands it to the matching static inject method,
 * and those methods assign the field directly, so the fields must be reachable from this package.
 */
package com.jalberix.wiatag.presentation;

import com.jalberix.wiatag.data.analytics.Analytics;
import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.domain.event.EventSubscriber;
import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<Analytics> analyticsProvider;

  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<EventSubscriber> eventSubscriberProvider;

  public MainActivity_MembersInjector(
      Provider<Analytics> analyticsProvider,
      Provider<WiaTagLogger> wiaTagLoggerProvider,
      Provider<Preferences> preferencesProvider,
      Provider<EventSubscriber> eventSubscriberProvider) {
    this.analyticsProvider = analyticsProvider;
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
    this.preferencesProvider = preferencesProvider;
    this.eventSubscriberProvider = eventSubscriberProvider;
  }

  /**
   * Static factory with the same arguments as the constructor; it only wraps them in a new
   * injector.
   */
  public static MembersInjector<MainActivity> create(
      Provider<Analytics> analyticsProvider,
      Provider<WiaTagLogger> wiaTagLoggerProvider,
      Provider<Preferences> preferencesProvider,
      Provider<EventSubscriber> eventSubscriberProvider) {
    return new MainActivity_MembersInjector(analyticsProvider, wiaTagLoggerProvider, preferencesProvider, eventSubscriberProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Each call asks every provider anew, so whether the activity receives a shared or a fresh
    // object depends on that provider's binding; the fields are set in this fixed order.
    injectAnalytics(instance, analyticsProvider.get());
    injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectEventSubscriber(instance, eventSubscriberProvider.get());
  }

  public static void injectAnalytics(MainActivity instance, Analytics analytics) {
    instance.analytics = analytics;
  }

  public static void injectWiaTagLogger(MainActivity instance, WiaTagLogger wiaTagLogger) {
    instance.wiaTagLogger = wiaTagLogger;
  }

  public static void injectPreferences(MainActivity instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectEventSubscriber(MainActivity instance, EventSubscriber eventSubscriber) {
    instance.eventSubscriber = eventSubscriber;
  }
}
