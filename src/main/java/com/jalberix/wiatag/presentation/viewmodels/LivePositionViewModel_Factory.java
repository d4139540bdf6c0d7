/*
 * Creates LivePositionViewModel objects whose only dependency is the Application. get() reads the
 * application provider on each call and passes it to newInstance, and create just wraps the
 * provider.
 */
package com.jalberix.wiatag.presentation.viewmodels;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LivePositionViewModel_Factory implements Factory<LivePositionViewModel> {
  private final Provider<Application> appProvider;

  public LivePositionViewModel_Factory(Provider<Application> appProvider) {
    this.appProvider = appProvider;
  }

  @Override
  public LivePositionViewModel get() {
    return newInstance(appProvider.get());
  }

  public static LivePositionViewModel_Factory create(Provider<Application> appProvider) {
    return new LivePositionViewModel_Factory(appProvider);
  }

  public static LivePositionViewModel newInstance(Application app) {
    return new LivePositionViewModel(app);
  }
}
