/*
 * Fills the preferences and wiaTagLogger fields of a DozeModeReceiver. Providers are kept from
 * construction and read only inside injectMembers, preferences first, with one get() each per
 * call. The static setters write the fields directly and can also be called with ready values.
 */
package com.jalberix.wiatag.receivers;

import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.di.ApplicationModule;
import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DozeModeReceiver_MembersInjector implements MembersInjector<DozeModeReceiver> {
  private final Provider<Preferences> preferencesProvider;

  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  public DozeModeReceiver_MembersInjector(Provider<Preferences> preferencesProvider,
      Provider<WiaTagLogger> wiaTagLoggerProvider) {
    this.preferencesProvider = preferencesProvider;
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
  }

  public static MembersInjector<DozeModeReceiver> create(Provider<Preferences> preferencesProvider,
      Provider<WiaTagLogger> wiaTagLoggerProvider) {
    return new DozeModeReceiver_MembersInjector(preferencesProvider, wiaTagLoggerProvider);
  }

  @Override
  public void injectMembers(DozeModeReceiver instance) {
    // A second injectMembers call on the same receiver fetches from both providers again and
    // overwrites both fields.
    injectPreferences(instance, preferencesProvider.get());
    injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
  }

  /**
   * Only this setter in the class carries the SharedPreferencesSource qualifier.
   */
  @ApplicationModule.SharedPreferencesSource
  public static void injectPreferences(DozeModeReceiver instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectWiaTagLogger(DozeModeReceiver instance, WiaTagLogger wiaTagLogger) {
    instance.wiaTagLogger = wiaTagLogger;
  }
}
