/*
 * Sets the logger field of a WidgetsListFragment through Dagger's MembersInjector; the provider
 * held since construction is queried only inside injectMembers, and the static setter performs the
 * field write.
 */
package com.jalberix.wiatag.presentation.screens.main.widgetslist;

import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WidgetsListFragment_MembersInjector implements MembersInjector<WidgetsListFragment> {
  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  public WidgetsListFragment_MembersInjector(Provider<WiaTagLogger> wiaTagLoggerProvider) {
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
  }

  public static MembersInjector<WidgetsListFragment> create(
      Provider<WiaTagLogger> wiaTagLoggerProvider) {
    return new WidgetsListFragment_MembersInjector(wiaTagLoggerProvider);
  }

  @Override
  public void injectMembers(WidgetsListFragment instance) {
    injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
  }

  public static void injectWiaTagLogger(WidgetsListFragment instance,
      WiaTagLogger wiaTagLogger) {
    // Direct field assignment, so the fragment's field must stay non-private and in this package
    // for this code to compile.
    instance.wiaTagLogger = wiaTagLogger;
  }
}
