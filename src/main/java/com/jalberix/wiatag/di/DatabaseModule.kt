/*
 * Opens the app's Room database once per process and hands out its DAOs, so every DAO injected
 * anywhere works against that same database.
 */
package com.jalberix.wiatag.di

import android.content.Context
import com.jalberix.wiatag.data.db.AppDatabase
import com.jalberix.wiatag.data.db.ChatDao
import com.jalberix.wiatag.data.db.LocationsDao
import com.jalberix.wiatag.data.db.LogsDao
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * The app's one Room database and its DAOs.
 */
@Module
@InstallIn(SingletonComponent::class)
class DatabaseModule {
    @Provides
    @Singleton
    fun provideAppDatabase(@ApplicationContext context: Context): AppDatabase = AppDatabase.getAppDatabase(context)

    /**
     * Unscoped: each injection asks the singleton database for the DAO again, so only the database
     * carries a scope.
     */
    @Provides
    fun provideLocationsDao(appDatabase: AppDatabase): LocationsDao = appDatabase.locationsDao()

    @Provides
    fun provideChatDao(appDatabase: AppDatabase): ChatDao = appDatabase.chatDao()

    @Provides
    fun provideLogsDao(appDatabase: AppDatabase): LogsDao = appDatabase.logsDao()
}
