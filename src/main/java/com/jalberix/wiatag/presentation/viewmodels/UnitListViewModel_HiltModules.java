/*
 * Exposes UnitListViewModel to Hilt's view model lookup. BindsModule binds it as a ViewModel in
 * the HiltViewModelMap map under its full class name, and KeyModule puts that name in the key set;
 * the two literals must equal each other and the class name.
 */
package com.jalberix.wiatag.presentation.viewmodels;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class UnitListViewModel_HiltModules {
  private UnitListViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.jalberix.wiatag.presentation.viewmodels.UnitListViewModel")
    public abstract ViewModel binds(UnitListViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.jalberix.wiatag.presentation.viewmodels.UnitListViewModel";
    }
  }
}
