/*
 * Assembles a MainViewModel for Dagger from fourteen dependencies: the Application, eleven use
 * cases, an EventSubscriber and a WiaTagLogger. The constructor and create only store the fourteen
 * providers, and nothing is resolved until get() runs. get() fetches one value from every
 * provider, in the same order as the MainViewModel constructor parameters, and passes them to
 * newInstance, which calls that constructor. Because the constructor runs on each get(), every
 * call returns a separate MainViewModel.
 */
package com.jalberix.wiatag.viewmodels;

import android.app.Application;

import com.jalberix.wiatag.domain.event.EventSubscriber;
import com.jalberix.wiatag.domain.usecase.CheckSystemLocationServiceStateUseCase;
import com.jalberix.wiatag.domain.usecase.GetCredentialsAndConfigUseCase;
import com.jalberix.wiatag.domain.usecase.GetCurrentScreenUseCase;
import com.jalberix.wiatag.domain.usecase.GetCurrentStatusUseCase;
import com.jalberix.wiatag.domain.usecase.GetErrorAndMessagesCountUseCase;
import com.jalberix.wiatag.domain.usecase.SendConfigUseCase;
import com.jalberix.wiatag.domain.usecase.SendQueryPhotoDeclineParamUseCase;
import com.jalberix.wiatag.domain.usecase.SetCurrentScreenUseCase;
import com.jalberix.wiatag.domain.usecase.SetStatusUseCase;
import com.jalberix.wiatag.domain.usecase.SetTrackingModeUseCase;
import com.jalberix.wiatag.domain.usecase.UpdateWidgetModelUseCase;
import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainViewModel_Factory implements Factory<MainViewModel> {
  /**
   * First of the fourteen providers; the field order mirrors the parameter order of the
   * MainViewModel constructor.
   */
  private final Provider<Application> applicationProvider;

  private final Provider<GetCredentialsAndConfigUseCase> getCredsAndConfigUseCaseProvider;

  private final Provider<SetTrackingModeUseCase> setTrackingModeUseCaseProvider;

  /**
   * The setter and the getter use cases for the current screen are distinct types and take the
   * fourth and fifth positions, right after the Application, credentials and tracking-mode
   * entries.
   */
  private final Provider<SetCurrentScreenUseCase> setCurrentScreenUseCaseProvider;

  private final Provider<GetCurrentScreenUseCase> getCurrentScreenUseCaseProvider;

  private final Provider<GetCurrentStatusUseCase> getCurrentStatusUseCaseProvider;

  /**
   * Holds a GetErrorAndMessagesCountUseCase even though its name drops the UseCase suffix that the
   * sibling fields carry; newInstance receives the value as getErrorAndMessagesCountUseCase.
   */
  private final Provider<GetErrorAndMessagesCountUseCase> getErrorAndMessagesCountProvider;

  private final Provider<CheckSystemLocationServiceStateUseCase> checkSystemLocationServiceStateUseCaseProvider;

  private final Provider<SendConfigUseCase> sendConfigUseCaseProvider;

  private final Provider<SendQueryPhotoDeclineParamUseCase> sendQueryPhotoDeclineParamUseCaseProvider;

  private final Provider<UpdateWidgetModelUseCase> updateWidgetModelUseCaseProvider;

  private final Provider<SetStatusUseCase> setStatusUseCaseProvider;

  private final Provider<EventSubscriber> eventSubscriberProvider;

  /**
   * Last provider; its value reaches MainViewModel as the parameter named logger.
   */
  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  /**
   * Stores the providers without calling get() on any of them, so building the factory builds no
   * dependency. Adding a dependency means adding it at the same position in five places: a field,
   * a parameter here, one in create, one in newInstance and one get() call.
   */
  public MainViewModel_Factory(Provider<Application> applicationProvider,
      Provider<GetCredentialsAndConfigUseCase> getCredsAndConfigUseCaseProvider,
      Provider<SetTrackingModeUseCase> setTrackingModeUseCaseProvider,
      Provider<SetCurrentScreenUseCase> setCurrentScreenUseCaseProvider,
      Provider<GetCurrentScreenUseCase> getCurrentScreenUseCaseProvider,
      Provider<GetCurrentStatusUseCase> getCurrentStatusUseCaseProvider,
      Provider<GetErrorAndMessagesCountUseCase> getErrorAndMessagesCountProvider,
      Provider<CheckSystemLocationServiceStateUseCase> checkSystemLocationServiceStateUseCaseProvider,
      Provider<SendConfigUseCase> sendConfigUseCaseProvider,
      Provider<SendQueryPhotoDeclineParamUseCase> sendQueryPhotoDeclineParamUseCaseProvider,
      Provider<UpdateWidgetModelUseCase> updateWidgetModelUseCaseProvider,
      Provider<SetStatusUseCase> setStatusUseCaseProvider,
      Provider<EventSubscriber> eventSubscriberProvider,
      Provider<WiaTagLogger> wiaTagLoggerProvider) {
    this.applicationProvider = applicationProvider;
    this.getCredsAndConfigUseCaseProvider = getCredsAndConfigUseCaseProvider;
    this.setTrackingModeUseCaseProvider = setTrackingModeUseCaseProvider;
    this.setCurrentScreenUseCaseProvider = setCurrentScreenUseCaseProvider;
    this.getCurrentScreenUseCaseProvider = getCurrentScreenUseCaseProvider;
    this.getCurrentStatusUseCaseProvider = getCurrentStatusUseCaseProvider;
    this.getErrorAndMessagesCountProvider = getErrorAndMessagesCountProvider;
    this.checkSystemLocationServiceStateUseCaseProvider = checkSystemLocationServiceStateUseCaseProvider;
    this.sendConfigUseCaseProvider = sendConfigUseCaseProvider;
    this.sendQueryPhotoDeclineParamUseCaseProvider = sendQueryPhotoDeclineParamUseCaseProvider;
    this.updateWidgetModelUseCaseProvider = updateWidgetModelUseCaseProvider;
    this.setStatusUseCaseProvider = setStatusUseCaseProvider;
    this.eventSubscriberProvider = eventSubscriberProvider;
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
  }

  @Override
  public MainViewModel get() {
    // Resolves the fourteen providers left to right in constructor order; if any provider throws,
    // the remaining ones are not called and no view model is created. Since all fourteen parameter
    // types differ, swapping two arguments is a compile error rather than a silent miswiring.
    return newInstance(applicationProvider.get(), getCredsAndConfigUseCaseProvider.get(), setTrackingModeUseCaseProvider.get(), setCurrentScreenUseCaseProvider.get(), getCurrentScreenUseCaseProvider.get(), getCurrentStatusUseCaseProvider.get(), getErrorAndMessagesCountProvider.get(), checkSystemLocationServiceStateUseCaseProvider.get(), sendConfigUseCaseProvider.get(), sendQueryPhotoDeclineParamUseCaseProvider.get(), updateWidgetModelUseCaseProvider.get(), setStatusUseCaseProvider.get(), eventSubscriberProvider.get(), wiaTagLoggerProvider.get());
  }

  /**
   * Static equivalent of the constructor; it takes the providers in the same order and returns a
   * fresh factory each call, holding no cached view model.
   */
  public static MainViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<GetCredentialsAndConfigUseCase> getCredsAndConfigUseCaseProvider,
      Provider<SetTrackingModeUseCase> setTrackingModeUseCaseProvider,
      Provider<SetCurrentScreenUseCase> setCurrentScreenUseCaseProvider,
      Provider<GetCurrentScreenUseCase> getCurrentScreenUseCaseProvider,
      Provider<GetCurrentStatusUseCase> getCurrentStatusUseCaseProvider,
      Provider<GetErrorAndMessagesCountUseCase> getErrorAndMessagesCountProvider,
      Provider<CheckSystemLocationServiceStateUseCase> checkSystemLocationServiceStateUseCaseProvider,
      Provider<SendConfigUseCase> sendConfigUseCaseProvider,
      Provider<SendQueryPhotoDeclineParamUseCase> sendQueryPhotoDeclineParamUseCaseProvider,
      Provider<UpdateWidgetModelUseCase> updateWidgetModelUseCaseProvider,
      Provider<SetStatusUseCase> setStatusUseCaseProvider,
      Provider<EventSubscriber> eventSubscriberProvider,
      Provider<WiaTagLogger> wiaTagLoggerProvider) {
    return new MainViewModel_Factory(applicationProvider, getCredsAndConfigUseCaseProvider, setTrackingModeUseCaseProvider, setCurrentScreenUseCaseProvider, getCurrentScreenUseCaseProvider, getCurrentStatusUseCaseProvider, getErrorAndMessagesCountProvider, checkSystemLocationServiceStateUseCaseProvider, sendConfigUseCaseProvider, sendQueryPhotoDeclineParamUseCaseProvider, updateWidgetModelUseCaseProvider, setStatusUseCaseProvider, eventSubscriberProvider, wiaTagLoggerProvider);
  }

  /**
   * Builds a MainViewModel from values that are already resolved, bypassing the providers; get()
   * routes through here, so the constructor call lives in one place.
   */
  public static MainViewModel newInstance(Application application,
      GetCredentialsAndConfigUseCase getCredsAndConfigUseCase,
      SetTrackingModeUseCase setTrackingModeUseCase,
      SetCurrentScreenUseCase setCurrentScreenUseCase,
      GetCurrentScreenUseCase getCurrentScreenUseCase,
      GetCurrentStatusUseCase getCurrentStatusUseCase,
      GetErrorAndMessagesCountUseCase getErrorAndMessagesCountUseCase,
      CheckSystemLocationServiceStateUseCase checkSystemLocationServiceStateUseCase,
      SendConfigUseCase sendConfigUseCase,
      SendQueryPhotoDeclineParamUseCase sendQueryPhotoDeclineParamUseCase,
      UpdateWidgetModelUseCase updateWidgetModelUseCase, SetStatusUseCase setStatusUseCase,
      EventSubscriber eventSubscriber, WiaTagLogger logger) {
    // Argument order must match MainViewModel's constructor, for example application first and
    // logger fourteenth, the same as the field order of this factory.
    return new MainViewModel(application, getCredsAndConfigUseCase, setTrackingModeUseCase, setCurrentScreenUseCase, getCurrentScreenUseCase, getCurrentStatusUseCase, getErrorAndMessagesCountUseCase, checkSystemLocationServiceStateUseCase, sendConfigUseCase, sendQueryPhotoDeclineParamUseCase, updateWidgetModelUseCase, setStatusUseCase, eventSubscriber, logger);
  }
}
