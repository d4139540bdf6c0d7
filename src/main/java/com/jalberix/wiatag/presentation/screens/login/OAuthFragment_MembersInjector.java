/*
 * Dagger members injector that fills OAuthFragment's preferences field from one provider.
 */
package com.jalberix.wiatag.presentation.screens.login;

import com.jalberix.wiatag.data.prefs.Preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OAuthFragment_MembersInjector implements MembersInjector<OAuthFragment> {
  private final Provider<Preferences> preferencesProvider;

  public OAuthFragment_MembersInjector(Provider<Preferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  /**
   * Static factory that only wraps the provider; nothing is read from it until injectMembers runs.
   */
  public static MembersInjector<OAuthFragment> create(Provider<Preferences> preferencesProvider) {
    return new OAuthFragment_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(OAuthFragment instance) {
    injectPreferences(instance, preferencesProvider.get());
  }

  /**
   * Assigns the field as given, null included, replacing any earlier value.
   */
  public static void injectPreferences(OAuthFragment instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}
