/*
 * Dagger members injector that fills UnitListFragment's analytics field from one provider.
 */
package com.jalberix.wiatag.presentation.screens.login;

import com.jalberix.wiatag.data.analytics.Analytics;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UnitListFragment_MembersInjector implements MembersInjector<UnitListFragment> {
  private final Provider<Analytics> analyticsProvider;

  public UnitListFragment_MembersInjector(Provider<Analytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<UnitListFragment> create(Provider<Analytics> analyticsProvider) {
    return new UnitListFragment_MembersInjector(analyticsProvider);
  }

  @Override
  public void injectMembers(UnitListFragment instance) {
    // A value is read from the provider on every call, and the result goes through the static
    // setter below rather than being assigned here.
    injectAnalytics(instance, analyticsProvider.get());
  }

  public static void injectAnalytics(UnitListFragment instance, Analytics analytics) {
    instance.analytics = analytics;
  }
}
