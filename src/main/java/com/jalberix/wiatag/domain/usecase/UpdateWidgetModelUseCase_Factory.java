/*
 * Supplies UpdateWidgetModelUseCase objects through Dagger. get() obtains a WiaTagRepository from
 * the stored provider on each call and hands it to newInstance, while create wraps a provider in a
 * new factory instance.
 */
package com.jalberix.wiatag.domain.usecase;

import com.jalberix.wiatag.domain.WiaTagRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdateWidgetModelUseCase_Factory implements Factory<UpdateWidgetModelUseCase> {
  private final Provider<WiaTagRepository> wiaTagRepositoryProvider;

  public UpdateWidgetModelUseCase_Factory(Provider<WiaTagRepository> wiaTagRepositoryProvider) {
    this.wiaTagRepositoryProvider = wiaTagRepositoryProvider;
  }

  @Override
  public UpdateWidgetModelUseCase get() {
    // The repository is looked up here rather than in the constructor, so the provider's scoping
    // decides whether instances are shared.
    return newInstance(wiaTagRepositoryProvider.get());
  }

  public static UpdateWidgetModelUseCase_Factory create(
      Provider<WiaTagRepository> wiaTagRepositoryProvider) {
    return new UpdateWidgetModelUseCase_Factory(wiaTagRepositoryProvider);
  }

  public static UpdateWidgetModelUseCase newInstance(WiaTagRepository wiaTagRepository) {
    return new UpdateWidgetModelUseCase(wiaTagRepository);
  }
}
