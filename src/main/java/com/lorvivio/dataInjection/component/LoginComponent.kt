package com.lorvivio.dataInjection.component

import com.lorvivio.dataInjection.module.LoginModule
import com.lorvivio.ui.login.LoginPresenter

import dagger.Subcomponent

/**
 * This class works basically as an @Component class in Dagger 2
 *
 */
@Subcomponent(modules = arrayOf(LoginModule::class))
interface LoginComponent {
    /**
     * LoginPresenter presenter
     */
    fun presenter(): LoginPresenter
}
