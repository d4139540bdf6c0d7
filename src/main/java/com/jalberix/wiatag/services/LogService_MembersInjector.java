/*
 * Fills a LogService with a SendLogsUseCase and a NotificationsHelper. injectMembers draws the use
 * case from its provider first and then the helper, assigning each through a static setter here.
 */
package com.jalberix.wiatag.services;

import com.jalberix.wiatag.NotificationsHelper;
import com.jalberix.wiatag.domain.usecase.SendLogsUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LogService_MembersInjector implements MembersInjector<LogService> {
  private final Provider<SendLogsUseCase> sendLogsUseCaseProvider;

  private final Provider<NotificationsHelper> notificationsHelperProvider;

  /**
   * Unlike the action service injectors, this one takes the use case provider before the helper
   * provider.
   */
  public LogService_MembersInjector(Provider<SendLogsUseCase> sendLogsUseCaseProvider,
      Provider<NotificationsHelper> notificationsHelperProvider) {
    this.sendLogsUseCaseProvider = sendLogsUseCaseProvider;
    this.notificationsHelperProvider = notificationsHelperProvider;
  }

  public static MembersInjector<LogService> create(
      Provider<SendLogsUseCase> sendLogsUseCaseProvider,
      Provider<NotificationsHelper> notificationsHelperProvider) {
    return new LogService_MembersInjector(sendLogsUseCaseProvider, notificationsHelperProvider);
  }

  @Override
  public void injectMembers(LogService instance) {
    injectSendLogsUseCase(instance, sendLogsUseCaseProvider.get());
    injectNotificationsHelper(instance, notificationsHelperProvider.get());
  }

  public static void injectSendLogsUseCase(LogService instance,
      SendLogsUseCase sendLogsUseCase) {
    instance.sendLogsUseCase = sendLogsUseCase;
  }

  /**
   * The helper is set through this injector's own setter. The chat, location, heartbeat and BLE
   * injectors use ActionsBaseService_MembersInjector's shared setter instead.
   */
  public static void injectNotificationsHelper(LogService instance,
      NotificationsHelper notificationsHelper) {
    instance.notificationsHelper = notificationsHelper;
  }
}
