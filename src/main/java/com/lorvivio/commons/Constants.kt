/*
 * Holds app-wide values in one companion object so that any code reads them as Constants.NAME
 * without an instance. The values are preference key strings, intent action and extra names,
 * server command words, numeric type codes and timing values. Members declared with var are
 * mutable state shared by the whole process, so a change made in one place is seen everywhere
 * else.
 */
package com.lorvivio.commons

class Constants {

    companion object {
        val IS_DEBUG_BUILD: Boolean = true
        /**
         * A var, unlike the val flags around it, so it can be reassigned at runtime.
         */
        var IS_SPACE_AVAILABLE: Boolean = true
        val ENCRYPT_KEY: Int = 0
        var pauseDueToCall = false

        val PREFERENCE_KEY_DEVICE_ID = "PREFERENCE_DEVICEID"
        val PREFERENCE_TOKEN = "PREFERENCE_TOKEN"
        val PREFERENCE_DOWNLOAD_STARTED = "PREFERENCE_DOWNLOAD_STARTED"
        val PREFERENCE_PLAYLIST_HASH = "PREFERENCE_PLAYLIST"
        val PREFERENCE_SCHEDULE_HASH = "PREFERENCE_SCHEDULE"
        val PREFERENCE_SONGS_HASH = "PREFERENCE_SONGS"
        val PREFERENCE_ADD_CAMPAIGN_HASH = "PREFERENCE_ADD_CAMPAIGN_HASH"
        val PREFERENCE_CLIENT_ID = "PREFERENCE_CLIENT_ID"
        val PREFERENCE_VENUE_NAME = "PREFERENCE_VENUE_NAME"

        /**
         * These codes are vars, so the numbers can be changed at runtime. SONG_TYPE starts at 0,
         * which matches none of the codes 1 to 4.
         */
        var SONG_TYPE_REQUESTED = 1
        var SONG_TYPE_PLAYLIST = 2
        var SONG_TYPE_ADS = 3
        var SONG_TYPE_ADS_TIMING = 4
        var SONG_TYPE = 0

        val ENCRYPT_MODE: Int = 2
        val ENCRYPT_IV: Int = 1
        val PREFERENCE_USER_NAME = "PREFERENCE_USER_NAME"
        val PREFERENCE_PAYMENT_LINK = "PREFERENCE_PAYMENT_LINK"

        val ACTION = "ACTION"
        /**
         * Separate from the SONG_TYPE codes above, although TYPE_SONG shares the value 0 with
         * SONG_TYPE.
         */
        val TYPE_SONG = 0
        val TYPE_OTHER = 1

        val MS_TO_REVERSE_ON_PAUSE = 0

        val SDCARD_RECEIVER_ACTION = "SDCARD_RECEIVER_ACTION"
        var appStateFlag = false

        val LOGOUT_ERROR = 1
        val AUDIO_DUCK = 0.8f

        val MEDIA_SESSION_ACTIONS = 376L
        /**
         * These actions all carry the "com.lorvivio." prefix, while the actions further down use
         * bare upper-case names.
         */
        val ACTION_PLAY_NEXT_TRACK = "com.lorvivio.playQueue"
        val ACTION_CUSTOM_SONG = "com.lorvivio.customsong"
        val ACTION_PLAY_TRACK = "com.lorvivio.playNew"
        val ACTION_PLAY_PLAYLIST = "com.lorvivio.playPlaylist"
        val ACTION_RESUME_PLAYBACK = "com.lorvivio.play"
        val ACTION_PAUSE = "com.lorvivio.pause"
        val ACTION_SEEK_FORWARD = "com.lorvivio.seekForward"
        val ACTION_SEEK_BACKWARD = "com.lorvivio.seekBackward"
        val ACTION_SEEK_TO = "com.lorvivio.seekTo"
        val ACTION_STOP_SERVICE = "com.lorvivio.stopService"
        val ACTION_UPDATE_WIDGET = "com.lorvivio.updateWidget"
        val ACTION_SLEEP_TIMER = "com.lorvivio.sleepTimer"
        val ACTION_START_CAST = "com.lorvivio.startCast"
        val ACTION_END_CAST = "com.lorvivio.endCast"
        val ACTION_SET_SPEED = "com.lorvivio.setPlaybackSpeed"

        val PARAM_PLAYLIST = "playlist"
        /**
         * The key string is "episodeId", not "trackId", so senders and receivers must both use
         * this constant rather than a literal.
         */
        val PARAM_TRACK_ID = "episodeId"
        val PARAM_SEEK_MS = "seekMs"
        val PARAM_CAST_DEVICE = "castDevice"
        val PARAM_PLAYBACK_SPEED = "playbackSpeed"

        /**
         * Each crossfade pair is a lower and an upper bound, 25000 to 30000 and 6000 to 10000.
         * They are vars, so nothing keeps lower below upper after a reassignment.
         */
        var CROSSFADE_PLAYER_LOWER_DURATION = 25000
        var CROSSFADE_PLAYER_UPER_DURATION = 30000
        var CROSS_FADE_START_PLAYER_LOWER_DURATION = 6000
        var CROSS_FADE_START_PLAYER_UPER_DURATION = 10000
        var CROSS_FADE_START_MIX_VOLUME = 15000

        val ACTION_REFRESH_STORAGE = "ACTION_REFRESH_STORAGE"
        val ACTION_CLEAR_PREVIOUS_USER_DATA = "ACTION_CLEAR_PREVIOUS_USER_DATA"
        val ACTION_UPDATE_SONG_DELETION_HISTORY = "ACTION_UPDATE_SONG_DELETION_HISTORY"
        val ACTION_UPDATE_SONGS_DOWNLOAD_HISTORY = "ACTION_UPDATE_SONGS_DOWNLOAD_HISTORY"
        val ACTION_UPDATE_SONGS_PLAYED_HISTORY = "ACTION_UPDATE_SONGS_PLAYED_HISTORY"

        /**
         * Shares the value 15000 with CROSS_FADE_START_MIX_VOLUME, but the two are separate vars,
         * so changing one leaves the other unchanged.
         */
        var STANDARD_CROSSFADE_TIME = 15000

        /**
         * Declared as Long with the L suffix, so it passes to Long parameters without conversion.
         */
        val SPLASH_DELAY = 2500L

        /**
         * Each screen's error response is read under a different JSON field name.
         */
        val ERROR_RESPONSE_KEY_LOGIN = "response"
        val ERROR_RESPONSE_KEY_RESET_PASSWORD = "email"
        val ERROR_RESPONSE_KEY_SELECT_VENUE = "detail"

        val ACTIVITY_PLAYED = "played"
        val ACTIVITY_DOWNLOADED = "downloaded"
        val ACTIVITY_DELETED = "deleted"

        /**
         * These string forms of song kinds are separate from the integer SONG_TYPE codes above.
         */
        val SONG_TYPE_ADD = "ad"
        val SONG_TYPE_NORMAL = "normal"

        val BROAD_CAST_ACTION_UPDATE_PLAYER_VIEW = "BROAD_CAST_ACTION_UPDATE_PLAYER_VIEW"
        val PLAYER_VIEW_BORAD_CAST_MESSAGE = "PLAYER_VIEW_BORAD_CAST_MESSAGE"

        val PRODUCT_TYPE = "phoneapp"
        val TOKEN = "Token"

        /**
         * Exact, case-sensitive words, so an == comparison matches only this spelling, underscores
         * included.
         */
        val COMMAND_PAUSE = "Pause"
        val COMMAND_PLAY = "Play"
        val COMMAND_NEXT_TRACK = "Skip_Track"
        val COMMAND_SET_VOLUME = "Set_Volume"
        val COMMAND_CUSTOM_SONG = "Custom_Song"

        val EMAIL = "EMAIL"
    }
}
