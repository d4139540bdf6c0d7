/*
 * Supplies a ResourcesProvider that ApplicationModule.INSTANCE builds from the Context handed out
 * by the stored provider, with a null check on the module's result.
 */
package com.jalberix.wiatag.di;

import android.content.Context;

import com.jalberix.wiatag.presentation.providers.ResourcesProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideResourcesProviderFactory implements Factory<ResourcesProvider> {
  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideResourcesProviderFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ResourcesProvider get() {
    // No instance is kept, so every get() asks for a Context and calls the module method again.
    return provideResourcesProvider(contextProvider.get());
  }

  public static ApplicationModule_ProvideResourcesProviderFactory create(
      Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideResourcesProviderFactory(contextProvider);
  }

  public static ResourcesProvider provideResourcesProvider(Context context) {
    return Preconditions.checkNotNullFromProvides(ApplicationModule.INSTANCE.provideResourcesProvider(context));
  }
}
