/*
 * Binds each custom song's name to a row and decides what a tap on that row does. A tap looks up
 * the linked Song by songId. A downloaded song is sent for playback, a local broadcast asks the
 * player view to update, and the hosting SpecialSongsActivity closes. If the song is missing or
 * not downloaded, the user sees either a wait tooltip or a no-connection dialog. The activity
 * fills customSongList and then calls notifyDataSetChanged.
 */
package com.lorvivio.ui.specialsSongs

import android.content.Context
import android.content.Intent
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.lorvivio.R
import com.lorvivio.commons.Constants
import com.lorvivio.commons.Util
import com.lorvivio.database.AppDatabase
import com.lorvivio.database.CustomSongs
import com.lorvivio.downloads.DownloadStatus
import com.tooltip.Tooltip

class SpecialSongsAdapter : RecyclerView.Adapter<SpecialSongsAdapter.ViewHolder>() {
    //region Private/public variables
    var context: Context? = null
    var TAG="SpecialSongsAdapter"
    /**
     * Filled by SpecialSongsActivity.updateRecyclerview; getItemCount and onBindViewHolder read it
     * by position.
     */
    var customSongList: MutableList<CustomSongs> = ArrayList()
    //endregion

    //region Override methods
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        Util.Log(TAG,"onCreateViewHolder")
        val layoutInflater = LayoutInflater.from(parent.context)
        val listItem = layoutInflater.inflate(R.layout.row_special_songs, parent, false)
        context = parent.context
        return ViewHolder(listItem)
    }

    override fun getItemCount(): Int {
        return customSongList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        Util.Log(TAG,"onBindViewHolder")
        val customSong = customSongList[position]
        holder.title.text = customSong.name
        holder.card.setOnClickListener {
            // The Song is looked up at tap time, not at bind time, so its download status is
            // current when the row is clicked.
            val song = AppDatabase.getAppDatabase(context!!.applicationContext).songDao().getSong(customSong.songId!!)
            // Only a song that exists and has status DOWNLOADED is played; any other state falls
            // through to the else branch.
            if (song != null && song.downloadStatus == DownloadStatus.DOWNLOADED) {
                Util.sendCustomSongIntent(context!!, Constants.ACTION_CUSTOM_SONG, song)
                sendMessage(context!!,song.id)
                (context as SpecialSongsActivity).finish()
            } else {
                // Being online means the download may still finish, so the user is asked to wait.
                // Offline, it cannot finish, so a dialog is shown instead.
                if (Util.isInternetAvailable(context!!,false)) {
                    Tooltip.Builder(holder.card, R.style.Tooltip)
                        .setCancelable(true)
                        .setDismissOnClick(false)
                        .setCornerRadius(20f)
                        .setGravity(Gravity.BOTTOM)
                        .setText("Please wait for custom song to download")
                        .show()
                } else {
                    Util.showCommonDialog(context!!, "Network Alert", "No internet connection", "OK")
                }
            }
        }
    }

    /**
     * Sends a broadcast through LocalBroadcastManager, so only receivers in this app process get
     * the song id.
     */
    private fun sendMessage(context: Context, songId: Int) {
        Util.Log(TAG,"sendMessage from special song screen to update player view  ")
        val intent = Intent(Constants.BROAD_CAST_ACTION_UPDATE_PLAYER_VIEW)
        intent.putExtra(Constants.PLAYER_VIEW_BORAD_CAST_MESSAGE,songId)
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    //endregion

    //region Custom ViewHolder
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Looked up once per holder so that binding does not search the view tree again.
         */
        var title: TextView = itemView.findViewById(R.id.title)
        var card: LinearLayout = itemView.findViewById(R.id.card)
    }
    //endregion

}
