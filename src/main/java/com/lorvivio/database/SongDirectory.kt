/*
 * Room entity for the song_directory table, one row per storage directory with its path, name,
 * free space and three flags that SongDirectoryDao reads and updates: phone memory, current path
 * and selected by user.
 */
package com.lorvivio.database

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

@Entity(tableName = "song_directory")
class SongDirectory {

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    var id: Int = 0

    @ColumnInfo(name = "directory_path")
    var directoryPath: String? = null

    @ColumnInfo(name = "name")
    var name: String? = null

    @ColumnInfo(name = "is_phone_memory")
    var isPhoneMemory: Boolean = false

    @ColumnInfo(name = "is_current_path")
    var isCurrentPath: Boolean = false

    @ColumnInfo(name = "is_selected_by_user")
    var isSelectedByUser: Boolean = false

    @ColumnInfo(name = "free_space")
    var freeSpace: Long? = null

}
