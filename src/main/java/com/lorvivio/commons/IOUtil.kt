/*
 * Provides file helpers for reading text from a content Uri, creating and deleting files, building
 * song file paths, and checking free storage. Most paths are built on getExternalFilesDir, which
 * returns the song directory recorded by DataBaseManager and may be null. The free-space check
 * chooses internal or external storage from the current directory record. As a side effect, it
 * also shows or dismisses the low-space notification through NotificationHelper.
 */
package com.lorvivio.commons

import android.content.Context
import android.net.Uri
import android.util.Log

import com.lorvivio.R
import com.lorvivio.downloads.DataBaseManager
import com.lorvivio.security.SecurityUtil

import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.net.URI

object IOUtil {
    val TAG = IOUtil::class.java.simpleName
    val PATH_JUKEBOX_DIRECTORY = "jukebox"
    private val FREE_SPACE_MULTIPLIER = 1.5f
    /**
     * spaceAvailable requires strictly more than this many whole megabytes free, whatever size is
     * proposed.
     */
    private var MINIMUM_FREE_SPACE_IN_MB = 250 // 250MB


    /**
     * Returns the whole stream as text with '\n' appended after every line, including the last
     * one; if the stream is null or an IOException occurs, it returns whatever was read before
     * that point.
     */
    fun readTextFromUri(context: Context, uri: Uri): String {
        val stringBuilder = StringBuilder(1024)
        try {
            context.contentResolver.openInputStream(uri)?.use { inStream ->
                val reader = BufferedReader(InputStreamReader(inStream))
                var line: String? = null
                // The let stores each non-null line and yields Unit, so the loop ends only when
                // readLine returns null at the end of the stream.
                while (reader.readLine()?.let { it -> line = it } != null) {
                    stringBuilder.append(line).append('\n')
                }
            }
        } catch (e: IOException) {
            Log.e(TAG, "Error opening uri: $uri", e)
        }

        return stringBuilder.toString()
    }

    /**
     * Returns the result of mkdirs, which is false when the directory already exists as well as
     * when creation fails.
     */
    fun createDirectory(context: Context, path: String): Boolean {

        val file = File(getExternalFilesDir(context), path)
        return file.mkdirs()
    }

    /**
     * @param context
     * * @param proposedFileSize to be installed, pass size as 0 if
     * * please not calculate size.
     * *
     * * return returns yes if all systems is clear else an notification is shown
     */
    fun spaceAvailable(context: Context?, proposedFileSize: Long): Boolean {
        if (context == null)
            throw IllegalArgumentException("Context cannot be null")
        else if (DataBaseManager.getCurrentDirectory(context) == null) {
            return true
        }
        // isPhoneMemory selects the app's internal filesDir; otherwise the recorded song directory
        // is measured.
        val freeBytesMemory: Long =
            if (DataBaseManager.getCurrentDirectory(context)!!.isPhoneMemory) {
                //Returns the number of unallocated bytes in the filesystem
                // containing the directory named by this abstract path name.
                File(context.filesDir.absoluteFile.toString()).freeSpace
            } else {
                File(getExternalFilesDir(context).toString()).freeSpace
            }


        Util.Log("isSpaceAvailable ", "proposedFileSize $proposedFileSize")
        Util.Log("isSpaceAvailable ", "freeBytesMemory $freeBytesMemory")
        // For example, a proposed size of 100 MB with 300 MB free passes, but 240 MB free fails
        // even with a proposed size of 0, since 240 is not above 250; a size of 0 or less skips
        // only the size comparison.
        val isSpaceAvailable =
            (proposedFileSize <= 0 || freeBytesMemory >= proposedFileSize) && getSizeInMB(
                freeBytesMemory
            ) > MINIMUM_FREE_SPACE_IN_MB


        Util.Log("isSpaceAvailable ", "isSpaceAvailable $isSpaceAvailable")
        if (isSpaceAvailable) {
            NotificationHelper.dismissNotification(context, NotificationHelper.NOTIFICATION_ID_INSUFFICIENT_SPACE)
        } else {
            val notification_title = context.getString(R.string.insufficient_space)
            val notification_message = context.getString(R.string.insufficient_space)
            NotificationHelper.showErrorNotification(
                context,
                notification_title,
                notification_message
            )
            // When space is short, the song download notification is also dismissed.
            NotificationHelper.dissmisSongDownloadNotification(context)
        }

        return isSpaceAvailable
    }

    /**
     * Each entry must be an absolute URI string, because URI.create and File(URI) throw on
     * malformed or non-file input; every path is attempted, and the result is false if any delete
     * fails.
     */
    fun deleteFiles(vararg files: String): Boolean {
        if (files.isEmpty()) {
            return true
        }

        var success = true
        Log.d(TAG, "Number of files to delete: " + files.size)
        for (path in files) {
            Log.d(TAG, "Deleting file: " + path)
            val file = File(URI.create(path))
            if (!file.delete()) {
                success = false
            }
        }

        return success
    }

    fun getExternalFilesDir(mContext: Context): File? {
        return DataBaseManager.getCurrentSongDirectory(mContext)
    }

    /**
     * For example, track 42 gives "jukebox/42.mp3".
     */
    fun buildFilename(track: Int): String {
        Util.Log(
            TAG, "buildFilename"
        )
        return PATH_JUKEBOX_DIRECTORY + "/" + track + ".mp3"
    }

    /**
     * SecurityUtil.TEMP_EXT is appended after ".mp3", so the returned file is not the bare name
     * from buildFilename.
     */
    fun getSongFilePath(context: Context, songId: Int): File {
        return File(
            getExternalFilesDir(context),
            IOUtil.buildFilename(songId) + SecurityUtil.TEMP_EXT
        )
    }


    private fun getSizeInMB(bytesMemory: Long): Long {
        // Integer division truncates, so 1.9 MB of free bytes counts as 1.
        return bytesMemory / (1024 * 1024)
    }

}
