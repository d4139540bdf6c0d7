/*
 * Supplies SetWidgetsUseCase objects through Dagger. get() asks the stored provider for a
 * WiaTagRepository on every call and passes it to newInstance, and create wraps a provider in a
 * new factory.
 */
package com.jalberix.wiatag.domain.usecase;

import com.jalberix.wiatag.domain.WiaTagRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SetWidgetsUseCase_Factory implements Factory<SetWidgetsUseCase> {
  private final Provider<WiaTagRepository> wiaTagRepositoryProvider;

  public SetWidgetsUseCase_Factory(Provider<WiaTagRepository> wiaTagRepositoryProvider) {
    this.wiaTagRepositoryProvider = wiaTagRepositoryProvider;
  }

  @Override
  public SetWidgetsUseCase get() {
    // The repository is fetched at call time, not at construction, so the provider's own scoping
    // decides whether instances are shared.
    return newInstance(wiaTagRepositoryProvider.get());
  }

  public static SetWidgetsUseCase_Factory create(
      Provider<WiaTagRepository> wiaTagRepositoryProvider) {
    return new SetWidgetsUseCase_Factory(wiaTagRepositoryProvider);
  }

  public static SetWidgetsUseCase newInstance(WiaTagRepository wiaTagRepository) {
    return new SetWidgetsUseCase(wiaTagRepository);
  }
}
