/*
 * Supplies the WiaTagKitSource by handing a Context from the stored provider to
 * RepositoryModule.INSTANCE.provideWiaTagKitSource and rejecting a null result.
 */
package com.jalberix.wiatag.di;

import android.content.Context;

import com.jalberix.wiatag.data.remote.WiaTagKitSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvideWiaTagKitSourceFactory implements Factory<WiaTagKitSource> {
  private final Provider<Context> contextProvider;

  public RepositoryModule_ProvideWiaTagKitSourceFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public WiaTagKitSource get() {
    // Nothing is cached here, so each get() resolves the Context and calls the module method
    // again.
    return provideWiaTagKitSource(contextProvider.get());
  }

  public static RepositoryModule_ProvideWiaTagKitSourceFactory create(
      Provider<Context> contextProvider) {
    return new RepositoryModule_ProvideWiaTagKitSourceFactory(contextProvider);
  }

  public static WiaTagKitSource provideWiaTagKitSource(Context context) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so a
    // returned kit source is never null.
    return Preconditions.checkNotNullFromProvides(
        RepositoryModule.INSTANCE.provideWiaTagKitSource(context));
  }
}
