/*
 * Supplies the legacy SharedPreferences from ApplicationModule.INSTANCE, using a Context that is
 * taken from the stored provider each time get() is called.
 */
package com.jalberix.wiatag.di;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideLegacySharedPreferencesFactory implements Factory<SharedPreferences> {
  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideLegacySharedPreferencesFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    return provideLegacySharedPreferences(contextProvider.get());
  }

  /**
   * Only wraps the given provider; no Context is requested until get() runs.
   */
  public static ApplicationModule_ProvideLegacySharedPreferencesFactory create(
      Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideLegacySharedPreferencesFactory(contextProvider);
  }

  public static SharedPreferences provideLegacySharedPreferences(Context context) {
    // A null from the module method is turned into a NullPointerException here instead of being
    // handed to the caller.
    return Preconditions.checkNotNullFromProvides(
        ApplicationModule.INSTANCE.provideLegacySharedPreferences(context));
  }
}
