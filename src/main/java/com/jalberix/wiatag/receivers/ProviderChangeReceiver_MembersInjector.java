/*
 * Gives a ProviderChangeReceiver its CheckSystemLocationServiceStateUseCase. create and the
 * constructor only keep the provider. injectMembers asks it for one value per call and stores it
 * through the static setter, which assigns the receiver's field directly.
 */
package com.jalberix.wiatag.receivers;

import com.jalberix.wiatag.domain.usecase.CheckSystemLocationServiceStateUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProviderChangeReceiver_MembersInjector implements MembersInjector<ProviderChangeReceiver> {
  private final Provider<CheckSystemLocationServiceStateUseCase> checkSystemLocationServiceStateUseCaseProvider;

  public ProviderChangeReceiver_MembersInjector(
      Provider<CheckSystemLocationServiceStateUseCase> checkSystemLocationServiceStateUseCaseProvider) {
    this.checkSystemLocationServiceStateUseCaseProvider = checkSystemLocationServiceStateUseCaseProvider;
  }

  public static MembersInjector<ProviderChangeReceiver> create(
      Provider<CheckSystemLocationServiceStateUseCase> checkSystemLocationServiceStateUseCaseProvider) {
    return new ProviderChangeReceiver_MembersInjector(checkSystemLocationServiceStateUseCaseProvider);
  }

  @Override
  public void injectMembers(ProviderChangeReceiver instance) {
    // Each call to injectMembers fetches anew, so injecting the same receiver twice overwrites the
    // field with the provider's second result.
    injectCheckSystemLocationServiceStateUseCase(instance, checkSystemLocationServiceStateUseCaseProvider.get());
  }

  /**
   * The receiver's field must be visible from this package for this assignment to compile.
   */
  public static void injectCheckSystemLocationServiceStateUseCase(ProviderChangeReceiver instance,
      CheckSystemLocationServiceStateUseCase checkSystemLocationServiceStateUseCase) {
    instance.checkSystemLocationServiceStateUseCase = checkSystemLocationServiceStateUseCase;
  }
}
