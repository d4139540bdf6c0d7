/*
 * Sets the single preferences field of a LocationProviderChangedReceiver, pulling one value from
 * the stored provider each time injectMembers runs.
 */
package com.jalberix.wiatag.receivers;

import com.jalberix.wiatag.data.prefs.Preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocationProviderChangedReceiver_MembersInjector implements MembersInjector<LocationProviderChangedReceiver> {
  private final Provider<Preferences> preferencesProvider;

  public LocationProviderChangedReceiver_MembersInjector(
      Provider<Preferences> preferencesProvider) {
    // The provider is kept, not resolved, so nothing is fetched until injection.
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<LocationProviderChangedReceiver> create(
      Provider<Preferences> preferencesProvider) {
    return new LocationProviderChangedReceiver_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(LocationProviderChangedReceiver instance) {
    injectPreferences(instance, preferencesProvider.get());
  }

  /**
   * Carries no SharedPreferencesSource qualifier, unlike the RestoreRunningServiceReceiver setter,
   * and assigns the field as given, null included.
   */
  public static void injectPreferences(LocationProviderChangedReceiver instance,
      Preferences preferences) {
    instance.preferences = preferences;
  }
}
