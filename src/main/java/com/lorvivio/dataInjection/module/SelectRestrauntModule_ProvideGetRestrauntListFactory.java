/*
 * Supplies VenueApiCalls by passing the JukeBoxRepository from its Provider to
 * SelectRestrauntModule.provideGetRestrauntList. The result is the type
 * SelectRestrauntModule_ProvidePresenterFactory passes on to build a VenuePresenter.
 */
package com.lorvivio.dataInjection.module;

import com.lorvivio.network.repository.JukeBoxRepository;
import com.lorvivio.ui.venue.VenueApiCalls;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SelectRestrauntModule_ProvideGetRestrauntListFactory implements Factory<VenueApiCalls> {
  private final SelectRestrauntModule module;

  private final Provider<JukeBoxRepository> jukeBoxRepositoryProvider;

  public SelectRestrauntModule_ProvideGetRestrauntListFactory(SelectRestrauntModule module,
      Provider<JukeBoxRepository> jukeBoxRepositoryProvider) {
    this.module = module;
    this.jukeBoxRepositoryProvider = jukeBoxRepositoryProvider;
  }

  /**
   * Fetches the repository and calls the module again on every call, keeping no instance. A null
   * VenueApiCalls throws NullPointerException with the message shown.
   */
  @Override
  public VenueApiCalls get() {
    return Preconditions.checkNotNull(module.provideGetRestrauntList(jukeBoxRepositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static creation method that takes Providers, so nothing is fetched until get() is called.
   */
  public static SelectRestrauntModule_ProvideGetRestrauntListFactory create(
      SelectRestrauntModule module, Provider<JukeBoxRepository> jukeBoxRepositoryProvider) {
    return new SelectRestrauntModule_ProvideGetRestrauntListFactory(module, jukeBoxRepositoryProvider);
  }

  /**
   * For a repository already in hand; it makes the same module call with the same null check as
   * get().
   */
  public static VenueApiCalls proxyProvideGetRestrauntList(SelectRestrauntModule instance,
      JukeBoxRepository jukeBoxRepository) {
    return Preconditions.checkNotNull(instance.provideGetRestrauntList(jukeBoxRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
