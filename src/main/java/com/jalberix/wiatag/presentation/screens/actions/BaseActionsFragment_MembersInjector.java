/*
 * Dagger members injector that gives BaseActionsFragment a logger and an analytics object. Each is
 * taken from its provider whenever injectMembers runs and stored straight into the fragment's
 * fields.
 */
package com.jalberix.wiatag.presentation.screens.actions;

import com.jalberix.wiatag.data.analytics.Analytics;
import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseActionsFragment_MembersInjector implements MembersInjector<BaseActionsFragment> {
  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  private final Provider<Analytics> analyticsProvider;

  public BaseActionsFragment_MembersInjector(
      Provider<WiaTagLogger> wiaTagLoggerProvider, Provider<Analytics> analyticsProvider) {
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
    this.analyticsProvider = analyticsProvider;
  }

  /**
   * Factory mirroring the constructor, with the logger provider first and the analytics provider
   * second; the two types differ, so swapped arguments would not compile.
   */
  public static MembersInjector<BaseActionsFragment> create(
      Provider<WiaTagLogger> wiaTagLoggerProvider, Provider<Analytics> analyticsProvider) {
    return new BaseActionsFragment_MembersInjector(wiaTagLoggerProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(BaseActionsFragment instance) {
    injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
  }

  /**
   * The static setters can also be called alone to assign one field without touching the other.
   */
  public static void injectWiaTagLogger(BaseActionsFragment instance, WiaTagLogger wiaTagLogger) {
    instance.wiaTagLogger = wiaTagLogger;
  }

  public static void injectAnalytics(BaseActionsFragment instance, Analytics analytics) {
    instance.analytics = analytics;
  }
}
