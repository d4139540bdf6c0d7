/*
 * Builds a NotificationsHelper for Dagger by taking a Context from its provider on each get() call
 * and passing it to the constructor. The factory keeps no instance, so any reuse depends on the
 * scope of the binding that wraps it.
 */
package com.jalberix.wiatag;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationsHelper_Factory implements Factory<NotificationsHelper> {
  private final Provider<Context> contextProvider;

  public NotificationsHelper_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NotificationsHelper get() {
    return newInstance(contextProvider.get());
  }

  public static NotificationsHelper_Factory create(Provider<Context> contextProvider) {
    return new NotificationsHelper_Factory(contextProvider);
  }

  public static NotificationsHelper newInstance(Context context) {
    return new NotificationsHelper(context);
  }
}
