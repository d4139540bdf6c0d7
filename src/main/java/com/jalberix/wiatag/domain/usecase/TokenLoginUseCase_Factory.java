/*
 * Supplies TokenLoginUseCase objects through Dagger. get() asks the stored provider for a
 * WiaTagRepository on each call and hands it to newInstance, which builds the use case, while
 * create wraps a provider in a factory.
 */
package com.jalberix.wiatag.domain.usecase;

import com.jalberix.wiatag.domain.WiaTagRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TokenLoginUseCase_Factory implements Factory<TokenLoginUseCase> {
  private final Provider<WiaTagRepository> wiaTagRepositoryProvider;

  public TokenLoginUseCase_Factory(Provider<WiaTagRepository> wiaTagRepositoryProvider) {
    this.wiaTagRepositoryProvider = wiaTagRepositoryProvider;
  }

  @Override
  public TokenLoginUseCase get() {
    // The repository lookup is deferred to this call, so the provider alone decides whether the
    // repository is shared.
    return newInstance(wiaTagRepositoryProvider.get());
  }

  public static TokenLoginUseCase_Factory create(
      Provider<WiaTagRepository> wiaTagRepositoryProvider) {
    return new TokenLoginUseCase_Factory(wiaTagRepositoryProvider);
  }

  public static TokenLoginUseCase newInstance(WiaTagRepository wiaTagRepository) {
    return new TokenLoginUseCase(wiaTagRepository);
  }
}
