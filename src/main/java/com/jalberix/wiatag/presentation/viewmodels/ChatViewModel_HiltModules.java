/*
 * Registers ChatViewModel with Hilt's view model lookup. BindsModule puts it into the
 * HiltViewModelMap map under its fully qualified class name, and KeyModule adds that same name to
 * the key set, so both strings must stay equal to the class name.
 */
package com.jalberix.wiatag.presentation.viewmodels;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ChatViewModel_HiltModules {
  private ChatViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.jalberix.wiatag.presentation.viewmodels.ChatViewModel")
    public abstract ViewModel binds(ChatViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.jalberix.wiatag.presentation.viewmodels.ChatViewModel";
    }
  }
}
