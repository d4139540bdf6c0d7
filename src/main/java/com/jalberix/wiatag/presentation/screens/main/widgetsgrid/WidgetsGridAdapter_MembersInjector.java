/*
 * Wires a logger into a WidgetsGridAdapter by Dagger members injection; the only state is the
 * stored provider, which injectMembers reads once per call before handing the result to the static
 * setter.
 */
package com.jalberix.wiatag.presentation.screens.main.widgetsgrid;

import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WidgetsGridAdapter_MembersInjector implements MembersInjector<WidgetsGridAdapter> {
  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  public WidgetsGridAdapter_MembersInjector(Provider<WiaTagLogger> wiaTagLoggerProvider) {
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
  }

  public static MembersInjector<WidgetsGridAdapter> create(
      Provider<WiaTagLogger> wiaTagLoggerProvider) {
    return new WidgetsGridAdapter_MembersInjector(wiaTagLoggerProvider);
  }

  @Override
  public void injectMembers(WidgetsGridAdapter instance) {
    // Nothing is injected until this runs, so the adapter's logger field keeps whatever value it
    // held before.
    injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
  }

  public static void injectWiaTagLogger(WidgetsGridAdapter instance,
      WiaTagLogger wiaTagLogger) {
    instance.wiaTagLogger = wiaTagLogger;
  }
}
