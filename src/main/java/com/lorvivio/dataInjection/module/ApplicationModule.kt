package com.lorvivio.dataInjection.module

import android.app.Application
import android.content.Context

import com.lorvivio.commons.UrlConstants
import com.lorvivio.network.NetworkService
import com.lorvivio.network.repository.JukeBoxRepository
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * This class works basically as an @Module class in Dagger 2 and provides the app-wide dependencies:
 * the Context, the OkHttpClient, Retrofit's NetworkService and the JukeBoxRepository.
 */
@Module
class ApplicationModule(private val application: Application) {

    companion object {
        /**
         * Setting that points the app at another backend (a system property); without it the app
         * talks to UrlConstants.BASE_URL.
         */
        const val BASE_URL_PROPERTY = "lorvivio.base_url"
    }

    @Provides
    @Singleton
    fun provideContext(): Context {
        return application
    }

    @Provides
    @Singleton
    fun provideOkHttpClient(context: Context): OkHttpClient {
        return OkHttpClient.Builder().build()
    }

    @Provides
    @Singleton
    fun provideService(context: Context, okHttpClient: OkHttpClient): NetworkService {
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        return Retrofit.Builder()
            .baseUrl(System.getProperty(BASE_URL_PROPERTY, UrlConstants.BASE_URL))
            .client(okHttpClient)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()
            .create(NetworkService::class.java)
    }

    @Provides
    @Singleton
    fun provideStoriesRepository(service: NetworkService): JukeBoxRepository {
        return JukeBoxRepository(service)
    }
}
