/*
 * Builds the Analytics dependency: get() fetches a Context from the injected provider and hands it
 * to ApplicationModule.INSTANCE.provideAnalytics, whose result must not be null.
 */
package com.jalberix.wiatag.di;

import android.content.Context;

import com.jalberix.wiatag.data.analytics.Analytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideAnalyticsFactory implements Factory<Analytics> {
  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideAnalyticsFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public Analytics get() {
    return provideAnalytics(contextProvider.get());
  }

  public static ApplicationModule_ProvideAnalyticsFactory create(
      Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideAnalyticsFactory(contextProvider);
  }

  public static Analytics provideAnalytics(Context context) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // a successful get() never yields null.
    return Preconditions.checkNotNullFromProvides(
        ApplicationModule.INSTANCE.provideAnalytics(context));
  }
}
