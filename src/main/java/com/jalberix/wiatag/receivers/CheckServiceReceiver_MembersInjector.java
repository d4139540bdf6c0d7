/*
 * Fills a CheckServiceReceiver's preferences and wiaTagLogger fields. The constructor and create
 * both just keep the two providers, and no value is fetched until injectMembers runs. It then
 * calls get() on each and passes the result to the static setter of the same name.
 */
package com.jalberix.wiatag.receivers;

import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.di.ApplicationModule;
import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CheckServiceReceiver_MembersInjector implements MembersInjector<CheckServiceReceiver> {
  private final Provider<Preferences> preferencesProvider;

  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  public CheckServiceReceiver_MembersInjector(Provider<Preferences> preferencesProvider,
      Provider<WiaTagLogger> wiaTagLoggerProvider) {
    this.preferencesProvider = preferencesProvider;
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
  }

  public static MembersInjector<CheckServiceReceiver> create(
      Provider<Preferences> preferencesProvider, Provider<WiaTagLogger> wiaTagLoggerProvider) {
    return new CheckServiceReceiver_MembersInjector(preferencesProvider, wiaTagLoggerProvider);
  }

  @Override
  public void injectMembers(CheckServiceReceiver instance) {
    injectPreferences(instance, preferencesProvider.get());
    injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
  }

  /**
   * Tagged with the SharedPreferencesSource qualifier; whatever Preferences object is passed,
   * including null, is stored without checks.
   */
  @ApplicationModule.SharedPreferencesSource
  public static void injectPreferences(CheckServiceReceiver instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  /**
   * Plain assignment, usable on its own to set a logger without a provider.
   */
  public static void injectWiaTagLogger(CheckServiceReceiver instance,
      WiaTagLogger wiaTagLogger) {
    instance.wiaTagLogger = wiaTagLogger;
  }
}
