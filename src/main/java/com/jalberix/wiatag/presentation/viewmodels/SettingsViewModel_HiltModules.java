/*
 * Registers SettingsViewModel with Hilt. BindsModule adds it to the HiltViewModelMap map keyed by
 * its fully qualified class name, and KeyModule provides that same string into the key set, so any
 * rename or move must update both literals.
 */
package com.jalberix.wiatag.presentation.viewmodels;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class SettingsViewModel_HiltModules {
  private SettingsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.jalberix.wiatag.presentation.viewmodels.SettingsViewModel")
    public abstract ViewModel binds(SettingsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.jalberix.wiatag.presentation.viewmodels.SettingsViewModel";
    }
  }
}
