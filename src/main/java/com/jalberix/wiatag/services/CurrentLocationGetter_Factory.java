/*
 * Builds CurrentLocationGetter objects for Dagger by calling the constructor. get pulls an
 * Application, a Context and a Preferences from the stored providers and hands them to
 * newInstance, which passes them to the constructor in that order. create and the public
 * constructor both just store the three providers.
 */
package com.jalberix.wiatag.services;

import android.app.Application;
import android.content.Context;

import com.jalberix.wiatag.data.prefs.Preferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CurrentLocationGetter_Factory implements Factory<CurrentLocationGetter> {
  private final Provider<Application> applicationProvider;

  private final Provider<Context> contextProvider;

  private final Provider<Preferences> preferencesProvider;

  public CurrentLocationGetter_Factory(Provider<Application> applicationProvider,
      Provider<Context> contextProvider,
      Provider<Preferences> preferencesProvider) {
    this.applicationProvider = applicationProvider;
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public CurrentLocationGetter get() {
    // Nothing is cached here: every get call pulls from all three providers and constructs a new
    // CurrentLocationGetter.
    return newInstance(applicationProvider.get(), contextProvider.get(), preferencesProvider.get());
  }

  public static CurrentLocationGetter_Factory create(Provider<Application> applicationProvider,
      Provider<Context> contextProvider, Provider<Preferences> preferencesProvider) {
    return new CurrentLocationGetter_Factory(applicationProvider, contextProvider,
        preferencesProvider);
  }

  public static CurrentLocationGetter newInstance(Application application, Context context,
      Preferences preferences) {
    return new CurrentLocationGetter(application, context, preferences);
  }
}
