/*
 * Fills the four dependency fields of a HeartBeatCheckerReceiver: currentLocationGetter,
 * preferences, alarmsHelper and wiaTagLogger. The four providers are stored once. Each
 * injectMembers call fetches one value from each in that order and assigns it through the matching
 * static setter. AlarmsHelper is not imported, so it resolves to the type of that name in this
 * same receivers package.
 */
package com.jalberix.wiatag.receivers;

import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.services.CurrentLocationGetter;
import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HeartBeatCheckerReceiver_MembersInjector implements MembersInjector<HeartBeatCheckerReceiver> {
  private final Provider<CurrentLocationGetter> currentLocationGetterProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<AlarmsHelper> alarmsHelperProvider;

  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  public HeartBeatCheckerReceiver_MembersInjector(
      Provider<CurrentLocationGetter> currentLocationGetterProvider,
      Provider<Preferences> preferencesProvider, Provider<AlarmsHelper> alarmsHelperProvider,
      Provider<WiaTagLogger> wiaTagLoggerProvider) {
    this.currentLocationGetterProvider = currentLocationGetterProvider;
    this.preferencesProvider = preferencesProvider;
    this.alarmsHelperProvider = alarmsHelperProvider;
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
  }

  public static MembersInjector<HeartBeatCheckerReceiver> create(
      Provider<CurrentLocationGetter> currentLocationGetterProvider,
      Provider<Preferences> preferencesProvider, Provider<AlarmsHelper> alarmsHelperProvider,
      Provider<WiaTagLogger> wiaTagLoggerProvider) {
    return new HeartBeatCheckerReceiver_MembersInjector(currentLocationGetterProvider, preferencesProvider, alarmsHelperProvider, wiaTagLoggerProvider);
  }

  @Override
  public void injectMembers(HeartBeatCheckerReceiver instance) {
    // Fields are set in declaration order; if a later provider's get() throws, the earlier fields
    // stay assigned and the rest keep their prior values.
    injectCurrentLocationGetter(instance, currentLocationGetterProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectAlarmsHelper(instance, alarmsHelperProvider.get());
    injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
  }

  /**
   * Static, so a caller holding a CurrentLocationGetter can set the field without a provider; no
   * null check is made.
   */
  public static void injectCurrentLocationGetter(HeartBeatCheckerReceiver instance,
      CurrentLocationGetter currentLocationGetter) {
    instance.currentLocationGetter = currentLocationGetter;
  }

  /**
   * Unlike the BootReceiver and BatteryLevelReceiver setters, this one carries no
   * SharedPreferencesSource qualifier.
   */
  public static void injectPreferences(HeartBeatCheckerReceiver instance,
      Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectAlarmsHelper(HeartBeatCheckerReceiver instance,
      AlarmsHelper alarmsHelper) {
    instance.alarmsHelper = alarmsHelper;
  }

  public static void injectWiaTagLogger(HeartBeatCheckerReceiver instance,
      WiaTagLogger wiaTagLogger) {
    instance.wiaTagLogger = wiaTagLogger;
  }
}
