/*
 * Shows the player screen for the signed-in user: the current track's name, artist and artwork, a
 * play/pause button, a skip button and a read-only progress bar, with a navigation drawer for the
 * special-songs screen and logout. Track changes come from the service-state callback, a local
 * "update player view" broadcast and the shared DataBaseManager.track, and all three end in
 * notifyPlayerView. A Handler loop started in onResume re-runs the long-poll request roughly every
 * ten seconds and creates the song directory once songs exist without one. Subscription data
 * requested on create, and again on resume after the pay link was opened, decides whether the
 * payment header and reminder dialog show. openPaymentlink sets isPayNwButtonClicked, and
 * showSubscriptionDialog reads it to skip the dialog and then clears it.
 */
package com.lorvivio.ui.player

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.support.design.widget.NavigationView
import android.support.v4.content.LocalBroadcastManager
import android.support.v4.media.session.PlaybackStateCompat
import android.support.v4.view.GravityCompat
import android.support.v7.app.ActionBarDrawerToggle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import com.lorvivio.App
import com.lorvivio.R
import com.lorvivio.commons.BroadcastHelper
import com.lorvivio.commons.Constants
import com.lorvivio.commons.DeviceResourceManager
import com.lorvivio.commons.Util
import com.lorvivio.dataInjection.component.PlayerComponent
import com.lorvivio.dataInjection.module.PlayerModule
import com.lorvivio.database.AppDatabase
import com.lorvivio.database.Song
import com.lorvivio.downloads.DataBaseManager
import com.lorvivio.model.SubscriptionResponse
import com.lorvivio.ui.login.LoginActivity
import com.lorvivio.ui.specialsSongs.SpecialSongsActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import kotlinx.android.synthetic.main.activity_now_playing.*

import java.lang.ref.WeakReference
import java.text.SimpleDateFormat

/**
 * Player activity that acts as the presenter's view; the presenter is attached in onCreate and
 * reports back through showLogin, showError and showSubscriptionDialog.
 */
class NowPlayingActivity : PlayableActivity(),
        NavigationView.OnNavigationItemSelectedListener,
        View.OnClickListener, SeekBar.OnSeekBarChangeListener, PlayerPresenter.PlayerView {
    private lateinit var component: PlayerComponent
    /**
     * Time of the last long-poll request in milliseconds; 0 means none was sent yet, which lets
     * the first polling tick go ahead.
     */
    private var oldTimeStamp: Long = 0
    override var lastSnapShotTimeStamp = 0L

    private var mProgressUpdateReceiver: ProgressUpdateReceiver? = null
    private var jukeBoxPlayerService: JukeBoxPlayerService? = null

    /**
     * Registered in onCreate and unregistered only in onDestroy, so track updates reach the views
     * even while the activity is paused.
     */
    private val mMessageReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Util.Log(TAGS, "mMessageReceiver of Broadcast to set name ,img of song")
            // The song id defaults to 0 when the extra is missing; the song is then loaded from
            // the local database and shown.
            val songid = intent.getIntExtra(Constants.PLAYER_VIEW_BORAD_CAST_MESSAGE, 0)
            val track = AppDatabase.getAppDatabase(context).songDao().getSong(songid)
            notifyPlayerView(track)
        }
    }

    var TAGS = "NowPlayingActivity"
    override fun showLogin() {
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }

    private lateinit var presenter: PlayerPresenter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fullscreen is requested before setContentView so the first layout already draws without
        // the status bar.
        this.window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        if (!Util.isUserLogedIn(this)) {
            finish()
        }
        Util.Log(TAGS, "onCreate initialise ui")
        component = (application as App).component.addPlayerModule(PlayerModule())
        presenter = component.presenter()
        presenter.attachView(this)
        // Sends the first long-poll request and stamps oldTimeStamp, so the loop's first tick 200
        // ms after onResume is skipped by the 9000 ms guard.
        callLogPollApi()
        setContentView(R.layout.activity_now_playing)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        // Created once here, registered in onResume and unregistered in onPause, so progress
        // updates only arrive while the screen is in front.
        mProgressUpdateReceiver = ProgressUpdateReceiver(this)
        val toggle = ActionBarDrawerToggle(this, drawer_layout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        drawer_layout.addDrawerListener(toggle)
        toggle.syncState()
        play.setOnClickListener(this)
        next_track.setOnClickListener(this)
        nav_view.setNavigationItemSelectedListener(this)
        payment_header.setOnClickListener(this)
        // user and venue name set

        // users name for navigation drawer Header
        val headerView = nav_view.getHeaderView(0)
        val txt_venue_name = headerView.findViewById(R.id.txt_venue_name) as TextView
        val tv_user_name = headerView.findViewById(R.id.tv_user_name) as TextView

        txt_venue_name.text = DeviceResourceManager.getDataFromSharedPref(this,
                Constants.PREFERENCE_VENUE_NAME, "", false)



        tv_user_name.text = DeviceResourceManager.getDataFromSharedPref(this,
                Constants.PREFERENCE_USER_NAME, "", false)

        // The receiver is only ever given local broadcasts with this action, sent from within the
        // app.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                IntentFilter(Constants.BROAD_CAST_ACTION_UPDATE_PLAYER_VIEW))

        seekbar.progressDrawable.setColorFilter(Color.DKGRAY, PorterDuff.Mode.SRC_IN)
        seekbar.thumb.setColorFilter(Color.DKGRAY, PorterDuff.Mode.SRC_IN)
        // Returning true swallows every touch, so the user cannot drag the bar; the seek bar
        // listener methods below only log.
        seekbar.setOnTouchListener { _, _ -> true }
        callSubscriptionApi() /*subscription API is  calling to show subscription dialog on load
                               and update it according to due date*/
        presenter.updateClientCodeVersion(this)
    }

    /**
     * Asks for subscription data only when online with a stored token and a non-zero client id;
     * otherwise it silently does nothing. The answer arrives in showSubscriptionDialog.
     */
    private fun callSubscriptionApi() {
        if (Util.isInternetAvailable(this, false)) {
            val token = DeviceResourceManager.getDataFromSharedPref(this, Constants.PREFERENCE_TOKEN, "", false)
            val clientId = DeviceResourceManager.getDataFromSharedPref(this, Constants.PREFERENCE_CLIENT_ID, 0, false)

            if (token.isNullOrEmpty() || clientId == 0)
            { /* ignore*/ }
            else {
                presenter.getSubscriptionReminderData(token!!, clientId!!, this)
            }
        }
    }

    /**
     * Both settings entries open the same special-songs screen, and every choice closes the
     * drawer. Logout does nothing while offline; online, it calls the server when a token and
     * client id exist and otherwise clears local data at once.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.nav_crossfade_settings -> {
                startActivity(Intent(this, SpecialSongsActivity::class.java))
            }
            R.id.nav_custom_settings -> {
                startActivity(Intent(this, SpecialSongsActivity::class.java))
            }
            R.id.nav_logout -> {
                if (Util.isInternetAvailable(applicationContext, true)) {
                    val token = DeviceResourceManager.getDataFromSharedPref(this, Constants.PREFERENCE_TOKEN, false)
                    val clientId = DeviceResourceManager.getDataFromSharedPref(this, Constants.PREFERENCE_CLIENT_ID, 0, false)
                    if (token != null && clientId != 0) {
                        // The progress bar stays up until the presenter navigates away or
                        // showError hides it for a logout error.
                        progress_bar.visibility = View.VISIBLE
                        progress_bar.bringToFront()
                        presenter.logout(this, token!!, Util.getDeviceId(this), clientId)
                    } else {
                        presenter.clearDataAndShowLoginScreen(this)
                    }

                }
            }
        }

        drawer_layout.closeDrawer(GravityCompat.START)
        return true
    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        Util.Log(TAGS, "onProgressChanged seekbar method")
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        Util.Log(TAGS, "onStartTrackingTouch seekbar method")
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        Util.Log(TAGS, "onStopTrackingTouch seekbar method")
    }


    /**
     * Clearing DataBaseManager.track means a new instance of this screen shows no track until the
     * service reports one.
     */
    override fun onDestroy() {
        super.onDestroy()
        Util.Log(TAGS, "onDestroy remove callbacks handler and broadcasts ")
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver)
        // Stops the polling loop so the runnable no longer holds this activity after it is
        // destroyed.
        handler.removeCallbacksAndMessages(null)
        DataBaseManager.track = null

    }

    override fun onStart() {
        super.onStart()

    }

    /**
     * Play toggles by the current playback state and next sends the play-next action.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.play -> {

                // Idle or stopped starts playback from a search with no query or extras, paused
                // resumes and playing pauses; any other state, such as buffering, leaves the tap
                // without effect.
                when (state) {
                    PlaybackStateCompat.STATE_NONE /*0*/, PlaybackStateCompat.STATE_STOPPED /*1*/ -> {
                        mediaControllerJuke!!.transportControls.playFromSearch(null, null)
                    }
                    PlaybackStateCompat.STATE_PAUSED /*2*/ -> {
                        onResumePlayback()
                    }
                    PlaybackStateCompat.STATE_PLAYING /*3*/ -> {
                        onPauseEpisode()

                    }
                }
            }

            R.id.next_track -> {
                Util.Log(TAGS, "next_track clicked ")
                Util.sendIntent(this, Constants.ACTION_PLAY_NEXT_TRACK)
            }

            // The payment header opens the same stored payment link as the dialog's pay-now
            // button.
            R.id.payment_header -> {
                openPaymentlink()
            }
        }
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        when (item.itemId) {
            R.id.action_custom -> {
                startActivity(Intent(this, SpecialSongsActivity::class.java))
                return true

            }
            R.id.action_logout -> {
                return true
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return true
    }

    /**
     * Set when the payment link is opened. onResume then re-fetches the subscription, and
     * showSubscriptionDialog skips the reminder once and resets it.
     */
    var isPayNwButtonClicked = false

    override fun onResume() {
        super.onResume()
        if (!Util.isUserLogedIn(this)) {
            finish()
        }
        Util.Log(TAGS, "onResume api getLongPollStarted  ")
        // The loop of an earlier resume is removed first. The runnable below reposts itself every
        // 10000 ms.
        handler.removeCallbacksAndMessages(null)
        // polls the server and checks the song directory every 10 seconds
        val getLongPollStartedApi = object : Runnable {
            override fun run() {

                if (Util.isUserLogedIn(this@NowPlayingActivity)) {
                    // Each tick reposts after 10000 ms, and a call is skipped if one went out
                    // under 9000 ms ago. Example: a poll from onCreate at time t makes the tick at
                    // t+200 ms skip, and the tick at t+10200 ms sends again.
                    if ( oldTimeStamp <=0 || System.currentTimeMillis() - oldTimeStamp > 9000) {
                        callLogPollApi()
                    }
                } else {
                    // Once the user is logged out the loop ends here without reposting.
                    handler.removeCallbacks(this)
                    return
                }
                // Runs only when no current song directory exists but the database holds at least
                // one song. isSpaceDialogOpened keeps later ticks from creating the directory
                // again.
                if (DataBaseManager.getCurrentSongDirectory(this@NowPlayingActivity) == null &&
                        AppDatabase.getAppDatabase(this@NowPlayingActivity.applicationContext) != null &&
                        AppDatabase.getAppDatabase(this@NowPlayingActivity.applicationContext).songDao().getAllSongs() != null &&
                        AppDatabase.getAppDatabase(this@NowPlayingActivity.applicationContext).songDao().getAllSongs().size > 0 && !isSpaceDialogOpened) {
                    isSpaceDialogOpened = true
                    Util.createSongDirectory(this@NowPlayingActivity)

                }
                handler.postDelayed(this, 10000)
            }
        }
        // Restores the last known track when returning to the screen, before the service callbacks
        // fire.
        if (DataBaseManager.track != null) {
            notifyPlayerView(DataBaseManager.track!!)
        }
        handler.postDelayed(getLongPollStartedApi, 200)

        LocalBroadcastManager.getInstance(this).registerReceiver(mProgressUpdateReceiver!!,
                IntentFilter(BroadcastHelper.ACTION_PROGRESS_UPDATE))
        // Re-checks payment status after the user comes back from the payment link in a browser.
        if (isPayNwButtonClicked) {
            callSubscriptionApi()
        }
    }

    var isSpaceDialogOpened = false

    /**
     * Created during construction on the main thread, so every posted runnable and UI update runs
     * on the main looper.
     */
    private var handler = Handler()

    /**
     * Sends the request only when online and not finishing, and records when it was sent for the
     * 9000 ms guard in the loop.
     */
    private fun callLogPollApi() {
        if (Util.isInternetAvailable(applicationContext, false) && !isFinishing) {
            oldTimeStamp = System.currentTimeMillis()
            val token = DeviceResourceManager.getDataFromSharedPref(this, Constants.PREFERENCE_TOKEN, false)
            if (presenter != null) {
                presenter.getLongPollStarted(token!!, Util.getDeviceId(this), this)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        if (mProgressUpdateReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mProgressUpdateReceiver!!)
        }

    }

    override fun showProgress(progress: Boolean) {
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * Keeps the bound service and shows the track from DataBaseManager if one is already set.
     */
    override fun onJukeBoxPlayerServiceBound(jukeBoxPlayerService: JukeBoxPlayerService) {
        this.jukeBoxPlayerService = jukeBoxPlayerService
        Util.Log(TAG, "primary MediaPlayerState onJukeBoxPlayerServiceBound " + this.jukeBoxPlayerService!!.mMediaPlayerState)
        // Before anything has played there is no track to show yet.
        DataBaseManager.track?.let { notifyPlayerView(it) }
    }

    override fun onStateChanged(state: Int, track: Song?) {
        Util.Log(TAG, "onStateChanged " + state)
        // A null track leaves the whole view unchanged, including the play icon for the new state.
        if (track == null) {
            return
        }
        notifyPlayerView(track)
    }


    override fun showError(id: Int) {
        // Views are touched on the UI thread whatever thread the presenter calls from; only the
        // logout error is handled, by hiding the progress bar and showing a toast.
        runOnUiThread {
            if (id == Constants.LOGOUT_ERROR) {
                progress_bar.visibility = View.GONE
                Toast.makeText(this, "Server error", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Playback progress receiver
     * to update the seekbar and the player times
     */
    private class ProgressUpdateReceiver internal constructor(context: NowPlayingActivity) : BroadcastReceiver() {
        /**
         * A weak reference so a pending broadcast does not keep a destroyed activity alive;
         * onReceive returns early once it has been collected.
         */
        private val mActivity: WeakReference<NowPlayingActivity>
        var TAG = ProgressUpdateReceiver::class.java.simpleName

        init {
            mActivity = WeakReference(context)
        }

        /**
         * Feeds the two long extras, each defaulting to 0, into the seek bar and the two time
         * labels, and makes the seek bar row visible on the first update.
         */
        override fun onReceive(context: Context, intent: Intent) {
            val nowPlayingActivity = mActivity.get()
                    ?: return // activity is no longer around
            val bufferedProgress = intent.getLongExtra(BroadcastHelper.PARAM_BUFFERED_PROGRESS, 0)
            val totalDuration = intent.getLongExtra(BroadcastHelper.PARAM_DURATION, 0)
            nowPlayingActivity.seekbar.max = bufferedProgress.toInt()
            nowPlayingActivity.seekbar.secondaryProgress = bufferedProgress.toInt()
            nowPlayingActivity.seekbar.progress = totalDuration.toInt()
            nowPlayingActivity.layout_seekbar.visibility = View.VISIBLE
            nowPlayingActivity.txt_player_start_time.text = Util.getPlayerTime(totalDuration)
            nowPlayingActivity.txt_player_end_time.text = Util.getPlayerTime(bufferedProgress)
        }
    }

    /**
     * The placeholder shows while Glide loads the artwork URL as a bitmap into the background
     * view.
     */
    private fun setTrackImage(trackArtwork: String) {
        val options = RequestOptions().placeholder(R.drawable.ic_placeholder_artwork)
        Glide.with(this)
                .asBitmap()
                .apply(options)
                .load(trackArtwork)
                .into(play_background)
    }

    /**
     * Only the play icon depends on state. Labels and artwork are those of the given track, which
     * must have a non-null trackArtwork here or this throws.
     */
    fun notifyPlayerView(track: Song) {
        Util.Log(TAG, "primary MediaPlayerState notifyPlayerView " + state)
        play.setImageResource(PlaybackButtonHelper.getPlayerPlaybackButtonResId(state))
        name.text = track.name
        artist.text = track.artist
        setTrackImage(track.trackArtwork!!)
    }

    /**
     * Keeps a second back press from stacking another dialog; only the OK button resets it.
     */
    var isbackBtnDialogOpened = false
    override fun onBackPressed() {
        showBackButtonPopUp(this)
    }

    /**
     * While the download-started preference is 0, back shows a non-cancelable dialog and the
     * activity stays open; any other value lets the normal back handling run.
     */
    fun showBackButtonPopUp(context: Context) {
        if (DeviceResourceManager.getDataFromSharedPref(this, Constants.PREFERENCE_DOWNLOAD_STARTED, 0, false)==0){
            if (!isbackBtnDialogOpened){
                isbackBtnDialogOpened = true
                val backBtnDialog = Dialog(context)
                backBtnDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                backBtnDialog.setContentView(R.layout.back_btn_popup)
                backBtnDialog.setCancelable(false)
                val btnOk = backBtnDialog.findViewById<Button>(R.id.btn_ok)
                btnOk.setOnClickListener {
                    isbackBtnDialogOpened = false
                    backBtnDialog.dismiss()
                }
                backBtnDialog.setOnDismissListener { }
                backBtnDialog.show()
            }
        } else{
            super.onBackPressed()
        }
    }

    /**
     * Handle SubscriptionResponse for the due-date subscription popup
     * @param subscriptionResponse the subscription data of the client
     * if payment is not done and the due date is reached show payment header and notification alert
     */

    override fun showSubscriptionDialog(subscriptionResponse: SubscriptionResponse) {

        // The header and reminder appear only when payment is false and today is on or after the
        // due date. The payment link must be non-null then and is stored for openPaymentlink.
        if (!subscriptionResponse.payment) {
            // formating the current date and subscription due date
            val dateFormat = SimpleDateFormat("yyyy-MM-dd")
            val date = dateFormat.parse(Util.campaignCurrentDateString())
            val dueDate = Util.campaignDate(subscriptionResponse.due_date, dateFormat)

            if ((date.after(dueDate)) || (date.equals(dueDate))) {

                payment_header.visibility = View.VISIBLE
                val paymentLink = subscriptionResponse.payment_link!!
                DeviceResourceManager.addToSharedPref(applicationContext,
                        Constants.PREFERENCE_PAYMENT_LINK, paymentLink, false)
                // notification alert unless the pay now button was clicked
                if (!isPayNwButtonClicked) {
                    val dueDate = subscriptionResponse.due_date!!
                    subscriptionDialog(dueDate)
                }

            } else {
                payment_header.visibility = View.GONE
            }
        } else {
            payment_header.visibility = View.GONE
        }

        // Reset on every response so only the first check after opening the link skips the dialog.
        isPayNwButtonClicked = false
    }

    /**
     * due_date must split on '-' into at least three parts, which are reversed: parts a-b-c come
     * out as c-b-a.
     */
    fun subscriptionDialog(due_date: String) {
        var dueDateSplit = due_date.split("-")
        val newDueDate = dueDateSplit[2] + "-" + dueDateSplit[1] + "-" + dueDateSplit[0]

        val subscriptionDialog = Dialog(this)
        subscriptionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        subscriptionDialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        subscriptionDialog.setContentView(R.layout.dialog__subscription_alert)
        subscriptionDialog.setCancelable(false)

        // users name for Notification dialog
        val tvUserName = subscriptionDialog.findViewById(R.id.txt_msg) as TextView
        val userName = DeviceResourceManager.getDataFromSharedPref(this,
                Constants.PREFERENCE_USER_NAME, "", false)

        val message = "Dear " + userName + ",\n" +
                "Your subscription is due for renewal on " + newDueDate + ".Kindly renew your package now to " +
                "enjoy seamless music for your customers."
        // start lands just after "renewal on", on the space before the date, and end on the '.'
        // before "Kindly". The black bold span therefore covers that space and the reordered date.
        val spanBOLD = 10 // length of "renewal on"
        val start = message.indexOf("renewal on") + spanBOLD
        val end = message.indexOf(".Kindly")

        val finalMessage = SpannableString(message)
        finalMessage.setSpan(ForegroundColorSpan(Color.BLACK), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        finalMessage.setSpan(StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvUserName.text = finalMessage

        val btnPayNow = subscriptionDialog.findViewById(R.id.btn_pay_now) as TextView
        val btnClose = subscriptionDialog.findViewById(R.id.btn_close) as ImageView

        // Closing only dismisses the dialog; pay now also opens the stored payment link.
        btnClose.setOnClickListener { subscriptionDialog.dismiss() }

        btnPayNow.setOnClickListener {
            openPaymentlink()
            subscriptionDialog.dismiss()
        }

        subscriptionDialog.setOnDismissListener { }

        subscriptionDialog.show()
    }

     /**
      * The flag is set before the link is opened, and any exception from parsing or starting the
      * view intent is swallowed, so a bad or empty link just does nothing.
      */
     fun openPaymentlink() {
        try {
            isPayNwButtonClicked = true
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(DeviceResourceManager.getDataFromSharedPref(this,
                    Constants.PREFERENCE_PAYMENT_LINK, "", false))))
        } catch (e: Exception) {
        }
    }




}
