/*
 * Creates the WiaTagLogger from a Context, the LogsDao and Preferences. All three are pulled from
 * providers inside get() and forwarded to ApplicationModule.INSTANCE.provideLogger, and a null
 * result is rejected. Because the logger takes a LogsDao, getting a logger here also resolves
 * whatever that DAO's provider needs.
 */
package com.jalberix.wiatag.di;

import android.content.Context;

import com.jalberix.wiatag.data.db.LogsDao;
import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideLoggerFactory implements Factory<WiaTagLogger> {
  private final Provider<Context> contextProvider;

  private final Provider<LogsDao> logsDaoProvider;

  private final Provider<Preferences> preferencesProvider;

  public ApplicationModule_ProvideLoggerFactory(Provider<Context> contextProvider,
      Provider<LogsDao> logsDaoProvider, Provider<Preferences> preferencesProvider) {
    this.contextProvider = contextProvider;
    this.logsDaoProvider = logsDaoProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public WiaTagLogger get() {
    // All three providers are queried on every call, in the order context, DAO, preferences,
    // matching the module method's parameters.
    return provideLogger(contextProvider.get(), logsDaoProvider.get(), preferencesProvider.get());
  }

  public static ApplicationModule_ProvideLoggerFactory create(Provider<Context> contextProvider,
      Provider<LogsDao> logsDaoProvider, Provider<Preferences> preferencesProvider) {
    return new ApplicationModule_ProvideLoggerFactory(contextProvider, logsDaoProvider, preferencesProvider);
  }

  public static WiaTagLogger provideLogger(Context context, LogsDao logsDao,
      Preferences preferences) {
    return Preconditions.checkNotNullFromProvides(ApplicationModule.INSTANCE.provideLogger(context, logsDao, preferences));
  }
}
