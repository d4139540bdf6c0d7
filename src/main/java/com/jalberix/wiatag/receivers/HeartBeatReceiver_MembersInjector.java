/*
 * Fills four fields of a HeartBeatReceiver: wiaTagLogger, alarmsHelper, sendHeartBeatUseCase and
 * preferences. create and the constructor only keep the providers. injectMembers then draws one
 * value from each, in that order, and hands it to the static setter of the same name, which writes
 * the receiver's field directly. AlarmsHelper comes from this receivers package, as it is not
 * imported.
 */
package com.jalberix.wiatag.receivers;

import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.domain.usecase.SendHeartBeatUseCase;
import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HeartBeatReceiver_MembersInjector implements MembersInjector<HeartBeatReceiver> {
  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  private final Provider<AlarmsHelper> alarmsHelperProvider;

  /**
   * Held as a provider rather than a value, so the use case is obtained only at injection time.
   */
  private final Provider<SendHeartBeatUseCase> sendHeartBeatUseCaseProvider;

  private final Provider<Preferences> preferencesProvider;

  public HeartBeatReceiver_MembersInjector(Provider<WiaTagLogger> wiaTagLoggerProvider,
      Provider<AlarmsHelper> alarmsHelperProvider,
      Provider<SendHeartBeatUseCase> sendHeartBeatUseCaseProvider,
      Provider<Preferences> preferencesProvider) {
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
    this.alarmsHelperProvider = alarmsHelperProvider;
    this.sendHeartBeatUseCaseProvider = sendHeartBeatUseCaseProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<HeartBeatReceiver> create(
      Provider<WiaTagLogger> wiaTagLoggerProvider, Provider<AlarmsHelper> alarmsHelperProvider,
      Provider<SendHeartBeatUseCase> sendHeartBeatUseCaseProvider,
      Provider<Preferences> preferencesProvider) {
    return new HeartBeatReceiver_MembersInjector(wiaTagLoggerProvider, alarmsHelperProvider, sendHeartBeatUseCaseProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(HeartBeatReceiver instance) {
    // The logger is assigned first and preferences last, so a failure in a later provider leaves
    // the earlier fields set and the later ones untouched.
    injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
    injectAlarmsHelper(instance, alarmsHelperProvider.get());
    injectSendHeartBeatUseCase(instance, sendHeartBeatUseCaseProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectWiaTagLogger(HeartBeatReceiver instance, WiaTagLogger wiaTagLogger) {
    instance.wiaTagLogger = wiaTagLogger;
  }

  public static void injectAlarmsHelper(HeartBeatReceiver instance, AlarmsHelper alarmsHelper) {
    instance.alarmsHelper = alarmsHelper;
  }

  /**
   * Stores the use case as given, null included.
   */
  public static void injectSendHeartBeatUseCase(HeartBeatReceiver instance,
      SendHeartBeatUseCase sendHeartBeatUseCase) {
    instance.sendHeartBeatUseCase = sendHeartBeatUseCase;
  }

  /**
   * Has no SharedPreferencesSource qualifier, in contrast to the BootReceiver setter.
   */
  public static void injectPreferences(HeartBeatReceiver instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}
