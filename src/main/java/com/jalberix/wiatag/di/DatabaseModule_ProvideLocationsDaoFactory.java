/*
 * Obtains the LocationsDao by passing an AppDatabase from the stored provider to
 * provideLocationsDao on the DatabaseModule instance held by the factory, and rejects a null
 * result.
 */
package com.jalberix.wiatag.di;

import com.jalberix.wiatag.data.db.AppDatabase;
import com.jalberix.wiatag.data.db.LocationsDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideLocationsDaoFactory implements Factory<LocationsDao> {
  /**
   * Set once in the constructor, so all LocationsDao requests through this factory use the same
   * module instance.
   */
  private final DatabaseModule module;

  private final Provider<AppDatabase> appDatabaseProvider;

  public DatabaseModule_ProvideLocationsDaoFactory(DatabaseModule module,
      Provider<AppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public LocationsDao get() {
    return provideLocationsDao(module, appDatabaseProvider.get());
  }

  public static DatabaseModule_ProvideLocationsDaoFactory create(DatabaseModule module,
      Provider<AppDatabase> appDatabaseProvider) {
    return new DatabaseModule_ProvideLocationsDaoFactory(module, appDatabaseProvider);
  }

  /**
   * Takes the module explicitly as instance because DatabaseModule is used as an object here, not
   * through a static INSTANCE. A null DAO raises a NullPointerException.
   */
  public static LocationsDao provideLocationsDao(DatabaseModule instance,
      AppDatabase appDatabase) {
    return Preconditions.checkNotNullFromProvides(instance.provideLocationsDao(appDatabase));
  }
}
