/*
 * Builds WidgetsViewModel objects from seven dependencies: the Application, use cases to get, set
 * and update widgets, an event subscriber, and use cases to get and set the current map layer. The
 * constructor stores one provider for each. get() resolves them all and passes the values to
 * newInstance, which calls the WidgetsViewModel constructor in the same order. create makes a
 * factory from providers, and newInstance skips providers for callers that already hold the
 * objects.
 */
package com.jalberix.wiatag.presentation.viewmodels;

import android.app.Application;

import com.jalberix.wiatag.domain.event.EventSubscriber;
import com.jalberix.wiatag.domain.usecase.GetCurrentMapLayerUseCase;
import com.jalberix.wiatag.domain.usecase.GetWidgetsUseCase;
import com.jalberix.wiatag.domain.usecase.SetCurrentMapLayerUseCase;
import com.jalberix.wiatag.domain.usecase.SetWidgetsUseCase;
import com.jalberix.wiatag.domain.usecase.UpdateWidgetModelUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WidgetsViewModel_Factory implements Factory<WidgetsViewModel> {
  private final Provider<Application> appProvider;

  private final Provider<GetWidgetsUseCase> getWidgetsUseCaseProvider;

  private final Provider<SetWidgetsUseCase> setWidgetsUseCaseProvider;

  private final Provider<UpdateWidgetModelUseCase> updateWidgetModelUseCaseProvider;

  private final Provider<EventSubscriber> eventSubscriberProvider;

  private final Provider<GetCurrentMapLayerUseCase> getCurrentMapLayerUseCaseProvider;

  private final Provider<SetCurrentMapLayerUseCase> setCurrentMapLayerUseCaseProvider;

  /**
   * Storing providers rather than values means no dependency is built until get() runs.
   */
  public WidgetsViewModel_Factory(Provider<Application> appProvider,
      Provider<GetWidgetsUseCase> getWidgetsUseCaseProvider,
      Provider<SetWidgetsUseCase> setWidgetsUseCaseProvider,
      Provider<UpdateWidgetModelUseCase> updateWidgetModelUseCaseProvider,
      Provider<EventSubscriber> eventSubscriberProvider,
      Provider<GetCurrentMapLayerUseCase> getCurrentMapLayerUseCaseProvider,
      Provider<SetCurrentMapLayerUseCase> setCurrentMapLayerUseCaseProvider) {
    this.appProvider = appProvider;
    this.getWidgetsUseCaseProvider = getWidgetsUseCaseProvider;
    this.setWidgetsUseCaseProvider = setWidgetsUseCaseProvider;
    this.updateWidgetModelUseCaseProvider = updateWidgetModelUseCaseProvider;
    this.eventSubscriberProvider = eventSubscriberProvider;
    this.getCurrentMapLayerUseCaseProvider = getCurrentMapLayerUseCaseProvider;
    this.setCurrentMapLayerUseCaseProvider = setCurrentMapLayerUseCaseProvider;
  }

  /**
   * Providers are asked left to right, from the application to the set map layer use case, so a
   * failure in one leaves the later ones unread. Each call returns a new view model.
   */
  @Override
  public WidgetsViewModel get() {
    return newInstance(appProvider.get(), getWidgetsUseCaseProvider.get(), setWidgetsUseCaseProvider.get(), updateWidgetModelUseCaseProvider.get(), eventSubscriberProvider.get(), getCurrentMapLayerUseCaseProvider.get(), setCurrentMapLayerUseCaseProvider.get());
  }

  public static WidgetsViewModel_Factory create(Provider<Application> appProvider,
      Provider<GetWidgetsUseCase> getWidgetsUseCaseProvider,
      Provider<SetWidgetsUseCase> setWidgetsUseCaseProvider,
      Provider<UpdateWidgetModelUseCase> updateWidgetModelUseCaseProvider,
      Provider<EventSubscriber> eventSubscriberProvider,
      Provider<GetCurrentMapLayerUseCase> getCurrentMapLayerUseCaseProvider,
      Provider<SetCurrentMapLayerUseCase> setCurrentMapLayerUseCaseProvider) {
    return new WidgetsViewModel_Factory(appProvider, getWidgetsUseCaseProvider, setWidgetsUseCaseProvider, updateWidgetModelUseCaseProvider, eventSubscriberProvider, getCurrentMapLayerUseCaseProvider, setCurrentMapLayerUseCaseProvider);
  }

  /**
   * The parameter types are all distinct, so a wrong order will not compile. A new dependency must
   * be added to the fields, the constructor, create, get and this method together.
   */
  public static WidgetsViewModel newInstance(Application app, GetWidgetsUseCase getWidgetsUseCase,
      SetWidgetsUseCase setWidgetsUseCase, UpdateWidgetModelUseCase updateWidgetModelUseCase,
      EventSubscriber eventSubscriber, GetCurrentMapLayerUseCase getCurrentMapLayerUseCase,
      SetCurrentMapLayerUseCase setCurrentMapLayerUseCase) {
    return new WidgetsViewModel(app, getWidgetsUseCase, setWidgetsUseCase, updateWidgetModelUseCase, eventSubscriber, getCurrentMapLayerUseCase, setCurrentMapLayerUseCase);
  }
}
