package com.alletec.player.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import app.viewmodel.PinViewModel
import com.alletec.player.activities.LoginActivity
import com.dorvobex.purplesdk.sdkcore.PurpleSDK
import com.dorvobex.purplesdk.sdknums.PSLoginType
import com.example.purpleiptv.R
import extensions.showMessage
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/**
 * The Xtream-codes login form (server URL, username, password, playlist name) of LoginActivity.
 * An edited playlist (the screen's playlist_model) fills the form first.
 */
class XstreamLoginFragment : Fragment() {

    private val viewModel: PinViewModel by activityViewModel()

    companion object {
        @JvmStatic
        fun newInstance(): XstreamLoginFragment = XstreamLoginFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_xstream_login, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val etServerUrl = ViewCompat.requireViewById<EditText>(view, R.id.etServerUrl)
        val etUsername = ViewCompat.requireViewById<EditText>(view, R.id.etUsername)
        val etPassword = ViewCompat.requireViewById<EditText>(view, R.id.etPassword)
        val etPlaylistName = ViewCompat.requireViewById<EditText>(view, R.id.etPlaylistName)

        (activity as? LoginActivity)?.playlistModel?.takeIf { it.loginType == PSLoginType.XSTREAM }?.let {
            etServerUrl.setText(it.domainUrl)
            etUsername.setText(it.username)
            etPassword.setText(it.password)
            etPlaylistName.setText(it.playlistName)
        }

        ViewCompat.requireViewById<Button>(view, R.id.btnOtherLogin).setOnClickListener { viewModel.loginFragment.value = 1 }
        ViewCompat.requireViewById<Button>(view, R.id.btnLogin).setOnClickListener {
            val url = etServerUrl.text.toString().trim()
            val username = etUsername.text.toString().trim()
            val password = etPassword.text.toString().trim()
            val playlistName = etPlaylistName.text.toString().trim()
            when {
                url.isEmpty() -> showMessage(requireContext(), "Please enter the server URL")
                username.isEmpty() -> showMessage(requireContext(), "Please enter the username")
                password.isEmpty() -> showMessage(requireContext(), "Please enter the password")
                playlistName.isEmpty() -> showMessage(requireContext(), "Please enter the playlist name")
                else -> PurpleSDK.xstreamLogin(url)
                    .setUsername(username)
                    .setPassword(password)
                    .setPlaylistName(playlistName)
                    .onResponse { viewModel.loginSucceeded.postValue(true) }
                    .onError { context?.let { ctx -> showMessage(ctx, it.t?.message ?: getString(R.string.login_failed)) } }
                    .execute()
            }
        }
    }
}
