/*
 * Supplies a JukeBoxRepository by passing the NetworkService from its Provider to
 * ApplicationModule.provideStoriesRepository. NetworkService is the type
 * ApplicationModule_ProvideServiceFactory produces, and JukeBoxRepository is the input of the
 * download, login, password, player and venue factories.
 */
package com.lorvivio.dataInjection.module;

import com.lorvivio.network.NetworkService;
import com.lorvivio.network.repository.JukeBoxRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideStoriesRepositoryFactory implements Factory<JukeBoxRepository> {
  private final ApplicationModule module;

  private final Provider<NetworkService> serviceProvider;

  public ApplicationModule_ProvideStoriesRepositoryFactory(ApplicationModule module,
      Provider<NetworkService> serviceProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
  }

  /**
   * Asks the provider for a NetworkService on every call and builds again through the module each
   * time, caching nothing. A null from the module throws NullPointerException.
   */
  @Override
  public JukeBoxRepository get() {
    return Preconditions.checkNotNull(module.provideStoriesRepository(serviceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ApplicationModule_ProvideStoriesRepositoryFactory create(ApplicationModule module,
      Provider<NetworkService> serviceProvider) {
    return new ApplicationModule_ProvideStoriesRepositoryFactory(module, serviceProvider);
  }

  public static JukeBoxRepository proxyProvideStoriesRepository(ApplicationModule instance,
      NetworkService service) {
    return Preconditions.checkNotNull(instance.provideStoriesRepository(service), "Cannot return null from a non-@Nullable @Provides method");
  }
}
