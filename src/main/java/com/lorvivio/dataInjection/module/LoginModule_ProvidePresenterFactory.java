/*
 * Supplies a LoginPresenter by passing LoginApiCalls, taken from its Provider, to
 * LoginModule.providePresenter.
 */
package com.lorvivio.dataInjection.module;

import com.lorvivio.ui.login.LoginApiCalls;
import com.lorvivio.ui.login.LoginPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LoginModule_ProvidePresenterFactory implements Factory<LoginPresenter> {
  private final LoginModule module;

  /**
   * Whatever its name, this provider yields LoginApiCalls, the type that
   * LoginModule_ProvideGetLoginUseCaseFactory produces.
   */
  private final Provider<LoginApiCalls> getStoriesListUseCaseProvider;

  public LoginModule_ProvidePresenterFactory(LoginModule module,
      Provider<LoginApiCalls> getStoriesListUseCaseProvider) {
    this.module = module;
    this.getStoriesListUseCaseProvider = getStoriesListUseCaseProvider;
  }

  /**
   * Fetches LoginApiCalls and calls the module on every get(), caching nothing. A null presenter
   * throws NullPointerException with the message shown.
   */
  @Override
  public LoginPresenter get() {
    return Preconditions.checkNotNull(module.providePresenter(getStoriesListUseCaseProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static LoginModule_ProvidePresenterFactory create(LoginModule module,
      Provider<LoginApiCalls> getStoriesListUseCaseProvider) {
    return new LoginModule_ProvidePresenterFactory(module, getStoriesListUseCaseProvider);
  }

  /**
   * Static path for a LoginApiCalls already in hand, with the same module call and null check as
   * get().
   */
  public static LoginPresenter proxyProvidePresenter(LoginModule instance,
      LoginApiCalls getStoriesListUseCase) {
    return Preconditions.checkNotNull(instance.providePresenter(getStoriesListUseCase), "Cannot return null from a non-@Nullable @Provides method");
  }
}
