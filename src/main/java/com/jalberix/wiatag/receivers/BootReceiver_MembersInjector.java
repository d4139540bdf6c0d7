/*
 * Sets the preferences and scheduleManager fields of a BootReceiver from two stored providers.
 * injectMembers asks each provider for a value once per call and hands it to the matching static
 * setter. Those setters assign the field directly, so the receiver's fields must be reachable from
 * this package.
 */
package com.jalberix.wiatag.receivers;

import com.jalberix.wiatag.ScheduleManager;
import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.di.ApplicationModule;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BootReceiver_MembersInjector implements MembersInjector<BootReceiver> {
  private final Provider<Preferences> preferencesProvider;

  private final Provider<ScheduleManager> scheduleManagerProvider;

  public BootReceiver_MembersInjector(Provider<Preferences> preferencesProvider,
      Provider<ScheduleManager> scheduleManagerProvider) {
    this.preferencesProvider = preferencesProvider;
    this.scheduleManagerProvider = scheduleManagerProvider;
  }

  public static MembersInjector<BootReceiver> create(Provider<Preferences> preferencesProvider,
      Provider<ScheduleManager> scheduleManagerProvider) {
    return new BootReceiver_MembersInjector(preferencesProvider, scheduleManagerProvider);
  }

  @Override
  public void injectMembers(BootReceiver instance) {
    // Preferences is set before scheduleManager; if the scheduleManager provider throws,
    // preferences is already assigned and the receiver is left half-filled.
    injectPreferences(instance, preferencesProvider.get());
    injectScheduleManager(instance, scheduleManagerProvider.get());
  }

  @ApplicationModule.SharedPreferencesSource
  public static void injectPreferences(BootReceiver instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectScheduleManager(BootReceiver instance,
      ScheduleManager scheduleManager) {
    instance.scheduleManager = scheduleManager;
  }
}
