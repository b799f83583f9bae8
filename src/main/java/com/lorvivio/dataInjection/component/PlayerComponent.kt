package com.lorvivio.dataInjection.component

import com.lorvivio.dataInjection.module.PlayerModule
import com.lorvivio.ui.player.PlayerPresenter

import dagger.Subcomponent

/**
 * This class works basically as an @Component class in Dagger 2
 *
 */
@Subcomponent(modules = arrayOf(PlayerModule::class))
interface PlayerComponent {
    /**
     * PlayerPresenter presenter
     */
    fun presenter(): PlayerPresenter
}
