/*
 * Defines the Room database for the app's music, request, scheduling and advertising data, spread
 * over sixteen tables. createOpenHelper wires a RoomOpenHelper delegate that creates the tables on
 * a fresh install, drops them when Room falls back to a destructive migration, and checks each
 * table's live shape after a migration. The same table names appear in the create, drop, validate,
 * invalidation-tracker and clear steps, so adding or renaming a table means editing all of them
 * together. Each DAO accessor builds its implementation lazily, once per database instance, and
 * hands it this database.
 */
package com.lorvivio.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.lorvivio.database.ads.AdLabelDao;
import com.lorvivio.database.ads.AdLabelDao_Impl;
import com.lorvivio.database.ads.AdTimingDao;
import com.lorvivio.database.ads.AdTimingDao_Impl;
import com.lorvivio.database.ads.AdsCampaignDao;
import com.lorvivio.database.ads.AdsCampaignDao_Impl;
import com.lorvivio.database.ads.AdsDao;
import com.lorvivio.database.ads.AdsDao_Impl;
import com.lorvivio.database.ads.AdsDateLabelDao;
import com.lorvivio.database.ads.AdsDateLabelDao_Impl;
import com.lorvivio.database.ads.AdsDayLabelDao;
import com.lorvivio.database.ads.AdsDayLabelDao_Impl;
import com.lorvivio.database.ads.AdsSlotDao;
import com.lorvivio.database.ads.AdsSlotDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Holds one lazily built instance of each DAO. Every accessor uses the same two-step null check
 * around a lock on this object, so a DAO is constructed at most once even when several threads ask
 * for it at the same moment.
 */
@SuppressWarnings("unchecked")
public class AppDatabase_Impl extends AppDatabase {
  /**
   * The DAO fields are volatile so that a thread taking the unlocked fast path in an accessor sees
   * a fully constructed DAO rather than a half-published reference. The field stays null until its
   * accessor is first called.
   */
  private volatile SongDao _songDao;

  private volatile SlotsDao _slotsDao;

  private volatile PlaylistDao _playlistDao;

  private volatile DayLabelDao _dayLabelDao;

  private volatile DateLabelDao _dateLabelDao;

  private volatile RequestDao _requestDao;

  private volatile CustomSongsDao _customSongsDao;

  private volatile SongActivityHistoryDao _songActivityHistoryDao;

  private volatile AdsDateLabelDao _adsDateLabelDao;

  private volatile AdsCampaignDao _adsCampaignDao;

  private volatile AdsDayLabelDao _adsDayLabelDao;

  private volatile AdLabelDao _adLabelDao;

  private volatile AdsSlotDao _adsSlotDao;

  private volatile AdsDao _adsDao;

  private volatile AdTimingDao _adTimingDao;

  private volatile SongDirectoryDao _songDirectoryDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate is given the schema version. RoomOpenHelper compares the hash stored in
    // room_master_table with the first hash string passed after the delegate to decide whether the
    // file on disk matches this schema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(18) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // A song's id is a plain INTEGER primary key without AUTOINCREMENT, so song rows are keyed
        // by whatever id the caller stores. duration is the only other NOT NULL column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `song` (`id` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `name` TEXT, `song_type` INTEGER, `artist` TEXT, `download_status` INTEGER, `track_status` INTEGER, `track_artwork` TEXT, `track_artwork_thumbnail` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `playlist` (`id` INTEGER NOT NULL, `name` TEXT, `songs` TEXT, `mode` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `slots` (`id` INTEGER NOT NULL, `label` INTEGER, `allow_requests` INTEGER, `from_time` TEXT, `to_time` TEXT, `playList` TEXT, `occasion` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `daylabel` (`id` INTEGER NOT NULL, `label` INTEGER, `day` INTEGER, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `datelabel` (`id` INTEGER NOT NULL, `label` INTEGER, `date` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `requests` (`id` INTEGER NOT NULL, `song_id` INTEGER, `votes` INTEGER, `created_at` TEXT, `is_played` INTEGER, `download_status` INTEGER, `name` TEXT, `artist` TEXT, `track_artwork` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `customsongs` (`id` INTEGER NOT NULL, `song_id` INTEGER, `custom_id` INTEGER, `download_status` INTEGER, `name` TEXT, `artist` TEXT, `track_artwork` TEXT, PRIMARY KEY(`id`))");
        // AUTOINCREMENT makes SQLite hand out ever-increasing ids that are never reused, even
        // after rows are deleted. clientid and adcamp_id are NOT NULL, so every insert must supply
        // them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SongActivityHistory` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `song_id` INTEGER, `clientid` INTEGER NOT NULL, `activity` TEXT, `song_type` TEXT, `activity_at` TEXT, `ad_id` INTEGER, `adcamp_id` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `adlabels` (`id` INTEGER NOT NULL, `text` TEXT, `ad_campaign` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // The ads table has six NOT NULL columns besides id: song_id, no_of_songs_played,
        // after_n_songs, exact, ad_campaign and adlabel_id. An insert that leaves any of them null
        // fails with a constraint error.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ads` (`id` INTEGER NOT NULL, `download_status` INTEGER, `album` TEXT, `slot_id` INTEGER, `song_id` INTEGER NOT NULL, `is_played` INTEGER, `name` TEXT, `artist` TEXT, `albumart` TEXT, `no_of_songs_played` INTEGER NOT NULL, `after_n_songs` INTEGER NOT NULL, `exact` INTEGER NOT NULL, `ad_campaign` INTEGER NOT NULL, `adlabel_id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `adscampaign` (`id` INTEGER NOT NULL, `name` TEXT, `start_date` TEXT, `end_date` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `adsdatelabel` (`id` INTEGER NOT NULL, `date` TEXT, `ad_label` INTEGER, `ad_campaign` INTEGER, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `adsdaylabel` (`id` INTEGER NOT NULL, `day` INTEGER, `ad_label` INTEGER, `ad_campaign` INTEGER, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `adsslot` (`id` INTEGER NOT NULL, `from_time` TEXT, `to_time` TEXT, `ad_campaign` INTEGER NOT NULL, `adlabel_id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // adtiming has the same NOT NULL pattern as ads, plus an org_id that must always be
        // present.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `adtiming` (`id` INTEGER NOT NULL, `download_status` INTEGER, `slot_id` INTEGER, `album` TEXT, `song_id` INTEGER NOT NULL, `name` TEXT, `artist` TEXT, `is_played` INTEGER, `albumart` TEXT, `time` TEXT, `exact` INTEGER NOT NULL, `ad_campaign` INTEGER NOT NULL, `adlabel_id` INTEGER NOT NULL, `org_id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // song_directory is the only table besides SongActivityHistory whose id is AUTOINCREMENT.
        // Its three is_* flags are NOT NULL integers.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `song_directory` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `free_space` INTEGER, `directory_path` TEXT, `is_phone_memory` INTEGER NOT NULL, `is_selected_by_user` INTEGER NOT NULL, `is_current_path` INTEGER NOT NULL)");
        // room_master_table is created with IF NOT EXISTS, and the hash row is written with INSERT
        // OR REPLACE at the fixed id 42. Re-running this method therefore leaves exactly one hash
        // row instead of adding duplicates.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The literal written here must be identical to the first hash string passed to
        // RoomOpenHelper. If the two differ, Room treats the stored schema as not matching.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"124aeba6da232174261d0975430d3e68\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `song`");
        _db.execSQL("DROP TABLE IF EXISTS `playlist`");
        _db.execSQL("DROP TABLE IF EXISTS `slots`");
        _db.execSQL("DROP TABLE IF EXISTS `daylabel`");
        _db.execSQL("DROP TABLE IF EXISTS `datelabel`");
        _db.execSQL("DROP TABLE IF EXISTS `requests`");
        _db.execSQL("DROP TABLE IF EXISTS `customsongs`");
        _db.execSQL("DROP TABLE IF EXISTS `SongActivityHistory`");
        _db.execSQL("DROP TABLE IF EXISTS `adlabels`");
        _db.execSQL("DROP TABLE IF EXISTS `ads`");
        _db.execSQL("DROP TABLE IF EXISTS `adscampaign`");
        _db.execSQL("DROP TABLE IF EXISTS `adsdatelabel`");
        _db.execSQL("DROP TABLE IF EXISTS `adsdaylabel`");
        _db.execSQL("DROP TABLE IF EXISTS `adsslot`");
        _db.execSQL("DROP TABLE IF EXISTS `adtiming`");
        _db.execSQL("DROP TABLE IF EXISTS `song_directory`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set first so that the invalidation tracker and the open callbacks below
        // already find the database attached to this instance.
        mDatabase = _db;
        // Prepares the invalidation tracker on this connection before any user callback runs. A
        // callback that writes during onOpen is therefore already tracked.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each TableInfo.Column takes a name, a type affinity, a not-null flag and a position in
        // the primary key. Here id is the only key column, at position 1, and every other column
        // has 0. The map's initial capacity is just the column count; it does not limit the map.
        final HashMap<String, TableInfo.Column> _columnsSong = new HashMap<String, TableInfo.Column>(9);
        _columnsSong.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsSong.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0));
        _columnsSong.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsSong.put("song_type", new TableInfo.Column("song_type", "INTEGER", false, 0));
        _columnsSong.put("artist", new TableInfo.Column("artist", "TEXT", false, 0));
        _columnsSong.put("download_status", new TableInfo.Column("download_status", "INTEGER", false, 0));
        _columnsSong.put("track_status", new TableInfo.Column("track_status", "INTEGER", false, 0));
        _columnsSong.put("track_artwork", new TableInfo.Column("track_artwork", "TEXT", false, 0));
        _columnsSong.put("track_artwork_thumbnail", new TableInfo.Column("track_artwork_thumbnail", "TEXT", false, 0));
        // No foreign keys or indices are expected on any table, so every table is given empty
        // sets.
        final HashSet<TableInfo.ForeignKey> _foreignKeysSong = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSong = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSong = new TableInfo("song", _columnsSong, _foreignKeysSong, _indicesSong);
        // TableInfo.read describes the table exactly as it exists in the migrated file.
        final TableInfo _existingSong = TableInfo.read(_db, "song");
        // Equality covers the table name and, for every column, its type, nullability and key
        // position. For example, a migration that created song with duration as a nullable column
        // would produce a Column whose not-null flag is false, and this check would throw.
        if (! _infoSong.equals(_existingSong)) {
          // The message names the table and the entity class mapped to it, followed by the
          // expected and found layouts.
          throw new IllegalStateException("Migration didn't properly handle song(com.lorvivio.database.Song).\n"
                  + " Expected:\n" + _infoSong + "\n"
                  + " Found:\n" + _existingSong);
        }
        // Only mode is NOT NULL in playlist. songs is stored as a single TEXT value.
        final HashMap<String, TableInfo.Column> _columnsPlaylist = new HashMap<String, TableInfo.Column>(4);
        _columnsPlaylist.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsPlaylist.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsPlaylist.put("songs", new TableInfo.Column("songs", "TEXT", false, 0));
        _columnsPlaylist.put("mode", new TableInfo.Column("mode", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlaylist = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPlaylist = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPlaylist = new TableInfo("playlist", _columnsPlaylist, _foreignKeysPlaylist, _indicesPlaylist);
        final TableInfo _existingPlaylist = TableInfo.read(_db, "playlist");
        if (! _infoPlaylist.equals(_existingPlaylist)) {
          throw new IllegalStateException("Migration didn't properly handle playlist(com.lorvivio.database.Playlist).\n"
                  + " Expected:\n" + _infoPlaylist + "\n"
                  + " Found:\n" + _existingPlaylist);
        }
        // The column name playList keeps its mixed case, so a migration must create it with
        // exactly that spelling for the comparison to pass.
        final HashMap<String, TableInfo.Column> _columnsSlots = new HashMap<String, TableInfo.Column>(7);
        _columnsSlots.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsSlots.put("label", new TableInfo.Column("label", "INTEGER", false, 0));
        _columnsSlots.put("allow_requests", new TableInfo.Column("allow_requests", "INTEGER", false, 0));
        _columnsSlots.put("from_time", new TableInfo.Column("from_time", "TEXT", false, 0));
        _columnsSlots.put("to_time", new TableInfo.Column("to_time", "TEXT", false, 0));
        _columnsSlots.put("playList", new TableInfo.Column("playList", "TEXT", false, 0));
        _columnsSlots.put("occasion", new TableInfo.Column("occasion", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSlots = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSlots = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSlots = new TableInfo("slots", _columnsSlots, _foreignKeysSlots, _indicesSlots);
        final TableInfo _existingSlots = TableInfo.read(_db, "slots");
        if (! _infoSlots.equals(_existingSlots)) {
          throw new IllegalStateException("Migration didn't properly handle slots(com.lorvivio.database.Slots).\n"
                  + " Expected:\n" + _infoSlots + "\n"
                  + " Found:\n" + _existingSlots);
        }
        // daylabel and datelabel have the same shape except for the type of their third column:
        // day is an INTEGER, while date is TEXT.
        final HashMap<String, TableInfo.Column> _columnsDaylabel = new HashMap<String, TableInfo.Column>(3);
        _columnsDaylabel.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsDaylabel.put("label", new TableInfo.Column("label", "INTEGER", false, 0));
        _columnsDaylabel.put("day", new TableInfo.Column("day", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDaylabel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDaylabel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDaylabel = new TableInfo("daylabel", _columnsDaylabel, _foreignKeysDaylabel, _indicesDaylabel);
        final TableInfo _existingDaylabel = TableInfo.read(_db, "daylabel");
        if (! _infoDaylabel.equals(_existingDaylabel)) {
          throw new IllegalStateException("Migration didn't properly handle daylabel(com.lorvivio.database.DayLabel).\n"
                  + " Expected:\n" + _infoDaylabel + "\n"
                  + " Found:\n" + _existingDaylabel);
        }
        final HashMap<String, TableInfo.Column> _columnsDatelabel = new HashMap<String, TableInfo.Column>(3);
        _columnsDatelabel.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsDatelabel.put("label", new TableInfo.Column("label", "INTEGER", false, 0));
        _columnsDatelabel.put("date", new TableInfo.Column("date", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDatelabel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDatelabel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDatelabel = new TableInfo("datelabel", _columnsDatelabel, _foreignKeysDatelabel, _indicesDatelabel);
        final TableInfo _existingDatelabel = TableInfo.read(_db, "datelabel");
        if (! _infoDatelabel.equals(_existingDatelabel)) {
          throw new IllegalStateException("Migration didn't properly handle datelabel(com.lorvivio.database.DateLabel).\n"
                  + " Expected:\n" + _infoDatelabel + "\n"
                  + " Found:\n" + _existingDatelabel);
        }
        // The nine columns expected for requests must line up one for one with the CREATE
        // statement for requests above. A column added in only one of the two places would pass a
        // fresh install but fail here after an upgrade.
        final HashMap<String, TableInfo.Column> _columnsRequests = new HashMap<String, TableInfo.Column>(9);
        _columnsRequests.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsRequests.put("song_id", new TableInfo.Column("song_id", "INTEGER", false, 0));
        _columnsRequests.put("votes", new TableInfo.Column("votes", "INTEGER", false, 0));
        _columnsRequests.put("created_at", new TableInfo.Column("created_at", "TEXT", false, 0));
        _columnsRequests.put("is_played", new TableInfo.Column("is_played", "INTEGER", false, 0));
        _columnsRequests.put("download_status", new TableInfo.Column("download_status", "INTEGER", false, 0));
        _columnsRequests.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsRequests.put("artist", new TableInfo.Column("artist", "TEXT", false, 0));
        _columnsRequests.put("track_artwork", new TableInfo.Column("track_artwork", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRequests = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRequests = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRequests = new TableInfo("requests", _columnsRequests, _foreignKeysRequests, _indicesRequests);
        final TableInfo _existingRequests = TableInfo.read(_db, "requests");
        if (! _infoRequests.equals(_existingRequests)) {
          throw new IllegalStateException("Migration didn't properly handle requests(com.lorvivio.database.Request).\n"
                  + " Expected:\n" + _infoRequests + "\n"
                  + " Found:\n" + _existingRequests);
        }
        // customsongs carries both song_id and custom_id as nullable integers next to the display
        // fields.
        final HashMap<String, TableInfo.Column> _columnsCustomsongs = new HashMap<String, TableInfo.Column>(7);
        _columnsCustomsongs.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsCustomsongs.put("song_id", new TableInfo.Column("song_id", "INTEGER", false, 0));
        _columnsCustomsongs.put("custom_id", new TableInfo.Column("custom_id", "INTEGER", false, 0));
        _columnsCustomsongs.put("download_status", new TableInfo.Column("download_status", "INTEGER", false, 0));
        _columnsCustomsongs.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsCustomsongs.put("artist", new TableInfo.Column("artist", "TEXT", false, 0));
        _columnsCustomsongs.put("track_artwork", new TableInfo.Column("track_artwork", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCustomsongs = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCustomsongs = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCustomsongs = new TableInfo("customsongs", _columnsCustomsongs, _foreignKeysCustomsongs, _indicesCustomsongs);
        final TableInfo _existingCustomsongs = TableInfo.read(_db, "customsongs");
        if (! _infoCustomsongs.equals(_existingCustomsongs)) {
          throw new IllegalStateException("Migration didn't properly handle customsongs(com.lorvivio.database.CustomSongs).\n"
                  + " Expected:\n" + _infoCustomsongs + "\n"
                  + " Found:\n" + _existingCustomsongs);
        }
        // The primary key is expected at position 1 whether or not it is AUTOINCREMENT. The two
        // NOT NULL columns, clientid and adcamp_id, are flagged true here to match the CREATE
        // statement.
        final HashMap<String, TableInfo.Column> _columnsSongActivityHistory = new HashMap<String, TableInfo.Column>(8);
        _columnsSongActivityHistory.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsSongActivityHistory.put("song_id", new TableInfo.Column("song_id", "INTEGER", false, 0));
        _columnsSongActivityHistory.put("clientid", new TableInfo.Column("clientid", "INTEGER", true, 0));
        _columnsSongActivityHistory.put("activity", new TableInfo.Column("activity", "TEXT", false, 0));
        _columnsSongActivityHistory.put("song_type", new TableInfo.Column("song_type", "TEXT", false, 0));
        _columnsSongActivityHistory.put("activity_at", new TableInfo.Column("activity_at", "TEXT", false, 0));
        _columnsSongActivityHistory.put("ad_id", new TableInfo.Column("ad_id", "INTEGER", false, 0));
        _columnsSongActivityHistory.put("adcamp_id", new TableInfo.Column("adcamp_id", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSongActivityHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSongActivityHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSongActivityHistory = new TableInfo("SongActivityHistory", _columnsSongActivityHistory, _foreignKeysSongActivityHistory, _indicesSongActivityHistory);
        final TableInfo _existingSongActivityHistory = TableInfo.read(_db, "SongActivityHistory");
        if (! _infoSongActivityHistory.equals(_existingSongActivityHistory)) {
          throw new IllegalStateException("Migration didn't properly handle SongActivityHistory(com.lorvivio.database.SongActivityHistory).\n"
                  + " Expected:\n" + _infoSongActivityHistory + "\n"
                  + " Found:\n" + _existingSongActivityHistory);
        }
        // In adlabels, ad_campaign is expected as NOT NULL, unlike the ad_campaign columns in
        // adsdatelabel and adsdaylabel, which are nullable.
        final HashMap<String, TableInfo.Column> _columnsAdlabels = new HashMap<String, TableInfo.Column>(3);
        _columnsAdlabels.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsAdlabels.put("text", new TableInfo.Column("text", "TEXT", false, 0));
        _columnsAdlabels.put("ad_campaign", new TableInfo.Column("ad_campaign", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAdlabels = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAdlabels = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAdlabels = new TableInfo("adlabels", _columnsAdlabels, _foreignKeysAdlabels, _indicesAdlabels);
        final TableInfo _existingAdlabels = TableInfo.read(_db, "adlabels");
        if (! _infoAdlabels.equals(_existingAdlabels)) {
          throw new IllegalStateException("Migration didn't properly handle adlabels(com.lorvivio.database.ads.AdLabels).\n"
                  + " Expected:\n" + _infoAdlabels + "\n"
                  + " Found:\n" + _existingAdlabels);
        }
        // The capacity of 14 matches the fourteen columns that follow. Their not-null flags mirror
        // the six NOT NULL columns in the CREATE statement for ads.
        final HashMap<String, TableInfo.Column> _columnsAds = new HashMap<String, TableInfo.Column>(14);
        _columnsAds.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsAds.put("download_status", new TableInfo.Column("download_status", "INTEGER", false, 0));
        _columnsAds.put("album", new TableInfo.Column("album", "TEXT", false, 0));
        _columnsAds.put("slot_id", new TableInfo.Column("slot_id", "INTEGER", false, 0));
        _columnsAds.put("song_id", new TableInfo.Column("song_id", "INTEGER", true, 0));
        _columnsAds.put("is_played", new TableInfo.Column("is_played", "INTEGER", false, 0));
        _columnsAds.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsAds.put("artist", new TableInfo.Column("artist", "TEXT", false, 0));
        _columnsAds.put("albumart", new TableInfo.Column("albumart", "TEXT", false, 0));
        _columnsAds.put("no_of_songs_played", new TableInfo.Column("no_of_songs_played", "INTEGER", true, 0));
        _columnsAds.put("after_n_songs", new TableInfo.Column("after_n_songs", "INTEGER", true, 0));
        _columnsAds.put("exact", new TableInfo.Column("exact", "INTEGER", true, 0));
        _columnsAds.put("ad_campaign", new TableInfo.Column("ad_campaign", "INTEGER", true, 0));
        _columnsAds.put("adlabel_id", new TableInfo.Column("adlabel_id", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAds = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAds = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAds = new TableInfo("ads", _columnsAds, _foreignKeysAds, _indicesAds);
        final TableInfo _existingAds = TableInfo.read(_db, "ads");
        if (! _infoAds.equals(_existingAds)) {
          throw new IllegalStateException("Migration didn't properly handle ads(com.lorvivio.database.ads.Ads).\n"
                  + " Expected:\n" + _infoAds + "\n"
                  + " Found:\n" + _existingAds);
        }
        // In adscampaign, start_date and end_date are stored as TEXT, so any date handling is left
        // to the code that reads them.
        final HashMap<String, TableInfo.Column> _columnsAdscampaign = new HashMap<String, TableInfo.Column>(4);
        _columnsAdscampaign.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsAdscampaign.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsAdscampaign.put("start_date", new TableInfo.Column("start_date", "TEXT", false, 0));
        _columnsAdscampaign.put("end_date", new TableInfo.Column("end_date", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAdscampaign = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAdscampaign = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAdscampaign = new TableInfo("adscampaign", _columnsAdscampaign, _foreignKeysAdscampaign, _indicesAdscampaign);
        final TableInfo _existingAdscampaign = TableInfo.read(_db, "adscampaign");
        if (! _infoAdscampaign.equals(_existingAdscampaign)) {
          throw new IllegalStateException("Migration didn't properly handle adscampaign(com.lorvivio.database.ads.AdsCampaign).\n"
                  + " Expected:\n" + _infoAdscampaign + "\n"
                  + " Found:\n" + _existingAdscampaign);
        }
        // Every non-key column in adsdatelabel, including ad_campaign, is expected to be nullable.
        final HashMap<String, TableInfo.Column> _columnsAdsdatelabel = new HashMap<String, TableInfo.Column>(4);
        _columnsAdsdatelabel.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsAdsdatelabel.put("date", new TableInfo.Column("date", "TEXT", false, 0));
        _columnsAdsdatelabel.put("ad_label", new TableInfo.Column("ad_label", "INTEGER", false, 0));
        _columnsAdsdatelabel.put("ad_campaign", new TableInfo.Column("ad_campaign", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAdsdatelabel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAdsdatelabel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAdsdatelabel = new TableInfo("adsdatelabel", _columnsAdsdatelabel, _foreignKeysAdsdatelabel, _indicesAdsdatelabel);
        final TableInfo _existingAdsdatelabel = TableInfo.read(_db, "adsdatelabel");
        if (! _infoAdsdatelabel.equals(_existingAdsdatelabel)) {
          throw new IllegalStateException("Migration didn't properly handle adsdatelabel(com.lorvivio.database.ads.AdsDateLabel).\n"
                  + " Expected:\n" + _infoAdsdatelabel + "\n"
                  + " Found:\n" + _existingAdsdatelabel);
        }
        // adsdaylabel mirrors adsdatelabel, with an INTEGER day in place of the TEXT date.
        final HashMap<String, TableInfo.Column> _columnsAdsdaylabel = new HashMap<String, TableInfo.Column>(4);
        _columnsAdsdaylabel.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsAdsdaylabel.put("day", new TableInfo.Column("day", "INTEGER", false, 0));
        _columnsAdsdaylabel.put("ad_label", new TableInfo.Column("ad_label", "INTEGER", false, 0));
        _columnsAdsdaylabel.put("ad_campaign", new TableInfo.Column("ad_campaign", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAdsdaylabel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAdsdaylabel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAdsdaylabel = new TableInfo("adsdaylabel", _columnsAdsdaylabel, _foreignKeysAdsdaylabel, _indicesAdsdaylabel);
        final TableInfo _existingAdsdaylabel = TableInfo.read(_db, "adsdaylabel");
        if (! _infoAdsdaylabel.equals(_existingAdsdaylabel)) {
          throw new IllegalStateException("Migration didn't properly handle adsdaylabel(com.lorvivio.database.ads.AdsDayLabel).\n"
                  + " Expected:\n" + _infoAdsdaylabel + "\n"
                  + " Found:\n" + _existingAdsdaylabel);
        }
        // In adsslot, from_time and to_time are nullable TEXT, while both links, ad_campaign and
        // adlabel_id, are required.
        final HashMap<String, TableInfo.Column> _columnsAdsslot = new HashMap<String, TableInfo.Column>(5);
        _columnsAdsslot.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsAdsslot.put("from_time", new TableInfo.Column("from_time", "TEXT", false, 0));
        _columnsAdsslot.put("to_time", new TableInfo.Column("to_time", "TEXT", false, 0));
        _columnsAdsslot.put("ad_campaign", new TableInfo.Column("ad_campaign", "INTEGER", true, 0));
        _columnsAdsslot.put("adlabel_id", new TableInfo.Column("adlabel_id", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAdsslot = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAdsslot = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAdsslot = new TableInfo("adsslot", _columnsAdsslot, _foreignKeysAdsslot, _indicesAdsslot);
        final TableInfo _existingAdsslot = TableInfo.read(_db, "adsslot");
        if (! _infoAdsslot.equals(_existingAdsslot)) {
          throw new IllegalStateException("Migration didn't properly handle adsslot(com.lorvivio.database.ads.AdsSlot).\n"
                  + " Expected:\n" + _infoAdsslot + "\n"
                  + " Found:\n" + _existingAdsslot);
        }
        // adtiming is checked for fourteen columns, with org_id as the last NOT NULL one. A
        // migration that adds org_id must also give it a NOT NULL constraint, or this comparison
        // fails.
        final HashMap<String, TableInfo.Column> _columnsAdtiming = new HashMap<String, TableInfo.Column>(14);
        _columnsAdtiming.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsAdtiming.put("download_status", new TableInfo.Column("download_status", "INTEGER", false, 0));
        _columnsAdtiming.put("slot_id", new TableInfo.Column("slot_id", "INTEGER", false, 0));
        _columnsAdtiming.put("album", new TableInfo.Column("album", "TEXT", false, 0));
        _columnsAdtiming.put("song_id", new TableInfo.Column("song_id", "INTEGER", true, 0));
        _columnsAdtiming.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsAdtiming.put("artist", new TableInfo.Column("artist", "TEXT", false, 0));
        _columnsAdtiming.put("is_played", new TableInfo.Column("is_played", "INTEGER", false, 0));
        _columnsAdtiming.put("albumart", new TableInfo.Column("albumart", "TEXT", false, 0));
        _columnsAdtiming.put("time", new TableInfo.Column("time", "TEXT", false, 0));
        _columnsAdtiming.put("exact", new TableInfo.Column("exact", "INTEGER", true, 0));
        _columnsAdtiming.put("ad_campaign", new TableInfo.Column("ad_campaign", "INTEGER", true, 0));
        _columnsAdtiming.put("adlabel_id", new TableInfo.Column("adlabel_id", "INTEGER", true, 0));
        _columnsAdtiming.put("org_id", new TableInfo.Column("org_id", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAdtiming = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAdtiming = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAdtiming = new TableInfo("adtiming", _columnsAdtiming, _foreignKeysAdtiming, _indicesAdtiming);
        final TableInfo _existingAdtiming = TableInfo.read(_db, "adtiming");
        if (! _infoAdtiming.equals(_existingAdtiming)) {
          throw new IllegalStateException("Migration didn't properly handle adtiming(com.lorvivio.database.ads.AdTiming).\n"
                  + " Expected:\n" + _infoAdtiming + "\n"
                  + " Found:\n" + _existingAdtiming);
        }
        // The three is_* flags in song_directory are expected as NOT NULL integers. free_space may
        // be null.
        final HashMap<String, TableInfo.Column> _columnsSongDirectory = new HashMap<String, TableInfo.Column>(7);
        _columnsSongDirectory.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsSongDirectory.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsSongDirectory.put("free_space", new TableInfo.Column("free_space", "INTEGER", false, 0));
        _columnsSongDirectory.put("directory_path", new TableInfo.Column("directory_path", "TEXT", false, 0));
        _columnsSongDirectory.put("is_phone_memory", new TableInfo.Column("is_phone_memory", "INTEGER", true, 0));
        _columnsSongDirectory.put("is_selected_by_user", new TableInfo.Column("is_selected_by_user", "INTEGER", true, 0));
        _columnsSongDirectory.put("is_current_path", new TableInfo.Column("is_current_path", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSongDirectory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSongDirectory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSongDirectory = new TableInfo("song_directory", _columnsSongDirectory, _foreignKeysSongDirectory, _indicesSongDirectory);
        final TableInfo _existingSongDirectory = TableInfo.read(_db, "song_directory");
        if (! _infoSongDirectory.equals(_existingSongDirectory)) {
          throw new IllegalStateException("Migration didn't properly handle song_directory(com.lorvivio.database.SongDirectory).\n"
                  + " Expected:\n" + _infoSongDirectory + "\n"
                  + " Found:\n" + _existingSongDirectory);
        }
      }
    }, "124aeba6da232174261d0975430d3e68", "72d92f7724225eeeec3aa9ea562b036c");
    // The helper configuration carries the context, the database name from the builder and the
    // callback above. A null name makes the SQLite helper use an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the Room configuration, so a custom SupportSQLiteOpenHelper factory
    // supplied to the builder is used here.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "song","playlist","slots","daylabel","datelabel","requests","customsongs","SongActivityHistory","adlabels","ads","adscampaign","adsdatelabel","adsdaylabel","adsslot","adtiming","song_directory");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Because all sixteen deletes run in one transaction, either every table is emptied or, if
      // one delete throws, endTransaction rolls back the deletes that already ran.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `song`");
      _db.execSQL("DELETE FROM `playlist`");
      _db.execSQL("DELETE FROM `slots`");
      _db.execSQL("DELETE FROM `daylabel`");
      _db.execSQL("DELETE FROM `datelabel`");
      _db.execSQL("DELETE FROM `requests`");
      _db.execSQL("DELETE FROM `customsongs`");
      // DELETE does not reset the AUTOINCREMENT counter. If the last SongActivityHistory id was
      // 57, the first row inserted after this clear gets 58. The same holds for song_directory.
      _db.execSQL("DELETE FROM `SongActivityHistory`");
      _db.execSQL("DELETE FROM `adlabels`");
      _db.execSQL("DELETE FROM `ads`");
      _db.execSQL("DELETE FROM `adscampaign`");
      _db.execSQL("DELETE FROM `adsdatelabel`");
      _db.execSQL("DELETE FROM `adsdaylabel`");
      _db.execSQL("DELETE FROM `adsslot`");
      _db.execSQL("DELETE FROM `adtiming`");
      _db.execSQL("DELETE FROM `song_directory`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction runs even on failure. Without setTransactionSuccessful having been reached,
      // it discards the deletes.
      super.endTransaction();
      // The checkpoint runs as part of the query call, and the cursor is closed at once because
      // its rows are not needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while the caller still holds an
      // outer transaction open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public SongDao songDao() {
    if (_songDao != null) {
      return _songDao;
    } else {
      synchronized(this) {
        if(_songDao == null) {
          _songDao = new SongDao_Impl(this);
        }
        return _songDao;
      }
    }
  }

  @Override
  public SlotsDao slotDao() {
    if (_slotsDao != null) {
      return _slotsDao;
    } else {
      synchronized(this) {
        if(_slotsDao == null) {
          _slotsDao = new SlotsDao_Impl(this);
        }
        return _slotsDao;
      }
    }
  }

  @Override
  public PlaylistDao playlistDao() {
    if (_playlistDao != null) {
      return _playlistDao;
    } else {
      synchronized(this) {
        if(_playlistDao == null) {
          _playlistDao = new PlaylistDao_Impl(this);
        }
        return _playlistDao;
      }
    }
  }

  @Override
  public DayLabelDao dayLabelDao() {
    if (_dayLabelDao != null) {
      return _dayLabelDao;
    } else {
      synchronized(this) {
        if(_dayLabelDao == null) {
          _dayLabelDao = new DayLabelDao_Impl(this);
        }
        return _dayLabelDao;
      }
    }
  }

  @Override
  public DateLabelDao dateLabelDao() {
    if (_dateLabelDao != null) {
      return _dateLabelDao;
    } else {
      synchronized(this) {
        if(_dateLabelDao == null) {
          _dateLabelDao = new DateLabelDao_Impl(this);
        }
        return _dateLabelDao;
      }
    }
  }

  @Override
  public RequestDao requestDao() {
    if (_requestDao != null) {
      return _requestDao;
    } else {
      synchronized(this) {
        if(_requestDao == null) {
          _requestDao = new RequestDao_Impl(this);
        }
        return _requestDao;
      }
    }
  }

  @Override
  public CustomSongsDao customSongsDao() {
    if (_customSongsDao != null) {
      return _customSongsDao;
    } else {
      synchronized(this) {
        if(_customSongsDao == null) {
          _customSongsDao = new CustomSongsDao_Impl(this);
        }
        return _customSongsDao;
      }
    }
  }

  @Override
  public SongActivityHistoryDao songActivityHistoryDao() {
    if (_songActivityHistoryDao != null) {
      return _songActivityHistoryDao;
    } else {
      synchronized(this) {
        if(_songActivityHistoryDao == null) {
          _songActivityHistoryDao = new SongActivityHistoryDao_Impl(this);
        }
        return _songActivityHistoryDao;
      }
    }
  }

  @Override
  public AdsDateLabelDao adsDateLabelDao() {
    if (_adsDateLabelDao != null) {
      return _adsDateLabelDao;
    } else {
      synchronized(this) {
        if(_adsDateLabelDao == null) {
          _adsDateLabelDao = new AdsDateLabelDao_Impl(this);
        }
        return _adsDateLabelDao;
      }
    }
  }

  @Override
  public AdsCampaignDao adsCampaignDao() {
    if (_adsCampaignDao != null) {
      return _adsCampaignDao;
    } else {
      synchronized(this) {
        if(_adsCampaignDao == null) {
          _adsCampaignDao = new AdsCampaignDao_Impl(this);
        }
        return _adsCampaignDao;
      }
    }
  }

  @Override
  public AdsDayLabelDao adsDayLabelDao() {
    if (_adsDayLabelDao != null) {
      return _adsDayLabelDao;
    } else {
      synchronized(this) {
        if(_adsDayLabelDao == null) {
          _adsDayLabelDao = new AdsDayLabelDao_Impl(this);
        }
        return _adsDayLabelDao;
      }
    }
  }

  @Override
  public AdLabelDao adLabelDao() {
    if (_adLabelDao != null) {
      return _adLabelDao;
    } else {
      synchronized(this) {
        if(_adLabelDao == null) {
          _adLabelDao = new AdLabelDao_Impl(this);
        }
        return _adLabelDao;
      }
    }
  }

  @Override
  public AdsSlotDao adsSlotDao() {
    if (_adsSlotDao != null) {
      return _adsSlotDao;
    } else {
      synchronized(this) {
        if(_adsSlotDao == null) {
          _adsSlotDao = new AdsSlotDao_Impl(this);
        }
        return _adsSlotDao;
      }
    }
  }

  @Override
  public AdsDao adsDao() {
    if (_adsDao != null) {
      return _adsDao;
    } else {
      synchronized(this) {
        if(_adsDao == null) {
          _adsDao = new AdsDao_Impl(this);
        }
        return _adsDao;
      }
    }
  }

  @Override
  public AdTimingDao adTimingDao() {
    if (_adTimingDao != null) {
      return _adTimingDao;
    } else {
      synchronized(this) {
        if(_adTimingDao == null) {
          _adTimingDao = new AdTimingDao_Impl(this);
        }
        return _adTimingDao;
      }
    }
  }

  @Override
  public SongDirectoryDao songDirectoryDao() {
    if (_songDirectoryDao != null) {
      return _songDirectoryDao;
    } else {
      synchronized(this) {
        if(_songDirectoryDao == null) {
          _songDirectoryDao = new SongDirectoryDao_Impl(this);
        }
        return _songDirectoryDao;
      }
    }
  }
}
