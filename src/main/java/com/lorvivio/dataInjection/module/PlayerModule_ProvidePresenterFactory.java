/*
 * Supplies a PlayerPresenter by passing PlayerCalls from its Provider to
 * PlayerModule.providePresenter. PlayerCalls is the type PlayerModule_ProvideSongDataFactory
 * builds from a JukeBoxRepository.
 */
package com.lorvivio.dataInjection.module;

import com.lorvivio.ui.player.PlayerCalls;
import com.lorvivio.ui.player.PlayerPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PlayerModule_ProvidePresenterFactory implements Factory<PlayerPresenter> {
  private final PlayerModule module;

  private final Provider<PlayerCalls> playerCallsProvider;

  public PlayerModule_ProvidePresenterFactory(PlayerModule module,
      Provider<PlayerCalls> playerCallsProvider) {
    this.module = module;
    this.playerCallsProvider = playerCallsProvider;
  }

  /**
   * Each call requests PlayerCalls anew and calls the module again. A null presenter throws
   * NullPointerException with the message shown.
   */
  @Override
  public PlayerPresenter get() {
    return Preconditions.checkNotNull(module.providePresenter(playerCallsProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static PlayerModule_ProvidePresenterFactory create(PlayerModule module,
      Provider<PlayerCalls> playerCallsProvider) {
    return new PlayerModule_ProvidePresenterFactory(module, playerCallsProvider);
  }

  /**
   * Takes a ready PlayerCalls instead of a Provider; otherwise it behaves the same as get().
   */
  public static PlayerPresenter proxyProvidePresenter(PlayerModule instance,
      PlayerCalls playerCalls) {
    return Preconditions.checkNotNull(instance.providePresenter(playerCalls), "Cannot return null from a non-@Nullable @Provides method");
  }
}
