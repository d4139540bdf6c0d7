/*
 * Fills five fields of a ChatMessageService: the two inherited from ActionsBaseService, plus its
 * own send and save chat message use cases and its event observable. injectMembers fetches each
 * value from its Provider in turn. The inherited ones go through
 * ActionsBaseService_MembersInjector's static setters and the rest through the setters here, so
 * base fields are assigned before subclass fields.
 */
package com.jalberix.wiatag.services;

import com.jalberix.wiatag.NotificationsHelper;
import com.jalberix.wiatag.domain.event.EventObservable;
import com.jalberix.wiatag.domain.usecase.SaveChatMessageUseCase;
import com.jalberix.wiatag.domain.usecase.SendChatMsgUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatMessageService_MembersInjector implements MembersInjector<ChatMessageService> {
  private final Provider<CurrentLocationGetter> currentLocationGetterProvider;

  private final Provider<NotificationsHelper> notificationsHelperProvider;

  /**
   * This provider is named sendChatMessageUseCaseProvider although it supplies a
   * SendChatMsgUseCase; the service field it feeds is sendChatMessageUseCase.
   */
  private final Provider<SendChatMsgUseCase> sendChatMessageUseCaseProvider;

  private final Provider<SaveChatMessageUseCase> saveChatMessageUseCaseProvider;

  private final Provider<EventObservable> eventObservableProvider;

  public ChatMessageService_MembersInjector(
      Provider<CurrentLocationGetter> currentLocationGetterProvider,
      Provider<NotificationsHelper> notificationsHelperProvider,
      Provider<SendChatMsgUseCase> sendChatMessageUseCaseProvider,
      Provider<SaveChatMessageUseCase> saveChatMessageUseCaseProvider,
      Provider<EventObservable> eventObservableProvider) {
    this.currentLocationGetterProvider = currentLocationGetterProvider;
    this.notificationsHelperProvider = notificationsHelperProvider;
    this.sendChatMessageUseCaseProvider = sendChatMessageUseCaseProvider;
    this.saveChatMessageUseCaseProvider = saveChatMessageUseCaseProvider;
    this.eventObservableProvider = eventObservableProvider;
  }

  /**
   * Does the same as the constructor and returns the injector as the MembersInjector interface,
   * passing the five providers through unchanged and in the same order.
   */
  public static MembersInjector<ChatMessageService> create(
      Provider<CurrentLocationGetter> currentLocationGetterProvider,
      Provider<NotificationsHelper> notificationsHelperProvider,
      Provider<SendChatMsgUseCase> sendChatMessageUseCaseProvider,
      Provider<SaveChatMessageUseCase> saveChatMessageUseCaseProvider,
      Provider<EventObservable> eventObservableProvider) {
    return new ChatMessageService_MembersInjector(currentLocationGetterProvider,
        notificationsHelperProvider, sendChatMessageUseCaseProvider, saveChatMessageUseCaseProvider,
        eventObservableProvider);
  }

  @Override
  public void injectMembers(ChatMessageService instance) {
    // Inherited fields are assigned through the same setters that
    // ActionsBaseService_MembersInjector uses for its own injection, and before the chat-specific
    // fields.
    ActionsBaseService_MembersInjector.injectCurrentLocationGetter(instance,
        currentLocationGetterProvider.get());
    ActionsBaseService_MembersInjector.injectNotificationsHelper(instance,
        notificationsHelperProvider.get());
    // Each get call happens at injection time, so a provider that throws leaves the fields set
    // before it in place and the later ones unset.
    injectSendChatMessageUseCase(instance, sendChatMessageUseCaseProvider.get());
    injectSaveChatMessageUseCase(instance, saveChatMessageUseCaseProvider.get());
    injectEventObservable(instance, eventObservableProvider.get());
  }

  public static void injectSendChatMessageUseCase(ChatMessageService instance,
      SendChatMsgUseCase sendChatMessageUseCase) {
    instance.sendChatMessageUseCase = sendChatMessageUseCase;
  }

  public static void injectSaveChatMessageUseCase(ChatMessageService instance,
      SaveChatMessageUseCase saveChatMessageUseCase) {
    instance.saveChatMessageUseCase = saveChatMessageUseCase;
  }

  public static void injectEventObservable(ChatMessageService instance,
      EventObservable eventObservable) {
    instance.eventObservable = eventObservable;
  }
}
