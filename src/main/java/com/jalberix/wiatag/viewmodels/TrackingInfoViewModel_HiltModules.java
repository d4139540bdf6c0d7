/*
 * Registers TrackingInfoViewModel with Hilt's view-model map. BindsModule binds it as a ViewModel
 * under its class-name string, and KeyModule adds the same string to the key set.
 */
package com.jalberix.wiatag.viewmodels;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class TrackingInfoViewModel_HiltModules {
  private TrackingInfoViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.jalberix.wiatag.viewmodels.TrackingInfoViewModel")
    public abstract ViewModel binds(TrackingInfoViewModel vm);
  }

  @Module
  public static final class KeyModule {
    /**
     * The constructor is private because provide() is static and the module never needs an
     * instance.
     */
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.jalberix.wiatag.viewmodels.TrackingInfoViewModel";
    }
  }
}
