/*
 * Sets the preferences and context fields of a RecognitionReceiver from two stored providers,
 * preferences first, with one get() each per injectMembers call.
 */
package com.jalberix.wiatag.receivers;

import android.content.Context;

import com.jalberix.wiatag.data.prefs.Preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RecognitionReceiver_MembersInjector implements MembersInjector<RecognitionReceiver> {
  private final Provider<Preferences> preferencesProvider;

  /**
   * Supplies an Android Context; which context it is depends on the binding behind this provider,
   * not on anything here.
   */
  private final Provider<Context> contextProvider;

  public RecognitionReceiver_MembersInjector(Provider<Preferences> preferencesProvider,
      Provider<Context> contextProvider) {
    this.preferencesProvider = preferencesProvider;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<RecognitionReceiver> create(
      Provider<Preferences> preferencesProvider, Provider<Context> contextProvider) {
    return new RecognitionReceiver_MembersInjector(preferencesProvider, contextProvider);
  }

  @Override
  public void injectMembers(RecognitionReceiver instance) {
    // If the context provider throws, preferences has already been assigned.
    injectPreferences(instance, preferencesProvider.get());
    injectContext(instance, contextProvider.get());
  }

  public static void injectPreferences(RecognitionReceiver instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  /**
   * Stores the Context reference as passed, with no null check.
   */
  public static void injectContext(RecognitionReceiver instance, Context context) {
    instance.context = context;
  }
}
