/*
 * Fills a HeartBeatService with the two fields it gets from ActionsBaseService and its own
 * SendHeartBeatUseCase. injectMembers draws one value from each stored Provider when called. It
 * assigns the base fields through ActionsBaseService_MembersInjector's static setters, then sets
 * the heartbeat use case through the setter here.
 */
package com.jalberix.wiatag.services;

import com.jalberix.wiatag.NotificationsHelper;
import com.jalberix.wiatag.domain.usecase.SendHeartBeatUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HeartBeatService_MembersInjector implements MembersInjector<HeartBeatService> {
  private final Provider<CurrentLocationGetter> currentLocationGetterProvider;

  private final Provider<NotificationsHelper> notificationsHelperProvider;

  private final Provider<SendHeartBeatUseCase> sendHeartBeatUseCaseProvider;

  public HeartBeatService_MembersInjector(
      Provider<CurrentLocationGetter> currentLocationGetterProvider,
      Provider<NotificationsHelper> notificationsHelperProvider,
      Provider<SendHeartBeatUseCase> sendHeartBeatUseCaseProvider) {
    this.currentLocationGetterProvider = currentLocationGetterProvider;
    this.notificationsHelperProvider = notificationsHelperProvider;
    this.sendHeartBeatUseCaseProvider = sendHeartBeatUseCaseProvider;
  }

  public static MembersInjector<HeartBeatService> create(
      Provider<CurrentLocationGetter> currentLocationGetterProvider,
      Provider<NotificationsHelper> notificationsHelperProvider,
      Provider<SendHeartBeatUseCase> sendHeartBeatUseCaseProvider) {
    return new HeartBeatService_MembersInjector(currentLocationGetterProvider,
        notificationsHelperProvider, sendHeartBeatUseCaseProvider);
  }

  @Override
  public void injectMembers(HeartBeatService instance) {
    // Base fields are set through the shared setters in the same order as
    // ActionsBaseService_MembersInjector's own injectMembers: the location getter, then the
    // notifications helper.
    ActionsBaseService_MembersInjector.injectCurrentLocationGetter(instance,
        currentLocationGetterProvider.get());
    ActionsBaseService_MembersInjector.injectNotificationsHelper(instance,
        notificationsHelperProvider.get());
    injectSendHeartBeatUseCase(instance, sendHeartBeatUseCaseProvider.get());
  }

  /**
   * Public and static so the field can be set with a value already in hand, without constructing
   * an injector or providers.
   */
  public static void injectSendHeartBeatUseCase(HeartBeatService instance,
      SendHeartBeatUseCase sendHeartBeatUseCase) {
    instance.sendHeartBeatUseCase = sendHeartBeatUseCase;
  }
}
