/*
 * Supplies ForgetPasswordApiCalls by passing the JukeBoxRepository from its Provider to
 * ForgetPasswordModule.provideGetLoginUseCase. The result is what
 * ForgetPasswordModule_ProvidePresenterFactory hands to providePresenter. Although the method name
 * matches one in LoginModule, the call here goes to the ForgetPasswordModule method.
 */
package com.lorvivio.dataInjection.module;

import com.lorvivio.network.repository.JukeBoxRepository;
import com.lorvivio.ui.forgotpassword.ForgetPasswordApiCalls;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ForgetPasswordModule_ProvideGetLoginUseCaseFactory implements Factory<ForgetPasswordApiCalls> {
  private final ForgetPasswordModule module;

  private final Provider<JukeBoxRepository> jukeBoxRepositoryProvider;

  public ForgetPasswordModule_ProvideGetLoginUseCaseFactory(ForgetPasswordModule module,
      Provider<JukeBoxRepository> jukeBoxRepositoryProvider) {
    this.module = module;
    this.jukeBoxRepositoryProvider = jukeBoxRepositoryProvider;
  }

  /**
   * Builds through the module on every call with a freshly requested repository. A null result
   * throws NullPointerException with the given message.
   */
  @Override
  public ForgetPasswordApiCalls get() {
    return Preconditions.checkNotNull(module.provideGetLoginUseCase(jukeBoxRepositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ForgetPasswordModule_ProvideGetLoginUseCaseFactory create(
      ForgetPasswordModule module, Provider<JukeBoxRepository> jukeBoxRepositoryProvider) {
    return new ForgetPasswordModule_ProvideGetLoginUseCaseFactory(module, jukeBoxRepositoryProvider);
  }

  /**
   * Static form that takes a JukeBoxRepository already in hand and applies the same null check as
   * get().
   */
  public static ForgetPasswordApiCalls proxyProvideGetLoginUseCase(ForgetPasswordModule instance,
      JukeBoxRepository jukeBoxRepository) {
    return Preconditions.checkNotNull(instance.provideGetLoginUseCase(jukeBoxRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
