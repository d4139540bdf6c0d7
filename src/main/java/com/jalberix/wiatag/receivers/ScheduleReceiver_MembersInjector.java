/*
 * Sets the wiaTagLogger and preferences fields of a ScheduleReceiver. The providers are kept from
 * construction and each is read once per injectMembers call, logger first. The results go to
 * static setters that assign the fields directly.
 */
package com.jalberix.wiatag.receivers;

import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ScheduleReceiver_MembersInjector implements MembersInjector<ScheduleReceiver> {
  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  private final Provider<Preferences> preferencesProvider;

  public ScheduleReceiver_MembersInjector(Provider<WiaTagLogger> wiaTagLoggerProvider,
      Provider<Preferences> preferencesProvider) {
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<ScheduleReceiver> create(
      Provider<WiaTagLogger> wiaTagLoggerProvider, Provider<Preferences> preferencesProvider) {
    return new ScheduleReceiver_MembersInjector(wiaTagLoggerProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(ScheduleReceiver instance) {
    // If the logger provider throws, neither field is changed; if the preferences provider throws,
    // only the logger is set.
    injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectWiaTagLogger(ScheduleReceiver instance, WiaTagLogger wiaTagLogger) {
    instance.wiaTagLogger = wiaTagLogger;
  }

  /**
   * Has no SharedPreferencesSource qualifier, unlike the setters in BootReceiver and
   * CheckServiceReceiver.
   */
  public static void injectPreferences(ScheduleReceiver instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}
