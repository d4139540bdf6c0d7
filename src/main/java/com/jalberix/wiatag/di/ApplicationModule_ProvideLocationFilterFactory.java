/*
 * Produces the LocationFilter by resolving Preferences, a Context and the WiaTagLogger from their
 * providers and passing them to ApplicationModule.INSTANCE.provideLocationFilter. The providers
 * are stored at construction and queried only inside get(), so building the factory creates none
 * of the dependencies. The module's result is checked for null before it is handed out.
 */
package com.jalberix.wiatag.di;

import android.content.Context;

import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.location.LocationFilter;
import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideLocationFilterFactory implements Factory<LocationFilter> {
  private final Provider<Preferences> preferencesProvider;

  private final Provider<Context> contextProvider;

  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  public ApplicationModule_ProvideLocationFilterFactory(
      Provider<Preferences> preferencesProvider, Provider<Context> contextProvider,
      Provider<WiaTagLogger> wiaTagLoggerProvider) {
    this.preferencesProvider = preferencesProvider;
    this.contextProvider = contextProvider;
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
  }

  @Override
  public LocationFilter get() {
    // Providers are resolved left to right in the parameter order of provideLocationFilter:
    // preferences, then context, then logger. Each call repeats all three lookups.
    return provideLocationFilter(preferencesProvider.get(), contextProvider.get(), wiaTagLoggerProvider.get());
  }

  public static ApplicationModule_ProvideLocationFilterFactory create(
      Provider<Preferences> preferencesProvider, Provider<Context> contextProvider,
      Provider<WiaTagLogger> wiaTagLoggerProvider) {
    return new ApplicationModule_ProvideLocationFilterFactory(preferencesProvider, contextProvider, wiaTagLoggerProvider);
  }

  /**
   * Can be called directly when the three dependencies are already at hand, bypassing the
   * providers. A null result from the module raises a NullPointerException.
   */
  public static LocationFilter provideLocationFilter(Preferences preferences, Context context,
      WiaTagLogger wiaTagLogger) {
    return Preconditions.checkNotNullFromProvides(ApplicationModule.INSTANCE.provideLocationFilter(preferences, context, wiaTagLogger));
  }
}
