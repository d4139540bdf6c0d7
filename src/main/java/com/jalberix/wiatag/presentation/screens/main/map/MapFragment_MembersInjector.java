/*
 * Supplies a MapFragment's analytics field through Dagger's MembersInjector, reading the provider
 * only inside injectMembers rather than when the injector is built.
 */
package com.jalberix.wiatag.presentation.screens.main.map;

import com.jalberix.wiatag.data.analytics.Analytics;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MapFragment_MembersInjector implements MembersInjector<MapFragment> {
  private final Provider<Analytics> analyticsProvider;

  public MapFragment_MembersInjector(Provider<Analytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<MapFragment> create(Provider<Analytics> analyticsProvider) {
    return new MapFragment_MembersInjector(analyticsProvider);
  }

  @Override
  public void injectMembers(MapFragment instance) {
    injectAnalytics(instance, analyticsProvider.get());
  }

  public static void injectAnalytics(MapFragment instance, Analytics analytics) {
    // Plain field write, so the field must be visible to this package; a later call replaces the
    // earlier value.
    instance.analytics = analytics;
  }
}
