/*
 * Supplies a RegisterMessagesReceiver with its SendRemoteMessageUseCase. The provider is held from
 * construction, and injectMembers reads one value from it per call and writes it straight into the
 * receiver's field.
 */
package com.jalberix.wiatag.receivers;

import com.jalberix.wiatag.domain.usecase.SendRemoteMessageUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RegisterMessagesReceiver_MembersInjector implements MembersInjector<RegisterMessagesReceiver> {
  private final Provider<SendRemoteMessageUseCase> sendRemoteMessageUseCaseProvider;

  public RegisterMessagesReceiver_MembersInjector(
      Provider<SendRemoteMessageUseCase> sendRemoteMessageUseCaseProvider) {
    this.sendRemoteMessageUseCaseProvider = sendRemoteMessageUseCaseProvider;
  }

  public static MembersInjector<RegisterMessagesReceiver> create(
      Provider<SendRemoteMessageUseCase> sendRemoteMessageUseCaseProvider) {
    return new RegisterMessagesReceiver_MembersInjector(sendRemoteMessageUseCaseProvider);
  }

  @Override
  public void injectMembers(RegisterMessagesReceiver instance) {
    injectSendRemoteMessageUseCase(instance, sendRemoteMessageUseCaseProvider.get());
  }

  /**
   * Static and provider-free, so the field can be set with a ready instance; the value, null
   * included, is stored unchecked.
   */
  public static void injectSendRemoteMessageUseCase(RegisterMessagesReceiver instance,
      SendRemoteMessageUseCase sendRemoteMessageUseCase) {
    instance.sendRemoteMessageUseCase = sendRemoteMessageUseCase;
  }
}
