package com.lorvivio.dataInjection.module

import com.lorvivio.network.repository.JukeBoxRepository
import com.lorvivio.ui.venue.VenueApiCalls
import com.lorvivio.ui.venue.VenuePresenter

import dagger.Module
import dagger.Provides

/**
 * This class works basically as an @Module class in Dagger 2 provides dependencies into VenuePresenter
 *
 */
@Module
class SelectRestrauntModule {
    /**
     * VenueApiCalls classes dependences are provided to the presenter
     * @param jukeBoxRepository /** Reference from which retrofit is called.**/
     */
    @Provides
    fun provideGetRestrauntList(jukeBoxRepository: JukeBoxRepository): VenueApiCalls {
        // JukeBoxRepository comes from the parent graph, since this module does not provide it.
        return VenueApiCalls(jukeBoxRepository)
    }

    /**
     * VenuePresenter classes dependences are provided to the presenter
     * @param getStoriesListUseCase /** Reference from which api call produced data is returned.**/
     */
    @Provides
    fun providePresenter(getStoriesListUseCase: VenueApiCalls): VenuePresenter {
        // Unscoped, so each presenter() call on SelectRestrauntComponent gets a new VenuePresenter
        // and VenueApiCalls.
        return VenuePresenter(getStoriesListUseCase)
    }

}
