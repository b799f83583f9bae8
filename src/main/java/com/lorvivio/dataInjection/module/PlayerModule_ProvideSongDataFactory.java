/*
 * Supplies PlayerCalls by passing the JukeBoxRepository from its Provider to
 * PlayerModule.provideSongData. The result is the input that PlayerModule_ProvidePresenterFactory
 * needs.
 */
package com.lorvivio.dataInjection.module;

import com.lorvivio.network.repository.JukeBoxRepository;
import com.lorvivio.ui.player.PlayerCalls;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PlayerModule_ProvideSongDataFactory implements Factory<PlayerCalls> {
  private final PlayerModule module;

  private final Provider<JukeBoxRepository> jukeBoxRepositoryProvider;

  /**
   * Only stores its arguments, so the repository is first requested when get() runs.
   */
  public PlayerModule_ProvideSongDataFactory(PlayerModule module,
      Provider<JukeBoxRepository> jukeBoxRepositoryProvider) {
    this.module = module;
    this.jukeBoxRepositoryProvider = jukeBoxRepositoryProvider;
  }

  /**
   * Requests the repository on each call and lets the module build PlayerCalls from it. A null
   * result throws NullPointerException with the message shown.
   */
  @Override
  public PlayerCalls get() {
    return Preconditions.checkNotNull(module.provideSongData(jukeBoxRepositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static PlayerModule_ProvideSongDataFactory create(PlayerModule module,
      Provider<JukeBoxRepository> jukeBoxRepositoryProvider) {
    return new PlayerModule_ProvideSongDataFactory(module, jukeBoxRepositoryProvider);
  }

  /**
   * Static path for a repository already in hand, with the same module call and null check as
   * get().
   */
  public static PlayerCalls proxyProvideSongData(PlayerModule instance,
      JukeBoxRepository jukeBoxRepository) {
    return Preconditions.checkNotNull(instance.provideSongData(jukeBoxRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
