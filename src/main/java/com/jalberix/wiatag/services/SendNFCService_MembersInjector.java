/*
 * Fills the four injected fields of a SendNFCService from providers captured by the constructor or
 * by create, which wraps that constructor. The two fields declared on ActionsBaseService are set
 * through that class's injector. The NFC use case and event observable are set here. Injection
 * happens in a single pass per service instance.
 */
package com.jalberix.wiatag.services;

import com.jalberix.wiatag.NotificationsHelper;
import com.jalberix.wiatag.domain.event.EventObservable;
import com.jalberix.wiatag.domain.usecase.SendNFCUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SendNFCService_MembersInjector implements MembersInjector<SendNFCService> {
  private final Provider<CurrentLocationGetter> currentLocationGetterProvider;

  private final Provider<NotificationsHelper> notificationsHelperProvider;

  private final Provider<SendNFCUseCase> sendNFCUseCaseProvider;

  private final Provider<EventObservable> eventObservableProvider;

  public SendNFCService_MembersInjector(
      Provider<CurrentLocationGetter> currentLocationGetterProvider,
      Provider<NotificationsHelper> notificationsHelperProvider,
      Provider<SendNFCUseCase> sendNFCUseCaseProvider,
      Provider<EventObservable> eventObservableProvider) {
    this.currentLocationGetterProvider = currentLocationGetterProvider;
    this.notificationsHelperProvider = notificationsHelperProvider;
    this.sendNFCUseCaseProvider = sendNFCUseCaseProvider;
    this.eventObservableProvider = eventObservableProvider;
  }

  public static MembersInjector<SendNFCService> create(
      Provider<CurrentLocationGetter> currentLocationGetterProvider,
      Provider<NotificationsHelper> notificationsHelperProvider,
      Provider<SendNFCUseCase> sendNFCUseCaseProvider,
      Provider<EventObservable> eventObservableProvider) {
    return new SendNFCService_MembersInjector(currentLocationGetterProvider,
        notificationsHelperProvider, sendNFCUseCaseProvider, eventObservableProvider);
  }

  /**
   * Each provider's get runs exactly once per call, in this order, so any work a provider does to
   * produce its value happens here, before the service can read the fields.
   */
  @Override
  public void injectMembers(SendNFCService instance) {
    ActionsBaseService_MembersInjector.injectCurrentLocationGetter(instance, currentLocationGetterProvider.get());
    ActionsBaseService_MembersInjector.injectNotificationsHelper(instance, notificationsHelperProvider.get());
    injectSendNFCUseCase(instance, sendNFCUseCaseProvider.get());
    injectEventObservable(instance, eventObservableProvider.get());
  }

  public static void injectSendNFCUseCase(SendNFCService instance, SendNFCUseCase sendNFCUseCase) {
    // This is a direct assignment with no null check, so the field must stay visible to this
    // package or this line stops compiling.
    instance.sendNFCUseCase = sendNFCUseCase;
  }

  public static void injectEventObservable(SendNFCService instance,
      EventObservable eventObservable) {
    // The event observable is stored on the service itself, separately from the two base-class
    // fields set above.
    instance.eventObservable = eventObservable;
  }
}
