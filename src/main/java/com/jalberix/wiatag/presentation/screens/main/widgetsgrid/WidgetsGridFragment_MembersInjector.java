/*
 * Injects two fields into a WidgetsGridFragment, a logger and an analytics object, each from its
 * own provider. injectMembers fetches and assigns the logger first, then fetches and assigns
 * analytics. Each value goes through its own static setter, which can also be called alone.
 */
package com.jalberix.wiatag.presentation.screens.main.widgetsgrid;

import com.jalberix.wiatag.data.analytics.Analytics;
import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WidgetsGridFragment_MembersInjector implements MembersInjector<WidgetsGridFragment> {
  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  private final Provider<Analytics> analyticsProvider;

  public WidgetsGridFragment_MembersInjector(Provider<WiaTagLogger> wiaTagLoggerProvider,
      Provider<Analytics> analyticsProvider) {
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<WidgetsGridFragment> create(
      Provider<WiaTagLogger> wiaTagLoggerProvider, Provider<Analytics> analyticsProvider) {
    return new WidgetsGridFragment_MembersInjector(wiaTagLoggerProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(WidgetsGridFragment instance) {
    injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
    // Runs after the logger is set, so if the analytics provider throws, the fragment is left with
    // the new logger but no new analytics value.
    injectAnalytics(instance, analyticsProvider.get());
  }

  public static void injectWiaTagLogger(WidgetsGridFragment instance,
      WiaTagLogger wiaTagLogger) {
    instance.wiaTagLogger = wiaTagLogger;
  }

  public static void injectAnalytics(WidgetsGridFragment instance, Analytics analytics) {
    instance.analytics = analytics;
  }
}
