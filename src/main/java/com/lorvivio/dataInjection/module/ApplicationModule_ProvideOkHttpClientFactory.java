/*
 * Turns ApplicationModule.provideOkHttpClient into a Dagger Factory whose Context comes from a
 * separate Provider, fetched anew on each get(). A null client fails Preconditions.checkNotNull
 * with a NullPointerException.
 */
package com.lorvivio.dataInjection.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Supplies an OkHttpClient by passing a Context to the module's provideOkHttpClient. Nothing is
 * cached here, so each get() calls the module again.
 */
public final class ApplicationModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideOkHttpClientFactory(ApplicationModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public OkHttpClient get() {
    // The module builds a new client with OkHttpClient.Builder().build() on every call, so two
    // get() calls on this factory return two distinct clients.
    return Preconditions.checkNotNull(module.provideOkHttpClient(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ApplicationModule_ProvideOkHttpClientFactory create(ApplicationModule module,
      Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideOkHttpClientFactory(module, contextProvider);
  }

  /**
   * Bypasses the Provider: the caller hands the Context in directly and gets the same null check.
   */
  public static OkHttpClient proxyProvideOkHttpClient(ApplicationModule instance,
      Context context) {
    return Preconditions.checkNotNull(instance.provideOkHttpClient(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
