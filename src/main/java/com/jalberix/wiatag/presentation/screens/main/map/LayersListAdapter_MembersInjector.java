/*
 * Injects a logger into a LayersListAdapter: the provider is kept at construction and only read
 * when injectMembers runs, which then hands the assignment to the static setter.
 */
package com.jalberix.wiatag.presentation.screens.main.map;

import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LayersListAdapter_MembersInjector implements MembersInjector<LayersListAdapter> {
  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  public LayersListAdapter_MembersInjector(Provider<WiaTagLogger> wiaTagLoggerProvider) {
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
  }

  public static MembersInjector<LayersListAdapter> create(
      Provider<WiaTagLogger> wiaTagLoggerProvider) {
    return new LayersListAdapter_MembersInjector(wiaTagLoggerProvider);
  }

  @Override
  public void injectMembers(LayersListAdapter instance) {
    injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
  }

  public static void injectWiaTagLogger(LayersListAdapter instance,
      WiaTagLogger wiaTagLogger) {
    // Writes the adapter's field directly, so that field must be visible to this package; the
    // setter is static and needs no injector instance.
    instance.wiaTagLogger = wiaTagLogger;
  }
}
