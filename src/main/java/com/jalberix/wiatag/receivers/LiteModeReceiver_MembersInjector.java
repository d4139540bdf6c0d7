/*
 * Fills the wiaTagLogger and alarmsHelper fields of a LiteModeReceiver. Both providers are saved
 * up front and queried once each per injectMembers call, logger first. AlarmsHelper is the type in
 * this same package, since it has no import.
 */
package com.jalberix.wiatag.receivers;

import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LiteModeReceiver_MembersInjector implements MembersInjector<LiteModeReceiver> {
  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  private final Provider<AlarmsHelper> alarmsHelperProvider;

  public LiteModeReceiver_MembersInjector(Provider<WiaTagLogger> wiaTagLoggerProvider,
      Provider<AlarmsHelper> alarmsHelperProvider) {
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
    this.alarmsHelperProvider = alarmsHelperProvider;
  }

  public static MembersInjector<LiteModeReceiver> create(
      Provider<WiaTagLogger> wiaTagLoggerProvider, Provider<AlarmsHelper> alarmsHelperProvider) {
    return new LiteModeReceiver_MembersInjector(wiaTagLoggerProvider, alarmsHelperProvider);
  }

  @Override
  public void injectMembers(LiteModeReceiver instance) {
    // Calling injectMembers again replaces both fields with fresh values from the providers.
    injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
    injectAlarmsHelper(instance, alarmsHelperProvider.get());
  }

  public static void injectWiaTagLogger(LiteModeReceiver instance, WiaTagLogger wiaTagLogger) {
    instance.wiaTagLogger = wiaTagLogger;
  }

  /**
   * Writes the field directly with no check; callers may use it alone to swap in a different
   * AlarmsHelper.
   */
  public static void injectAlarmsHelper(LiteModeReceiver instance, AlarmsHelper alarmsHelper) {
    instance.alarmsHelper = alarmsHelper;
  }
}
