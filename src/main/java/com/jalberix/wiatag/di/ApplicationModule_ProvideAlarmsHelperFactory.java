/*
 * Supplies an AlarmsHelper by taking a Context from the stored provider and passing it to the
 * shared ApplicationModule INSTANCE, then rejecting a null result before returning it.
 */
package com.jalberix.wiatag.di;

import android.content.Context;

import com.jalberix.wiatag.receivers.AlarmsHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideAlarmsHelperFactory implements Factory<AlarmsHelper> {
  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideAlarmsHelperFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AlarmsHelper get() {
    // The Context is requested on every call and nothing is kept here, so each get() reaches the
    // module method again.
    return provideAlarmsHelper(contextProvider.get());
  }

  public static ApplicationModule_ProvideAlarmsHelperFactory create(
      Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideAlarmsHelperFactory(contextProvider);
  }

  public static AlarmsHelper provideAlarmsHelper(Context context) {
    return Preconditions.checkNotNullFromProvides(
        ApplicationModule.INSTANCE.provideAlarmsHelper(context));
  }
}
