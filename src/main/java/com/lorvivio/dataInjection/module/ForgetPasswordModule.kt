package com.lorvivio.dataInjection.module

import com.lorvivio.network.repository.JukeBoxRepository
import com.lorvivio.ui.forgotpassword.ForgetPasswordApiCalls
import com.lorvivio.ui.forgotpassword.ForgetPasswordPresenter

import dagger.Module
import dagger.Provides

/**
 * This class works basically as an @Module class in Dagger 2
 *
 */
@Module
class ForgetPasswordModule {
    /**
     * ForgetPasswordApiCalls classes dependences are provided to the presenter
     * @param jukeBoxRepository /** Reference from which retrofit is called.**/
     */
    @Provides
    fun provideGetLoginUseCase(jukeBoxRepository: JukeBoxRepository): ForgetPasswordApiCalls {
        // Dagger matches providers by return type, so this method name only needs to be unique
        // within this module.
        return ForgetPasswordApiCalls(jukeBoxRepository)
    }

    /**
     * ForgetPasswordPresenter classes dependences are provided to the presenter
     * @param forgetPasswordApiCalls /** Reference from which api call produced data is returned.**/
     */
    @Provides
    fun providePresenter(forgetPasswordApiCalls: ForgetPasswordApiCalls): ForgetPasswordPresenter {
        // Unscoped: each presenter() call on ForgetPasswordComponent builds a new presenter with
        // its own ForgetPasswordApiCalls.
        return ForgetPasswordPresenter(forgetPasswordApiCalls)
    }
}
