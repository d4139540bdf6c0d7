/*
 * Builds UnitsAfterLoginViewModel objects for Dagger from three use cases: TokenLoginUseCase,
 * GetUnitsUseCase and ConnectUnitUseCase. The constructor and create store the providers
 * unresolved. get() resolves all three and passes them to newInstance, which calls the view model
 * constructor, so each call creates a new instance. No Application is injected, unlike the
 * ActionsViewModel, MainViewModel and TrackingInfoViewModel factories.
 */
package com.jalberix.wiatag.viewmodels;

import com.jalberix.wiatag.domain.usecase.ConnectUnitUseCase;
import com.jalberix.wiatag.domain.usecase.GetUnitsUseCase;
import com.jalberix.wiatag.domain.usecase.TokenLoginUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UnitsAfterLoginViewModel_Factory implements Factory<UnitsAfterLoginViewModel> {
  private final Provider<TokenLoginUseCase> tokenLoginUseCaseProvider;

  private final Provider<GetUnitsUseCase> getUnitsUseCaseProvider;

  private final Provider<ConnectUnitUseCase> connectUnitUseCaseProvider;

  public UnitsAfterLoginViewModel_Factory(
      Provider<TokenLoginUseCase> tokenLoginUseCaseProvider,
      Provider<GetUnitsUseCase> getUnitsUseCaseProvider,
      Provider<ConnectUnitUseCase> connectUnitUseCaseProvider) {
    this.tokenLoginUseCaseProvider = tokenLoginUseCaseProvider;
    this.getUnitsUseCaseProvider = getUnitsUseCaseProvider;
    this.connectUnitUseCaseProvider = connectUnitUseCaseProvider;
  }

  @Override
  public UnitsAfterLoginViewModel get() {
    // Resolved in the order token login, get units, then connect unit; if one provider throws, the
    // later ones are skipped and nothing is built.
    return newInstance(tokenLoginUseCaseProvider.get(), getUnitsUseCaseProvider.get(), connectUnitUseCaseProvider.get());
  }

  public static UnitsAfterLoginViewModel_Factory create(
      Provider<TokenLoginUseCase> tokenLoginUseCaseProvider,
      Provider<GetUnitsUseCase> getUnitsUseCaseProvider,
      Provider<ConnectUnitUseCase> connectUnitUseCaseProvider) {
    return new UnitsAfterLoginViewModel_Factory(tokenLoginUseCaseProvider, getUnitsUseCaseProvider, connectUnitUseCaseProvider);
  }

  public static UnitsAfterLoginViewModel newInstance(TokenLoginUseCase tokenLoginUseCase,
      GetUnitsUseCase getUnitsUseCase, ConnectUnitUseCase connectUnitUseCase) {
    return new UnitsAfterLoginViewModel(tokenLoginUseCase, getUnitsUseCase, connectUnitUseCase);
  }
}
