package com.lorvivio.dataInjection.component

import android.app.Application

import com.lorvivio.dataInjection.module.ApplicationModule
import com.lorvivio.dataInjection.module.DownloadModule
import com.lorvivio.dataInjection.module.ForgetPasswordModule
import com.lorvivio.dataInjection.module.LoginModule
import com.lorvivio.dataInjection.module.PlayerModule
import com.lorvivio.dataInjection.module.SelectRestrauntModule

import dagger.Component

import javax.inject.Singleton

/**
 * This class works basically as an @Component class in Dagger 2 and to inject the each sub component members.Here component dependencies will be injected again into sub component classes,
 *
 */

@Singleton
@Component(modules = [ApplicationModule::class])
interface ApplicationComponent {
    /**
     * Dagger injects only the members of the declared type Application.
     */
    fun inject(application: Application)

    /**
     * Dagger builds each subcomponent from the module instance passed here, and the subcomponent
     * can also use this component's bindings.
     */
    fun addLoginModule(loginModule: LoginModule): LoginComponent

    fun addForgetPasswordModule(forgetPasswordModule: ForgetPasswordModule): ForgetPasswordComponent

    fun addRestrauntModule(module: SelectRestrauntModule): SelectRestrauntComponent

    fun addPlayerModule(module: PlayerModule): PlayerComponent

    fun addDownloadModule(module: DownloadModule): DownloadComponent
}
