/*
 * Builds the app's Preferences type, not a raw SharedPreferences, from a Context, an
 * EventObservable and Analytics. get() resolves those three providers in that order, passes them
 * to ApplicationModule.INSTANCE.provideSharedPreferences and null-checks the return value. The
 * providers stay unresolved until get() runs, so creating the factory does not build any of them.
 */
package com.jalberix.wiatag.di;

import android.content.Context;

import com.jalberix.wiatag.data.analytics.Analytics;
import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.domain.event.EventObservable;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideSharedPreferencesFactory implements Factory<Preferences> {
  private final Provider<Context> contextProvider;

  private final Provider<EventObservable> eventObservableProvider;

  private final Provider<Analytics> analyticsProvider;

  public ApplicationModule_ProvideSharedPreferencesFactory(Provider<Context> contextProvider,
      Provider<EventObservable> eventObservableProvider, Provider<Analytics> analyticsProvider) {
    this.contextProvider = contextProvider;
    this.eventObservableProvider = eventObservableProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public Preferences get() {
    // Resolving Preferences here also resolves the EventObservable and Analytics first, because
    // the module call needs both.
    return provideSharedPreferences(contextProvider.get(), eventObservableProvider.get(), analyticsProvider.get());
  }

  public static ApplicationModule_ProvideSharedPreferencesFactory create(
      Provider<Context> contextProvider, Provider<EventObservable> eventObservableProvider,
      Provider<Analytics> analyticsProvider) {
    return new ApplicationModule_ProvideSharedPreferencesFactory(contextProvider, eventObservableProvider, analyticsProvider);
  }

  /**
   * Usable without providers when the three inputs already exist. A null from the module method
   * becomes a NullPointerException.
   */
  public static Preferences provideSharedPreferences(Context context,
      EventObservable eventObservable, Analytics analytics) {
    return Preconditions.checkNotNullFromProvides(ApplicationModule.INSTANCE.provideSharedPreferences(context, eventObservable, analytics));
  }
}
