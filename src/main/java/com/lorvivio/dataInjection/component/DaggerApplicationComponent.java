/*
 * Builds the app's object graph. A Builder takes an ApplicationModule and creates the component,
 * whose initialize step chains the module factories: the Context feeds the OkHttpClient, both feed
 * the NetworkService, and that feeds the JukeBoxRepository. Each of these is wrapped by
 * DoubleCheck, so it is created lazily and only once per component. Each addXModule method returns
 * an inner subcomponent that takes that shared repository, asks its own module for an API-calls
 * object, and passes it to the module's presenter or download-task factory. Subcomponents cache
 * nothing, so every presenter() or downLoadTask() call builds new objects around the same
 * repository.
 */
package com.lorvivio.dataInjection.component;

import android.app.Application;
import android.content.Context;

import com.lorvivio.dataInjection.module.ApplicationModule;
import com.lorvivio.dataInjection.module.ApplicationModule_ProvideContextFactory;
import com.lorvivio.dataInjection.module.ApplicationModule_ProvideOkHttpClientFactory;
import com.lorvivio.dataInjection.module.ApplicationModule_ProvideServiceFactory;
import com.lorvivio.dataInjection.module.ApplicationModule_ProvideStoriesRepositoryFactory;
import com.lorvivio.dataInjection.module.DownloadModule;
import com.lorvivio.dataInjection.module.DownloadModule_ProvideDownloadTrackFactory;
import com.lorvivio.dataInjection.module.DownloadModule_ProvideDownloadUrlFactory;
import com.lorvivio.dataInjection.module.ForgetPasswordModule;
import com.lorvivio.dataInjection.module.ForgetPasswordModule_ProvideGetLoginUseCaseFactory;
import com.lorvivio.dataInjection.module.ForgetPasswordModule_ProvidePresenterFactory;
import com.lorvivio.dataInjection.module.LoginModule;
import com.lorvivio.dataInjection.module.LoginModule_ProvideGetLoginUseCaseFactory;
import com.lorvivio.dataInjection.module.LoginModule_ProvidePresenterFactory;
import com.lorvivio.dataInjection.module.PlayerModule;
import com.lorvivio.dataInjection.module.PlayerModule_ProvidePresenterFactory;
import com.lorvivio.dataInjection.module.PlayerModule_ProvideSongDataFactory;
import com.lorvivio.dataInjection.module.SelectRestrauntModule;
import com.lorvivio.dataInjection.module.SelectRestrauntModule_ProvideGetRestrauntListFactory;
import com.lorvivio.dataInjection.module.SelectRestrauntModule_ProvidePresenterFactory;
import com.lorvivio.downloads.DownloadCalls;
import com.lorvivio.downloads.GetUrlTrack;
import com.lorvivio.network.NetworkService;
import com.lorvivio.network.repository.JukeBoxRepository;
import com.lorvivio.ui.forgotpassword.ForgetPasswordApiCalls;
import com.lorvivio.ui.forgotpassword.ForgetPasswordPresenter;
import com.lorvivio.ui.login.LoginApiCalls;
import com.lorvivio.ui.login.LoginPresenter;
import com.lorvivio.ui.player.PlayerCalls;
import com.lorvivio.ui.player.PlayerPresenter;
import com.lorvivio.ui.venue.VenueApiCalls;
import com.lorvivio.ui.venue.VenuePresenter;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class DaggerApplicationComponent implements ApplicationComponent {
  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<NetworkService> provideServiceProvider;

  private Provider<Context> provideContextProvider;

  /**
   * Every subcomponent reads this field, so login, venue, player, download and forgot-password all
   * share one repository, and through it one NetworkService and one OkHttpClient.
   */
  private Provider<JukeBoxRepository> provideStoriesRepositoryProvider;

  /**
   * The constructor is private, so an instance exists only through Builder.build(), which has
   * already checked that applicationModule is set.
   */
  private DaggerApplicationComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The order of these assignments matters because each factory receives the provider fields by
   * value when create runs. If a provider were assigned after a factory that depends on it, that
   * factory would hold null and fail on its first get().
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.provideContextProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideContextFactory.create(builder.applicationModule));
    this.provideOkHttpClientProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideOkHttpClientFactory.create(
                builder.applicationModule, provideContextProvider));
    this.provideServiceProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideServiceFactory.create(
                builder.applicationModule, provideContextProvider, provideOkHttpClientProvider));
    this.provideStoriesRepositoryProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideStoriesRepositoryFactory.create(
                builder.applicationModule, provideServiceProvider));
  }

  @Override
  public void inject(Application application) {

  }

  /**
   * Returns a new subcomponent on each call. Because LoginComponentImpl is a non-static inner
   * class, it reads the parent's repository provider rather than holding its own copy.
   */
  @Override
  public LoginComponent addLoginModule(LoginModule module) {
    return new LoginComponentImpl(module);
  }


  private final class LoginComponentImpl implements LoginComponent {
    private final LoginModule loginModule;

    private LoginComponentImpl(LoginModule loginModule) {
      // A null module fails here with a NullPointerException when the subcomponent is built, not
      // later when the presenter is requested.
      this.loginModule = Preconditions.checkNotNull(loginModule);
    }

    /**
     * The first get() on the repository provider in this component may build the whole chain:
     * Context, then OkHttpClient, then NetworkService, then repository. Later calls from any
     * subcomponent return the same instance.
     */
    private LoginApiCalls getLoginApiCalls() {
      return LoginModule_ProvideGetLoginUseCaseFactory.proxyProvideGetLoginUseCase(loginModule,
          provideStoriesRepositoryProvider.get());
    }

    @Override
    public LoginPresenter presenter() {
      // Not cached, so two presenter() calls give two presenters that each have their own
      // LoginApiCalls but share the repository.
      return LoginModule_ProvidePresenterFactory.proxyProvidePresenter(
          loginModule, getLoginApiCalls());
    }
  }

  @Override
  public SelectRestrauntComponent addRestrauntModule(SelectRestrauntModule module) {
    return new SelectRestrauntComponentImpl(module);
  }


  private final class SelectRestrauntComponentImpl implements SelectRestrauntComponent {
    private final SelectRestrauntModule selectRestrauntModule;

    private SelectRestrauntComponentImpl(SelectRestrauntModule selectRestrauntModule) {
      this.selectRestrauntModule = Preconditions.checkNotNull(selectRestrauntModule);
    }

    private VenueApiCalls getVenueApiCalls() {
      // Builds the venue list calls from the shared repository in the same way as the login calls.
      return SelectRestrauntModule_ProvideGetRestrauntListFactory
          .proxyProvideGetRestrauntList(selectRestrauntModule, provideStoriesRepositoryProvider
              .get());
    }

    @Override
    public VenuePresenter presenter() {
      // Each call creates a new VenuePresenter with its own VenueApiCalls.
      return SelectRestrauntModule_ProvidePresenterFactory
          .proxyProvidePresenter(selectRestrauntModule, getVenueApiCalls());
    }
  }

  @Override
  public PlayerComponent addPlayerModule(PlayerModule module) {
    return new PlayerComponentImpl(module);
  }

  private final class PlayerComponentImpl implements PlayerComponent {
    private final PlayerModule playerModule;

    private PlayerComponentImpl(PlayerModule playerModule) {
      this.playerModule = Preconditions.checkNotNull(playerModule);
    }

    private PlayerCalls getPlayerCalls() {
      // Wraps the shared repository in PlayerCalls for the player screen's song data.
      return PlayerModule_ProvideSongDataFactory
          .proxyProvideSongData(playerModule, provideStoriesRepositoryProvider
              .get());
    }

    @Override
    public PlayerPresenter presenter() {
      // Each call creates a new PlayerPresenter with its own PlayerCalls.
      return PlayerModule_ProvidePresenterFactory
          .proxyProvidePresenter(playerModule, getPlayerCalls());
    }
  }

  @Override
  public DownloadComponent addDownloadModule(DownloadModule module) {
    return new DownloadComponentImpl(module);
  }

  private final class DownloadComponentImpl implements DownloadComponent {
    private final DownloadModule downloadModule;

    private DownloadComponentImpl(DownloadModule downloadModule) {
      this.downloadModule = Preconditions.checkNotNull(downloadModule);
    }

    private DownloadCalls getDownloadCalls() {
      // Builds the DownloadCalls that GetUrlTrack uses to reach the shared repository.
      return DownloadModule_ProvideDownloadUrlFactory
          .proxyProvideDownloadUrl(downloadModule, provideStoriesRepositoryProvider.get());
    }

    @Override
    public GetUrlTrack downLoadTask() {
      // The download subcomponent exposes a GetUrlTrack task instead of a presenter. A new task
      // and a new DownloadCalls are made on every call.
      return DownloadModule_ProvideDownloadTrackFactory
          .proxyProvideDownloadTrack(downloadModule,
              getDownloadCalls());
    }
  }

  @Override
  public ForgetPasswordComponent addForgetPasswordModule(ForgetPasswordModule module) {
    return new ForgetPasswordComponentImpl(module);
  }

  private final class ForgetPasswordComponentImpl implements ForgetPasswordComponent {
    private final ForgetPasswordModule forgetPasswordModule;

    private ForgetPasswordComponentImpl(ForgetPasswordModule forgetPasswordModule) {
      this.forgetPasswordModule = Preconditions.checkNotNull(forgetPasswordModule);
    }


    private ForgetPasswordApiCalls getForgetPasswordApiCalls() {
      // Builds the forgot-password calls from the shared repository.
      return ForgetPasswordModule_ProvideGetLoginUseCaseFactory
          .proxyProvideGetLoginUseCase(forgetPasswordModule,
              provideStoriesRepositoryProvider.get());
    }

    @Override
    public ForgetPasswordPresenter presenter() {
      // Each call creates a new ForgetPasswordPresenter with its own ForgetPasswordApiCalls.
      return ForgetPasswordModule_ProvidePresenterFactory
          .proxyProvidePresenter(forgetPasswordModule, getForgetPasswordApiCalls());
    }
  }

  public static final class Builder {
    private ApplicationModule applicationModule;

    private Builder() {
    }

    /**
     * Fails fast with an IllegalStateException naming the module class if applicationModule(...)
     * was never called, so initialize never sees a null module.
     */
    public ApplicationComponent build() {
      if (applicationModule == null) {
        throw new IllegalStateException(
            ApplicationModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerApplicationComponent(this);
    }

    /**
     * Rejects null right away and returns this so calls can be chained. Calling it again replaces
     * the earlier module.
     */
    public Builder applicationModule(ApplicationModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }
  }
}
