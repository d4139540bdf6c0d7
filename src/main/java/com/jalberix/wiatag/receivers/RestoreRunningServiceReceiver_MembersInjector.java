/*
 * Fills the preferences field of a RestoreRunningServiceReceiver with one value taken from the
 * stored provider on every injectMembers call.
 */
package com.jalberix.wiatag.receivers;

import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.di.ApplicationModule;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RestoreRunningServiceReceiver_MembersInjector implements MembersInjector<RestoreRunningServiceReceiver> {
  private final Provider<Preferences> preferencesProvider;

  public RestoreRunningServiceReceiver_MembersInjector(
      Provider<Preferences> preferencesProvider) {
    // Nothing is fetched here; the provider is read only during injection.
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<RestoreRunningServiceReceiver> create(
      Provider<Preferences> preferencesProvider) {
    return new RestoreRunningServiceReceiver_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(RestoreRunningServiceReceiver instance) {
    injectPreferences(instance, preferencesProvider.get());
  }

  /**
   * Marked with the SharedPreferencesSource qualifier from ApplicationModule, like the
   * BootReceiver and DozeModeReceiver setters; the assignment itself is unconditional.
   */
  @ApplicationModule.SharedPreferencesSource
  public static void injectPreferences(RestoreRunningServiceReceiver instance,
      Preferences preferences) {
    instance.preferences = preferences;
  }
}
