/*
 * Supplies CreateUnitViewModel objects from two providers, one for the create use case and one for
 * the connect use case. get() reads both at call time and hands them to newInstance, whose
 * argument order matches the CreateUnitViewModel constructor; create wraps two providers in a new
 * factory.
 */
package com.jalberix.wiatag.presentation.viewmodels;

import com.jalberix.wiatag.domain.usecase.ConnectUnitUseCase;
import com.jalberix.wiatag.domain.usecase.CreateUnitUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreateUnitViewModel_Factory implements Factory<CreateUnitViewModel> {
  private final Provider<CreateUnitUseCase> createUnitUseCaseProvider;

  private final Provider<ConnectUnitUseCase> connectUnitUseCaseProvider;

  public CreateUnitViewModel_Factory(Provider<CreateUnitUseCase> createUnitUseCaseProvider,
      Provider<ConnectUnitUseCase> connectUnitUseCaseProvider) {
    this.createUnitUseCaseProvider = createUnitUseCaseProvider;
    this.connectUnitUseCaseProvider = connectUnitUseCaseProvider;
  }

  /**
   * Each call builds a fresh view model, and the create use case provider is asked before the
   * connect one.
   */
  @Override
  public CreateUnitViewModel get() {
    return newInstance(createUnitUseCaseProvider.get(), connectUnitUseCaseProvider.get());
  }

  public static CreateUnitViewModel_Factory create(
      Provider<CreateUnitUseCase> createUnitUseCaseProvider,
      Provider<ConnectUnitUseCase> connectUnitUseCaseProvider) {
    return new CreateUnitViewModel_Factory(createUnitUseCaseProvider, connectUnitUseCaseProvider);
  }

  public static CreateUnitViewModel newInstance(CreateUnitUseCase createUnitUseCase,
      ConnectUnitUseCase connectUnitUseCase) {
    return new CreateUnitViewModel(createUnitUseCase, connectUnitUseCase);
  }
}
