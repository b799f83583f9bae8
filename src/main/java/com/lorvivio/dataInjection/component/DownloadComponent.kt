package com.lorvivio.dataInjection.component

import com.lorvivio.dataInjection.module.DownloadModule
import com.lorvivio.downloads.GetUrlTrack

import dagger.Subcomponent

/**
 * This class works basically as an @Component class in Dagger 2
 *
 */
@Subcomponent(modules = arrayOf(DownloadModule::class))
interface DownloadComponent {
    /**
     * Each call builds a new GetUrlTrack, since DownloadModule's providers are unscoped.
     */
    fun downLoadTask(): GetUrlTrack
}
