/*
 * Supplies a VenuePresenter by passing VenueApiCalls from its Provider to
 * SelectRestrauntModule.providePresenter. This is the last link, after a JukeBoxRepository has
 * become VenueApiCalls in the list factory.
 */
package com.lorvivio.dataInjection.module;

import com.lorvivio.ui.venue.VenueApiCalls;
import com.lorvivio.ui.venue.VenuePresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SelectRestrauntModule_ProvidePresenterFactory implements Factory<VenuePresenter> {
  private final SelectRestrauntModule module;

  /**
   * Whatever its name, this provider yields VenueApiCalls, the type that
   * SelectRestrauntModule_ProvideGetRestrauntListFactory produces.
   */
  private final Provider<VenueApiCalls> getStoriesListUseCaseProvider;

  public SelectRestrauntModule_ProvidePresenterFactory(SelectRestrauntModule module,
      Provider<VenueApiCalls> getStoriesListUseCaseProvider) {
    this.module = module;
    this.getStoriesListUseCaseProvider = getStoriesListUseCaseProvider;
  }

  /**
   * Each call asks the provider for VenueApiCalls and calls the module afresh. Nothing is cached,
   * and a null presenter throws NullPointerException with the message shown.
   */
  @Override
  public VenuePresenter get() {
    return Preconditions.checkNotNull(module.providePresenter(getStoriesListUseCaseProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SelectRestrauntModule_ProvidePresenterFactory create(SelectRestrauntModule module,
      Provider<VenueApiCalls> getStoriesListUseCaseProvider) {
    return new SelectRestrauntModule_ProvidePresenterFactory(module, getStoriesListUseCaseProvider);
  }

  /**
   * Static path for a VenueApiCalls already in hand, with the same module call and null check as
   * get().
   */
  public static VenuePresenter proxyProvidePresenter(SelectRestrauntModule instance,
      VenueApiCalls getStoriesListUseCase) {
    return Preconditions.checkNotNull(instance.providePresenter(getStoriesListUseCase), "Cannot return null from a non-@Nullable @Provides method");
  }
}
