/*
 * Registers WidgetsViewModel for Hilt's view-model lookup. BindsModule puts the injected instance
 * into the ViewModel map under its fully qualified class name, and KeyModule adds that same name
 * to the key set.
 */
package com.jalberix.wiatag.presentation.viewmodels;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class WidgetsViewModel_HiltModules {
  private WidgetsViewModel_HiltModules() {
  }

  @Module
  public static abstract class BindsModule {
    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.jalberix.wiatag.presentation.viewmodels.WidgetsViewModel")
    public abstract ViewModel binds(WidgetsViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // Identical to the BindsModule map key; the two strings pair up by value.
      return "com.jalberix.wiatag.presentation.viewmodels.WidgetsViewModel";
    }
  }
}
