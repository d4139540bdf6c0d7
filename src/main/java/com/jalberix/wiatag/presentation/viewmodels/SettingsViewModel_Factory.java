/*
 * Produces SettingsViewModel objects from nine dependencies: log sending, the logger, push state
 * reads and changes, a user name lookup, credentials, local config reads and saves, and
 * preferences. One provider per dependency is kept in a final field. get() asks each provider for
 * a value and passes the nine results to newInstance, which calls the SettingsViewModel
 * constructor in the same order. create returns a factory over the providers, and newInstance
 * builds directly from ready objects.
 */
package com.jalberix.wiatag.presentation.viewmodels;

import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.domain.usecase.ChangePushStateUseCase;
import com.jalberix.wiatag.domain.usecase.GetCredentialsUseCase;
import com.jalberix.wiatag.domain.usecase.GetLocalConfigUseCase;
import com.jalberix.wiatag.domain.usecase.GetPushStateUseCase;
import com.jalberix.wiatag.domain.usecase.GetWialonUserNameUseCase;
import com.jalberix.wiatag.domain.usecase.SaveConfigUseCase;
import com.jalberix.wiatag.domain.usecase.SendLogsUseCase;
import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  private final Provider<SendLogsUseCase> sendLogsUseCaseProvider;

  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  private final Provider<ChangePushStateUseCase> changePushStateProvider;

  private final Provider<GetWialonUserNameUseCase> getWialonUserNameUseCaseProvider;

  private final Provider<GetPushStateUseCase> getPushStateProvider;

  private final Provider<GetCredentialsUseCase> getCredentialsUseCaseProvider;

  private final Provider<GetLocalConfigUseCase> getLocalConfigUseCaseProvider;

  private final Provider<SaveConfigUseCase> saveConfigUseCaseProvider;

  private final Provider<Preferences> preferencesProvider;

  /**
   * The constructor only stores providers and asks none of them for a value, so building the
   * factory does not build any dependency.
   */
  public SettingsViewModel_Factory(Provider<SendLogsUseCase> sendLogsUseCaseProvider,
      Provider<WiaTagLogger> wiaTagLoggerProvider,
      Provider<ChangePushStateUseCase> changePushStateProvider,
      Provider<GetWialonUserNameUseCase> getWialonUserNameUseCaseProvider,
      Provider<GetPushStateUseCase> getPushStateProvider,
      Provider<GetCredentialsUseCase> getCredentialsUseCaseProvider,
      Provider<GetLocalConfigUseCase> getLocalConfigUseCaseProvider,
      Provider<SaveConfigUseCase> saveConfigUseCaseProvider,
      Provider<Preferences> preferencesProvider) {
    this.sendLogsUseCaseProvider = sendLogsUseCaseProvider;
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
    this.changePushStateProvider = changePushStateProvider;
    this.getWialonUserNameUseCaseProvider = getWialonUserNameUseCaseProvider;
    this.getPushStateProvider = getPushStateProvider;
    this.getCredentialsUseCaseProvider = getCredentialsUseCaseProvider;
    this.getLocalConfigUseCaseProvider = getLocalConfigUseCaseProvider;
    this.saveConfigUseCaseProvider = saveConfigUseCaseProvider;
    this.preferencesProvider = preferencesProvider;
  }

  /**
   * Providers are read in declaration order, from the log sender to the preferences. Each call
   * returns a new SettingsViewModel, and an exception from any provider stops the ones after it
   * from being read.
   */
  @Override
  public SettingsViewModel get() {
    return newInstance(sendLogsUseCaseProvider.get(), wiaTagLoggerProvider.get(), changePushStateProvider.get(), getWialonUserNameUseCaseProvider.get(), getPushStateProvider.get(), getCredentialsUseCaseProvider.get(), getLocalConfigUseCaseProvider.get(), saveConfigUseCaseProvider.get(), preferencesProvider.get());
  }

  /**
   * create forwards its nine providers by position to the constructor, so its parameter list must
   * keep the same order as the constructor's.
   */
  public static SettingsViewModel_Factory create(
      Provider<SendLogsUseCase> sendLogsUseCaseProvider,
      Provider<WiaTagLogger> wiaTagLoggerProvider,
      Provider<ChangePushStateUseCase> changePushStateProvider,
      Provider<GetWialonUserNameUseCase> getWialonUserNameUseCaseProvider,
      Provider<GetPushStateUseCase> getPushStateProvider,
      Provider<GetCredentialsUseCase> getCredentialsUseCaseProvider,
      Provider<GetLocalConfigUseCase> getLocalConfigUseCaseProvider,
      Provider<SaveConfigUseCase> saveConfigUseCaseProvider,
      Provider<Preferences> preferencesProvider) {
    return new SettingsViewModel_Factory(sendLogsUseCaseProvider, wiaTagLoggerProvider, changePushStateProvider, getWialonUserNameUseCaseProvider, getPushStateProvider, getCredentialsUseCaseProvider, getLocalConfigUseCaseProvider, saveConfigUseCaseProvider, preferencesProvider);
  }

  /**
   * All nine parameter types are distinct, so a misordered argument list is a compile error rather
   * than a wrong dependency. Adding a dependency means updating the fields, the constructor,
   * create, get and this method together.
   */
  public static SettingsViewModel newInstance(SendLogsUseCase sendLogsUseCase,
      WiaTagLogger wiaTagLogger, ChangePushStateUseCase changePushStateUseCase,
      GetWialonUserNameUseCase getWialonUserNameUseCase, GetPushStateUseCase getPushStateUseCase,
      GetCredentialsUseCase getCredentialsUseCase, GetLocalConfigUseCase getLocalConfigUseCase,
      SaveConfigUseCase saveConfigUseCase, Preferences preferences) {
    return new SettingsViewModel(sendLogsUseCase, wiaTagLogger, changePushStateUseCase, getWialonUserNameUseCase, getPushStateUseCase, getCredentialsUseCase, getLocalConfigUseCase, saveConfigUseCase, preferences);
  }
}
