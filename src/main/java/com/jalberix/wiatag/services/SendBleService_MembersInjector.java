/*
 * Fills a SendBleService with the location getter and notifications helper it shares with
 * ActionsBaseService, plus a SendBleStateUseCase and an EventObservable. injectMembers takes a
 * fresh value from each stored provider when called. It sets the base fields through
 * ActionsBaseService_MembersInjector's static setters, then the two subclass fields through the
 * setters here, following constructor-argument order.
 */
package com.jalberix.wiatag.services;

import com.jalberix.wiatag.NotificationsHelper;
import com.jalberix.wiatag.domain.event.EventObservable;
import com.jalberix.wiatag.domain.usecase.SendBleStateUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SendBleService_MembersInjector implements MembersInjector<SendBleService> {
  private final Provider<CurrentLocationGetter> currentLocationGetterProvider;

  private final Provider<NotificationsHelper> notificationsHelperProvider;

  private final Provider<SendBleStateUseCase> sendBleStateUseCaseProvider;

  private final Provider<EventObservable> eventObservableProvider;

  public SendBleService_MembersInjector(
      Provider<CurrentLocationGetter> currentLocationGetterProvider,
      Provider<NotificationsHelper> notificationsHelperProvider,
      Provider<SendBleStateUseCase> sendBleStateUseCaseProvider,
      Provider<EventObservable> eventObservableProvider) {
    this.currentLocationGetterProvider = currentLocationGetterProvider;
    this.notificationsHelperProvider = notificationsHelperProvider;
    this.sendBleStateUseCaseProvider = sendBleStateUseCaseProvider;
    this.eventObservableProvider = eventObservableProvider;
  }

  public static MembersInjector<SendBleService> create(
      Provider<CurrentLocationGetter> currentLocationGetterProvider,
      Provider<NotificationsHelper> notificationsHelperProvider,
      Provider<SendBleStateUseCase> sendBleStateUseCaseProvider,
      Provider<EventObservable> eventObservableProvider) {
    return new SendBleService_MembersInjector(currentLocationGetterProvider,
        notificationsHelperProvider, sendBleStateUseCaseProvider, eventObservableProvider);
  }

  @Override
  public void injectMembers(SendBleService instance) {
    // Passing the SendBleService where an ActionsBaseService is expected lets the base setters
    // write the inherited fields directly.
    ActionsBaseService_MembersInjector.injectCurrentLocationGetter(instance,
        currentLocationGetterProvider.get());
    ActionsBaseService_MembersInjector.injectNotificationsHelper(instance,
        notificationsHelperProvider.get());
    injectSendBleStateUseCase(instance, sendBleStateUseCaseProvider.get());
    // The observable is set last; a provider failure before this point leaves it unset while the
    // earlier fields stay assigned.
    injectEventObservable(instance, eventObservableProvider.get());
  }

  public static void injectSendBleStateUseCase(SendBleService instance,
      SendBleStateUseCase sendBleStateUseCase) {
    instance.sendBleStateUseCase = sendBleStateUseCase;
  }

  /**
   * A plain field write with no null check, so a null from the provider is stored as it is.
   */
  public static void injectEventObservable(SendBleService instance,
      EventObservable eventObservable) {
    instance.eventObservable = eventObservable;
  }
}
