/*
 * Supplies a ForgetPasswordPresenter by passing ForgetPasswordApiCalls from its Provider to
 * ForgetPasswordModule.providePresenter. ForgetPasswordApiCalls is the type that
 * ForgetPasswordModule_ProvideGetLoginUseCaseFactory produces from a JukeBoxRepository.
 */
package com.lorvivio.dataInjection.module;

import com.lorvivio.ui.forgotpassword.ForgetPasswordApiCalls;
import com.lorvivio.ui.forgotpassword.ForgetPasswordPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ForgetPasswordModule_ProvidePresenterFactory implements Factory<ForgetPasswordPresenter> {
  private final ForgetPasswordModule module;

  private final Provider<ForgetPasswordApiCalls> forgetPasswordApiCallsProvider;

  public ForgetPasswordModule_ProvidePresenterFactory(ForgetPasswordModule module,
      Provider<ForgetPasswordApiCalls> forgetPasswordApiCallsProvider) {
    this.module = module;
    this.forgetPasswordApiCallsProvider = forgetPasswordApiCallsProvider;
  }

  /**
   * Calls the provider and then the module on every get(), caching nothing. A null presenter
   * throws NullPointerException with the message shown.
   */
  @Override
  public ForgetPasswordPresenter get() {
    return Preconditions.checkNotNull(module.providePresenter(forgetPasswordApiCallsProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static creation method that mirrors the constructor. No dependency is requested until get() is
   * called.
   */
  public static ForgetPasswordModule_ProvidePresenterFactory create(ForgetPasswordModule module,
      Provider<ForgetPasswordApiCalls> forgetPasswordApiCallsProvider) {
    return new ForgetPasswordModule_ProvidePresenterFactory(module, forgetPasswordApiCallsProvider);
  }

  /**
   * For callers that already hold the API-calls object; it makes the same module call with the
   * same null check as get().
   */
  public static ForgetPasswordPresenter proxyProvidePresenter(ForgetPasswordModule instance,
      ForgetPasswordApiCalls forgetPasswordApiCalls) {
    return Preconditions.checkNotNull(instance.providePresenter(forgetPasswordApiCalls), "Cannot return null from a non-@Nullable @Provides method");
  }
}
