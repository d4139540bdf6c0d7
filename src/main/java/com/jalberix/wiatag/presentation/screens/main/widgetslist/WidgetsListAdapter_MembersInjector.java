/*
 * Injects a logger into the WidgetsListAdapter of this package, which shares its simple name with
 * an adapter in the settings package; injectMembers reads the provider and delegates to the static
 * setter.
 */
package com.jalberix.wiatag.presentation.screens.main.widgetslist;

import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WidgetsListAdapter_MembersInjector implements MembersInjector<WidgetsListAdapter> {
  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  public WidgetsListAdapter_MembersInjector(Provider<WiaTagLogger> wiaTagLoggerProvider) {
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
  }

  public static MembersInjector<WidgetsListAdapter> create(
      Provider<WiaTagLogger> wiaTagLoggerProvider) {
    return new WidgetsListAdapter_MembersInjector(wiaTagLoggerProvider);
  }

  @Override
  public void injectMembers(WidgetsListAdapter instance) {
    // The provider is read once per call, and the result is stored without checks.
    injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
  }

  public static void injectWiaTagLogger(WidgetsListAdapter instance,
      WiaTagLogger wiaTagLogger) {
    instance.wiaTagLogger = wiaTagLogger;
  }
}
