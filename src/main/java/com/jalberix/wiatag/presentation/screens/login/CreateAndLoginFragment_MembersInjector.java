/*
 * Dagger members injector that sets CreateAndLoginFragment's analytics field from a single
 * provider.
 */
package com.jalberix.wiatag.presentation.screens.login;

import com.jalberix.wiatag.data.analytics.Analytics;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CreateAndLoginFragment_MembersInjector implements MembersInjector<CreateAndLoginFragment> {
  private final Provider<Analytics> analyticsProvider;

  public CreateAndLoginFragment_MembersInjector(Provider<Analytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<CreateAndLoginFragment> create(
      Provider<Analytics> analyticsProvider) {
    return new CreateAndLoginFragment_MembersInjector(analyticsProvider);
  }

  @Override
  public void injectMembers(CreateAndLoginFragment instance) {
    // get is called on every injection, so injecting the same fragment twice replaces the field
    // with whatever the provider returns at that time.
    injectAnalytics(instance, analyticsProvider.get());
  }

  /**
   * Assigns the field as given, null included.
   */
  public static void injectAnalytics(CreateAndLoginFragment instance, Analytics analytics) {
    instance.analytics = analytics;
  }
}
