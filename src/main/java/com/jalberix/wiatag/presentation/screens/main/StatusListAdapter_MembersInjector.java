/*
 * Sets a StatusListAdapter's logger field through Dagger's MembersInjector: injectMembers takes
 * one logger from the stored provider and passes it to the static setter, which writes the field.
 */
package com.jalberix.wiatag.presentation.screens.main;

import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StatusListAdapter_MembersInjector implements MembersInjector<StatusListAdapter> {
  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  public StatusListAdapter_MembersInjector(Provider<WiaTagLogger> wiaTagLoggerProvider) {
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
  }

  public static MembersInjector<StatusListAdapter> create(
      Provider<WiaTagLogger> wiaTagLoggerProvider) {
    return new StatusListAdapter_MembersInjector(wiaTagLoggerProvider);
  }

  @Override
  public void injectMembers(StatusListAdapter instance) {
    // The provider is queried on every call, so injecting the same adapter again replaces the
    // field with the provider's current result.
    injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
  }

  public static void injectWiaTagLogger(StatusListAdapter instance,
      WiaTagLogger wiaTagLogger) {
    instance.wiaTagLogger = wiaTagLogger;
  }
}
