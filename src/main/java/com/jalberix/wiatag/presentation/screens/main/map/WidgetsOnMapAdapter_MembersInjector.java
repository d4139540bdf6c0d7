/*
 * Gives a WidgetsOnMapAdapter its logger: create and the constructor only store the provider, and
 * each injectMembers call fetches a logger and passes it to the static setter that assigns the
 * field.
 */
package com.jalberix.wiatag.presentation.screens.main.map;

import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WidgetsOnMapAdapter_MembersInjector
    implements MembersInjector<WidgetsOnMapAdapter> {
  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  public WidgetsOnMapAdapter_MembersInjector(Provider<WiaTagLogger> wiaTagLoggerProvider) {
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
  }

  public static MembersInjector<WidgetsOnMapAdapter> create(
      Provider<WiaTagLogger> wiaTagLoggerProvider) {
    return new WidgetsOnMapAdapter_MembersInjector(wiaTagLoggerProvider);
  }

  @Override
  public void injectMembers(WidgetsOnMapAdapter instance) {
    injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
  }

  public static void injectWiaTagLogger(WidgetsOnMapAdapter instance,
      WiaTagLogger wiaTagLogger) {
    // Because this setter is static, it can also be called with a logger obtained elsewhere,
    // without going through the provider.
    instance.wiaTagLogger = wiaTagLogger;
  }
}
