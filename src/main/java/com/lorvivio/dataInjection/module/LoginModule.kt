package com.lorvivio.dataInjection.module

import com.lorvivio.network.repository.JukeBoxRepository
import com.lorvivio.ui.login.LoginApiCalls
import com.lorvivio.ui.login.LoginPresenter

import dagger.Module
import dagger.Provides

/**
 * This class works basically as an @Module class in Dagger 2 provides dependencies into LoginPresenter
 *
 */
@Module
class LoginModule {
    /**
     * LoginApiCalls classes dependences are provided to the presenter
     * @param jukeBoxRepository /** Reference from which retrofit is called.**/
     */
    @Provides
    fun provideGetLoginUseCase(jukeBoxRepository: JukeBoxRepository): LoginApiCalls {
        // Nothing here is scoped, so every LoginPresenter request builds a new LoginApiCalls.
        return LoginApiCalls(jukeBoxRepository)
    }

    /**
     * LoginPresenter classes dependences are provided to the presenter
     * @param getStoriesListUseCase /** Reference from which api call produced data is returned.**/
     */
    @Provides
    fun providePresenter(getStoriesListUseCase: LoginApiCalls): LoginPresenter {
        // Dagger supplies the LoginApiCalls by type from provideGetLoginUseCase; the parameter
        // name plays no part.
        return LoginPresenter(getStoriesListUseCase)
    }
}
