/*
 * Assembles the WiaTagRepository from ten dependencies: the kit source, the Wialon remote, the
 * locations and chat DAOs, the logger, Preferences, the device data provider, a Context, the
 * EventObservable and the MigrationHelper. Each arrives as a provider at construction and is
 * resolved only inside get(). get() passes the ten values in a fixed order to
 * RepositoryModule.INSTANCE.provideWiaTagRepository and null-checks the result. Several of these
 * types are also produced by factories in this package, so one get() may fan out through those
 * DAO, logger, preferences and event factories.
 */
package com.jalberix.wiatag.di;

import android.content.Context;

import com.jalberix.wiatag.data.DeviceDataProvider;
import com.jalberix.wiatag.data.db.ChatDao;
import com.jalberix.wiatag.data.db.LocationsDao;
import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.data.remote.WiaTagKitSource;
import com.jalberix.wiatag.data.remote.wialonapi.WialonRemote;
import com.jalberix.wiatag.domain.WiaTagRepository;
import com.jalberix.wiatag.domain.event.EventObservable;
import com.jalberix.wiatag.migration.MigrationHelper;
import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvideWiaTagRepositoryFactory implements Factory<WiaTagRepository> {
  private final Provider<WiaTagKitSource> wiaTagKitSourceProvider;

  /**
   * Supplies the WialonRemote, which provideWiaTagRepository receives under the parameter name
   * sdkRemoteDataSource.
   */
  private final Provider<WialonRemote> wialonRemoteProvider;

  private final Provider<LocationsDao> locationsDaoProvider;

  private final Provider<ChatDao> chatDaoProvider;

  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  private final Provider<Preferences> preferencesProvider;

  /**
   * Named without the Provider suffix the other fields use, but it is still a
   * Provider<DeviceDataProvider> and is resolved with get() like the rest.
   */
  private final Provider<DeviceDataProvider> deviceDataProvider;

  private final Provider<Context> contextProvider;

  private final Provider<EventObservable> eventObservableProvider;

  private final Provider<MigrationHelper> migrationHelperProvider;

  /**
   * Only stores the ten providers. The constructor, create() and get() all rely on the same
   * positional order. Since all ten types differ, passing two of them in swapped positions fails
   * to compile.
   */
  public RepositoryModule_ProvideWiaTagRepositoryFactory(Provider<WiaTagKitSource> wiaTagKitSourceProvider,
      Provider<WialonRemote> wialonRemoteProvider, Provider<LocationsDao> locationsDaoProvider,
      Provider<ChatDao> chatDaoProvider, Provider<WiaTagLogger> wiaTagLoggerProvider,
      Provider<Preferences> preferencesProvider, Provider<DeviceDataProvider> deviceDataProvider,
      Provider<Context> contextProvider, Provider<EventObservable> eventObservableProvider,
      Provider<MigrationHelper> migrationHelperProvider) {
    this.wiaTagKitSourceProvider = wiaTagKitSourceProvider;
    this.wialonRemoteProvider = wialonRemoteProvider;
    this.locationsDaoProvider = locationsDaoProvider;
    this.chatDaoProvider = chatDaoProvider;
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
    this.preferencesProvider = preferencesProvider;
    this.deviceDataProvider = deviceDataProvider;
    this.contextProvider = contextProvider;
    this.eventObservableProvider = eventObservableProvider;
    this.migrationHelperProvider = migrationHelperProvider;
  }

  @Override
  public WiaTagRepository get() {
    // Every call does ten provider lookups, left to right from the kit source to the migration
    // helper, and then one module call. Nothing is cached, so repeated get() calls repeat the
    // whole sequence and any work those providers do.
    return provideWiaTagRepository(wiaTagKitSourceProvider.get(), wialonRemoteProvider.get(), locationsDaoProvider.get(), chatDaoProvider.get(), wiaTagLoggerProvider.get(), preferencesProvider.get(), deviceDataProvider.get(), contextProvider.get(), eventObservableProvider.get(), migrationHelperProvider.get());
  }

  public static RepositoryModule_ProvideWiaTagRepositoryFactory create(Provider<WiaTagKitSource> wiaTagKitSourceProvider,
      Provider<WialonRemote> wialonRemoteProvider, Provider<LocationsDao> locationsDaoProvider,
      Provider<ChatDao> chatDaoProvider, Provider<WiaTagLogger> wiaTagLoggerProvider,
      Provider<Preferences> preferencesProvider, Provider<DeviceDataProvider> deviceDataProvider,
      Provider<Context> contextProvider, Provider<EventObservable> eventObservableProvider,
      Provider<MigrationHelper> migrationHelperProvider) {
    return new RepositoryModule_ProvideWiaTagRepositoryFactory(wiaTagKitSourceProvider, wialonRemoteProvider, locationsDaoProvider, chatDaoProvider, wiaTagLoggerProvider, preferencesProvider, deviceDataProvider, contextProvider, eventObservableProvider, migrationHelperProvider);
  }

  /**
   * Can be called directly with dependencies that are already built, bypassing the providers. A
   * null from RepositoryModule.INSTANCE.provideWiaTagRepository becomes a NullPointerException
   * through checkNotNullFromProvides.
   */
  public static WiaTagRepository provideWiaTagRepository(WiaTagKitSource wiaTagKitSource,
      WialonRemote sdkRemoteDataSource, LocationsDao locationsDao, ChatDao chatDao,
      WiaTagLogger wiaTagLogger, Preferences preferences,
      DeviceDataProvider deviceDataProvider, Context context, EventObservable eventObservable,
      MigrationHelper migrationHelper) {
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideWiaTagRepository(wiaTagKitSource, sdkRemoteDataSource, locationsDao, chatDao, wiaTagLogger, preferences, deviceDataProvider, context, eventObservable, migrationHelper));
  }
}
