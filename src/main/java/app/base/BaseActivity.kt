/*
 * Base activity that the app's screens extend: it applies the saved locale, sets up edge-to-edge
 * system bars, creates a loader and registers fragment animation callbacks, then starts two
 * collectors that run only while the screen is started, one for refresh and expiry events and one
 * for network status. Screens call populateHeader to bind header views by id: the clock, the
 * settings, wifi, logout, parental, notification, search and refresh icons, each sent to a private
 * handler. Companion flags shared by every instance track the background service and whether this
 * process has already created a screen. onCreate turns those flags into firstInstance and
 * restoring, and a first screen that the system recreates after the process was killed is sent
 * back to the splash screen. Logout and playlist expiry both clear the stored connection and move
 * on to another screen after 700 ms.
 */
package app.base

import android.app.Instrumentation
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.activities.PlaylistExpiredActivity
import analytics.CountlyClient
import app.animation.LayoutAnimator
import util.DeviceUtils
import constants.PreferenceKeys
import core.AppLogger
import app.core.LoaderHelper
import app.core.PreferenceStore
import app.core.RefreshEventBus
import app.dialogs.CommonDialog
import app.dialogs.PinDialog
import app.factory.AnimatorFactory
import session.SessionStore
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.connections.manager.Service
import com.example.purpleiptv.AppResources
import com.example.purpleiptv.R
import com.dorvobex.purplesdk.sdkcore.PurpleSDK
import com.dorvobex.purplesdk.sdkmodels.entity_models.ConnectionInfoModel
import com.dorvobex.purplesdk.sdknums.PSLoginType
import com.dorvobex.purplesdk.sdknums.PSStreamType
import com.alletec.player.activities.AnnouncementActivity
import com.alletec.player.activities.CatchupDetailActivity
import com.alletec.player.activities.ChannelDetailActivity
import com.alletec.player.activities.DownloadsActivity
import com.alletec.player.activities.LiveTVActivity
import com.alletec.player.activities.MovieSeriesCategoryActivity
import com.alletec.player.activities.MovieSeriesInfoActivity
import com.alletec.player.activities.PlaylistActivity
import com.alletec.player.activities.PurchaseOptionsActivity
import com.alletec.player.activities.SettingActivity
import com.alletec.player.activities.SplashActivity
import com.alletec.player.models.FetchDataModel
import network.NetworkMonitor
import network.NetworkStatus
import com.alletec.player.utils.LocaleManager
import com.alletec.player.utils.PlayerSettings
import com.alletec.player.utils.AppManager
import com.alletec.player.utils.PlaylistExpiryManager
import com.alletec.player.utils.ScreenSize
import extensions.ActivityExtKt
import extensions.DateFormatter
import extensions.StringUtils
import extensions.applyLabelLayout
import extensions.applyTitleLayout
import extensions.openFetchData
import extensions.openDashboard
import extensions.openGlobalSearch
import extensions.openLogin
import extensions.openPlaylists
import extensions.openSettings
import extensions.openWifiSettings
import extensions.setMarginEndDp
import extensions.setTextSizeValue
import extensions.toWidthPx
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

/**
 * Open so screens can extend it; subclasses react to connectivity by overriding
 * onNetworkStatusChanged, which by default does nothing.
 */
open class BaseActivity : FragmentActivity() {

    /**
     * Process-wide state shared by every screen; it resets only when the process restarts.
     */
    companion object {
        /**
         * The bound service connection; stopBackgroundService unbinds it and sets it to null.
         */
        @JvmStatic
        var serviceConnection: Service.Companion.Connection? = null
        @JvmStatic
        var serviceRunning = false
        /**
         * False until the first onCreate in this process; onCreate reads it before setting it, so
         * only one screen per process ever sees it false.
         */
        private var appStarted = false
    }

    // The screens read these three by their property names; the JVM names keep the getters and
    // setters below as they are.
    @get:JvmName("appPreferences") @set:JvmName("appPreferences")
    var appPreferences: PlayerSettings = PlayerSettings.getInstance()

    /**
     * Set to this screen in onCreate; null before that.
     */
    @get:JvmName("activityContext") @set:JvmName("activityContext")
    var activityContext: Context? = null

    /**
     * Simple name of the runtime subclass, so log lines name the concrete screen rather than this
     * base class.
     */
    val tag: String = javaClass.simpleName

    val TAG: String get() = tag

    @get:JvmName("analytics") @set:JvmName("analytics")
    var analytics: CountlyClient = PurpleSDK.getCountly()
    /**
     * Resolved lazily through Koin on first access, which happens in the collector started by
     * onCreate.
     */
    val networkMonitor: NetworkMonitor by inject()
    /**
     * Null until onCreate calls createLoader; every loader method uses a safe call, so before that
     * they do nothing.
     */
    private var loader: LoaderHelper? = null

    /**
     * Holds the clock subscription made by populateHeader; finish and onDestroy dispose it.
     */
    private var settingsDisposable: Disposable? = null
    private var pendingDisposable: Disposable? = null

    /**
     * True only for a first screen that the system recreated from saved state after process death;
     * onCreate then drops that state and restarts at the splash screen.
     */
    private var restoring: Boolean = false

    /**
     * True only for the first screen created in this process; only onCreate can set it.
     */
    var firstInstance = false
        private set

    /**
     * Disattiva il controllo parentale
     */
    private fun unlockParentalControl(parental_settings: ImageView) {
        // The icon's selected state is read back from ready after the change rather than set to a
        // fixed value.
        getAppPreferences().setParentalLocked(false)
        parental_settings.isSelected = getAppPreferences().ready
        Toast.makeText(
            this,
            getResources().getString(AppResources.StringIds.parentalControlDisabled),
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * Only the first connection whose login type is XSTREAM or ONESTREAM is handled; a null list,
     * an empty list or a list without such a connection does nothing.
     */
    private fun handleExpiredPlaylist(lst_playlist: List<ConnectionInfoModel>?) {
        val expiredConnectionInfoModel = lst_playlist?.firstOrNull { connectionInfoModel ->
            connectionInfoModel.loginType == PSLoginType.XSTREAM || connectionInfoModel.loginType == PSLoginType.ONESTREAM
        }
        expiredConnectionInfoModel?.let {

            AppLogger.logDebug(tag, "playlistExpired - collect")

            // Deletes the matching row by uid; the session and preferences are then reset to an
            // empty model so no screen keeps reading the deleted connection.
            PurpleSDK.db.connection()
                .deleteConnectionOnMainThread(it.uid)

            SessionStore.saveConnection(ConnectionInfoModel())
            getAppPreferences().connectionInfo = ConnectionInfoModel()

            // After 700 ms the expiry screen opens with from_expiry set, and finishAffinity closes
            // every activity in the task beneath it, so Back cannot return to a screen for the
            // removed playlist.
            Handler(Looper.getMainLooper()).postDelayed({
                startActivity(Intent(this, PlaylistExpiredActivity::class.java).putExtra("from_expiry", true))
                finishAffinity()
            }, 700L)
        }
    }

    /**
     * Storing the current time as last seen means populateHeader later counts only announcements
     * created after this moment as unread; the badge is hidden at once instead of waiting for a
     * recount.
     */
    private fun openAnnouncement(notificationBadge: TextView) {
        PreferenceStore.putLong(PreferenceKeys.KEY_NOTIFICATION_MILLISECOND, System.currentTimeMillis())
        notificationBadge.visibility = View.GONE
        startActivity(Intent(this, AnnouncementActivity::class.java))
    }

    private fun openSearch() {
        openGlobalSearch()
    }

    /**
     * Activated M3U logins refetch with the connection's domain URL; any other login refetches
     * without a URL. Neither path passes a stream type.
     */
    private fun refreshOnClick() {
        if (getAppPreferences().isActivated && PreferenceStore.getBoolean(PreferenceKeys.KEY_IS_M3U_LOGIN)) {
            fetchMediaData(null, true)
        } else {
            fetchMediaData(null)
        }
    }

    /**
     * Mostra il dialog per eseguire il logout
     */
    private fun showLogoutDialog(parentView: View) {
        // Single-profile code logins get the code-specific title and message; every other case
        // gets the generic logout texts. Only the confirm button has an action.
        CommonDialog.Builder()
            .withMessage(
                if (!getAppPreferences().config.multi_profile &&
                    getAppPreferences().connectionInfo.loginType.name == "LOGIN_WITH_CODE"
                ) {
                    getResources().getString(AppResources.StringIds.logoutCodeMessage)
                } else {
                    getResources().getString(AppResources.StringIds.logoutMessage)
                }
            )
            .withTitle(
                if (!getAppPreferences().config.multi_profile &&
                    getAppPreferences().connectionInfo.loginType.name == "LOGIN_WITH_CODE"
                ) {
                    getResources().getString(AppResources.StringIds.logoutCodeTitle)
                } else {
                    getResources().getString(AppResources.StringIds.logoutTitle)
                }
            )
            .withButton1(getResources().getString(AppResources.StringIds.confirm)) { onPositiveClick() }
            .withButton2(getResources().getString(AppResources.StringIds.cancel)) { }
            .create(this@BaseActivity)
    }


    /**
     * Mostra il dialog per inserire il PIN di controllo parentale
     */
    private fun onParentalToggle(parental_settings: ImageView, view: View) {
        // With no PIN stored, parental control cannot be toggled here, so settings are opened
        // instead (arguments false, 2). When ready is true, the PIN must be confirmed before
        // unlocking; otherwise locking happens at once, without a PIN.
        val pin = PreferenceStore.getString(PreferenceKeys.KEY_PARENTAL_CONTROL_PWD)
        if (pin.length == 0) {
            openSettings(false, 2)
            return
        }
        if (getAppPreferences().ready) {
            PinDialog.Builder()
                .withCancelListener { }
                .withConfirmListener { unlockParentalControl(parental_settings) }
                .create(this@BaseActivity)
        } else {
            getAppPreferences().setParentalLocked(true)
            parental_settings.isSelected = getAppPreferences().ready
            Toast.makeText(this, getResources().getString(AppResources.StringIds.parentalControlEnabled), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Mostra il loader assegnando il testo che viene passato per parametro
     */
    fun showLoader(loaderText: String, aCancel: Boolean = true) {
        // Does nothing if createLoader has not run; aCancel is passed to the loader unchanged.
        loader?.show(loaderText, aCancel)
    }

    fun setLoaderVisible(cancel: Boolean = true) {
        loader?.setVisible(cancel)
    }

    /** The loader with the text it last had. */
    fun showLoader() {
        // Shows the loader with whatever text it already holds, cancelable by default.
        setLoaderVisible()
    }

    /**
     * Metodo utilizzato per aggiungere un [fragment] all'interno del contenitore [container]
     */
    fun addFragment(fragment: Fragment, container: Int) {
        // Uses replace: whatever is in the container is removed, the fragment is tagged by its
        // class simple name, and nothing is added to the back stack.
        AppLogger.logDebug(tag, "addFragment:  simpleName=" + fragment::class.java.simpleName + " ")
        with(supportFragmentManager.beginTransaction()) {
            replace(container, fragment, fragment::class.java.simpleName)
            commit()
        }
    }

    /**
     * Metodo utilizzato per aggiungere un [fragment] all'interno del contenitore [container]
     */
    fun replaceFragment(fragment: Fragment, container: Int) {
        // Uses add on top of the container's current fragment and pushes the transaction, so Back
        // pops this fragment. Two fragments of the same class share a tag.
        with(supportFragmentManager.beginTransaction()) {
            add(container, fragment, fragment::class.java.simpleName)
            addToBackStack(fragment::class.java.simpleName)
            commit()
        }
    }

    /**
     * Called from onCreate; calling it again replaces the helper and drops the old one.
     */
    fun createLoader() {
        loader = LoaderHelper(this)
    }

    fun setLoaderText(loaderText: String) {
        loader?.setText(loaderText)
    }

    /**
     * addContentView places the view over any layout already set by onCreate rather than replacing
     * it. The logo is loaded only on non-primary devices, never on the splash screen, and only
     * when the config enables the app image and the logo URL is not blank.
     */
    fun setupContentView(v: View) {
        addContentView(v, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        if (!DeviceUtils.isPrimaryDevice() && this !is SplashActivity && getAppPreferences().config.app_img && !StringUtils.isNullOrBlank(getAppPreferences().config.app_logo)) {
            val pUserImage: ImageView? = findViewById(AppResources.Ids.appLogo)
            if (pUserImage != null) {
                // The same URL is loaded into each of the up to three logo views that exist, with
                // a 500 ms crossfade and disk caching of both source and result.
                Glide.with(this).load(getAppPreferences().config.app_logo)
                    .transition(DrawableTransitionOptions.withCrossFade(500))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(pUserImage)
            }

            val pUserImage2: ImageView? = findViewById(AppResources.Ids.appLogoHeader)
            if (pUserImage2 != null) {
                Glide.with(this).load(getAppPreferences().config.app_logo)
                    .transition(DrawableTransitionOptions.withCrossFade(500))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(pUserImage2)
            }
            val pUserImage3: ImageView? = findViewById(AppResources.Ids.appLogoToolbar)
            if (pUserImage3 != null) {
                Glide.with(this).load(getAppPreferences().config.app_logo)
                    .transition(DrawableTransitionOptions.withCrossFade(500))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(pUserImage3)
            }
        }

        // Three outcomes: non-mobile devices hide the mobile nav icons; on mobile, the listed
        // screens show them and shift the logos; every other mobile screen hides them.
        if (!getAppPreferences().isMobileDevice()) {
            findViewById<ImageView?>(AppResources.Ids.mobileNavIcon)?.visibility = View.GONE
            findViewById<ImageView?>(AppResources.Ids.mobileMenuIcon)?.visibility = View.GONE
            findViewById<ImageView?>(AppResources.Ids.mobileHomeIcon)?.visibility = View.GONE
        } else if (this is ChannelDetailActivity ||
            this is MovieSeriesCategoryActivity ||
            this is SettingActivity ||
            this is DownloadsActivity ||
            this is PlaylistActivity ||
            this is AnnouncementActivity ||
            this is CatchupDetailActivity ||
            this is PurchaseOptionsActivity||
            this is LiveTVActivity
        ) {

            findViewById<ImageView?>(AppResources.Ids.mobileNavIcon)?.visibility = View.VISIBLE
            findViewById<ImageView?>(AppResources.Ids.mobileMenuIcon)?.visibility = View.VISIBLE
            findViewById<ImageView?>(AppResources.Ids.mobileHomeIcon)?.visibility = View.VISIBLE
            // Applico un margine
            findViewById<ImageView?>(AppResources.Ids.appLogoHeader)?.let {
                // Assumes the logo's parent gives it margin layout params; the cast throws
                // otherwise. The 30 is converted through toWidthPx before it is used as the start
                // margin.
                val params = it.layoutParams as ViewGroup.MarginLayoutParams
                params.marginStart = 30.toWidthPx()
                it.layoutParams = params
            }
            findViewById<ImageView?>(AppResources.Ids.appLogoToolbar)?.let {
                val params = it.layoutParams as ViewGroup.MarginLayoutParams
                params.marginStart = 30.toWidthPx()
                it.layoutParams = params
            }
            findViewById<ImageView?>(AppResources.Ids.appLogo)?.let {
                val params = it.layoutParams as ViewGroup.MarginLayoutParams
                params.marginStart = 30.toWidthPx()
                it.layoutParams = params
            }
        } else {
            findViewById<ImageView?>(AppResources.Ids.mobileNavIcon)?.visibility = View.GONE
            findViewById<ImageView?>(AppResources.Ids.mobileMenuIcon)?.visibility = View.GONE
            findViewById<ImageView?>(AppResources.Ids.mobileHomeIcon)?.visibility = View.GONE
        }
    }
    /**
     * Dichiara il campo tipo [LayoutAnimator] che mi permetterà di gestire le animazioni
     */
    lateinit var animator: LayoutAnimator

    fun disposeUpdates() {
        pendingDisposable?.dispose()
        pendingDisposable = null
    }

    fun getActivityContext(): Context? {
        return activityContext
    }

    fun getAnalytics(): CountlyClient {
        return analytics
    }

    fun getAppPreferences(): PlayerSettings {
        return appPreferences
    }

    fun setAppPreferences(appPreferences: PlayerSettings) {
        this.appPreferences = appPreferences
    }

    /**
     * Each step catches and discards its own exception, so the unbind is still tried if stopping
     * throws, and the static flags are cleared in every case.
     */
    fun stopBackgroundService() {
        try {
            Service.stop(applicationContext)
        } catch (e: Exception) {
        }
        serviceConnection?.let { connection ->
            try {
                Service.unbind(applicationContext, connection)
            } catch (e: Exception) {
            }
        }
        serviceConnection = null
        serviceRunning = false
    }

    fun hideLoader() {
        loader?.hide()
    }

    override fun attachBaseContext(newBase: Context?) {
        // Wrapping the base context before onCreate makes resources resolve in the saved language
        // from the start.
        super.attachBaseContext(LocaleManager.wrapWithSavedLocale(newBase))
    }

    override fun finish() {
        // The loader is hidden and the subscriptions dropped before finishing, so the clock
        // callback stops updating this screen's views.
        hideLoader()
        settingsDisposable?.dispose()
        settingsDisposable = null
        pendingDisposable?.dispose()
        pendingDisposable = null
        super.finish()
    }

    fun keepScreenOn() {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * Chiude la sessione utente
     */
    private fun onPositiveClick() {
        // Code login without multiple profiles: the connection is deleted and the session cleared,
        // then after 700 ms checkConnections decides between the playlists and login screens.
        // hideLoader runs straight after posting, before the delayed check. Any other login opens
        // playlists and finishes this screen.
        if (!getAppPreferences().config.multi_profile && getAppPreferences().connectionInfo.loginType.name == "LOGIN_WITH_CODE") {
            setLoaderVisible(true)
            PurpleSDK.db.connection().deleteConnectionOnMainThread(getAppPreferences().connectionInfo.uid)
            SessionStore.saveConnection(ConnectionInfoModel())
            getAppPreferences().connectionInfo = ConnectionInfoModel()
            Handler(Looper.getMainLooper()).postDelayed({
                checkConnections()
            }, 700L)
            hideLoader()
        } else {
            openPlaylists(false, false, true)
            finish()
        }
    }

    /**
     * Riporta alla [SplashActivity] svuotando lo stack
     */
    fun restartToSplash() {
        // A finishing or destroyed screen does not start the splash screen. CLEAR_TASK with
        // NEW_TASK empties the task, so the splash screen becomes its only activity.
        if (!isFinishing && !isDestroyed) {
            startActivity(Intent(this, SplashActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            })
            finish()
        }
    }

    fun sendKeyEvent(key: Int) {
        // Runs on Dispatchers.Default because synchronous key injection blocks until the event is
        // handled; lifecycleScope cancels the job when the screen is destroyed.
        lifecycleScope.launch(Dispatchers.Default) {
            val inst = Instrumentation()
            inst.sendKeyDownUpSync(key)
        }
    }

    fun setAnalytics(analytics: CountlyClient) {
        this.analytics = analytics
    }

    fun setActivityContext(context: Context?) {
        this.activityContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Example: cold start at SplashActivity gives firstInstance true and restoring false.
        // After process death, if the system recreates another screen with a bundle, appStarted is
        // false again, so firstInstance is true and restoring becomes true.
        firstInstance = !appStarted
        appStarted = true
        // Se il sistema ricrea la prima activity dopo la chiusura del processo si riparte dalla splash
        restoring = firstInstance && savedInstanceState != null && this !is SplashActivity
        // The screen size is measured only when it is not yet known, shown by a zero or negative
        // height or width.
        if (ScreenSize.getScreenHeight() <= 0 || ScreenSize.getScreenWidth() <= 0) {
            getAppPreferences().storeScreenSize(this)
        }
        // Passing null when restoring stops the framework from rebuilding fragments from state
        // that belongs to the killed process.
        super.onCreate(if (restoring) null else savedInstanceState)
        val isMJ = this is MovieSeriesInfoActivity
        activityContext = this
        if (!DeviceUtils.isPrimaryDevice()) {
            // Only non-primary devices get the built base layout as content; setupContentView
            // later adds screen views over it.
            setContentView(BaseLayoutBuilder(this).build())
        }
        // repeatOnLifecycle stops collecting on onStop and resubscribes on onStart. Refresh events
        // that arrive while stopped are not handled by this activity. The expiry check runs once
        // the collector is subscribed: the bus has no replay, so an expiry it finds at once is
        // sent to this screen rather than before it listens. The screen that handles the event
        // marks the playlist expired, so an event missed while no screen listened is sent again
        // at the next start, and none after it is handled.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                RefreshEventBus.events.onSubscription { PlaylistExpiryManager.checkExpiry() }.collect {
                    // The flag makes repeated events act once; it is set before the asynchronous
                    // lookup, so a second event that arrives during the lookup is ignored.
                    if (PreferenceStore.getBoolean(PreferenceKeys.KEY_PLAYLIST_EXPIRED, false)) return@collect
                    PreferenceStore.put(PreferenceKeys.KEY_PLAYLIST_EXPIRED, true)
                    PurpleSDK.db.connection().apply {
                        // The connection list arrives in a callback and is handed to
                        // handleExpiredPlaylist, which picks the connection to remove.
                        getAllConnections {
                            handleExpiredPlaylist(it)
                        }
                    }
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Subclasses receive status changes through onNetworkStatusChanged only while this
                // screen is started.
                networkMonitor.status.collect { status ->
                    onNetworkStatusChanged(status)
                }
            }
        }
        // Bars are set up and the loader created after the content view, so setLoaderText and
        // showLoader work from here on.
        setupStatusBar()
        createLoader()

        animator = AnimatorFactory.create()
        // Registered recursively, so lifecycle events of child fragments also reach the animator.
        supportFragmentManager.registerFragmentLifecycleCallbacks(animator, true)
        // Posted to the decor view so the restart runs after onCreate has returned rather than
        // inside it.
        if (restoring) window.decorView.post { restartToSplash() }
    }

    open fun onNetworkStatusChanged(status: NetworkStatus) {}

    override fun onDestroy() {
        // Drops the same subscriptions as finish for screens destroyed without finish, such as on
        // a configuration change.
        settingsDisposable?.dispose()
        settingsDisposable = null
        pendingDisposable?.dispose()
        pendingDisposable = null
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Gamepad A is re-sent as DPAD_CENTER and B as BACK, so controllers act like a remote;
        // both are consumed here, and every other key goes to the default handling.
        if (event?.action == KeyEvent.ACTION_DOWN) {
            when (keyCode) {
                KeyEvent.KEYCODE_BUTTON_A -> {
                    sendKeyEvent(KeyEvent.KEYCODE_DPAD_CENTER)
                    return true
                }
                KeyEvent.KEYCODE_BUTTON_B -> {
                    sendKeyEvent(KeyEvent.KEYCODE_BACK)
                    return true
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        pendingDisposable?.dispose()
        pendingDisposable = null
        super.onPause()
    }
    override fun onResume() {
        // The size is checked again here in case it was still unknown when onCreate ran.
        if (ScreenSize.getScreenHeight() <= 0 || ScreenSize.getScreenWidth() <= 0) {
            getAppPreferences().storeScreenSize(this)
        }
        super.onResume()
        // Parental state can change on another screen, so the icon is synced each time this screen
        // resumes.
        findViewById<ImageView?>(AppResources.Ids.parentalControlIcon)?.let { parent_settings ->
            parent_settings.isSelected = getAppPreferences().ready
        }
        disposeUpdates()
    }

    override fun onStart() {
        super.onStart()
        LocaleManager.wrapWithSavedLocale(this)
        // Starts the analytics client with this activity; onStop ends it, so the two calls pair
        // with the visible period.
        PurpleSDK.getCountly().onStart(this)
    }

    override fun onStop() {
        super.onStop()
        PurpleSDK.getCountly().onStop()
    }

    fun setupStatusBar() {
        try {
            // Cutout and no-limits flags are set only on API 28 and above; the edge-to-edge and
            // insets calls below apply on every version.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            {
                window.attributes.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                window.setFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                )
            }
            WindowCompat.setDecorFitsSystemWindows(window, false)
            val insetsController = WindowCompat.getInsetsController(window, window.decorView)

            insetsController.show(WindowInsetsCompat.Type.systemBars())
            // Bars stay shown, and when hidden they come back briefly on a swipe; any failure is
            // printed and not rethrown.
            insetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }
        catch (e: Exception)
        {
            e.printStackTrace()
        }
    }

    private fun openWifiSettings(view: View) {
        ActivityExtKt.openWifiSettings(this)
    }

    /**
     * Metodo che si occuperà di inizializzare gli elementi dello header
     * @param showDate Specifica se dovrà mostrare la data o meno
     */
    fun populateHeader(showDate: Boolean = true) {
        // Mobile devices get smaller header text: year 35, date and time 12, with a time end
        // margin of 35; the year size is set only when showDate is true.
        if (getAppPreferences().isMobileDevice()) {
            findViewById<TextView>(AppResources.Ids.titleText)?.applyTitleLayout()
            findViewById<TextView>(AppResources.Ids.subtitleText)?.applyTitleLayout()

            if (showDate) {
                findViewById<TextView?>(AppResources.Ids.yearText)?.setTextSizeValue(35)
            }
            findViewById<TextView>(AppResources.Ids.dateText)?.setTextSizeValue(12)
            findViewById<TextView?>(AppResources.Ids.timeText)?.setTextSizeValue(12)
            findViewById<TextView?>(AppResources.Ids.timeText)?.setMarginEndDp(35)
        }
        // Identificativi utilizzati per gestire la data corrente, l'ora e l'anno
        val timeText = findViewById<TextView?>(AppResources.Ids.timeText)
        val dateText = findViewById<TextView?>(AppResources.Ids.dateText)
        val yearText = findViewById<TextView?>(AppResources.Ids.yearText)

        // Setto data e ora
        timeText?.text = DateFormatter.getTimeText(this)
        dateText?.text = DateFormatter.getDateText(this)

        if (showDate) {
            // Each event reformats time and date when it equals update_time_format_setting; any
            // other value is shown as the year text.
            settingsDisposable = getAppPreferences().getTimeEvents().subscribe {
                // Mi sottoscrivo agli eventi per mantenere aggiornato ora, data e anno
                if (it == "update_time_format_setting") {
                    timeText?.text = DateFormatter.getTimeText(this)
                    dateText?.text = DateFormatter.getDateText(this)
                } else {
                    yearText?.text = it
                }
            }
        }

        // Controllo che l'icona dei settaggi sia stato settato
        findViewById<ImageView?>(AppResources.Ids.settingsIcon)?.also {
            // Visibility follows the config only on non-primary devices; on primary devices the
            // layout's own visibility is kept.
            if (!DeviceUtils.isPrimaryDevice()) {
                it.setVisibility(if (getAppPreferences().config.app_settings) View.VISIBLE else View.GONE)
            }
        }
        findViewById<ImageView?>(AppResources.Ids.wifiIcon)?.also {
            if (!DeviceUtils.isPrimaryDevice()) {
                it.setVisibility(if (getAppPreferences().config.showWIFI) View.VISIBLE else View.GONE)
            }
            // The click listener is attached on every device, whatever the visibility.
            it.setOnClickListener { openWifiSettings(it) }
        }
        // Controllo che l'icona di logout sia stato settato
        findViewById<ImageView?>(AppResources.Ids.logoutIcon)?.also {
            it.setOnClickListener { showLogoutDialog(it) }
        }
        // Controllo che l'icona del controllo genitore sia stato settato
        findViewById<ImageView?>(AppResources.Ids.parentalControlIcon)?.also { parental_settings ->
            parental_settings.isSelected = getAppPreferences().ready
            parental_settings.setOnClickListener { onParentalToggle(parental_settings, it) }
        }

        // Controllo che l'icona delle notifiche sia stato settato
        findViewById<ImageView?>(AppResources.Ids.notificationIcon)?.also {
            val hasNotifications = getAppPreferences().config.announceArray
            val notification_text = findViewById<TextView?>(AppResources.Ids.notificationBadge)
            it.visibility = if (hasNotifications.isNotEmpty()) View.VISIBLE else View.GONE

            // The badge must exist whenever the notification icon does, or the non-null assertion
            // throws; it starts hidden and is shown only with a count.
            notification_text!!.visibility = View.GONE
            if (hasNotifications.isNotEmpty() && it.visibility == View.VISIBLE) {
                val lastSeen =
                    PreferenceStore.getLong(PreferenceKeys.KEY_NOTIFICATION_MILLISECOND, 0)
                // Example: with last seen 0, every announcement whose createdAt parses to more
                // than 0 counts; after openAnnouncement stores the current time, only later
                // announcements count. Dates are parsed as yyyy-MM-dd HH:mm:ss.
                val unread = hasNotifications.count {
                    val mTime = DateFormatter.toMillis(it.createdAt, "yyyy-MM-dd HH:mm:ss")
                    mTime > lastSeen
                }

                if (unread > 0) {
                    notification_text.visibility = View.VISIBLE
                    notification_text.text = unread.toString()
                }
            }
            // Tapping the badge forwards to the icon's click, so both open the announcements.
            notification_text.setOnClickListener { _ ->
                it.performClick()
            }
            it.setOnClickListener {
                openAnnouncement(notification_text)
            }
        }

        // Controllo che l'icona di ricerca globale sia stato settato
        findViewById<ImageView?>(AppResources.Ids.searchIcon)?.also {
            it.setOnClickListener { openSearch() }
        }

        findViewById<ImageView?>(AppResources.Ids.refreshIcon)?.also {
            it.setOnClickListener { refreshOnClick() }
        }
    }

    /**
     * Permette di settare il titolo che viene passato come [String] per parametro
     * @param txt Titolo che sarà settato all'interno del TextView
     */
    fun setHeaderTitle(txt: String) {
        findViewById<TextView?>(AppResources.Ids.headerTitle)?.also {
            // An empty title hides the view; the text is set either way.
            it.visibility = if (!StringUtils.isEmpty(txt)) View.VISIBLE else View.GONE
            it.text = txt
        }
    }

    /**
     * Permette di visualizzare il messaggio legale
     */
    fun setLegalText(legal_msg: TextView) {
        // Non-primary devices hide the message; primary devices show the config text parsed as
        // compact HTML, with the label layout added on mobile.
        if (!DeviceUtils.isPrimaryDevice()) {
            legal_msg.visibility = View.GONE
        } else {
            legal_msg.visibility = View.VISIBLE
            legal_msg.text =
                Html.fromHtml(getAppPreferences().config.legal_msg, Html.FROM_HTML_MODE_COMPACT)
            if (getAppPreferences().isMobileDevice()) {
                legal_msg.applyLabelLayout()
            }
        }
    }

    /**
     * Applica il layout del titolo agli elementi dell'header
     */
    fun hideTitleViews() {
        // Visibility is left unchanged; only mobile devices get the layout applied.
        findViewById<TextView?>(AppResources.Ids.titleText)?.also {
            if (getAppPreferences().isMobileDevice()) {
                it.applyTitleLayout()
            }
        }
        findViewById<TextView?>(AppResources.Ids.subtitleText)?.also {
            if (getAppPreferences().isMobileDevice()) {
                it.applyTitleLayout()
            }
        }
    }

    /** Shows the header's title and subtitle. */
    fun showTitleViews() {
        findViewById<TextView?>(AppResources.Ids.titleText)?.visibility = View.VISIBLE
        findViewById<TextView?>(AppResources.Ids.subtitleText)?.visibility = View.VISIBLE
    }

    /** No app could open a link. */
    fun showOpenLinkError() {
        Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show()
    }

    /** An earlier screen of this process runs with a playlist in use. */
    fun hasRunningSession(): Boolean = !firstInstance && getAppPreferences().connectionInfo.uid != 0L

    /** Goes back to the running session's dashboard in place of this screen. */
    fun resumeRunningSession() {
        // The back stack is cleared so the dashboard replaces every screen below it, and this
        // screen closes too.
        openDashboard(clearBackStack = true)
        finish()
    }

    /** The app-wide state the dashboard reads (device, connection, update info, refresh). */
    fun appManager(): AppManager = AppManager.getInstance()

    /** The fades and image loads of the screens. */
    fun uiHelper(): LayoutAnimator = animator

    /** The app-wide settings as the VPN screen shares them. */
    fun sharedViewModel(): PlayerSettings = getAppPreferences()

    private fun checkConnections() {
        PurpleSDK.db.connection().apply {
            // The list arrives in a callback; handleConnectionsLoaded chooses the next screen from
            // it.
            getAllConnections {
                handleConnectionsLoaded(it)
            }
        }
    }

    private fun handleConnectionsLoaded(connections: List<ConnectionInfoModel>?) {
        // Any stored connection leads to playlists. An empty or null list leads to login, with 9
        // when the code-mode config is universal and 10 otherwise. Every path finishes this
        // screen.
        if (connections != null) {
            if (connections.isNotEmpty()) {
                openPlaylists(false, false, true)
                finish()
            } else {
                if (PurpleSDK.getCodeModeConfigurations().universal) {
                    openLogin(true, true, 9, null)
                } else {
                    openLogin(true, true, 10, null)
                }
                finish()
            }
        } else {
            if (PurpleSDK.getCodeModeConfigurations().universal) {
                openLogin(true, true, 9, null)
            } else {
                openLogin(true, true, 10, null)
            }
            finish()
        }
    }
    /**
     * Avvia il recupero dei dati multimediali
     */
    private fun fetchMediaData(
        type: PSStreamType?,
        isM3U: Boolean = false
    ) {
        val bundle = FetchDataModel()
        bundle.isFromMain = true
        bundle.isFromSetting = false
        bundle.isFromDashboard = true
        // A null type becomes the string "null" through Kotlin's toString on a nullable value;
        // refreshOnClick always passes null.
        bundle.mediaType = type.toString()
        if (isM3U) {
            bundle.isM3u = true
            // Only M3U refreshes send the connection's domain URL; the other flags mark the
            // request as started from the dashboard.
            bundle.m3uUrl = getAppPreferences().connectionInfo.domainUrl
        }
        openFetchData(bundle, true)
    }
}
