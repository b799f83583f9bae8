/*
 * Shows the custom songs stored in the local database as a list, or a "no special songs" label
 * when there are none. onCreate loads the rows once, and the refresh button runs the same load
 * again. Each load with rows builds a new SpecialSongsAdapter and fills its list, so
 * initRecyclerView must run before updateRecyclerview.
 */
package com.lorvivio.ui.specialsSongs

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.lorvivio.R
import com.lorvivio.commons.Util
import com.lorvivio.dataInjection.component.SelectRestrauntComponent
import com.lorvivio.database.AppDatabase
import com.lorvivio.database.CustomSongs
import com.lorvivio.database.Song
import com.lorvivio.ui.player.JukeBoxPlayerService
import com.lorvivio.ui.player.PlayableActivity
import kotlinx.android.synthetic.main.activity_special_songs.*

class SpecialSongsActivity : PlayableActivity(), View.OnClickListener {

    //region Private variables
    private lateinit var adapter: SpecialSongsAdapter
    private var selectRestrauntComponent: SelectRestrauntComponent? = null

    //endregion

    //region Override methods
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Util.Log("SpecialSongsActivity","onCreate")
        setContentView(R.layout.activity_special_songs)
        btn_back.setOnClickListener(this)
        btn_refresh.setOnClickListener(this)
        getSpecialsSongsFromDB()
    }

    // No action is taken when the player service binds.
    override fun onJukeBoxPlayerServiceBound(jukeBoxPlayerService: JukeBoxPlayerService) {}

    // Player state changes do not affect this screen.
    override fun onStateChanged(state: Int, track: Song?) {}
    //endregion

    //region Private methods
    private fun getSpecialsSongsFromDB() {
        val appDb = AppDatabase.getAppDatabase(this)
        // blockingGet waits on the calling thread until the query returns the full list.
        val customSong: List<CustomSongs>? = appDb.customSongsDao().getAll().blockingGet()
        // Elvis binds tighter than the comparison, so a null list counts as size 0 and, like an
        // empty list, takes the else branch.
        if (customSong?.size ?: 0 > 0) {
            lbl_select_your_venue.text = "Select songs"
            lbl_no_special_songs.visibility = View.GONE
            // adapter is lateinit, so it must be created here before updateRecyclerview touches
            // it.
            initRecyclerView()
            // The size check above guarantees the list is non-null here.
            updateRecyclerview(customSong!!)
        } else {
            lbl_select_your_venue.text = "Special songs"
            lbl_no_special_songs.visibility = View.VISIBLE
            // Rows of an earlier load are removed.
            recycler_view.adapter = null
        }
    }

    // A new adapter replaces any earlier one on each non-empty load.
    private fun initRecyclerView() {
        adapter = SpecialSongsAdapter()
        recycler_view.adapter = adapter
        recycler_view.layoutManager = LinearLayoutManager(this)
    }

    // Replaces the adapter's whole list, then redraws every row and scrolls back to the first
    // item.
    fun updateRecyclerview(customSongs: List<CustomSongs>) {
        adapter.customSongList.clear()
        adapter.customSongList.addAll(customSongs)
        adapter.notifyDataSetChanged()
        recycler_view.smoothScrollToPosition(0)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_refresh -> {
                progress_bar.visibility = View.VISIBLE
                progress_bar.bringToFront()
                // Runs the same query as onCreate, so rows added since the last load appear.
                getSpecialsSongsFromDB()
                Util.showSnackBar(this, getString(R.string.special_song_data_refresh), root_view_special_songs)
                progress_bar.visibility = View.GONE
            }
            R.id.btn_back -> {
                finish()
            }
        }

    }
    //endregion

}
