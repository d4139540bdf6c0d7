/*
 * Assembles LoginViewModel from seven dependencies: analytics, credential checking, unit
 * connection, host and port login, logout, deep link login and Firebase deep link resolution. The
 * constructor stores one provider per dependency. get() pulls a value from each and hands all
 * seven to newInstance, which calls the LoginViewModel constructor in the same order. create gives
 * a factory built from providers, while newInstance lets callers that already hold the objects
 * skip the providers.
 */
package com.jalberix.wiatag.presentation.viewmodels;

import com.jalberix.wiatag.data.analytics.Analytics;
import com.jalberix.wiatag.domain.usecase.CheckCredentialsUseCase;
import com.jalberix.wiatag.domain.usecase.ConnectUnitUseCase;
import com.jalberix.wiatag.domain.usecase.LoginDeepLinkUseCase;
import com.jalberix.wiatag.domain.usecase.LoginHostPortUseCase;
import com.jalberix.wiatag.domain.usecase.LogoutUseCase;
import com.jalberix.wiatag.domain.usecase.ResolveFirebaseDeepLinkUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  private final Provider<Analytics> analyticsProvider;

  private final Provider<CheckCredentialsUseCase> checkCredentialsProvider;

  /**
   * Holds the ConnectUnitUseCase provider. The field name differs from the type, but the value is
   * passed in the third position of every call here.
   */
  private final Provider<ConnectUnitUseCase> connectUnitCheckingHostsUseCaseProvider;

  private final Provider<LoginHostPortUseCase> loginHostPortUseCaseProvider;

  private final Provider<LogoutUseCase> logoutUseCaseProvider;

  private final Provider<LoginDeepLinkUseCase> loginDeepLinkUseCaseProvider;

  private final Provider<ResolveFirebaseDeepLinkUseCase> resolveFirebaseDeepLinkUseCaseProvider;

  public LoginViewModel_Factory(Provider<Analytics> analyticsProvider,
      Provider<CheckCredentialsUseCase> checkCredentialsProvider,
      Provider<ConnectUnitUseCase> connectUnitCheckingHostsUseCaseProvider,
      Provider<LoginHostPortUseCase> loginHostPortUseCaseProvider,
      Provider<LogoutUseCase> logoutUseCaseProvider,
      Provider<LoginDeepLinkUseCase> loginDeepLinkUseCaseProvider,
      Provider<ResolveFirebaseDeepLinkUseCase> resolveFirebaseDeepLinkUseCaseProvider) {
    this.analyticsProvider = analyticsProvider;
    this.checkCredentialsProvider = checkCredentialsProvider;
    this.connectUnitCheckingHostsUseCaseProvider = connectUnitCheckingHostsUseCaseProvider;
    this.loginHostPortUseCaseProvider = loginHostPortUseCaseProvider;
    this.logoutUseCaseProvider = logoutUseCaseProvider;
    this.loginDeepLinkUseCaseProvider = loginDeepLinkUseCaseProvider;
    this.resolveFirebaseDeepLinkUseCaseProvider = resolveFirebaseDeepLinkUseCaseProvider;
  }

  /**
   * Arguments are evaluated left to right, so analytics is requested first and the deep link
   * resolver last. If one provider throws, the later ones are not asked and no view model is made.
   * Two calls give two separate view models.
   */
  @Override
  public LoginViewModel get() {
    return newInstance(analyticsProvider.get(), checkCredentialsProvider.get(), connectUnitCheckingHostsUseCaseProvider.get(), loginHostPortUseCaseProvider.get(), logoutUseCaseProvider.get(), loginDeepLinkUseCaseProvider.get(), resolveFirebaseDeepLinkUseCaseProvider.get());
  }

  public static LoginViewModel_Factory create(Provider<Analytics> analyticsProvider,
      Provider<CheckCredentialsUseCase> checkCredentialsProvider,
      Provider<ConnectUnitUseCase> connectUnitCheckingHostsUseCaseProvider,
      Provider<LoginHostPortUseCase> loginHostPortUseCaseProvider,
      Provider<LogoutUseCase> logoutUseCaseProvider,
      Provider<LoginDeepLinkUseCase> loginDeepLinkUseCaseProvider,
      Provider<ResolveFirebaseDeepLinkUseCase> resolveFirebaseDeepLinkUseCaseProvider) {
    return new LoginViewModel_Factory(analyticsProvider, checkCredentialsProvider, connectUnitCheckingHostsUseCaseProvider, loginHostPortUseCaseProvider, logoutUseCaseProvider, loginDeepLinkUseCaseProvider, resolveFirebaseDeepLinkUseCaseProvider);
  }

  /**
   * Each parameter type is distinct, so putting the arguments in the wrong order fails to compile
   * rather than mixing up dependencies.
   */
  public static LoginViewModel newInstance(Analytics analytics,
      CheckCredentialsUseCase checkCredentialsUseCase,
      ConnectUnitUseCase connectUnitCheckingHostsUseCase,
      LoginHostPortUseCase loginHostPortUseCase, LogoutUseCase logoutUseCase,
      LoginDeepLinkUseCase loginDeepLinkUseCase,
      ResolveFirebaseDeepLinkUseCase resolveFirebaseDeepLinkUseCase) {
    return new LoginViewModel(analytics, checkCredentialsUseCase, connectUnitCheckingHostsUseCase, loginHostPortUseCase, logoutUseCase, loginDeepLinkUseCase, resolveFirebaseDeepLinkUseCase);
  }
}
