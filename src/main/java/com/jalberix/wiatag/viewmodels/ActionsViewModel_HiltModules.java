/*
 * Registers ActionsViewModel with Hilt's view-model lookup. BindsModule puts it into the
 * @HiltViewModelMap map under its class-name string, and KeyModule adds the same string to the key
 * set.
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

public final class ActionsViewModel_HiltModules {
  private ActionsViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.jalberix.wiatag.viewmodels.ActionsViewModel")
    public abstract ViewModel binds(ActionsViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.jalberix.wiatag.viewmodels.ActionsViewModel";
    }
  }
}
