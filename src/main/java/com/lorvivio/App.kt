/*
 * Application class that builds the dependency graph, exposes itself through a static accessor and
 * starts the app's SDKs. attachBaseContext installs multidex before onCreate runs. onCreate builds
 * and injects the component and only then stores the instance, so getInstance works only after
 * onCreate has reached that point. The nested tracker counts started activities and keeps
 * Constants.appStateFlag true while at least one is started. The native library is loaded when the
 * class is first initialized.
 */
package com.lorvivio

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Build
import android.os.Bundle
import android.support.multidex.MultiDex
import com.lorvivio.commons.Constants
import com.lorvivio.commons.NotificationChannelHelper
import com.lorvivio.dataInjection.component.ApplicationComponent
import com.lorvivio.dataInjection.component.DaggerApplicationComponent
import com.lorvivio.dataInjection.module.ApplicationModule
import com.lorvivio.database.Song
import com.facebook.stetho.Stetho
import io.intercom.android.sdk.Intercom
import java.util.ArrayList
import net.hockeyapp.android.CrashManager

class App: Application() {

    var trackList: List<Song> = ArrayList()

    lateinit var component: ApplicationComponent

    companion object {
        /**
         * Reading this before onCreate stores it throws UninitializedPropertyAccessException.
         */
        private lateinit var instance: App

        init {
            try {
                System.loadLibrary("ViewAnim")
            } catch (e: UnsatisfiedLinkError) {        // A missing native library is only logged
                e.printStackTrace()
            }
        }

        fun getInstance(): App {
            return this.instance
        }

        private fun setInstance(application: App) {
            instance = application
        }
    }

    /**
     * These are implemented in the native library loaded above; if that load failed, calling any
     * of them throws UnsatisfiedLinkError.
     */
    external fun getEncryptionKey(type: Int, context: Context): String

    external fun stringFromMethodKey(): Array<String>

    external fun stringFromMethod(): Array<String>

    /**
     * Any mode other than Constants.ENCRYPT_MODE gets a fixed literal spliced in after the fifth
     * character, so a key of length n comes back with length n + 5; a key shorter than five
     * characters makes substring throw.
     */
    fun getEncryptionKey(type: Int): String {
        val key: String = getEncryptionKey(type, getInstance())
        if (type != Constants.ENCRYPT_MODE) {
            return key.substring(0, 5) + "gaana" + key.substring(5)
        }
        return key.toString()
    }

    override fun onCreate() {
        super.onCreate()
        // The component must be built before inject and before anything reads it.
        initAppComponent()
        component.inject(this)

        // The inspection bridge exposes the databases and preferences, so only a debuggable build starts it.
        if (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) {
            Stetho.initializeWithDefaults(this)
        }
        setInstance(this@App)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannelHelper = NotificationChannelHelper(this)
            notificationChannelHelper.createChannels()
        }

        CrashManager.register(this)

        registerActivityLifecycleCallbacks(AppLifecycleTracker())

        Intercom.initialize(this, "YOUR_INTERCOM_API_KEY", "YOUR_INTERCOM_APP_ID")
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    private fun initAppComponent() {
        component = DaggerApplicationComponent
            .builder()
            .applicationModule(ApplicationModule(this))
            .build()
    }

    class AppLifecycleTracker: Application.ActivityLifecycleCallbacks {

        private var numStarted: Int = 0

        override fun onActivityPaused(activity: Activity?) {}

        override fun onActivityResumed(activity: Activity?) {}

        /**
         * Counting starts and stops keeps the flag true while one activity hands over to another:
         * A started (1), B started (2), A stopped (1). It turns false only when the count returns
         * to zero.
         */
        override fun onActivityStarted(activity: Activity?) {
            if (numStarted == 0) {
                Constants.appStateFlag = true
            }
            numStarted++
        }

        override fun onActivityDestroyed(activity: Activity?) {}

        override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {}

        override fun onActivityStopped(activity: Activity?) {
            numStarted--
            if (numStarted == 0) {
                Constants.appStateFlag = false
            }
        }

        override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {}
    }
}
