/*
 * Builds ChatViewModel instances for dependency injection. The three providers are stored at
 * construction, and each get() call asks every provider for a current value and passes the results
 * to newInstance, which calls the ChatViewModel constructor. create is the static way to get a
 * factory, while newInstance builds the view model directly from objects the caller already holds.
 */
package com.jalberix.wiatag.presentation.viewmodels;

import android.app.Application;

import com.jalberix.wiatag.domain.usecase.DeleteChatMessageUseCase;
import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChatViewModel_Factory implements Factory<ChatViewModel> {
  private final Provider<Application> appProvider;

  private final Provider<DeleteChatMessageUseCase> deleteChatMessageUseCaseProvider;

  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  public ChatViewModel_Factory(Provider<Application> appProvider,
      Provider<DeleteChatMessageUseCase> deleteChatMessageUseCaseProvider,
      Provider<WiaTagLogger> wiaTagLoggerProvider) {
    this.appProvider = appProvider;
    this.deleteChatMessageUseCaseProvider = deleteChatMessageUseCaseProvider;
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
  }

  /**
   * Java evaluates arguments left to right, so the application provider is read first, then the
   * delete use case, then the logger; each call returns a new ChatViewModel.
   */
  @Override
  public ChatViewModel get() {
    return newInstance(appProvider.get(), deleteChatMessageUseCaseProvider.get(), wiaTagLoggerProvider.get());
  }

  public static ChatViewModel_Factory create(Provider<Application> appProvider,
      Provider<DeleteChatMessageUseCase> deleteChatMessageUseCaseProvider,
      Provider<WiaTagLogger> wiaTagLoggerProvider) {
    return new ChatViewModel_Factory(appProvider, deleteChatMessageUseCaseProvider, wiaTagLoggerProvider);
  }

  public static ChatViewModel newInstance(Application app,
      DeleteChatMessageUseCase deleteChatMessageUseCase, WiaTagLogger wiaTagLogger) {
    return new ChatViewModel(app, deleteChatMessageUseCase, wiaTagLogger);
  }
}
