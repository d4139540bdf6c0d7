/*
 * Injects six dependencies into an UpdateConfigService: the config use case, preferences, event
 * observable, notifications helper, schedule manager and logger. Unlike the action services, it
 * delegates to no other injector. Every field, the notifications helper included, is set by a
 * static method of this class on UpdateConfigService itself. The providers are stored at
 * construction, and each injectMembers call pulls one value from each of them in field order.
 */
package com.jalberix.wiatag.services;

import com.jalberix.wiatag.NotificationsHelper;
import com.jalberix.wiatag.ScheduleManager;
import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.domain.event.EventObservable;
import com.jalberix.wiatag.domain.usecase.SendConfigUseCase;
import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UpdateConfigService_MembersInjector implements MembersInjector<UpdateConfigService> {
  private final Provider<SendConfigUseCase> sendConfigUseCaseProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<EventObservable> eventObservableProvider;

  private final Provider<NotificationsHelper> notificationsHelperProvider;

  private final Provider<ScheduleManager> scheduleManagerProvider;

  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  /**
   * The constructor and create take the same six providers in the same order. Each has a distinct
   * type, so a misplaced argument fails to compile instead of silently wiring the wrong field.
   */
  public UpdateConfigService_MembersInjector(
      Provider<SendConfigUseCase> sendConfigUseCaseProvider,
      Provider<Preferences> preferencesProvider, Provider<EventObservable> eventObservableProvider,
      Provider<NotificationsHelper> notificationsHelperProvider,
      Provider<ScheduleManager> scheduleManagerProvider,
      Provider<WiaTagLogger> wiaTagLoggerProvider) {
    this.sendConfigUseCaseProvider = sendConfigUseCaseProvider;
    this.preferencesProvider = preferencesProvider;
    this.eventObservableProvider = eventObservableProvider;
    this.notificationsHelperProvider = notificationsHelperProvider;
    this.scheduleManagerProvider = scheduleManagerProvider;
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
  }

  public static MembersInjector<UpdateConfigService> create(
      Provider<SendConfigUseCase> sendConfigUseCaseProvider,
      Provider<Preferences> preferencesProvider, Provider<EventObservable> eventObservableProvider,
      Provider<NotificationsHelper> notificationsHelperProvider,
      Provider<ScheduleManager> scheduleManagerProvider,
      Provider<WiaTagLogger> wiaTagLoggerProvider) {
    return new UpdateConfigService_MembersInjector(sendConfigUseCaseProvider, preferencesProvider,
        eventObservableProvider, notificationsHelperProvider, scheduleManagerProvider,
        wiaTagLoggerProvider);
  }

  /**
   * The get calls run in this order, so provider side effects, such as building a value, happen in
   * this sequence. Since the steps are plain assignments, the final field values do not depend on
   * it.
   */
  @Override
  public void injectMembers(UpdateConfigService instance) {
    injectSendConfigUseCase(instance, sendConfigUseCaseProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectEventObservable(instance, eventObservableProvider.get());
    // This uses the local injectNotificationsHelper, so the value lands in UpdateConfigService's
    // own notificationsHelper field and not in a base-class one.
    injectNotificationsHelper(instance, notificationsHelperProvider.get());
    injectScheduleManager(instance, scheduleManagerProvider.get());
    injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
  }

  public static void injectSendConfigUseCase(UpdateConfigService instance,
      SendConfigUseCase sendConfigUseCase) {
    instance.sendConfigUseCase = sendConfigUseCase;
  }

  public static void injectPreferences(UpdateConfigService instance, Preferences preferences) {
    // All six setters write fields directly with no null check, so each of these fields must stay
    // non-private and reachable from this package.
    instance.preferences = preferences;
  }

  public static void injectEventObservable(UpdateConfigService instance,
      EventObservable eventObservable) {
    instance.eventObservable = eventObservable;
  }

  public static void injectNotificationsHelper(UpdateConfigService instance,
      NotificationsHelper notificationsHelper) {
    instance.notificationsHelper = notificationsHelper;
  }

  public static void injectScheduleManager(UpdateConfigService instance,
      ScheduleManager scheduleManager) {
    instance.scheduleManager = scheduleManager;
  }

  public static void injectWiaTagLogger(UpdateConfigService instance, WiaTagLogger wiaTagLogger) {
    // The logger is set last. Any value the provider returns is stored as is, and calling
    // injectMembers again replaces it.
    instance.wiaTagLogger = wiaTagLogger;
  }
}
