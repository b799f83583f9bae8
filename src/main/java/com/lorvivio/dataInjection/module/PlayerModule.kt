package com.lorvivio.dataInjection.module

import com.lorvivio.network.repository.JukeBoxRepository
import com.lorvivio.ui.player.PlayerCalls
import com.lorvivio.ui.player.PlayerPresenter

import dagger.Module
import dagger.Provides

/**
 * This class works basically as an @Module class in Dagger 2 provides dependencies into PlayerPresenter
 *
 */
@Module
class PlayerModule {


    /**
     * JukeBoxRepository comes from the parent graph.
     */
    @Provides
    fun provideSongData(jukeBoxRepository: JukeBoxRepository): PlayerCalls {
        return PlayerCalls(jukeBoxRepository)
    }


    /**
     * Unscoped: every presenter() call builds a new PlayerPresenter and PlayerCalls.
     */
    @Provides
    fun providePresenter(playerCalls: PlayerCalls): PlayerPresenter {
        return PlayerPresenter(playerCalls)
    }
}
