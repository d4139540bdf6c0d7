/*
 * Provides app-wide helpers to Hilt's singleton component, and every provider is built from the
 * application Context that provideContext exposes as a plain Context. Scoped providers give one
 * shared object, while provideLegacySharedPreferences and provideLocationFilter are unscoped and
 * run again for each injection. The Preferences made here is bound only under the
 * SharedPreferencesSource qualifier. The unqualified Preferences that the logger and
 * LocationFilter take is therefore a different binding key.
 */
package com.jalberix.wiatag.di

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.jalberix.wiatag.BuildConfig
import com.jalberix.wiatag.data.analytics.Analytics
import com.jalberix.wiatag.data.analytics.AnalyticsService
import com.jalberix.wiatag.data.db.LogsDao
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.domain.event.EventObservable
import com.jalberix.wiatag.location.LocationFilter
import com.jalberix.wiatag.presentation.providers.ResourcesProvider
import com.jalberix.wiatag.receivers.AlarmsHelper
import com.jalberix.wiatag.utils.WiaTagLogger
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Qualifier
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object ApplicationModule {

    /**
     * Marks the application-wide Preferences built by provideSharedPreferences.
     */
    @Qualifier
    @Retention(AnnotationRetention.BINARY)
    annotation class SharedPreferencesSource

    /**
     * The app's classes take a plain Context; it is always the application context.
     */
    @Provides
    fun provideContext(@ApplicationContext context: Context): Context = context

    @Provides
    @Singleton
    fun provideAlarmsHelper(context: Context): AlarmsHelper = AlarmsHelper(context)

    /**
     * Analytics post only from release builds.
     */
    @Provides
    @Singleton
    fun provideAnalytics(context: Context): Analytics =
        AnalyticsService(context, !BuildConfig.DEBUG, BuildConfig.IS_WHITELABEL)

    /**
     * Unscoped, so each injection looks up the default preferences afresh.
     */
    @Provides
    fun provideLegacySharedPreferences(context: Context): SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(context)

    @Provides
    fun provideLocationFilter(preferences: Preferences, context: Context, wiaTagLogger: WiaTagLogger): LocationFilter =
        LocationFilter(preferences, context, wiaTagLogger)

    /**
     * One logger for the process; it needs the LogsDao that DatabaseModule provides.
     */
    @Provides
    @Singleton
    fun provideLogger(context: Context, logsDao: LogsDao, preferences: Preferences): WiaTagLogger =
        WiaTagLogger(context, logsDao, preferences)

    /**
     * A singleton wrapper around the application context.
     */
    @Provides
    @Singleton
    fun provideResourcesProvider(context: Context): ResourcesProvider = ResourcesProvider(context)

    /**
     * Dagger builds the EventObservable and Analytics singletons before this one, because the
     * constructor takes both.
     */
    @Provides
    @Singleton
    @SharedPreferencesSource
    fun provideSharedPreferences(context: Context, eventObservable: EventObservable, analytics: Analytics): Preferences =
        Preferences(context, eventObservable, analytics)
}
