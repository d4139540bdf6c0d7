/*
 * Declares the Dagger/Hilt component tree for the app. SingletonC is the root: it holds the
 * app-wide modules and hands out builders for ActivityRetainedC and ServiceC. ActivityRetainedC
 * builds ActivityC and ViewModelC, ActivityC builds FragmentC and ViewC, and FragmentC builds
 * ViewWithFragmentC. A parent reaches each child through a builder module that lists the child
 * under subcomponents and binds the child's Builder to Hilt's matching builder interface, which
 * Hilt's component managers request at runtime. The injector interfaces a component implements
 * decide which Android classes it can inject, and its scope annotation ties scoped bindings to one
 * instance of that component.
 */
package com.jalberix.wiatag;

import com.jalberix.wiatag.di.ApplicationModule;
import com.jalberix.wiatag.di.DatabaseModule;
import com.jalberix.wiatag.di.EventFactoryModule;
import com.jalberix.wiatag.di.RepositoryModule;
import com.jalberix.wiatag.presentation.MainActivity_GeneratedInjector;
import com.jalberix.wiatag.presentation.QrReaderFragment_GeneratedInjector;
import com.jalberix.wiatag.presentation.SplashFragment_GeneratedInjector;
import com.jalberix.wiatag.presentation.fcm.PushService_GeneratedInjector;
import com.jalberix.wiatag.presentation.screens.actions.BaseActionsFragment_GeneratedInjector;
import com.jalberix.wiatag.presentation.screens.login.CreateAndLoginFragment_GeneratedInjector;
import com.jalberix.wiatag.presentation.screens.login.LoginFragment_GeneratedInjector;
import com.jalberix.wiatag.presentation.screens.login.OAuthFragment_GeneratedInjector;
import com.jalberix.wiatag.presentation.screens.login.OAuthLocalFragment_GeneratedInjector;
import com.jalberix.wiatag.presentation.screens.login.UnitListFragment_GeneratedInjector;
import com.jalberix.wiatag.presentation.screens.main.MainFragment_GeneratedInjector;
import com.jalberix.wiatag.presentation.screens.main.SendImageFragment_GeneratedInjector;
import com.jalberix.wiatag.presentation.screens.main.chat.ChatFragment_GeneratedInjector;
import com.jalberix.wiatag.presentation.screens.main.map.MapFragment_GeneratedInjector;
import com.jalberix.wiatag.presentation.screens.main.widgetsgrid.WidgetsGridFragment_GeneratedInjector;
import com.jalberix.wiatag.presentation.screens.main.widgetslist.WidgetsListFragment_GeneratedInjector;
import com.jalberix.wiatag.presentation.screens.onboarding.OnboardingFragment_GeneratedInjector;
import com.jalberix.wiatag.presentation.screens.settings.CustomModeSettingsFragment_GeneratedInjector;
import com.jalberix.wiatag.presentation.screens.settings.SendLogsFragment_GeneratedInjector;
import com.jalberix.wiatag.presentation.screens.settings.SettingsFragment_GeneratedInjector;
import com.jalberix.wiatag.presentation.screens.settings.WidgetsSettingsFragment_GeneratedInjector;
import com.jalberix.wiatag.presentation.viewmodels.ChatViewModel_HiltModules;
import com.jalberix.wiatag.presentation.viewmodels.CreateUnitViewModel_HiltModules;
import com.jalberix.wiatag.presentation.viewmodels.LivePositionViewModel_HiltModules;
import com.jalberix.wiatag.presentation.viewmodels.LoginViewModel_HiltModules;
import com.jalberix.wiatag.presentation.viewmodels.SettingsViewModel_HiltModules;
import com.jalberix.wiatag.presentation.viewmodels.UnitListViewModel_HiltModules;
import com.jalberix.wiatag.presentation.viewmodels.WidgetsViewModel_HiltModules;
import com.jalberix.wiatag.receivers.BatteryLevelReceiver_GeneratedInjector;
import com.jalberix.wiatag.receivers.BootReceiver_GeneratedInjector;
import com.jalberix.wiatag.receivers.CheckServiceReceiver_GeneratedInjector;
import com.jalberix.wiatag.receivers.DozeModeReceiver_GeneratedInjector;
import com.jalberix.wiatag.receivers.HeartBeatCheckerReceiver_GeneratedInjector;
import com.jalberix.wiatag.receivers.HeartBeatReceiver_GeneratedInjector;
import com.jalberix.wiatag.receivers.LiteModeReceiver_GeneratedInjector;
import com.jalberix.wiatag.receivers.LocationProviderChangedReceiver_GeneratedInjector;
import com.jalberix.wiatag.receivers.NetworkChangeReceiver_GeneratedInjector;
import com.jalberix.wiatag.receivers.ProviderChangeReceiver_GeneratedInjector;
import com.jalberix.wiatag.receivers.RecognitionReceiver_GeneratedInjector;
import com.jalberix.wiatag.receivers.RegisterMessagesReceiver_GeneratedInjector;
import com.jalberix.wiatag.receivers.RestoreRunningServiceReceiver_GeneratedInjector;
import com.jalberix.wiatag.receivers.ScheduleReceiver_GeneratedInjector;
import com.jalberix.wiatag.receivers.StopServiceByCommandDurationReceiver_GeneratedInjector;
import com.jalberix.wiatag.receivers.WakeAfterDozeReceiver_GeneratedInjector;
import com.jalberix.wiatag.services.ActionsBaseService_GeneratedInjector;
import com.jalberix.wiatag.services.ChatMessageService_GeneratedInjector;
import com.jalberix.wiatag.services.CurrentLocationService_GeneratedInjector;
import com.jalberix.wiatag.services.HeartBeatService_GeneratedInjector;
import com.jalberix.wiatag.services.LiteModeService_GeneratedInjector;
import com.jalberix.wiatag.services.LocationTrackingService_GeneratedInjector;
import com.jalberix.wiatag.services.LogService_GeneratedInjector;
import com.jalberix.wiatag.services.SendBleService_GeneratedInjector;
import com.jalberix.wiatag.services.SendImageService_GeneratedInjector;
import com.jalberix.wiatag.services.SendNFCService_GeneratedInjector;
import com.jalberix.wiatag.services.SendQRService_GeneratedInjector;
import com.jalberix.wiatag.services.SendStatusService_GeneratedInjector;
import com.jalberix.wiatag.services.SosService_GeneratedInjector;
import com.jalberix.wiatag.services.UpdateConfigService_GeneratedInjector;
import com.jalberix.wiatag.trackers.BaseTracker;
import com.jalberix.wiatag.trackers.LiteTracker;
import com.jalberix.wiatag.viewmodels.ActionsViewModel_HiltModules;
import com.jalberix.wiatag.viewmodels.MainViewModel_HiltModules;
import com.jalberix.wiatag.viewmodels.TrackingInfoViewModel_HiltModules;
import com.jalberix.wiatag.viewmodels.UnitsAfterLoginViewModel_HiltModules;
import com.jalberix.wiatag.widgets.WidgetJobService_GeneratedInjector;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.android.scopes.ViewScoped;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

/**
 * Acts only as a namespace for the nested components and builder modules; Dagger refers to them as
 * MainApplication_HiltComponents.X.
 */
public final class MainApplication_HiltComponents {
  /**
   * The private constructor keeps the holder from being instantiated, since only its nested types
   * are used.
   */
  private MainApplication_HiltComponents() {
  }

  /**
   * Component for views whose context comes from a fragment. It has no modules of its own, so it
   * sees the bindings of FragmentC and everything above it. ViewScoped bindings live as long as
   * one such view's component.
   */
  @Subcomponent
  @ViewScoped
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent, GeneratedComponent {
    /**
     * Extending Hilt's builder interface lets ViewWithFragmentCBuilderModule bind this Builder, so
     * code asking for a ViewWithFragmentComponentBuilder gets one that creates this component.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Fragment-scoped component. Each *_GeneratedInjector supertype adds the inject method for that
   * fragment, so a fragment type left out of this list cannot be injected. FragmentEntryPoint
   * supplies the fragment's default view model factory. ViewWithFragmentComponentBuilderEntryPoint
   * exposes the builder for views inside fragments, and that only works because
   * ViewWithFragmentCBuilderModule is installed here.
   */
  @Subcomponent(
      modules = {
          MainApplication_HiltComponents.ViewWithFragmentCBuilderModule.class,
      }
  )
  @FragmentScoped
  public abstract static class FragmentC implements QrReaderFragment_GeneratedInjector,
      SplashFragment_GeneratedInjector,
      BaseActionsFragment_GeneratedInjector,
      CreateAndLoginFragment_GeneratedInjector,
      LoginFragment_GeneratedInjector,
      OAuthFragment_GeneratedInjector,
      OAuthLocalFragment_GeneratedInjector,
      UnitListFragment_GeneratedInjector,
      MainFragment_GeneratedInjector,
      SendImageFragment_GeneratedInjector,
      ChatFragment_GeneratedInjector,
      MapFragment_GeneratedInjector,
      WidgetsGridFragment_GeneratedInjector,
      WidgetsListFragment_GeneratedInjector,
      OnboardingFragment_GeneratedInjector,
      CustomModeSettingsFragment_GeneratedInjector,
      SendLogsFragment_GeneratedInjector,
      SettingsFragment_GeneratedInjector,
      WidgetsSettingsFragment_GeneratedInjector,
      FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    // Bound to FragmentComponentBuilder by FragmentCBuilderModule, which ActivityC installs, so
    // fragment components are always created from an activity component.
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Component for views attached directly to an activity rather than a fragment. It is created
   * through ViewCBuilderModule in ActivityC, so it sees activity-level bindings but no fragment
   * bindings.
   */
  @Subcomponent
  @ViewScoped
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Component that owns view model instances. Each BindsModule contributes one view model to the
   * map that HiltViewModelFactory reads through ViewModelFactoriesEntryPoint. The same eleven view
   * models also appear as KeyModules in ActivityRetainedC, and the two lists must stay in step for
   * a view model to be creatable. ViewModelScoped bindings are shared only within one view model's
   * component.
   */
  @Subcomponent(
      modules = {
          ActionsViewModel_HiltModules.BindsModule.class,
          ChatViewModel_HiltModules.BindsModule.class,
          CreateUnitViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          LivePositionViewModel_HiltModules.BindsModule.class,
          LoginViewModel_HiltModules.BindsModule.class,
          MainViewModel_HiltModules.BindsModule.class,
          SettingsViewModel_HiltModules.BindsModule.class,
          TrackingInfoViewModel_HiltModules.BindsModule.class,
          UnitListViewModel_HiltModules.BindsModule.class,
          UnitsAfterLoginViewModel_HiltModules.BindsModule.class,
          WidgetsViewModel_HiltModules.BindsModule.class,
      }
  )
  @ViewModelScoped
  public abstract static class ViewModelC implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
    // Bound to ViewModelComponentBuilder by ViewModelCBuilderModule in ActivityRetainedC, so each
    // view model component is a child of the retained component.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Activity-scoped component that injects MainActivity. Installing FragmentCBuilderModule and
   * ViewCBuilderModule, together with the two builder entry points, is what lets fragments and
   * views under this activity get their own components. The DefaultViewModelFactories and
   * HiltViewModelFactory entry points give the activity its view model factory.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          MainApplication_HiltComponents.FragmentCBuilderModule.class,
          MainApplication_HiltComponents.ViewCBuilderModule.class,
      }
  )
  @ActivityScoped
  public abstract static class ActivityC implements MainActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    // Bound to ActivityComponentBuilder by ActivityCBuilderModule, which ActivityRetainedC
    // installs.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Component that outlives a single activity instance across configuration changes. It holds the
   * KeyModules that list which view models Hilt may create, and the builder modules for ActivityC
   * and ViewModelC. Activity and view model components built from one retained component therefore
   * share its ActivityRetainedScoped bindings. The lifecycle module and entry point expose the
   * retained lifecycle to code that needs it.
   */
  @Subcomponent(
      modules = {
          ActionsViewModel_HiltModules.KeyModule.class,
          ChatViewModel_HiltModules.KeyModule.class,
          CreateUnitViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          LivePositionViewModel_HiltModules.KeyModule.class,
          LoginViewModel_HiltModules.KeyModule.class,
          MainApplication_HiltComponents.ActivityCBuilderModule.class,
          MainApplication_HiltComponents.ViewModelCBuilderModule.class,
          MainViewModel_HiltModules.KeyModule.class,
          SettingsViewModel_HiltModules.KeyModule.class,
          TrackingInfoViewModel_HiltModules.KeyModule.class,
          UnitListViewModel_HiltModules.KeyModule.class,
          UnitsAfterLoginViewModel_HiltModules.KeyModule.class,
          WidgetsViewModel_HiltModules.KeyModule.class,
      }
  )
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {
    // Bound to ActivityRetainedComponentBuilder by ActivityRetainedCBuilderModule in SingletonC.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Service-scoped component, one per service instance. Each injector supertype lets the named
   * service, including PushService and WidgetJobService, be injected. It declares no modules, so
   * its bindings come from SingletonC's modules plus any ServiceScoped types reachable from them.
   */
  @Subcomponent
  @ServiceScoped
  public abstract static class ServiceC implements PushService_GeneratedInjector,
      ActionsBaseService_GeneratedInjector,
      ChatMessageService_GeneratedInjector,
      CurrentLocationService_GeneratedInjector,
      HeartBeatService_GeneratedInjector,
      LiteModeService_GeneratedInjector,
      LocationTrackingService_GeneratedInjector,
      LogService_GeneratedInjector,
      SendBleService_GeneratedInjector,
      SendImageService_GeneratedInjector,
      SendNFCService_GeneratedInjector,
      SendQRService_GeneratedInjector,
      SendStatusService_GeneratedInjector,
      SosService_GeneratedInjector,
      UpdateConfigService_GeneratedInjector,
      WidgetJobService_GeneratedInjector,
      ServiceComponent,
      GeneratedComponent {
    /**
     * Bound to ServiceComponentBuilder by ServiceCBuilderModule in SingletonC, which is how
     * ServiceComponentManager obtains it.
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * Root component with one instance for the application. The listed modules form the app-wide
   * binding set, and Singleton-scoped bindings are created once here. Broadcast receivers have no
   * component of their own, so each receiver injector is attached to this component. The
   * BaseTracker, LiteTracker and PowerChargerTracker entry points let those classes pull
   * dependencies from this graph by hand. The two builder entry points expose the
   * retained-activity and service builders.
   */
  @Component(
      modules = {
          ApplicationContextModule.class,
          ApplicationModule.class,
          DatabaseModule.class,
          EventFactoryModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          MainApplication_HiltComponents.ActivityRetainedCBuilderModule.class,
          MainApplication_HiltComponents.ServiceCBuilderModule.class,
          RepositoryModule.class,
      }
  )
  @Singleton
  public abstract static class SingletonC implements MainApplication_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      PowerChargerTracker.PowerChargerTrackerEntryPoint,
      BatteryLevelReceiver_GeneratedInjector,
      BootReceiver_GeneratedInjector,
      CheckServiceReceiver_GeneratedInjector,
      DozeModeReceiver_GeneratedInjector,
      HeartBeatCheckerReceiver_GeneratedInjector,
      HeartBeatReceiver_GeneratedInjector,
      LiteModeReceiver_GeneratedInjector,
      LocationProviderChangedReceiver_GeneratedInjector,
      NetworkChangeReceiver_GeneratedInjector,
      ProviderChangeReceiver_GeneratedInjector,
      RecognitionReceiver_GeneratedInjector,
      RegisterMessagesReceiver_GeneratedInjector,
      RestoreRunningServiceReceiver_GeneratedInjector,
      ScheduleReceiver_GeneratedInjector,
      StopServiceByCommandDurationReceiver_GeneratedInjector,
      WakeAfterDozeReceiver_GeneratedInjector,
      BaseTracker.BaseTrackerEntryPoint,
      LiteTracker.LiteTrackerEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }

  /**
   * Installing this module in FragmentC makes ViewWithFragmentC a child of FragmentC and exposes
   * its builder under Hilt's interface type.
   */
  @dagger.Module(
      subcomponents = MainApplication_HiltComponents.ViewWithFragmentC.class
  )
  static interface ViewWithFragmentCBuilderModule {
    /**
     * The binding has no body: Dagger answers any request for ViewWithFragmentComponentBuilder
     * with the ViewWithFragmentC.Builder it implements.
     */
    @Binds
    ViewWithFragmentComponentBuilder bind(MainApplication_HiltComponents.ViewWithFragmentC.Builder builder);
  }

  /**
   * Makes FragmentC a child of ActivityC, the component that installs this module.
   */
  @dagger.Module(
      subcomponents = MainApplication_HiltComponents.FragmentC.class
  )
  static interface FragmentCBuilderModule {
    @Binds
    FragmentComponentBuilder bind(MainApplication_HiltComponents.FragmentC.Builder builder);
  }

  /**
   * Makes ViewC a child of ActivityC, the component that installs this module.
   */
  @dagger.Module(
      subcomponents = MainApplication_HiltComponents.ViewC.class
  )
  static interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(MainApplication_HiltComponents.ViewC.Builder builder);
  }

  /**
   * Makes ViewModelC a child of ActivityRetainedC, the component that installs this module.
   */
  @dagger.Module(
      subcomponents = MainApplication_HiltComponents.ViewModelC.class
  )
  static interface ViewModelCBuilderModule {
    @Binds
    ViewModelComponentBuilder bind(MainApplication_HiltComponents.ViewModelC.Builder builder);
  }

  /**
   * Makes ActivityC a child of ActivityRetainedC, the component that installs this module.
   */
  @dagger.Module(
      subcomponents = MainApplication_HiltComponents.ActivityC.class
  )
  static interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(MainApplication_HiltComponents.ActivityC.Builder builder);
  }

  /**
   * Makes ActivityRetainedC a child of SingletonC, the component that installs this module.
   */
  @dagger.Module(
      subcomponents = MainApplication_HiltComponents.ActivityRetainedC.class
  )
  static interface ActivityRetainedCBuilderModule {
    @Binds
    ActivityRetainedComponentBuilder bind(MainApplication_HiltComponents.ActivityRetainedC.Builder builder);
  }

  /**
   * Makes ServiceC a child of SingletonC, the component that installs this module.
   */
  @dagger.Module(
      subcomponents = MainApplication_HiltComponents.ServiceC.class
  )
  static interface ServiceCBuilderModule {
    /**
     * Requests for ServiceComponentBuilder resolve to the ServiceC.Builder that Dagger implements.
     */
    @Binds
    ServiceComponentBuilder bind(MainApplication_HiltComponents.ServiceC.Builder builder);
  }
}
