/*
 * Injects a SendQRService by setting four fields from stored providers. Two of those fields belong
 * to ActionsBaseService, so they are delegated to that class's injector. The QR use case and event
 * observable are assigned here. No provider is asked for a value until injectMembers runs.
 */
package com.jalberix.wiatag.services;

import com.jalberix.wiatag.NotificationsHelper;
import com.jalberix.wiatag.domain.event.EventObservable;
import com.jalberix.wiatag.domain.usecase.SendQRUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SendQRService_MembersInjector implements MembersInjector<SendQRService> {
  private final Provider<CurrentLocationGetter> currentLocationGetterProvider;

  private final Provider<NotificationsHelper> notificationsHelperProvider;

  private final Provider<SendQRUseCase> sendQRUseCaseProvider;

  private final Provider<EventObservable> eventObservableProvider;

  public SendQRService_MembersInjector(
      Provider<CurrentLocationGetter> currentLocationGetterProvider,
      Provider<NotificationsHelper> notificationsHelperProvider,
      Provider<SendQRUseCase> sendQRUseCaseProvider,
      Provider<EventObservable> eventObservableProvider) {
    this.currentLocationGetterProvider = currentLocationGetterProvider;
    this.notificationsHelperProvider = notificationsHelperProvider;
    this.sendQRUseCaseProvider = sendQRUseCaseProvider;
    this.eventObservableProvider = eventObservableProvider;
  }

  public static MembersInjector<SendQRService> create(
      Provider<CurrentLocationGetter> currentLocationGetterProvider,
      Provider<NotificationsHelper> notificationsHelperProvider,
      Provider<SendQRUseCase> sendQRUseCaseProvider,
      Provider<EventObservable> eventObservableProvider) {
    return new SendQRService_MembersInjector(currentLocationGetterProvider,
        notificationsHelperProvider, sendQRUseCaseProvider, eventObservableProvider);
  }

  /**
   * Base-class fields are filled before the QR-specific ones. Each step is only an assignment, so
   * the order decides when each provider's get runs but not the final field values.
   */
  @Override
  public void injectMembers(SendQRService instance) {
    ActionsBaseService_MembersInjector.injectCurrentLocationGetter(instance, currentLocationGetterProvider.get());
    ActionsBaseService_MembersInjector.injectNotificationsHelper(instance, notificationsHelperProvider.get());
    injectSendQRUseCase(instance, sendQRUseCaseProvider.get());
    injectEventObservable(instance, eventObservableProvider.get());
  }

  public static void injectSendQRUseCase(SendQRService instance, SendQRUseCase sendQRUseCase) {
    // Can be called on its own to set just this field. It writes directly, so sendQRUseCase must
    // not be private on SendQRService.
    instance.sendQRUseCase = sendQRUseCase;
  }

  public static void injectEventObservable(SendQRService instance,
      EventObservable eventObservable) {
    // Any value passed in is stored, including null. The service gets no default if a provider
    // yields nothing.
    instance.eventObservable = eventObservable;
  }
}
