/*
 * Fills the logger, LocationServiceModel, EventObservable and Preferences fields of an already
 * built LocationTrackingService. Each injectMembers call asks the four stored providers for values
 * in that order. It passes each value to a public static setter that assigns the field, and those
 * setters also let a field be written directly with a ready value. No base-class setters are
 * involved, so this injector sets only the four fields it names.
 */
package com.jalberix.wiatag.services;

import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.di.ApplicationModule;
import com.jalberix.wiatag.domain.event.EventObservable;
import com.jalberix.wiatag.utils.WiaTagLogger;
import com.jalberix.wiatag.viewmodels.LocationServiceModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocationTrackingService_MembersInjector
    implements MembersInjector<LocationTrackingService> {
  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  private final Provider<LocationServiceModel> serviceModelProvider;

  private final Provider<EventObservable> eventObservableProvider;

  private final Provider<Preferences> preferencesProvider;

  public LocationTrackingService_MembersInjector(
      Provider<WiaTagLogger> wiaTagLoggerProvider,
      Provider<LocationServiceModel> serviceModelProvider,
      Provider<EventObservable> eventObservableProvider,
      Provider<Preferences> preferencesProvider) {
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
    this.serviceModelProvider = serviceModelProvider;
    this.eventObservableProvider = eventObservableProvider;
    this.preferencesProvider = preferencesProvider;
  }

  /**
   * Does the same as the constructor and returns the result through the MembersInjector interface.
   */
  public static MembersInjector<LocationTrackingService> create(
      Provider<WiaTagLogger> wiaTagLoggerProvider,
      Provider<LocationServiceModel> serviceModelProvider,
      Provider<EventObservable> eventObservableProvider,
      Provider<Preferences> preferencesProvider) {
    return new LocationTrackingService_MembersInjector(wiaTagLoggerProvider, serviceModelProvider,
        eventObservableProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(LocationTrackingService instance) {
    // Values come from the providers at call time, so a second injection on the same service
    // replaces all four fields with whatever the providers return then.
    injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
    injectServiceModel(instance, serviceModelProvider.get());
    injectEventObservable(instance, eventObservableProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectWiaTagLogger(LocationTrackingService instance,
      WiaTagLogger wiaTagLogger) {
    instance.wiaTagLogger = wiaTagLogger;
  }

  public static void injectServiceModel(LocationTrackingService instance,
      LocationServiceModel serviceModel) {
    instance.serviceModel = serviceModel;
  }

  public static void injectEventObservable(LocationTrackingService instance,
      EventObservable eventObservable) {
    instance.eventObservable = eventObservable;
  }

  /**
   * The SharedPreferencesSource qualifier on this setter marks which Preferences binding feeds the
   * field; WakeAfterDozeReceiver_MembersInjector uses the same qualifier.
   */
  @ApplicationModule.SharedPreferencesSource
  public static void injectPreferences(LocationTrackingService instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}
