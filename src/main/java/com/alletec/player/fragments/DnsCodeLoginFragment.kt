package com.alletec.player.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import app.viewmodel.PinViewModel
import com.alletec.player.activities.LoginActivity
import com.alletec.player.utils.PlayerSettings
import com.dorvobex.purplesdk.sdkcore.PurpleSDK
import com.dorvobex.purplesdk.sdkmodels.entity_models.ConnectionInfoModel
import com.example.purpleiptv.R
import com.google.gson.Gson
import extensions.showMessage
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/**
 * The DNS login form (login type 10) of LoginActivity: one of the config's DNS entries, username,
 * password and playlist name, sent through PurpleSDK.dnsLogin. [newInstance]'s connection, else
 * the screen's playlist_model, fills the form first.
 */
class DnsCodeLoginFragment : Fragment() {

    private val viewModel: PinViewModel by activityViewModel()

    companion object {
        private const val ARG_MODEL = "playlist_model"

        @JvmStatic
        fun newInstance(model: ConnectionInfoModel?): DnsCodeLoginFragment {
            val fragment = DnsCodeLoginFragment()
            fragment.arguments = Bundle().apply { putString(ARG_MODEL, Gson().toJson(model)) }
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_dns_code_login, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val spnDns = ViewCompat.requireViewById<Spinner>(view, R.id.spnDns)
        val etUsername = ViewCompat.requireViewById<EditText>(view, R.id.etUsername)
        val etPassword = ViewCompat.requireViewById<EditText>(view, R.id.etPassword)
        val etPlaylistName = ViewCompat.requireViewById<EditText>(view, R.id.etPlaylistName)

        val dnsList = PlayerSettings.getInstance().config.dnsArray
        spnDns.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item, dnsList.map { it.mDnsTitle })

        val model = Gson().fromJson(arguments?.getString(ARG_MODEL), ConnectionInfoModel::class.java)
            ?: (activity as? LoginActivity)?.playlistModel
        model?.let {
            etUsername.setText(it.username)
            etPassword.setText(it.password)
            etPlaylistName.setText(it.playlistName)
            val index = dnsList.indexOfFirst { dns -> dns.mDnsId == it.dnsId.toString() }
            if (index >= 0) spnDns.setSelection(index)
        }

        ViewCompat.requireViewById<Button>(view, R.id.btnLogin).setOnClickListener {
            val dns = dnsList.getOrNull(spnDns.selectedItemPosition)
            val username = etUsername.text.toString().trim()
            val password = etPassword.text.toString().trim()
            val playlistName = etPlaylistName.text.toString().trim()
            when {
                dns == null -> showMessage(requireContext(), "Please choose a DNS")
                username.isEmpty() -> showMessage(requireContext(), "Please enter the username")
                password.isEmpty() -> showMessage(requireContext(), "Please enter the password")
                playlistName.isEmpty() -> showMessage(requireContext(), "Please enter the playlist name")
                else -> PurpleSDK.dnsLogin(username, password)
                    .setPlaylistName(playlistName)
                    .setDnsId(dns.mDnsId.toIntOrNull() ?: -1)
                    .onResponse { viewModel.loginSucceeded.postValue(true) }
                    .onError { context?.let { ctx -> showMessage(ctx, it.t?.message ?: getString(R.string.login_failed)) } }
                    .execute()
            }
        }
    }
}
