/*
 * Supplies a NetworkService by passing a Context and an OkHttpClient, each taken from its own
 * Provider, to ApplicationModule.provideService. Both get() and the static proxyProvideService end
 * in that same module call and the same non-null check, so the two paths produce the same kind of
 * result from the same inputs.
 */
package com.lorvivio.dataInjection.module;

import android.content.Context;

import com.lorvivio.network.NetworkService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ApplicationModule_ProvideServiceFactory implements Factory<NetworkService> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public ApplicationModule_ProvideServiceFactory(ApplicationModule module,
      Provider<Context> contextProvider, Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  /**
   * Pulls the Context before the OkHttpClient, following Java's left-to-right argument order, and
   * calls the module anew on each get(), because nothing is cached in this class. A null result
   * throws NullPointerException with the message shown.
   */
  @Override
  public NetworkService get() {
    return Preconditions.checkNotNull(module.provideService(contextProvider.get(), okHttpClientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ApplicationModule_ProvideServiceFactory create(ApplicationModule module,
      Provider<Context> contextProvider, Provider<OkHttpClient> okHttpClientProvider) {
    return new ApplicationModule_ProvideServiceFactory(module, contextProvider, okHttpClientProvider);
  }

  public static NetworkService proxyProvideService(ApplicationModule instance, Context context,
      OkHttpClient okHttpClient) {
    return Preconditions.checkNotNull(instance.provideService(context, okHttpClient), "Cannot return null from a non-@Nullable @Provides method");
  }
}
