/*
 * Dagger members injector that sets PushService's preferences field from one provider each time
 * injectMembers runs.
 */
package com.jalberix.wiatag.presentation.fcm;

import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.di.ApplicationModule;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PushService_MembersInjector implements MembersInjector<PushService> {
  private final Provider<Preferences> preferencesProvider;

  public PushService_MembersInjector(Provider<Preferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<PushService> create(Provider<Preferences> preferencesProvider) {
    return new PushService_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(PushService instance) {
    // A value is fetched on every call, so injecting the same service again replaces the field.
    injectPreferences(instance, preferencesProvider.get());
  }

  /**
   * The ApplicationModule.SharedPreferencesSource qualifier selects which Preferences binding the
   * field receives when more than one exists.
   */
  @ApplicationModule.SharedPreferencesSource
  public static void injectPreferences(PushService instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}
