/*
 * Hosts the login flow. onCreate inflates the layout, reads the intent extras to choose the first
 * login form, and only then subscribes to PinViewModel's LiveData, so a form sent by the view
 * model replaces the initial one. After that the view model drives the screen: a fragment type
 * switches the form in the shared container, and a successful login or a positive remaining time
 * opens the playlists and closes this activity. A remaining time of zero or less asks the user to
 * restart instead.
 */
package com.alletec.player.activities

import android.app.Activity
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.Fragment
import com.example.purpleiptv.AppResources
import com.alletec.player.fragments.DnsCodeLoginFragment
import com.alletec.player.fragments.OneStreamLoginFragment
import com.alletec.player.fragments.XstreamLoginFragment
import app.base.BaseActivity
import app.dialogs.CommonDialog
import app.ui.binding.LoginBinding
import app.viewmodel.PinViewModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.ConnectionInfoModel
import com.google.gson.Gson
import extensions.openPlaylists
import de.blinkt.openvpn.core.ProfileManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class LoginActivity : BaseActivity(), View.OnClickListener {

    /**
     * Resolved lazily through Koin and scoped to this activity, so it survives configuration
     * changes.
     */
    private val viewModel: PinViewModel by viewModel()

    var fromLogin = false

    lateinit var binding: LoginBinding

    /**
     * Stays 0 when the extra is absent, which the mapping in readIntentExtras sends to the
     * OneStream form.
     */
    var loginType = 0

    var fromPlaylist: Boolean = false

    /** The playlist being edited (extra playlist_model); the login forms start from it. */
    var playlistModel: ConnectionInfoModel? = null

    /**
     * The form most recently placed in the container, whether it came from the intent or from the
     * view model.
     */
    private var currentFragment: Fragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = LoginBinding.inflate(layoutInflater)
        setupContentView(binding.root)
        binding.root.viewTreeObserver.addOnGlobalFocusChangeListener { oldFocus: View?, newFocus: View? ->

        }
        binding.fragmentLoginFrame.visibility = View.VISIBLE
        hideTitleViews()
        if (appPreferences.shouldShowLegalNotice()) {
            showLegalNotice()
        }
        setLegalText(binding.txtLegalMsg)
        readIntentExtras()
        initViews()
        observeViewModel()
    }

    private fun readIntentExtras() {
        // With no extras at all, nothing is placed here and the container stays empty until
        // loginFragment emits a type.
        intent.extras?.let { extras ->
            if (extras.containsKey("isFromPlaylist")) {
                fromPlaylist = extras.getBoolean("isFromPlaylist")
            }
            if (extras.containsKey("loginType")) {
                loginType = extras.getInt("loginType")
            }
            // When playlist_model is absent, getString returns null and Gson's fromJson returns
            // null for it, so playlistModel stays null.
            playlistModel = Gson().fromJson(extras.getString("playlist_model"), ConnectionInfoModel::class.java)

            // Login type 10 opens the DNS code login, anything else the OneStream login
            currentFragment = when (loginType) {
                10 -> DnsCodeLoginFragment.newInstance(null)
                else -> OneStreamLoginFragment.newInstance()
            }
            currentFragment?.let { replaceFragment(it, AppResources.Ids.fragmentContainer) }
        }
    }

    private fun initViews() {

    }

    private fun observeViewModel() {
        viewModel.remainingTime.observe(this, ::onRemainingTimeChanged)
        viewModel.loginSucceeded.observe(this, ::onLoginSucceeded)
        viewModel.finishRequested.observe(this, ::onFinishRequested)
        viewModel.loginFragment.observe(this, ::showLoginFragment)

    }

    private fun onLoginSucceeded(succeeded: Boolean?) {
        if (succeeded == true) {
            openPlaylists(false, fromLogin)
            finish()
        }
    }

    /**
     * Lets the view model close the screen without opening the playlists.
     */
    private fun onFinishRequested(shouldFinish: Boolean?) {
        if (shouldFinish == true) finish()
    }

    override fun onClick(view: View?) {
    }

    private fun showLegalNotice() {

    }

    /**
     * Zero or less, for example 0, builds the restart dialog; confirming it runs restartApp. Any
     * positive value, for example 5, opens the playlists and closes the screen, just as a
     * successful login does.
     */
    private fun onRemainingTimeChanged(remainingTime: Long) {
        if (remainingTime <= 0) {
            CommonDialog.Builder()
                .withMessage(getString(AppResources.StringIds.dialogMessage))
                .withTitle(getString(AppResources.StringIds.dialogTitle))
                .withButton1(getString(AppResources.StringIds.dialogConfirm)) { restartApp(this) }
                .withButton2(getString(AppResources.StringIds.dialogCancel)) { onRestartDismissed() }
                .create(this)
        } else {
            openPlaylists(false, fromLogin)
            finish()
        }
    }

    private fun onRestartDismissed() {

    }

    /**
     * Waits one second on the main thread after ProfileManager.setConntectedVpnProfileDisconnected before closing, then finishAffinity closes
     * this task's stacked activities as well as this one.
     */
    private fun restartApp(activity: Activity) {
        ProfileManager.setConntectedVpnProfileDisconnected(activity)
        CoroutineScope(Dispatchers.Main).launch {
            delay(1000)
            activity.finishAffinity()
            activity.finish()
        }
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        event?.action
        return super.onKeyDown(keyCode, event)
    }

    override fun onBackPressed() {
        // super is not called, so the view model alone decides whether back leaves this screen.
        viewModel.handleBackPressed(this)
    }

    private fun showLoginFragment(fragType: Int?) {
        // Type 0 shows the Xstream form. Any other non-null value shows the OneStream form,
        // including 10, which maps to the DNS code form when it arrives as an intent extra.
        when (fragType) {
            null -> {
                // nothing to show
            }

            0 -> {
                currentFragment = XstreamLoginFragment.newInstance()
                currentFragment?.let { replaceFragment(it, AppResources.Ids.fragmentContainer) }
            }

            else -> {
                currentFragment = OneStreamLoginFragment.newInstance()
                currentFragment?.let { replaceFragment(it, AppResources.Ids.fragmentContainer) }
            }
        }
    }

}
