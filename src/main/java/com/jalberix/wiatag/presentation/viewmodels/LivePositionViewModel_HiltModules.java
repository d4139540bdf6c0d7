/*
 * Lists LivePositionViewModel for Hilt's view model lookup. BindsModule binds the class as a
 * ViewModel into the HiltViewModelMap map, keyed by its full class name, and KeyModule adds the
 * same text to the key set. The two strings and the actual class name must match.
 */
package com.jalberix.wiatag.presentation.viewmodels;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class LivePositionViewModel_HiltModules {
  private LivePositionViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.jalberix.wiatag.presentation.viewmodels.LivePositionViewModel")
    public abstract ViewModel binds(LivePositionViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.jalberix.wiatag.presentation.viewmodels.LivePositionViewModel";
    }
  }
}
