/*
 * Wires the repository layer: device data, the WiaTagKit source and the Wialon remote over one
 * shared OkHttpClient. These are joined by the DAOs, logger, Preferences and EventObservable from
 * the other modules and given to WiaTagRepositoryImpl as one singleton. Only MigrationHelper is
 * unscoped, so the repository gets its own instance of it.
 */
package com.jalberix.wiatag.di

import android.content.Context
import com.jalberix.wiatag.data.DeviceDataProvider
import com.jalberix.wiatag.data.WiaTagRepositoryImpl
import com.jalberix.wiatag.data.db.ChatDao
import com.jalberix.wiatag.data.db.LocationsDao
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.data.remote.WiaTagKitSource
import com.jalberix.wiatag.data.remote.wialonapi.WialonRemote
import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.event.EventObservable
import com.jalberix.wiatag.migration.MigrationHelper
import com.jalberix.wiatag.utils.WiaTagLogger
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import okhttp3.OkHttpClient

@Module
@InstallIn(SingletonComponent::class)
object RepositoryModule {

    /**
     * One DeviceDataProvider for the process, built from the application Context.
     */
    @Provides
    @Singleton
    fun provideDeviceDataSource(context: Context): DeviceDataProvider = DeviceDataProvider(context)

    @Provides
    @Singleton
    fun provideWiaTagKitSource(context: Context): WiaTagKitSource = WiaTagKitSource.getInstance(context)

    /**
     * One client for the process, so everything using it shares OkHttp's connection pool and
     * dispatcher.
     */
    @Provides
    @Singleton
    fun provideOkHttpClient(): OkHttpClient = OkHttpClient()

    /**
     * Takes the shared client built just above.
     */
    @Provides
    @Singleton
    fun provideWialonRemote(okHttpClient: OkHttpClient): WialonRemote = WialonRemote.getInstance(okHttpClient)

    @Provides
    fun provideMigrationHelper(): MigrationHelper = MigrationHelper()

    /**
     * The parameters come in the order of the checked-in factory; the constructor takes them in
     * its own order.
     */
    @Provides
    @Singleton
    fun provideWiaTagRepository(
        wiaTagKitSource: WiaTagKitSource,
        sdkRemoteDataSource: WialonRemote,
        locationsDao: LocationsDao,
        chatDao: ChatDao,
        wiaTagLogger: WiaTagLogger,
        preferences: Preferences,
        deviceDataProvider: DeviceDataProvider,
        context: Context,
        eventObservable: EventObservable,
        migrationHelper: MigrationHelper
    ): WiaTagRepository = WiaTagRepositoryImpl(
        wiaTagKitSource,
        sdkRemoteDataSource,
        wiaTagLogger,
        locationsDao,
        chatDao,
        preferences,
        deviceDataProvider,
        context,
        eventObservable,
        migrationHelper
    )
}
