/*
 * Fills four fields of a LiteModeService: a DeviceDataProvider, the logger, a LocationServiceModel
 * and the Preferences. Unlike the action services in this package, it calls no base injector's
 * setters. injectMembers pulls each value from its own Provider in constructor-argument order and
 * assigns it through the matching static setter here.
 */
package com.jalberix.wiatag.services;

import com.jalberix.wiatag.data.DeviceDataProvider;
import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.utils.WiaTagLogger;
import com.jalberix.wiatag.viewmodels.LocationServiceModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LiteModeService_MembersInjector implements MembersInjector<LiteModeService> {
  /**
   * Despite the name, this field holds the Provider of a DeviceDataProvider, not a
   * DeviceDataProvider; injectDeviceDataProvider receives the latter.
   */
  private final Provider<DeviceDataProvider> deviceDataProvider;

  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  private final Provider<LocationServiceModel> serviceModelProvider;

  private final Provider<Preferences> preferencesProvider;

  public LiteModeService_MembersInjector(
      Provider<DeviceDataProvider> deviceDataProvider,
      Provider<WiaTagLogger> wiaTagLoggerProvider,
      Provider<LocationServiceModel> serviceModelProvider,
      Provider<Preferences> preferencesProvider) {
    this.deviceDataProvider = deviceDataProvider;
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
    this.serviceModelProvider = serviceModelProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<LiteModeService> create(
      Provider<DeviceDataProvider> deviceDataProvider,
      Provider<WiaTagLogger> wiaTagLoggerProvider,
      Provider<LocationServiceModel> serviceModelProvider,
      Provider<Preferences> preferencesProvider) {
    return new LiteModeService_MembersInjector(deviceDataProvider, wiaTagLoggerProvider,
        serviceModelProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(LiteModeService instance) {
    injectDeviceDataProvider(instance, deviceDataProvider.get());
    injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
    injectServiceModel(instance, serviceModelProvider.get());
    // Preferences are assigned last; if an earlier provider throws, this field keeps whatever
    // value it had before.
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectDeviceDataProvider(LiteModeService instance,
      DeviceDataProvider deviceDataProvider) {
    instance.deviceDataProvider = deviceDataProvider;
  }

  public static void injectWiaTagLogger(LiteModeService instance, WiaTagLogger wiaTagLogger) {
    instance.wiaTagLogger = wiaTagLogger;
  }

  public static void injectServiceModel(LiteModeService instance,
      LocationServiceModel serviceModel) {
    instance.serviceModel = serviceModel;
  }

  /**
   * Carries no SharedPreferencesSource qualifier, unlike the preferences setters in
   * LocationTrackingService_MembersInjector and WakeAfterDozeReceiver_MembersInjector.
   */
  public static void injectPreferences(LiteModeService instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}
