/*
 * Supplies ActionsViewModel instances for Dagger from an Application, an EventSubscriber and a
 * WiaTagLogger. The constructor or create stores the three providers, and each get() call resolves
 * them in that order. get() then passes the results to newInstance, which runs the
 * ActionsViewModel constructor, so every call yields a new view model.
 */
package com.jalberix.wiatag.viewmodels;

import android.app.Application;

import com.jalberix.wiatag.domain.event.EventSubscriber;
import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ActionsViewModel_Factory implements Factory<ActionsViewModel> {
  private final Provider<Application> appProvider;

  private final Provider<EventSubscriber> eventSubscriberProvider;

  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  public ActionsViewModel_Factory(Provider<Application> appProvider,
      Provider<EventSubscriber> eventSubscriberProvider,
      Provider<WiaTagLogger> wiaTagLoggerProvider) {
    this.appProvider = appProvider;
    this.eventSubscriberProvider = eventSubscriberProvider;
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
  }

  @Override
  public ActionsViewModel get() {
    // Arguments are evaluated left to right; if one provider throws, the later ones are not asked
    // and no view model is built.
    return newInstance(appProvider.get(), eventSubscriberProvider.get(), wiaTagLoggerProvider.get());
  }

  public static ActionsViewModel_Factory create(Provider<Application> appProvider,
      Provider<EventSubscriber> eventSubscriberProvider,
      Provider<WiaTagLogger> wiaTagLoggerProvider) {
    return new ActionsViewModel_Factory(appProvider, eventSubscriberProvider, wiaTagLoggerProvider);
  }

  public static ActionsViewModel newInstance(Application app,
      EventSubscriber eventSubscriber, WiaTagLogger logger) {
    return new ActionsViewModel(app, eventSubscriber, logger);
  }
}
