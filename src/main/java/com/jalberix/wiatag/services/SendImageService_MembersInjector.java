/*
 * Sets the dependency fields of a SendImageService that already exists, so the service gets its
 * collaborators without building them itself. The four providers are only stored when the injector
 * is built. Each injectMembers call asks every provider for one value and writes it straight into
 * the target. The location getter and notifications helper go through
 * ActionsBaseService_MembersInjector, while the image use case and event observable are set by
 * this class's own static methods.
 */
package com.jalberix.wiatag.services;

import com.jalberix.wiatag.NotificationsHelper;
import com.jalberix.wiatag.domain.event.EventObservable;
import com.jalberix.wiatag.domain.usecase.SendImageUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SendImageService_MembersInjector implements MembersInjector<SendImageService> {
  private final Provider<CurrentLocationGetter> currentLocationGetterProvider;

  private final Provider<NotificationsHelper> notificationsHelperProvider;

  private final Provider<SendImageUseCase> sendImageUseCaseProvider;

  private final Provider<EventObservable> eventObservableProvider;

  public SendImageService_MembersInjector(
      Provider<CurrentLocationGetter> currentLocationGetterProvider,
      Provider<NotificationsHelper> notificationsHelperProvider,
      Provider<SendImageUseCase> sendImageUseCaseProvider,
      Provider<EventObservable> eventObservableProvider) {
    this.currentLocationGetterProvider = currentLocationGetterProvider;
    this.notificationsHelperProvider = notificationsHelperProvider;
    this.sendImageUseCaseProvider = sendImageUseCaseProvider;
    this.eventObservableProvider = eventObservableProvider;
  }

  public static MembersInjector<SendImageService> create(
      Provider<CurrentLocationGetter> currentLocationGetterProvider,
      Provider<NotificationsHelper> notificationsHelperProvider,
      Provider<SendImageUseCase> sendImageUseCaseProvider,
      Provider<EventObservable> eventObservableProvider) {
    return new SendImageService_MembersInjector(currentLocationGetterProvider,
        notificationsHelperProvider, sendImageUseCaseProvider, eventObservableProvider);
  }

  /**
   * Nothing is checked for null, so whatever a provider's get returns is stored as is. Calling
   * this again on the same service overwrites all four fields with fresh get results.
   */
  @Override
  public void injectMembers(SendImageService instance) {
    ActionsBaseService_MembersInjector.injectCurrentLocationGetter(instance, currentLocationGetterProvider.get());
    ActionsBaseService_MembersInjector.injectNotificationsHelper(instance, notificationsHelperProvider.get());
    injectSendImageUseCase(instance, sendImageUseCaseProvider.get());
    injectEventObservable(instance, eventObservableProvider.get());
  }

  public static void injectSendImageUseCase(SendImageService instance,
      SendImageUseCase sendImageUseCase) {
    // This is a plain field write, so sendImageUseCase cannot be private on SendImageService and
    // must stay reachable from this package.
    instance.sendImageUseCase = sendImageUseCase;
  }

  public static void injectEventObservable(SendImageService instance,
      EventObservable eventObservable) {
    // This can be called without an injector instance to set only this one field, leaving the
    // others on the service untouched.
    instance.eventObservable = eventObservable;
  }
}
