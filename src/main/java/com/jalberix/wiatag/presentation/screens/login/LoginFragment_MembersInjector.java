/*
 * Dagger members injector that sets LoginFragment's logger and preferences fields. It reads one
 * value from each provider per injectMembers call and assigns them through the two static methods.
 */
package com.jalberix.wiatag.presentation.screens.login;

import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginFragment_MembersInjector implements MembersInjector<LoginFragment> {
  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  private final Provider<Preferences> preferencesProvider;

  public LoginFragment_MembersInjector(Provider<WiaTagLogger> wiaTagLoggerProvider,
      Provider<Preferences> preferencesProvider) {
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<LoginFragment> create(Provider<WiaTagLogger> wiaTagLoggerProvider,
      Provider<Preferences> preferencesProvider) {
    return new LoginFragment_MembersInjector(wiaTagLoggerProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(LoginFragment instance) {
    // The logger is assigned before the preferences; both are set before injectMembers returns, so
    // code that runs after injection sees both fields filled.
    injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  /**
   * Static, so the setter can be used on its own to assign just this one field.
   */
  public static void injectWiaTagLogger(LoginFragment instance, WiaTagLogger wiaTagLogger) {
    instance.wiaTagLogger = wiaTagLogger;
  }

  public static void injectPreferences(LoginFragment instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}
