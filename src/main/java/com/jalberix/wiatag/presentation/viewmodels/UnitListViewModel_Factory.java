/*
 * Creates UnitListViewModel objects from a single ConnectUnitUseCase provider. get() reads the
 * provider on each call and passes the value to newInstance, which calls the constructor, while
 * create wraps a provider in a new factory. Each get() yields a separate view model.
 */
package com.jalberix.wiatag.presentation.viewmodels;

import com.jalberix.wiatag.domain.usecase.ConnectUnitUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UnitListViewModel_Factory implements Factory<UnitListViewModel> {
  private final Provider<ConnectUnitUseCase> connectUnitUseCaseProvider;

  public UnitListViewModel_Factory(Provider<ConnectUnitUseCase> connectUnitUseCaseProvider) {
    this.connectUnitUseCaseProvider = connectUnitUseCaseProvider;
  }

  @Override
  public UnitListViewModel get() {
    return newInstance(connectUnitUseCaseProvider.get());
  }

  public static UnitListViewModel_Factory create(
      Provider<ConnectUnitUseCase> connectUnitUseCaseProvider) {
    return new UnitListViewModel_Factory(connectUnitUseCaseProvider);
  }

  public static UnitListViewModel newInstance(ConnectUnitUseCase connectUnitUseCase) {
    return new UnitListViewModel(connectUnitUseCase);
  }
}
