/*
 * Sets the preferences and logger fields of an already constructed WakeAfterDozeReceiver.
 * injectMembers pulls one value from each stored Provider at call time and hands it to the
 * matching static setter, preferences first and then the logger. The setters are public and
 * static, so the same assignment can be made with a ready value and no injector.
 */
package com.jalberix.wiatag.receivers;

import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.di.ApplicationModule;
import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WakeAfterDozeReceiver_MembersInjector
    implements MembersInjector<WakeAfterDozeReceiver> {
  private final Provider<Preferences> preferencesProvider;

  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  public WakeAfterDozeReceiver_MembersInjector(
      Provider<Preferences> preferencesProvider,
      Provider<WiaTagLogger> wiaTagLoggerProvider) {
    this.preferencesProvider = preferencesProvider;
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
  }

  public static MembersInjector<WakeAfterDozeReceiver> create(
      Provider<Preferences> preferencesProvider,
      Provider<WiaTagLogger> wiaTagLoggerProvider) {
    return new WakeAfterDozeReceiver_MembersInjector(preferencesProvider, wiaTagLoggerProvider);
  }

  @Override
  public void injectMembers(WakeAfterDozeReceiver instance) {
    injectPreferences(instance, preferencesProvider.get());
    injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
  }

  /**
   * The SharedPreferencesSource qualifier carried on this setter marks which Preferences binding
   * the field is meant to receive.
   */
  @ApplicationModule.SharedPreferencesSource
  public static void injectPreferences(WakeAfterDozeReceiver instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectWiaTagLogger(WakeAfterDozeReceiver instance, WiaTagLogger wiaTagLogger) {
    instance.wiaTagLogger = wiaTagLogger;
  }
}
