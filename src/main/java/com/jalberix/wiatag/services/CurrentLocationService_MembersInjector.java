/*
 * Fills the four fields a CurrentLocationService needs: the location getter and notifications
 * helper it shares with ActionsBaseService, plus its own SendCurrentLocationUseCase and
 * EventObservable. injectMembers asks each stored Provider for a value at call time. It assigns
 * through the base injector's static setters first, then through the two setters here, and those
 * static setters can also be called directly with a ready value.
 */
package com.jalberix.wiatag.services;

import com.jalberix.wiatag.NotificationsHelper;
import com.jalberix.wiatag.domain.event.EventObservable;
import com.jalberix.wiatag.domain.usecase.SendCurrentLocationUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CurrentLocationService_MembersInjector implements MembersInjector<CurrentLocationService> {
  private final Provider<CurrentLocationGetter> currentLocationGetterProvider;

  private final Provider<NotificationsHelper> notificationsHelperProvider;

  private final Provider<SendCurrentLocationUseCase> sendCurrentLocationUseCaseProvider;

  private final Provider<EventObservable> eventObservableProvider;

  public CurrentLocationService_MembersInjector(
      Provider<CurrentLocationGetter> currentLocationGetterProvider,
      Provider<NotificationsHelper> notificationsHelperProvider,
      Provider<SendCurrentLocationUseCase> sendCurrentLocationUseCaseProvider,
      Provider<EventObservable> eventObservableProvider) {
    this.currentLocationGetterProvider = currentLocationGetterProvider;
    this.notificationsHelperProvider = notificationsHelperProvider;
    this.sendCurrentLocationUseCaseProvider = sendCurrentLocationUseCaseProvider;
    this.eventObservableProvider = eventObservableProvider;
  }

  public static MembersInjector<CurrentLocationService> create(
      Provider<CurrentLocationGetter> currentLocationGetterProvider,
      Provider<NotificationsHelper> notificationsHelperProvider,
      Provider<SendCurrentLocationUseCase> sendCurrentLocationUseCaseProvider,
      Provider<EventObservable> eventObservableProvider) {
    return new CurrentLocationService_MembersInjector(currentLocationGetterProvider,
        notificationsHelperProvider, sendCurrentLocationUseCaseProvider, eventObservableProvider);
  }

  @Override
  public void injectMembers(CurrentLocationService instance) {
    // Reuses the base injector's setters, passing the instance where an ActionsBaseService is
    // expected, which the service is assignable to.
    ActionsBaseService_MembersInjector.injectCurrentLocationGetter(instance,
        currentLocationGetterProvider.get());
    ActionsBaseService_MembersInjector.injectNotificationsHelper(instance,
        notificationsHelperProvider.get());
    // Subclass fields follow the base fields; a provider that throws stops injection at that
    // point, leaving later fields unset.
    injectSendCurrentLocationUseCase(instance, sendCurrentLocationUseCaseProvider.get());
    injectEventObservable(instance, eventObservableProvider.get());
  }

  public static void injectSendCurrentLocationUseCase(CurrentLocationService instance,
      SendCurrentLocationUseCase sendCurrentLocationUseCase) {
    instance.sendCurrentLocationUseCase = sendCurrentLocationUseCase;
  }

  /**
   * A plain assignment with no null check, so a null from the provider is stored as it is.
   */
  public static void injectEventObservable(CurrentLocationService instance,
      EventObservable eventObservable) {
    instance.eventObservable = eventObservable;
  }
}
