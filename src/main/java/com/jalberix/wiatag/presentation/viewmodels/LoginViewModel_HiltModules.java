/*
 * Adds LoginViewModel to Hilt's view model registry. BindsModule maps its fully qualified class
 * name to the instance, bound as a ViewModel, and KeyModule puts the same name into the
 * HiltViewModelMap key set, so both literals must track the class name.
 */
package com.jalberix.wiatag.presentation.viewmodels;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class LoginViewModel_HiltModules {
  private LoginViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.jalberix.wiatag.presentation.viewmodels.LoginViewModel")
    public abstract ViewModel binds(LoginViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.jalberix.wiatag.presentation.viewmodels.LoginViewModel";
    }
  }
}
