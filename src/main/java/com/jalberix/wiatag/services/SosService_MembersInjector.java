/*
 * Injects a SosService, whose use case field has type SendSOSUseCase, from four providers stored
 * at construction. On each injectMembers call, the inherited location getter and notifications
 * helper are set through ActionsBaseService_MembersInjector. The SOS use case and event observable
 * are then set through the static methods here. Each field is assigned once per call, straight
 * from its provider's get.
 */
package com.jalberix.wiatag.services;

import com.jalberix.wiatag.NotificationsHelper;
import com.jalberix.wiatag.domain.event.EventObservable;
import com.jalberix.wiatag.domain.usecase.SendSOSUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SosService_MembersInjector implements MembersInjector<SosService> {
  private final Provider<CurrentLocationGetter> currentLocationGetterProvider;

  private final Provider<NotificationsHelper> notificationsHelperProvider;

  private final Provider<SendSOSUseCase> sendSOSUseCaseProvider;

  private final Provider<EventObservable> eventObservableProvider;

  public SosService_MembersInjector(
      Provider<CurrentLocationGetter> currentLocationGetterProvider,
      Provider<NotificationsHelper> notificationsHelperProvider,
      Provider<SendSOSUseCase> sendSOSUseCaseProvider,
      Provider<EventObservable> eventObservableProvider) {
    this.currentLocationGetterProvider = currentLocationGetterProvider;
    this.notificationsHelperProvider = notificationsHelperProvider;
    this.sendSOSUseCaseProvider = sendSOSUseCaseProvider;
    this.eventObservableProvider = eventObservableProvider;
  }

  public static MembersInjector<SosService> create(
      Provider<CurrentLocationGetter> currentLocationGetterProvider,
      Provider<NotificationsHelper> notificationsHelperProvider,
      Provider<SendSOSUseCase> sendSOSUseCaseProvider,
      Provider<EventObservable> eventObservableProvider) {
    return new SosService_MembersInjector(currentLocationGetterProvider,
        notificationsHelperProvider, sendSOSUseCaseProvider, eventObservableProvider);
  }

  /**
   * Repeated calls on one service replace every field with whatever the providers return at that
   * moment. Nothing is cached between calls.
   */
  @Override
  public void injectMembers(SosService instance) {
    ActionsBaseService_MembersInjector.injectCurrentLocationGetter(instance, currentLocationGetterProvider.get());
    ActionsBaseService_MembersInjector.injectNotificationsHelper(instance, notificationsHelperProvider.get());
    injectSendSOSUseCase(instance, sendSOSUseCaseProvider.get());
    injectEventObservable(instance, eventObservableProvider.get());
  }

  public static void injectSendSOSUseCase(SosService instance, SendSOSUseCase sendSOSUseCase) {
    // There is no null check and the write is direct, so sendSOSUseCase must stay accessible from
    // this package.
    instance.sendSOSUseCase = sendSOSUseCase;
  }

  public static void injectEventObservable(SosService instance, EventObservable eventObservable) {
    // Usable without an injector to set only the observable on an existing SosService.
    instance.eventObservable = eventObservable;
  }
}
