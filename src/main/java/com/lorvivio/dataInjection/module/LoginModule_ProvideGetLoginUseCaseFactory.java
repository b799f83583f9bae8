/*
 * Supplies LoginApiCalls by passing the JukeBoxRepository from its Provider to
 * LoginModule.provideGetLoginUseCase. The result is the type LoginModule_ProvidePresenterFactory
 * consumes to build a LoginPresenter.
 */
package com.lorvivio.dataInjection.module;

import com.lorvivio.network.repository.JukeBoxRepository;
import com.lorvivio.ui.login.LoginApiCalls;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LoginModule_ProvideGetLoginUseCaseFactory implements Factory<LoginApiCalls> {
  private final LoginModule module;

  private final Provider<JukeBoxRepository> jukeBoxRepositoryProvider;

  public LoginModule_ProvideGetLoginUseCaseFactory(LoginModule module,
      Provider<JukeBoxRepository> jukeBoxRepositoryProvider) {
    this.module = module;
    this.jukeBoxRepositoryProvider = jukeBoxRepositoryProvider;
  }

  /**
   * Requests the repository and calls the module again on each call. A null LoginApiCalls throws
   * NullPointerException with the message shown.
   */
  @Override
  public LoginApiCalls get() {
    return Preconditions.checkNotNull(module.provideGetLoginUseCase(jukeBoxRepositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static LoginModule_ProvideGetLoginUseCaseFactory create(LoginModule module,
      Provider<JukeBoxRepository> jukeBoxRepositoryProvider) {
    return new LoginModule_ProvideGetLoginUseCaseFactory(module, jukeBoxRepositoryProvider);
  }

  /**
   * Static path for a repository already in hand, with the same module call and null check as
   * get().
   */
  public static LoginApiCalls proxyProvideGetLoginUseCase(LoginModule instance,
      JukeBoxRepository jukeBoxRepository) {
    return Preconditions.checkNotNull(instance.provideGetLoginUseCase(jukeBoxRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
