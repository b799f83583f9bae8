package com.lorvivio.dataInjection.module

import com.lorvivio.downloads.DownloadCalls
import com.lorvivio.downloads.GetUrlTrack
import com.lorvivio.network.repository.JukeBoxRepository

import dagger.Module
import dagger.Provides

/**
 * This class works basically as an @Module class in Dagger 2 provides dependencies of GetUrlTrack class
 *
 */
@Module
class DownloadModule {
    /**
     * JukeBoxRepository is not provided here, so it must come from the parent ApplicationComponent
     * graph.
     */
    @Provides
    fun provideDownloadUrl(jukeBoxRepository: JukeBoxRepository): DownloadCalls {
        return DownloadCalls(jukeBoxRepository)
    }

    /**
     * Unscoped, so each GetUrlTrack gets its own DownloadCalls.
     */
    @Provides
    fun provideDownloadTrack(downloadCalls: DownloadCalls): GetUrlTrack {
        return GetUrlTrack(downloadCalls)
    }
}
