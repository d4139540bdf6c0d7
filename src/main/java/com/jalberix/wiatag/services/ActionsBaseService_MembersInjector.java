/*
 * Assigns the two fields that ActionsBaseService declares: the location getter and the
 * notifications helper. Besides this class's own injectMembers, the two public static setters are
 * called by the ChatMessageService, CurrentLocationService, HeartBeatService and SendBleService
 * injectors. Those injectors pass their own service instances in, so the base fields are filled
 * the same way for each of them.
 */
package com.jalberix.wiatag.services;

import com.jalberix.wiatag.NotificationsHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActionsBaseService_MembersInjector implements MembersInjector<ActionsBaseService> {
  private final Provider<CurrentLocationGetter> currentLocationGetterProvider;

  private final Provider<NotificationsHelper> notificationsHelperProvider;

  public ActionsBaseService_MembersInjector(
      Provider<CurrentLocationGetter> currentLocationGetterProvider,
      Provider<NotificationsHelper> notificationsHelperProvider) {
    this.currentLocationGetterProvider = currentLocationGetterProvider;
    this.notificationsHelperProvider = notificationsHelperProvider;
  }

  public static MembersInjector<ActionsBaseService> create(
      Provider<CurrentLocationGetter> currentLocationGetterProvider,
      Provider<NotificationsHelper> notificationsHelperProvider) {
    return new ActionsBaseService_MembersInjector(currentLocationGetterProvider,
        notificationsHelperProvider);
  }

  @Override
  public void injectMembers(ActionsBaseService instance) {
    // Each call draws fresh values from both providers, getter first and then helper. Injecting
    // the same service twice overwrites both fields with whatever the providers return at that
    // moment.
    injectCurrentLocationGetter(instance, currentLocationGetterProvider.get());
    injectNotificationsHelper(instance, notificationsHelperProvider.get());
  }

  public static void injectCurrentLocationGetter(ActionsBaseService instance,
      CurrentLocationGetter currentLocationGetter) {
    instance.currentLocationGetter = currentLocationGetter;
  }

  public static void injectNotificationsHelper(ActionsBaseService instance,
      NotificationsHelper notificationsHelper) {
    instance.notificationsHelper = notificationsHelper;
  }
}
