/*
 * An IntentService that reacts to storage media broadcasts, but only while
 * DataBaseManager.isSelectedDirectoryIsSDCard reports true. On removal, bad removal or eject it
 * switches the current song directory to phone memory. On mount it finds the SD card path, saves
 * it and switches back to the SD card, deleting songs stored in phone storage. Both branches
 * follow the same order: cancel downloads and broadcast ACTION_STOP_SERVICE, update the directory
 * and song download status in the database, then restart auto-downloading and broadcast
 * ACTION_PLAY_NEXT_TRACK.
 */
package com.lorvivio.service

import android.app.IntentService
import android.content.Context
import android.content.Intent

import com.lorvivio.commons.Constants
import com.lorvivio.commons.Util
import com.lorvivio.database.AppDatabase
import com.lorvivio.downloads.DataBaseManager
import com.lorvivio.model.DirectoryDetails

import java.util.ArrayList
import java.util.Collections

class SdCardService : IntentService("SdCardService") {
    var TAG: String = "SdCardService"

    override fun onHandleIntent(intent: Intent?) {
        // Intents with a null or empty action are ignored without logging.
        if (intent != null && !intent.getAction().isNullOrEmpty()) {
            Util.Log(TAG, "ACTION:-  " + intent!!.action)
            if (DataBaseManager.isSelectedDirectoryIsSDCard(applicationContext)) {
                Util.Log(TAG, " selected song Directory By USER  is SD Card(initially)")
                // The three removal actions are handled identically.
                if (intent!!.action.equals(Intent.ACTION_MEDIA_REMOVED) ||
                    intent!!.action.equals(Intent.ACTION_MEDIA_BAD_REMOVAL) || intent!!.action.equals(Intent.ACTION_MEDIA_EJECT)
                ) {
                    Util.Log(TAG, "  Cancel Download Service")
                    Util.cancelDownloadService(applicationContext)
                    Util.sendIntent(this@SdCardService, Constants.ACTION_STOP_SERVICE)
                    Util.Log(TAG, " updateCurrentDirectory as phone Memory")
                    Util.updateCurrentDirectory(true, applicationContext)

                    // Reads the phone directory row (getPhoneDirectory(true)); the !! at the next
                    // call throws if its path is null.
                    val selectedPath =
                        AppDatabase.getAppDatabase(applicationContext).songDirectoryDao()
                            .getPhoneDirectory(true).directoryPath

                    Util.updateSongDownloadStatusInDB(selectedPath!!, applicationContext)

                    Util.startAutoDownloading(applicationContext)
                    Util.sendIntent(this@SdCardService, Constants.ACTION_PLAY_NEXT_TRACK)


                } else if (intent!!.action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
                    Util.Log(TAG, "updateCurrentDirectory  as Sd card")
                    val sdCardPath = getSdCardPath(this@SdCardService)
                    Util.Log(TAG, "SD Card path" + sdCardPath)
                    // An empty path means no non-emulated storage was found, so the method returns
                    // before anything is cancelled or changed.
                    if (sdCardPath.isEmpty()) return;
                    Util.Log(TAG, "  Cancel Download Service")
                    Util.cancelDownloadService(applicationContext)
                    Util.sendIntent(this@SdCardService, Constants.ACTION_STOP_SERVICE)
                    // The new path is stored in the SD card row (flag false) before the directory
                    // is switched, so the status update below uses the same path.
                    AppDatabase.getAppDatabase(applicationContext).songDirectoryDao()
                        .updateSDCardPath(sdCardPath, false)
                    // Unlike the removal branch, mounting also deletes the songs kept in phone
                    // storage.
                    Util.deletePhoneStorageSongFiles(applicationContext)
                    Util.Log(TAG, " update current directory as SDCard in DB")
                    Util.updateCurrentDirectory(false, applicationContext)
                    Util.updateSongDownloadStatusInDB(sdCardPath, applicationContext)

                    Util.startAutoDownloading(applicationContext)
                    Util.sendIntent(this@SdCardService, Constants.ACTION_PLAY_NEXT_TRACK)

                }
            }
        }
    }

    /**
     * Logs only the first two getExternalFilesDirs entries, the primary and the first secondary
     * storage; any exception is swallowed.
     */
    fun storagePathsInDevice(context: Context) {
        val storagePathsList = context.getExternalFilesDirs(null)
        try {
            if (storagePathsList.size > 0 && storagePathsList[0] != null) {
                Util.Log(TAG + " actual device path ", storagePathsList[0].path)
            }
            if (storagePathsList.size > 1 && storagePathsList[1] != null) {
                Util.Log(TAG + " actual storage path ", storagePathsList[1].path)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Finds the SD card storage path: the saved SD card path if it is still present,
     * otherwise the first SD card path after sorting.
     *
     * @param mContext
     * @return the SD card path, or an empty string if there is none.
     */
    fun getSdCardPath(mContext: Context): String {
        // Entries can be null when a storage volume is unavailable, hence the null check in the
        // loop.
        val files = mContext.getExternalFilesDirs(null)

        val directoryDetailsArrayList = ArrayList<DirectoryDetails>()
        for (fileInfo in files) {
            if (fileInfo != null) {
                val directoryDetails = DirectoryDetails()
                directoryDetails.directoryPath = fileInfo.path
                directoryDetails.freeSpace = fileInfo.freeSpace
                // Paths under /storage/emulated/ count as phone memory and are never added to the
                // candidate list.
                if (fileInfo.path.contains("/storage/emulated/")) {
                    directoryDetails.name = "Device Storage"
                    directoryDetails.isPhoneMemory = true
                } else {
                    directoryDetails.name = "SdCard Storage"
                    directoryDetails.isPhoneMemory = false;
                    directoryDetailsArrayList.add(directoryDetails)
                    //Check if the saved sdcard path is the same as the present one, and if so return it
                    if (AppDatabase.getAppDatabase(mContext.applicationContext).songDirectoryDao()
                            .getPhoneDirectory(false).directoryPath
                            .equals(directoryDetails.directoryPath)
                    )
                        // Returning here skips the sort, so a still-present saved SD card wins
                        // over any other SD path.
                        return directoryDetails.directoryPath
                }
            }
        }

        if (directoryDetailsArrayList.size > 0) {
            // A DirectoryDetails instance serves as the comparator; if two SD paths exist and
            // neither matches the saved one, whichever sorts first is returned.
            Collections.sort(directoryDetailsArrayList, DirectoryDetails());
            return directoryDetailsArrayList.get(0).directoryPath
        }
        // The empty string is the no-SD-card result that onHandleIntent checks for.
        return "";
    }
}
