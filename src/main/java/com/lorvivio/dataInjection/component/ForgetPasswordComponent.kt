package com.lorvivio.dataInjection.component

import com.lorvivio.dataInjection.module.ForgetPasswordModule
import com.lorvivio.ui.forgotpassword.ForgetPasswordPresenter

import dagger.Subcomponent

/**
 * This class works basically as an @Component class in Dagger 2
 *
 */
@Subcomponent(modules = arrayOf(ForgetPasswordModule::class))
interface ForgetPasswordComponent {
    /**
     * ForgetPasswordPresenter presenter
     * @return ForgetPasswordPresenter
     */
    fun presenter(): ForgetPasswordPresenter
}
