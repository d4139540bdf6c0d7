/*
 * Makes CreateUnitViewModel reachable through Hilt's view model map. BindsModule binds it as a
 * ViewModel keyed by its fully qualified class name, and KeyModule contributes that same string to
 * the key set. If the class moves or is renamed, both strings have to change together.
 */
package com.jalberix.wiatag.presentation.viewmodels;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class CreateUnitViewModel_HiltModules {
  private CreateUnitViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.jalberix.wiatag.presentation.viewmodels.CreateUnitViewModel")
    public abstract ViewModel binds(CreateUnitViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.jalberix.wiatag.presentation.viewmodels.CreateUnitViewModel";
    }
  }
}
