/*
 * Builds BaseTracker objects for Dagger from an Application and a Preferences instance. get()
 * pulls one value from each stored provider and hands both to newInstance, which calls the
 * BaseTracker constructor. create is the static way to wrap the two providers.
 */
package com.jalberix.wiatag.trackers;

import android.app.Application;

import com.jalberix.wiatag.data.prefs.Preferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BaseTracker_Factory implements Factory<BaseTracker> {
  private final Provider<Application> applicationProvider;

  private final Provider<Preferences> preferencesProvider;

  /**
   * Keeps both providers unresolved, so nothing is fetched until get() runs.
   */
  public BaseTracker_Factory(Provider<Application> applicationProvider,
      Provider<Preferences> preferencesProvider) {
    this.applicationProvider = applicationProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public BaseTracker get() {
    return newInstance(applicationProvider.get(), preferencesProvider.get());
  }

  public static BaseTracker_Factory create(Provider<Application> applicationProvider,
      Provider<Preferences> preferencesProvider) {
    return new BaseTracker_Factory(applicationProvider, preferencesProvider);
  }

  public static BaseTracker newInstance(Application application, Preferences preferences) {
    return new BaseTracker(application, preferences);
  }
}
