/*
 * Obtains the ChatDao by calling provideChatDao with an AppDatabase on the DatabaseModule instance
 * it was given, not on a shared singleton, and rejects a null result.
 */
package com.jalberix.wiatag.di;

import com.jalberix.wiatag.data.db.AppDatabase;
import com.jalberix.wiatag.data.db.ChatDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideChatDaoFactory implements Factory<ChatDao> {
  /**
   * Fixed at construction, so every ChatDao request through this factory goes to the same
   * DatabaseModule object.
   */
  private final DatabaseModule module;

  private final Provider<AppDatabase> appDatabaseProvider;

  public DatabaseModule_ProvideChatDaoFactory(DatabaseModule module,
      Provider<AppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public ChatDao get() {
    // The AppDatabase is requested from its provider on each call, before the module method runs.
    return provideChatDao(module, appDatabaseProvider.get());
  }

  public static DatabaseModule_ProvideChatDaoFactory create(DatabaseModule module,
      Provider<AppDatabase> appDatabaseProvider) {
    return new DatabaseModule_ProvideChatDaoFactory(module, appDatabaseProvider);
  }

  public static ChatDao provideChatDao(DatabaseModule instance, AppDatabase appDatabase) {
    return Preconditions.checkNotNullFromProvides(instance.provideChatDao(appDatabase));
  }
}
