/*
 * Supplies a NetworkChangeReceiver with its SendLocationsUseCase. The provider is stored when the
 * injector is built. Each injectMembers call takes one value from it and writes it into the
 * receiver's sendLocationsUseCase field.
 */
package com.jalberix.wiatag.receivers;

import com.jalberix.wiatag.domain.usecase.SendLocationsUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NetworkChangeReceiver_MembersInjector implements MembersInjector<NetworkChangeReceiver> {
  private final Provider<SendLocationsUseCase> sendLocationsUseCaseProvider;

  public NetworkChangeReceiver_MembersInjector(
      Provider<SendLocationsUseCase> sendLocationsUseCaseProvider) {
    this.sendLocationsUseCaseProvider = sendLocationsUseCaseProvider;
  }

  public static MembersInjector<NetworkChangeReceiver> create(
      Provider<SendLocationsUseCase> sendLocationsUseCaseProvider) {
    return new NetworkChangeReceiver_MembersInjector(sendLocationsUseCaseProvider);
  }

  @Override
  public void injectMembers(NetworkChangeReceiver instance) {
    injectSendLocationsUseCase(instance, sendLocationsUseCaseProvider.get());
  }

  /**
   * Direct field write with no null check; being static, it needs no injector instance.
   */
  public static void injectSendLocationsUseCase(NetworkChangeReceiver instance,
      SendLocationsUseCase sendLocationsUseCase) {
    instance.sendLocationsUseCase = sendLocationsUseCase;
  }
}
