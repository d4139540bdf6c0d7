/*
 * Supplies UnloadUnsentMessagesUseCase objects through Dagger. get() requests a WiaTagRepository
 * from the stored provider on every call and passes it to newInstance, and create wraps a provider
 * in a factory; newInstance also builds the use case straight from a repository.
 */
package com.jalberix.wiatag.domain.usecase;

import com.jalberix.wiatag.domain.WiaTagRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UnloadUnsentMessagesUseCase_Factory implements Factory<UnloadUnsentMessagesUseCase> {
  private final Provider<WiaTagRepository> wiaTagRepositoryProvider;

  public UnloadUnsentMessagesUseCase_Factory(
      Provider<WiaTagRepository> wiaTagRepositoryProvider) {
    this.wiaTagRepositoryProvider = wiaTagRepositoryProvider;
  }

  @Override
  public UnloadUnsentMessagesUseCase get() {
    // The repository is resolved per call, so the provider's scoping decides whether repositories
    // are shared.
    return newInstance(wiaTagRepositoryProvider.get());
  }

  public static UnloadUnsentMessagesUseCase_Factory create(
      Provider<WiaTagRepository> wiaTagRepositoryProvider) {
    return new UnloadUnsentMessagesUseCase_Factory(wiaTagRepositoryProvider);
  }

  public static UnloadUnsentMessagesUseCase newInstance(WiaTagRepository wiaTagRepository) {
    return new UnloadUnsentMessagesUseCase(wiaTagRepository);
  }
}
