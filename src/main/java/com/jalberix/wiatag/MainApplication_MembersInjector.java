/*
 * Fills MainApplication's seven injected fields from Dagger providers. The constructor, or create,
 * stores one Provider per dependency. injectMembers then takes a value from each provider and
 * assigns it through the matching static setter. The setters write MainApplication's fields
 * directly, so those fields must stay non-private and non-final, and a component that already
 * holds the values can call the setters one by one.
 */
package com.jalberix.wiatag;

import com.jalberix.wiatag.data.analytics.Analytics;
import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.di.ApplicationModule;
import com.jalberix.wiatag.domain.WiaTagRepository;
import com.jalberix.wiatag.domain.event.EventObservable;
import com.jalberix.wiatag.receivers.AlarmsHelper;
import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainApplication_MembersInjector implements MembersInjector<MainApplication> {
  /**
   * Providers are stored instead of instances so that no dependency is resolved until
   * injectMembers runs. Whether repeated calls return the same object depends on each binding's
   * scope.
   */
  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  private final Provider<WiaTagRepository> wiaTagRepositoryProvider;

  private final Provider<AlarmsHelper> alarmsHelperProvider;

  private final Provider<EventObservable> eventObservableProvider;

  private final Provider<Analytics> analyticsProvider;

  private final Provider<ScheduleManager> scheduleManagerProvider;

  private final Provider<Preferences> preferencesProvider;

  public MainApplication_MembersInjector(Provider<WiaTagLogger> wiaTagLoggerProvider,
      Provider<WiaTagRepository> wiaTagRepositoryProvider,
      Provider<AlarmsHelper> alarmsHelperProvider,
      Provider<EventObservable> eventObservableProvider, Provider<Analytics> analyticsProvider,
      Provider<ScheduleManager> scheduleManagerProvider,
      Provider<Preferences> preferencesProvider) {
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
    this.wiaTagRepositoryProvider = wiaTagRepositoryProvider;
    this.alarmsHelperProvider = alarmsHelperProvider;
    this.eventObservableProvider = eventObservableProvider;
    this.analyticsProvider = analyticsProvider;
    this.scheduleManagerProvider = scheduleManagerProvider;
    this.preferencesProvider = preferencesProvider;
  }

  /**
   * Static factory with the same arguments as the constructor, used where a MembersInjector is
   * needed without naming the class.
   */
  public static MembersInjector<MainApplication> create(
      Provider<WiaTagLogger> wiaTagLoggerProvider,
      Provider<WiaTagRepository> wiaTagRepositoryProvider,
      Provider<AlarmsHelper> alarmsHelperProvider,
      Provider<EventObservable> eventObservableProvider, Provider<Analytics> analyticsProvider,
      Provider<ScheduleManager> scheduleManagerProvider,
      Provider<Preferences> preferencesProvider) {
    return new MainApplication_MembersInjector(wiaTagLoggerProvider, wiaTagRepositoryProvider, alarmsHelperProvider, eventObservableProvider, analyticsProvider, scheduleManagerProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(MainApplication instance) {
    // Fields are assigned in a fixed order, from the logger to preferences. If a provider throws,
    // the fields before it are already set and the ones after it stay untouched.
    injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
    injectWiaTagRepository(instance, wiaTagRepositoryProvider.get());
    injectAlarmsHelper(instance, alarmsHelperProvider.get());
    injectEventObservable(instance, eventObservableProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
    injectScheduleManager(instance, scheduleManagerProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectWiaTagLogger(MainApplication instance, WiaTagLogger wiaTagLogger) {
    instance.wiaTagLogger = wiaTagLogger;
  }

  public static void injectWiaTagRepository(MainApplication instance,
      WiaTagRepository wiaTagRepository) {
    instance.wiaTagRepository = wiaTagRepository;
  }

  public static void injectAlarmsHelper(MainApplication instance, AlarmsHelper alarmsHelper) {
    instance.alarmsHelper = alarmsHelper;
  }

  public static void injectEventObservable(MainApplication instance,
      EventObservable eventObservable) {
    instance.eventObservable = eventObservable;
  }

  public static void injectAnalytics(MainApplication instance, Analytics analytics) {
    instance.analytics = analytics;
  }

  public static void injectScheduleManager(MainApplication instance,
      ScheduleManager scheduleManager) {
    instance.scheduleManager = scheduleManager;
  }

  /**
   * The qualifier marks the Preferences value as the ApplicationModule.SharedPreferencesSource
   * binding, not an unqualified Preferences.
   */
  @ApplicationModule.SharedPreferencesSource
  public static void injectPreferences(MainApplication instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}
