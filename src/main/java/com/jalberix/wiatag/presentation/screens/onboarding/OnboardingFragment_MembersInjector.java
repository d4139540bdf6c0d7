/*
 * Injects a logger and a preferences object into an OnboardingFragment, each from a separate
 * provider kept since construction. injectMembers fetches and assigns the logger first, then the
 * preferences. Both writes go through static setters that set the fields directly.
 */
package com.jalberix.wiatag.presentation.screens.onboarding;

import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OnboardingFragment_MembersInjector implements MembersInjector<OnboardingFragment> {
  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  private final Provider<Preferences> preferencesProvider;

  public OnboardingFragment_MembersInjector(Provider<WiaTagLogger> wiaTagLoggerProvider,
      Provider<Preferences> preferencesProvider) {
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<OnboardingFragment> create(
      Provider<WiaTagLogger> wiaTagLoggerProvider, Provider<Preferences> preferencesProvider) {
    return new OnboardingFragment_MembersInjector(wiaTagLoggerProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(OnboardingFragment instance) {
    injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
    // If the preferences provider fails here, the logger has already been set, so the fragment
    // ends up partly injected.
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectWiaTagLogger(OnboardingFragment instance,
      WiaTagLogger wiaTagLogger) {
    instance.wiaTagLogger = wiaTagLogger;
  }

  public static void injectPreferences(OnboardingFragment instance, Preferences preferences) {
    // A second call replaces the stored preferences with the new one.
    instance.preferences = preferences;
  }
}
