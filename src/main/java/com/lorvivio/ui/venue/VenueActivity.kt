/*
 * Shows the venues fetched through VenuePresenter, lets the user pick one, and sends that choice
 * to the server before opening NowPlayingActivity. onCreate wires the presenter, adapter and
 * buttons, then requests the list, which arrives through onVenueListSuccessResponse and fills the
 * adapter. Proceed finds the row the adapter marked as selected, and onVenueSelection keeps its
 * client id and name in fields before posting it. navigateToPlayer reads those fields, so they
 * must be set before the post completes. It wipes the previous venue's stored songs only when the
 * venue changed, then saves the new venue in shared preferences.
 */
package com.lorvivio.ui.venue

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.lorvivio.App
import com.lorvivio.R
import com.lorvivio.commons.Constants
import com.lorvivio.commons.DeviceResourceManager
import com.lorvivio.commons.Util
import com.lorvivio.dataInjection.component.SelectRestrauntComponent
import com.lorvivio.dataInjection.module.SelectRestrauntModule
import com.lorvivio.database.AppDatabase
import com.lorvivio.downloads.DataBaseManager
import com.lorvivio.model.VenueListResponse
import com.lorvivio.ui.login.LoginActivity
import com.lorvivio.ui.player.NowPlayingActivity

import kotlinx.android.synthetic.main.activity_venue.*

class VenueActivity : AppCompatActivity(), VenuePresenter.RestrauntView, View.OnClickListener {

    private lateinit var selectRestrauntPresenter: VenuePresenter
    private lateinit var selectRestrauntComponent: SelectRestrauntComponent
    private lateinit var adapter: VenueAdapter;
    var TAG: String = "VenueActivity"
    // Set in onVenueSelection and read in navigateToPlayer, where they are written to shared
    // preferences and compared with the stored venue name.
    var currentClientId: Int = 0
    var currentVenueName: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_venue)
        Util.Log(TAG, "onCreate")
        // The view is attached before the first request, so the presenter has somewhere to deliver
        // progress, errors and the list.
        selectRestrauntComponent = (application as App).component.addRestrauntModule(SelectRestrauntModule())
        selectRestrauntPresenter = selectRestrauntComponent.presenter()
        selectRestrauntPresenter.attachView(this)
        btn_proceed.setOnClickListener(this)
        btn_refresh.setOnClickListener(this)
        btn_back.setOnClickListener(this)

        adapter = VenueAdapter()
        recycler_view.adapter = adapter
        recycler_view.layoutManager = LinearLayoutManager(this)

        selectRestrauntPresenter.getVenueList(this)
    }

    override fun onDestroy() {
        // Drops the view and the running requests, so no result reaches a destroyed screen.
        selectRestrauntPresenter.detachView()
        super.onDestroy()
    }

    // The id and name are stored before the post, because navigateToPlayer reads them after the
    // server accepts the selection.
    override fun onVenueSelection(restrauntListResponse: VenueListResponse.AvailableVenues) {
        Util.Log(TAG, "selected venue name " + " " + restrauntListResponse.venueName + " selected now " + " call api ")
        currentClientId = restrauntListResponse.clientId
        currentVenueName = restrauntListResponse.venueName
        selectRestrauntPresenter.postSelectedVenueToServer(restrauntListResponse.clientId, this)
    }

    override fun showProgress(progress: Boolean) {

        // bringToFront keeps the bar drawn above the list while a request runs.
        if (progress) {
            progress_bar.bringToFront()
            progress_bar.visibility = View.VISIBLE
        } else {
            progress_bar.visibility = View.GONE
        }
    }

    override fun showError(msg: String) {
        // Empty messages are dropped without a snackbar.
        if (!msg.isEmpty()) {
            Util.showSnackBar(this, msg, root_view_venue)
        }
    }

    override fun onVenueListSuccessResponse(restrauntListResponse: List<VenueListResponse.AvailableVenues>) {
        Util.Log(TAG, "getting venue list from server ")
        // Clearing before either branch means an empty response also removes the old rows, and
        // proceed is disabled since nothing can be selected.
        adapter.restrauntList.clear()
        if (restrauntListResponse.isEmpty()) {
            lbl_no_venue_left.visibility = View.VISIBLE
            adapter.notifyDataSetChanged()
            btn_proceed.isEnabled = false
        } else {
            lbl_no_venue_left.visibility = View.GONE
            btn_proceed.isEnabled = true
            adapter.restrauntList.addAll(restrauntListResponse)
            adapter.notifyDataSetChanged()
            recycler_view.smoothScrollToPosition(0)
        }
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_proceed -> {
                if (Util.isInternetAvailable(this, true)) {
                    // With no rows nothing happens, not even the select-venue snackbar.
                    if (adapter.restrauntList.size > 0) {
                        var selectedVenue: String = ""
                        // The first row whose isSelected is 1 wins, and the adapter keeps at most
                        // one such row. If none is found, selectedVenue stays empty and the
                        // snackbar asks for a choice.
                        for (i in 0 until adapter.restrauntList.size) {
                            if (adapter.restrauntList.get(i).isSelected == 1) {
                                selectedVenue = adapter.restrauntList.get(i).venueName
                                onVenueSelection(adapter.restrauntList.get(i))
                                break
                            }
                        }
                        if (selectedVenue.isEmpty()) Util.showSnackBar(this, getString(R.string.please_select_venue), root_view_venue)
                    }
                }
            }

            R.id.btn_back -> onBackPressed()

            R.id.btn_refresh -> selectRestrauntPresenter.getVenueList(this)
        }
    }

    override fun navigateToPlayer() {
        Util.Log(TAG, "venue name selection " + " api success now " + " navigate to player")
        // An empty stored name means no venue was saved before, so nothing is deleted.
        val prevVenueName = DeviceResourceManager.getDataFromSharedPref(this, Constants.PREFERENCE_VENUE_NAME, "", false)
        // A different venue than the stored one: remove the previous venue's data
        if (!prevVenueName.isNullOrEmpty() && prevVenueName != currentVenueName) {
            Util.Log(TAG, "different user login deletePreviousUserData")
            // The phone directory is always checked, but the SD card directory is cleared only
            // when DataBaseManager reports the SD card as the selected storage.
            val direPath = AppDatabase.getAppDatabase(applicationContext).songDirectoryDao().getPhoneDirectory(true)?.directoryPath
            if (!direPath.isNullOrEmpty()) Util.deletePreviousUserData(this@VenueActivity, direPath!!)
            if (DataBaseManager.isSelectedDirectoryIsSDCard(applicationContext)) {
                val sdcardDirePath = AppDatabase.getAppDatabase(applicationContext).songDirectoryDao().getPhoneDirectory(false).directoryPath
                if (sdcardDirePath != null) Util.deletePreviousUserData(this@VenueActivity, sdcardDirePath)
            }
            // Resetting the download-started flag to 0 lets downloads begin again for the new
            // venue.
            DeviceResourceManager.addToSharedPref(this, Constants.PREFERENCE_DOWNLOAD_STARTED, 0, false)
        } else {
            Util.Log(TAG, "same or new user login refreshStorage")
        }

        // The new id and name are saved after the deletion check, so the next visit compares
        // against this venue.
        Util.refreshStorage(this)
        DeviceResourceManager.addToSharedPref(this, Constants.PREFERENCE_CLIENT_ID, currentClientId, false)
        DeviceResourceManager.addToSharedPref(this, Constants.PREFERENCE_VENUE_NAME, currentVenueName, false)
        startActivity(Intent(this, NowPlayingActivity::class.java));
        finish()
    }

    // Back returns to LoginActivity and closes this screen instead of using the default back
    // behaviour.
    override fun onBackPressed() {
        startActivity(Intent(this, LoginActivity::class.java));
        finish()
    }

}
