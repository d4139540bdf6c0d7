/*
 * Injects a logger into the settings screen's WidgetsListAdapter, a different class from the
 * same-named adapter in the widgetslist package; injectMembers reads the stored provider once and
 * hands the logger to the static setter.
 */
package com.jalberix.wiatag.presentation.screens.settings;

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
    injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
  }

  public static void injectWiaTagLogger(WidgetsListAdapter instance,
      WiaTagLogger wiaTagLogger) {
    // Only this field is written; no other member of the adapter is touched.
    instance.wiaTagLogger = wiaTagLogger;
  }
}
