/*
 * Creates ScheduleManager instances for Dagger in two steps: construct one with a Context, then
 * set its preferences field through ScheduleManager_MembersInjector.
 */
package com.jalberix.wiatag;

import android.content.Context;

import com.jalberix.wiatag.data.prefs.Preferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ScheduleManager_Factory implements Factory<ScheduleManager> {
  private final Provider<Context> contextProvider;

  private final Provider<Preferences> preferencesProvider;

  public ScheduleManager_Factory(Provider<Context> contextProvider,
      Provider<Preferences> preferencesProvider) {
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public ScheduleManager get() {
    // The field is assigned only after construction, so anything the ScheduleManager constructor
    // does runs before preferences is set.
    ScheduleManager instance = newInstance(contextProvider.get());
    ScheduleManager_MembersInjector.injectPreferences(instance, preferencesProvider.get());
    return instance;
  }

  public static ScheduleManager_Factory create(Provider<Context> contextProvider,
      Provider<Preferences> preferencesProvider) {
    return new ScheduleManager_Factory(contextProvider, preferencesProvider);
  }

  /**
   * Performs only the constructor step, so callers of newInstance must set preferences themselves.
   */
  public static ScheduleManager newInstance(Context context) {
    return new ScheduleManager(context);
  }
}
