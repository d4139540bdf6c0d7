/*
 * Fills the logger field of an already constructed StopServiceByCommandDurationReceiver. The
 * injector stores a Provider, not a logger, so each injectMembers call asks the provider again.
 * Whether that yields a shared logger or a new one depends on how the provider is bound.
 */
package com.jalberix.wiatag.receivers;

import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StopServiceByCommandDurationReceiver_MembersInjector
    implements MembersInjector<StopServiceByCommandDurationReceiver> {
  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  public StopServiceByCommandDurationReceiver_MembersInjector(
      Provider<WiaTagLogger> wiaTagLoggerProvider) {
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
  }

  public static MembersInjector<StopServiceByCommandDurationReceiver> create(
      Provider<WiaTagLogger> wiaTagLoggerProvider) {
    return new StopServiceByCommandDurationReceiver_MembersInjector(wiaTagLoggerProvider);
  }

  @Override
  public void injectMembers(StopServiceByCommandDurationReceiver instance) {
    injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
  }

  /**
   * The setter is public and static so the field can be written with a logger already in hand,
   * without an injector; it stores the value as given, with no null check.
   */
  public static void injectWiaTagLogger(StopServiceByCommandDurationReceiver instance,
      WiaTagLogger wiaTagLogger) {
    instance.wiaTagLogger = wiaTagLogger;
  }
}
