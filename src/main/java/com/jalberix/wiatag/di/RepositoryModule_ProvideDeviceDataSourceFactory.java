/*
 * Supplies the DeviceDataProvider by passing a Context from the stored provider to
 * RepositoryModule.INSTANCE.provideDeviceDataSource. The bound type is DeviceDataProvider even
 * though the module method is named for a data source.
 */
package com.jalberix.wiatag.di;

import android.content.Context;

import com.jalberix.wiatag.data.DeviceDataProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvideDeviceDataSourceFactory implements Factory<DeviceDataProvider> {
  private final Provider<Context> contextProvider;

  public RepositoryModule_ProvideDeviceDataSourceFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DeviceDataProvider get() {
    // The Context is fetched anew from the provider on each call, and the module method runs each
    // time.
    return provideDeviceDataSource(contextProvider.get());
  }

  public static RepositoryModule_ProvideDeviceDataSourceFactory create(
      Provider<Context> contextProvider) {
    return new RepositoryModule_ProvideDeviceDataSourceFactory(contextProvider);
  }

  public static DeviceDataProvider provideDeviceDataSource(Context context) {
    // A null from the module method is turned into a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(
        RepositoryModule.INSTANCE.provideDeviceDataSource(context));
  }
}
