/*
 * Fills the preferences field of a ScheduleManager from a provider. injectMembers asks the
 * provider for a value on every call and passes it to the static injectPreferences, which can also
 * be called directly with a value the caller already holds.
 */
package com.jalberix.wiatag;

import com.jalberix.wiatag.data.prefs.Preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects only the preferences field of an existing ScheduleManager.
 */
public final class ScheduleManager_MembersInjector implements MembersInjector<ScheduleManager> {
  private final Provider<Preferences> preferencesProvider;

  public ScheduleManager_MembersInjector(Provider<Preferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<ScheduleManager> create(Provider<Preferences> preferencesProvider) {
    return new ScheduleManager_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(ScheduleManager instance) {
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectPreferences(ScheduleManager instance, Preferences preferences) {
    // This is a direct field write, so the preferences field must stay visible from this package.
    instance.preferences = preferences;
  }
}
