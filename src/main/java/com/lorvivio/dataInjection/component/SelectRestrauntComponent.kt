package com.lorvivio.dataInjection.component

import com.lorvivio.dataInjection.module.SelectRestrauntModule
import com.lorvivio.ui.venue.VenuePresenter

import dagger.Subcomponent

/**
 * This class works basically as an @Component class in Dagger 2
 *
 */
@Subcomponent(modules = arrayOf(SelectRestrauntModule::class))
interface SelectRestrauntComponent {
    /**
     * VenuePresenter presenter
     */
    fun presenter(): VenuePresenter
}
