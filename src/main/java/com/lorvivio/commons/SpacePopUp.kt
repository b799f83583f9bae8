/*
 * Finds the app's external storage directories, rewrites the song directory table with them, and
 * then picks the download location. showPopUpWindow first calls saveSongDirectoriesDataInDb, which
 * builds the list and passes it to insertSongDirectoriesInfoToDB to replace the table; it then
 * reads the rows back from the database. A single row is chosen at once, while several open a
 * dialog whose save button passes the picked row to updateSongDirectoryStatusSelctedByUser, which
 * flags it as selected and current.
 */
package com.lorvivio.commons

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.lorvivio.R
import com.lorvivio.database.AppDatabase
import com.lorvivio.database.SongDirectory
import com.lorvivio.downloads.DataBaseManager
import com.lorvivio.model.DirectoryDetails

import java.io.File
import java.util.Collections

class SpacePopUp {

    /**
     * Log tag used by updateSongDirectoryStatusSelctedByUser.
     */
    var TAG = "SpacePopUp"

    /**
     * The table is rebuilt before it is read on every call, so the rows read back carry the ids
     * the database assigned and any earlier selection is cleared.
     */
    fun showPopUpWindow(context: Activity) {
        saveSongDirectoriesDataInDb(context)
        val songDirectory: List<SongDirectory> = DataBaseManager.getSongDirectoriesFromDB(context)
        // A single location is chosen automatically with no dialog. With an empty list there is
        // nothing to choose, so no dialog opens.
        if (songDirectory.size == 1) {
            updateSongDirectoryStatusSelctedByUser(songDirectory.get(0), context)
        } else if (songDirectory.size > 1) {
            val dialog = Dialog(context)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.popup_space)
            // Back presses and outside touches do not close the dialog, so it only closes through
            // the save button once a row has been picked.
            dialog.setCancelable(false)

            val rl1 = dialog.findViewById<RelativeLayout>(R.id.row_space_1)
            val spaceName1 = dialog.findViewById<TextView>(R.id.space_name_1)
            val spaceRemaining1 = dialog.findViewById<TextView>(R.id.free_space_1)
            val btnRadioCheck1 = dialog.findViewById<CheckBox>(R.id.btn_radio_check_1)

            val rl2 = dialog.findViewById<RelativeLayout>(R.id.row_space_2)
            val spaceName2 = dialog.findViewById<TextView>(R.id.space_name_2)
            val spaceRemaining2 = dialog.findViewById<TextView>(R.id.free_space_2)
            val btnRadioCheck2 = dialog.findViewById<CheckBox>(R.id.btn_radio_check_2)

            val rl3 = dialog.findViewById<RelativeLayout>(R.id.row_space_3)
            val spaceName3 = dialog.findViewById<TextView>(R.id.space_name_3)
            val spaceRemaining3 = dialog.findViewById<TextView>(R.id.free_space_3)
            val btnRadioCheck3 = dialog.findViewById<CheckBox>(R.id.btn_radio_check_3)

            val btnSaveAndContinue = dialog.findViewById<Button>(R.id.btn_save_and_continue)

            // All three rows start hidden and one is shown per directory: with two directories,
            // rows 1 and 2 appear and row 3 stays gone. Only the first three directories get a
            // row.
            rl1.setVisibility(View.GONE)
            rl2.setVisibility(View.GONE)
            rl3.setVisibility(View.GONE)

            // Position in songDirectory of the chosen row, where -1 means none is chosen yet. The
            // click handlers below capture this value and update it.
            var index: Int = -1

            if (songDirectory.size > 0) {
                rl1.setVisibility(View.VISIBLE)
                spaceName1.setText("" + songDirectory.get(0).name)
                spaceRemaining1.setText("Free Space: " + Util.bytesToHumanReadableSize(songDirectory.get(0).freeSpace!!))
            }

            if (songDirectory.size > 1) {
                rl2.setVisibility(View.VISIBLE)
                spaceName2.setText("" + songDirectory.get(1).name)
                spaceRemaining2.setText("Free Space: " + Util.bytesToHumanReadableSize(songDirectory.get(1).freeSpace!!))
            }

            if (songDirectory.size > 2) {
                rl3.setVisibility(View.VISIBLE)
                spaceName3.setText("" + songDirectory.get(2).name)
                spaceRemaining3.setText("Free Space: " + Util.bytesToHumanReadableSize(songDirectory.get(2).freeSpace!!))
            }

            // Without a choice the dialog stays open and a toast asks for one. With index 1, for
            // example, songDirectory[1] is saved as selected and the dialog closes.
            btnSaveAndContinue.setOnClickListener {
                if (index != -1) {
                    updateSongDirectoryStatusSelctedByUser(songDirectory.get(index), context)
                    dialog.dismiss()
                } else {
                    Toast.makeText(context, "Please select songs download storage location", Toast.LENGTH_SHORT).show()
                }
            }

            // Checkbox clicks act like radio buttons: the tapped box is checked, the other two are
            // unchecked, and index is set to its position.
            btnRadioCheck1.setOnClickListener {
                btnRadioCheck1.setChecked(true)
                btnRadioCheck2.setChecked(false)
                btnRadioCheck3.setChecked(false)
                index = 0
            }

            btnRadioCheck2.setOnClickListener {
                btnRadioCheck1.setChecked(false)
                btnRadioCheck2.setChecked(true)
                btnRadioCheck3.setChecked(false)
                index = 1
            }

            btnRadioCheck3.setOnClickListener {
                btnRadioCheck1.setChecked(false)
                btnRadioCheck2.setChecked(false)
                btnRadioCheck3.setChecked(true)
                index = 2
            }

            // Tapping anywhere on a row selects it the same way as its checkbox.
            rl1.setOnClickListener {
                btnRadioCheck1.setChecked(true)
                btnRadioCheck2.setChecked(false)
                btnRadioCheck3.setChecked(false)
                index = 0
            }

            rl2.setOnClickListener {
                btnRadioCheck1.setChecked(false)
                btnRadioCheck2.setChecked(true)
                btnRadioCheck3.setChecked(false)
                index = 1
            }

            rl3.setOnClickListener {
                btnRadioCheck1.setChecked(false)
                btnRadioCheck2.setChecked(false)
                btnRadioCheck3.setChecked(true)
                index = 2
            }


            dialog.setOnDismissListener {
            }
            dialog.show()
        }
    }

    /**
     * Stores the device storage directories and the first SD card directory
     * (in [DirectoryDetails] order) of the app's external files directories in the database.
     */
    fun saveSongDirectoriesDataInDb(mContext: Context) {
        // Directories are split by path: a path containing the emulated storage prefix counts as
        // device storage, and any other path counts as SD card.
        val songDirectorySdCard = ArrayList<DirectoryDetails>()
        val songDirectorySdDevice = ArrayList<DirectoryDetails>()
        // getExternalFilesDirs gives null entries for volumes that are not currently available,
        // and those entries are skipped.
        for (directoryPath in mContext.getExternalFilesDirs(null)!!) {
            if (directoryPath != null) {
                val directoryDetails = DirectoryDetails()
                directoryDetails.directoryPath = directoryPath.getPath()
                directoryDetails.freeSpace = directoryPath.getFreeSpace()
                val phoneStorageDirectoryPathSet = "/storage/emulated/"
                val path = directoryPath.getPath()
                if (path.contains(phoneStorageDirectoryPathSet)) {
                    directoryDetails.name = "Device Storage"
                    directoryDetails.isPhoneMemory = true
                    songDirectorySdDevice.add(directoryDetails)
                } else {
                    directoryDetails.name = "SdCard Storage"
                    directoryDetails.isPhoneMemory = false
                    songDirectorySdCard.add(directoryDetails)
                }
            }
        }
        // Only one SD card directory is kept: after sorting with the DirectoryDetails comparator,
        // the first one is added to the device list and the rest are dropped.
        if (songDirectorySdCard.size > 0) {
            Collections.sort(songDirectorySdCard, DirectoryDetails())
            songDirectorySdDevice.add(songDirectorySdCard.get(0))
        }

        // The merged list is sorted again, so the stored order follows the DirectoryDetails
        // comparator.
        Collections.sort(songDirectorySdDevice, DirectoryDetails())
        insertSongDirectoriesInfoToDB(songDirectorySdDevice, mContext)
    }

    /**
     * Each entry becomes a SongDirectory with both flags false, and then the table is cleared and
     * refilled. After this call the table holds only the latest scan, with no row selected or
     * current.
     */
    fun insertSongDirectoriesInfoToDB(directoryDetails: List<DirectoryDetails>, context: Context) {
        val songDirectories = ArrayList<SongDirectory>()
        for (directoryDetailsInst in directoryDetails) {
            val songDirectory = SongDirectory()
            songDirectory.name = directoryDetailsInst.name
            songDirectory.freeSpace = directoryDetailsInst.freeSpace
            songDirectory.directoryPath = directoryDetailsInst.directoryPath
            songDirectory.isPhoneMemory = directoryDetailsInst.isPhoneMemory
            songDirectory.isSelectedByUser = false
            songDirectory.isCurrentPath = false
            songDirectories.add(songDirectory)
        }
        // delete existing list
        AppDatabase.getAppDatabase(context.getApplicationContext()).songDirectoryDao().nukeTable()
        // insert new list
        AppDatabase.getAppDatabase(context.getApplicationContext()).songDirectoryDao().insertAll(songDirectories)
    }

    /**
     * Marks the row as selected by its id, so directory must be a row read from the database. It
     * then flags the row as current and reads the current directory back, a read that must follow
     * the update to see the new path. If the jukebox folder already exists under that path,
     * storage is refreshed.
     */
    fun updateSongDirectoryStatusSelctedByUser(directory: SongDirectory, context: Context) {
        Util.Log(TAG, "Ads storage Path " + directory.directoryPath)
        AppDatabase.getAppDatabase(context.getApplicationContext()).songDirectoryDao().updateSongDirectoryIsSelectedByUser(true, directory.id)
        // set current  directory path
        DataBaseManager.updateSongDirectoryIsCurrentDirectory(directory, true, context)

        var songDirectory = AppDatabase.getAppDatabase(context.getApplicationContext()).songDirectoryDao().getCurrentDirectoryPath(true)
        val file = File(songDirectory.directoryPath + "/" + IOUtil.PATH_JUKEBOX_DIRECTORY)
        if (file.isDirectory && file.exists()) {
            Util.refreshStorage(context)
        }
    }
}
