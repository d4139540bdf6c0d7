/*
 * Obtains the LogsDao by calling provideLogsDao with an AppDatabase on the DatabaseModule passed
 * at construction, and null-checks what the module returns.
 */
package com.jalberix.wiatag.di;

import com.jalberix.wiatag.data.db.AppDatabase;
import com.jalberix.wiatag.data.db.LogsDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideLogsDaoFactory implements Factory<LogsDao> {
  /**
   * Fixed at construction, so every LogsDao produced here comes from the same DatabaseModule
   * object.
   */
  private final DatabaseModule module;

  private final Provider<AppDatabase> appDatabaseProvider;

  public DatabaseModule_ProvideLogsDaoFactory(DatabaseModule module,
      Provider<AppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public LogsDao get() {
    return provideLogsDao(module, appDatabaseProvider.get());
  }

  public static DatabaseModule_ProvideLogsDaoFactory create(DatabaseModule module,
      Provider<AppDatabase> appDatabaseProvider) {
    return new DatabaseModule_ProvideLogsDaoFactory(module, appDatabaseProvider);
  }

  public static LogsDao provideLogsDao(DatabaseModule instance, AppDatabase appDatabase) {
    // A null from the module's provideLogsDao is rejected with a NullPointerException instead of
    // reaching callers such as the logger factory.
    return Preconditions.checkNotNullFromProvides(instance.provideLogsDao(appDatabase));
  }
}
