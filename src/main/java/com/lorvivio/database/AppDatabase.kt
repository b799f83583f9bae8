/*
 * Defines the Room database holding songs, playlists, schedule labels, requests and ad tables, and
 * hands out one shared instance through the companion object. Callers go through getAppDatabase,
 * which builds the database on first use and caches it in INSTANCE. The DAO accessors are then
 * called on that cached instance. destroyInstance drops the reference, so the next getAppDatabase
 * call builds a fresh one.
 */
package com.lorvivio.database

import android.arch.persistence.db.SupportSQLiteDatabase
import android.arch.persistence.room.Database
import android.arch.persistence.room.Room
import android.arch.persistence.room.RoomDatabase
import android.arch.persistence.room.migration.Migration
import android.content.Context

import com.lorvivio.database.ads.AdLabelDao
import com.lorvivio.database.ads.AdLabels
import com.lorvivio.database.ads.AdTiming
import com.lorvivio.database.ads.AdTimingDao
import com.lorvivio.database.ads.Ads
import com.lorvivio.database.ads.AdsCampaign
import com.lorvivio.database.ads.AdsCampaignDao
import com.lorvivio.database.ads.AdsDao
import com.lorvivio.database.ads.AdsDateLabel
import com.lorvivio.database.ads.AdsDateLabelDao
import com.lorvivio.database.ads.AdsDayLabel
import com.lorvivio.database.ads.AdsDayLabelDao
import com.lorvivio.database.ads.AdsSlot
import com.lorvivio.database.ads.AdsSlotDao

/**
 * Changing any listed entity's columns needs a version above 18; with exportSchema false no schema
 * file is written.
 */
@Database(entities = arrayOf(Song::class, Playlist::class, Slots::class, DayLabel::class, DateLabel::class, Request::class,
    CustomSongs::class, SongActivityHistory::class, AdLabels::class,Ads::class,AdsCampaign::class,AdsDateLabel::class,AdsDayLabel::class
    ,AdsSlot::class,AdTiming::class,SongDirectory::class), version = 18, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {


    abstract fun songDao(): SongDao
    abstract fun customSongsDao(): CustomSongsDao
    abstract fun playlistDao(): PlaylistDao
    abstract fun slotDao(): SlotsDao
    abstract fun dayLabelDao(): DayLabelDao
    abstract fun dateLabelDao(): DateLabelDao
    abstract fun requestDao(): RequestDao
    abstract fun songActivityHistoryDao(): SongActivityHistoryDao
    abstract fun adLabelDao(): AdLabelDao
    abstract fun adsDao(): AdsDao
    abstract fun adsCampaignDao(): AdsCampaignDao
    abstract fun adsDateLabelDao(): AdsDateLabelDao
    abstract fun adsDayLabelDao(): AdsDayLabelDao
    abstract fun adsSlotDao(): AdsSlotDao
    abstract fun adTimingDao(): AdTimingDao
    abstract fun songDirectoryDao() : SongDirectoryDao
    companion object {

        private var INSTANCE: AppDatabase? = null

        fun getAppDatabase(context: Context): AppDatabase {
            if (INSTANCE == null) {
                // Upgrading from 17 runs MIGRATION_17_18 and keeps data, while any other version
                // without a migration path drops and recreates every table. Queries may also run
                // on the main thread.
                INSTANCE = Room.databaseBuilder(context.applicationContext,
                        AppDatabase::class.java, "jukebox-database")
                        .allowMainThreadQueries()
                        .addMigrations(MIGRATION_17_18)
                        .fallbackToDestructiveMigration()
                        .build()
            }
            return INSTANCE as AppDatabase
        }

        /**
         * Only clears the cached reference; the next getAppDatabase call builds a new instance.
         */
        fun destroyInstance() {
            INSTANCE = null
        }


        /*
       Migration from version 17 to 18; makes no schema changes.
        */

        val MIGRATION_17_18: Migration = object : Migration(17, 18) {
            // No SQL runs here, so rows from a version 17 database carry over unchanged to 18.
            override fun migrate(database: SupportSQLiteDatabase) {


            }
        }

    }
}
