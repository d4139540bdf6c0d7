/*
 * Sets the analytics and preferences fields of a BatteryLevelReceiver. The two providers are
 * stored at construction. injectMembers calls get() on each once per call, analytics first, and
 * writes the results straight into the receiver's fields. The static inject methods do the same
 * single write without a provider.
 */
package com.jalberix.wiatag.receivers;

import com.jalberix.wiatag.data.analytics.Analytics;
import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.di.ApplicationModule;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BatteryLevelReceiver_MembersInjector implements MembersInjector<BatteryLevelReceiver> {
  private final Provider<Analytics> analyticsProvider;

  private final Provider<Preferences> preferencesProvider;

  public BatteryLevelReceiver_MembersInjector(Provider<Analytics> analyticsProvider,
      Provider<Preferences> preferencesProvider) {
    this.analyticsProvider = analyticsProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<BatteryLevelReceiver> create(
      Provider<Analytics> analyticsProvider, Provider<Preferences> preferencesProvider) {
    return new BatteryLevelReceiver_MembersInjector(analyticsProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(BatteryLevelReceiver instance) {
    injectAnalytics(instance, analyticsProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectAnalytics(BatteryLevelReceiver instance, Analytics analytics) {
    instance.analytics = analytics;
  }

  /**
   * Carries ApplicationModule's SharedPreferencesSource qualifier, which injectAnalytics does not;
   * the body is still a plain field assignment with no null check.
   */
  @ApplicationModule.SharedPreferencesSource
  public static void injectPreferences(BatteryLevelReceiver instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}
