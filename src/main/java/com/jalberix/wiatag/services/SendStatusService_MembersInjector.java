/*
 * Supplies a SendStatusService with its location getter, notifications helper, status use case and
 * event observable after the service is created. The providers are kept in final fields from
 * construction, so one injector can be reused across several service instances. Each reuse pulls
 * new values through get. Base-class fields are routed through ActionsBaseService_MembersInjector,
 * and the rest are assigned by the static methods below.
 */
package com.jalberix.wiatag.services;

import com.jalberix.wiatag.NotificationsHelper;
import com.jalberix.wiatag.domain.event.EventObservable;
import com.jalberix.wiatag.domain.usecase.SendStatusUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SendStatusService_MembersInjector implements MembersInjector<SendStatusService> {
  private final Provider<CurrentLocationGetter> currentLocationGetterProvider;

  private final Provider<NotificationsHelper> notificationsHelperProvider;

  private final Provider<SendStatusUseCase> sendStatusUseCaseProvider;

  private final Provider<EventObservable> eventObservableProvider;

  public SendStatusService_MembersInjector(
      Provider<CurrentLocationGetter> currentLocationGetterProvider,
      Provider<NotificationsHelper> notificationsHelperProvider,
      Provider<SendStatusUseCase> sendStatusUseCaseProvider,
      Provider<EventObservable> eventObservableProvider) {
    this.currentLocationGetterProvider = currentLocationGetterProvider;
    this.notificationsHelperProvider = notificationsHelperProvider;
    this.sendStatusUseCaseProvider = sendStatusUseCaseProvider;
    this.eventObservableProvider = eventObservableProvider;
  }

  public static MembersInjector<SendStatusService> create(
      Provider<CurrentLocationGetter> currentLocationGetterProvider,
      Provider<NotificationsHelper> notificationsHelperProvider,
      Provider<SendStatusUseCase> sendStatusUseCaseProvider,
      Provider<EventObservable> eventObservableProvider) {
    return new SendStatusService_MembersInjector(currentLocationGetterProvider,
        notificationsHelperProvider, sendStatusUseCaseProvider, eventObservableProvider);
  }

  /**
   * Four get calls and four assignments make up the whole injection. There is no validation, so a
   * null from any provider leaves the matching field null.
   */
  @Override
  public void injectMembers(SendStatusService instance) {
    ActionsBaseService_MembersInjector.injectCurrentLocationGetter(instance, currentLocationGetterProvider.get());
    ActionsBaseService_MembersInjector.injectNotificationsHelper(instance, notificationsHelperProvider.get());
    injectSendStatusUseCase(instance, sendStatusUseCaseProvider.get());
    injectEventObservable(instance, eventObservableProvider.get());
  }

  public static void injectSendStatusUseCase(SendStatusService instance,
      SendStatusUseCase sendStatusUseCase) {
    // This writes the field directly from outside the class, which requires sendStatusUseCase to
    // be visible within this package.
    instance.sendStatusUseCase = sendStatusUseCase;
  }

  public static void injectEventObservable(SendStatusService instance,
      EventObservable eventObservable) {
    // The same static form as the use case setter, so either field can be set alone without
    // building an injector.
    instance.eventObservable = eventObservable;
  }
}
