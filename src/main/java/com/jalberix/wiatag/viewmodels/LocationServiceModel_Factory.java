/*
 * Creates LocationServiceModel objects for Dagger from four use cases: SaveLocationsUseCase,
 * SendLocationsUseCase, SendSONUseCase and SendBleStateUseCase. The constructor or create keeps
 * the providers, and they are resolved only inside get(). get() fetches all four in a fixed order
 * and passes them to newInstance. newInstance calls the LocationServiceModel constructor directly
 * and can serve callers that already hold the use cases.
 */
package com.jalberix.wiatag.viewmodels;

import com.jalberix.wiatag.domain.usecase.SaveLocationsUseCase;
import com.jalberix.wiatag.domain.usecase.SendBleStateUseCase;
import com.jalberix.wiatag.domain.usecase.SendLocationsUseCase;
import com.jalberix.wiatag.domain.usecase.SendSONUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocationServiceModel_Factory implements Factory<LocationServiceModel> {
  private final Provider<SaveLocationsUseCase> saveLocationsUseCaseProvider;

  private final Provider<SendLocationsUseCase> sendLocationsUseCaseProvider;

  private final Provider<SendSONUseCase> sendSONUseCaseProvider;

  private final Provider<SendBleStateUseCase> sendBleStateUseCaseProvider;

  /**
   * All four provider types differ, so passing one in the wrong position fails to compile rather
   * than wiring the wrong use case.
   */
  public LocationServiceModel_Factory(
      Provider<SaveLocationsUseCase> saveLocationsUseCaseProvider,
      Provider<SendLocationsUseCase> sendLocationsUseCaseProvider,
      Provider<SendSONUseCase> sendSONUseCaseProvider,
      Provider<SendBleStateUseCase> sendBleStateUseCaseProvider) {
    this.saveLocationsUseCaseProvider = saveLocationsUseCaseProvider;
    this.sendLocationsUseCaseProvider = sendLocationsUseCaseProvider;
    this.sendSONUseCaseProvider = sendSONUseCaseProvider;
    this.sendBleStateUseCaseProvider = sendBleStateUseCaseProvider;
  }

  @Override
  public LocationServiceModel get() {
    // Fetch order is save locations, send locations, SendSONUseCase, then BLE state; a provider
    // that throws ends the call before any model exists.
    return newInstance(saveLocationsUseCaseProvider.get(), sendLocationsUseCaseProvider.get(), sendSONUseCaseProvider.get(), sendBleStateUseCaseProvider.get());
  }

  public static LocationServiceModel_Factory create(
      Provider<SaveLocationsUseCase> saveLocationsUseCaseProvider,
      Provider<SendLocationsUseCase> sendLocationsUseCaseProvider,
      Provider<SendSONUseCase> sendSONUseCaseProvider,
      Provider<SendBleStateUseCase> sendBleStateUseCaseProvider) {
    return new LocationServiceModel_Factory(saveLocationsUseCaseProvider, sendLocationsUseCaseProvider, sendSONUseCaseProvider, sendBleStateUseCaseProvider);
  }

  public static LocationServiceModel newInstance(SaveLocationsUseCase saveLocationsUseCase,
      SendLocationsUseCase sendLocationsUseCase, SendSONUseCase sendSONUseCase,
      SendBleStateUseCase sendBleStateUseCase) {
    return new LocationServiceModel(saveLocationsUseCase, sendLocationsUseCase, sendSONUseCase, sendBleStateUseCase);
  }
}
