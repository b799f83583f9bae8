/*
 * Supplies a GetUrlTrack by passing the DownloadCalls from its Provider to
 * DownloadModule.provideDownloadTrack. This is the last step of a chain in which DownloadCalls is
 * itself built from a JukeBoxRepository.
 */
package com.lorvivio.dataInjection.module;

import com.lorvivio.downloads.DownloadCalls;
import com.lorvivio.downloads.GetUrlTrack;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DownloadModule_ProvideDownloadTrackFactory implements Factory<GetUrlTrack> {
  private final DownloadModule module;

  private final Provider<DownloadCalls> downloadCallsProvider;

  public DownloadModule_ProvideDownloadTrackFactory(DownloadModule module,
      Provider<DownloadCalls> downloadCallsProvider) {
    this.module = module;
    this.downloadCallsProvider = downloadCallsProvider;
  }

  /**
   * Holds no instance between calls: each get() fetches DownloadCalls afresh and calls the module
   * again, and a null result throws NullPointerException.
   */
  @Override
  public GetUrlTrack get() {
    return Preconditions.checkNotNull(module.provideDownloadTrack(downloadCallsProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static DownloadModule_ProvideDownloadTrackFactory create(DownloadModule module,
      Provider<DownloadCalls> downloadCallsProvider) {
    return new DownloadModule_ProvideDownloadTrackFactory(module, downloadCallsProvider);
  }

  /**
   * Makes the same module call with the same null check as get(), for callers that already hold a
   * DownloadCalls rather than a Provider.
   */
  public static GetUrlTrack proxyProvideDownloadTrack(DownloadModule instance,
      DownloadCalls downloadCalls) {
    return Preconditions.checkNotNull(instance.provideDownloadTrack(downloadCalls), "Cannot return null from a non-@Nullable @Provides method");
  }
}
