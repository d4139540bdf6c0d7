/*
 * Registers UnitsAfterLoginViewModel with Hilt's view-model lookup. It binds the view model into
 * the @HiltViewModelMap map under its class-name string and adds that string to the key set.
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

public final class UnitsAfterLoginViewModel_HiltModules {
  private UnitsAfterLoginViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.jalberix.wiatag.viewmodels.UnitsAfterLoginViewModel")
    public abstract ViewModel binds(UnitsAfterLoginViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // Must equal the @StringKey in BindsModule character for character, so that the key-set
      // entry and the map entry refer to the same view model.
      return "com.jalberix.wiatag.viewmodels.UnitsAfterLoginViewModel";
    }
  }
}
