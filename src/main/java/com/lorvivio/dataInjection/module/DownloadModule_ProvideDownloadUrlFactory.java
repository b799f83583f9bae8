/*
 * Supplies DownloadCalls by passing the JukeBoxRepository from its Provider to
 * DownloadModule.provideDownloadUrl. Its output is the input that
 * DownloadModule_ProvideDownloadTrackFactory feeds to provideDownloadTrack.
 */
package com.lorvivio.dataInjection.module;

import com.lorvivio.downloads.DownloadCalls;
import com.lorvivio.network.repository.JukeBoxRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DownloadModule_ProvideDownloadUrlFactory implements Factory<DownloadCalls> {
  private final DownloadModule module;

  private final Provider<JukeBoxRepository> jukeBoxRepositoryProvider;

  /**
   * Stores the module and the provider without calling either, so no repository is requested until
   * get() runs.
   */
  public DownloadModule_ProvideDownloadUrlFactory(DownloadModule module,
      Provider<JukeBoxRepository> jukeBoxRepositoryProvider) {
    this.module = module;
    this.jukeBoxRepositoryProvider = jukeBoxRepositoryProvider;
  }

  /**
   * Reads the repository provider once per call. If provideDownloadUrl returns null, checkNotNull
   * throws NullPointerException with the message shown instead of passing null on.
   */
  @Override
  public DownloadCalls get() {
    return Preconditions.checkNotNull(module.provideDownloadUrl(jukeBoxRepositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static DownloadModule_ProvideDownloadUrlFactory create(DownloadModule module,
      Provider<JukeBoxRepository> jukeBoxRepositoryProvider) {
    return new DownloadModule_ProvideDownloadUrlFactory(module, jukeBoxRepositoryProvider);
  }

  public static DownloadCalls proxyProvideDownloadUrl(DownloadModule instance,
      JukeBoxRepository jukeBoxRepository) {
    return Preconditions.checkNotNull(instance.provideDownloadUrl(jukeBoxRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
