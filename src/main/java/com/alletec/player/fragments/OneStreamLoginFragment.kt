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
 * The OneStream login form (login type 9) of LoginActivity: the account URL. Its other button, or
 * an edited Xtream-codes playlist, turns the screen to the Xtream-codes form (loginFragment 0).
 */
class OneStreamLoginFragment : Fragment() {

    private val viewModel: PinViewModel by activityViewModel()

    companion object {
        @JvmStatic
        fun newInstance(): OneStreamLoginFragment = OneStreamLoginFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_one_stream_login, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val etServerUrl = ViewCompat.requireViewById<EditText>(view, R.id.etServerUrl)

        val model = (activity as? LoginActivity)?.playlistModel
        when (model?.loginType) {
            PSLoginType.XSTREAM -> if (savedInstanceState == null) viewModel.loginFragment.value = 0
            PSLoginType.ONESTREAM -> etServerUrl.setText(model.domainUrl)
            else -> {}
        }

        ViewCompat.requireViewById<Button>(view, R.id.btnOtherLogin).setOnClickListener { viewModel.loginFragment.value = 0 }
        ViewCompat.requireViewById<Button>(view, R.id.btnLogin).setOnClickListener {
            val url = etServerUrl.text.toString().trim()
            if (url.isEmpty()) {
                showMessage(requireContext(), "Please enter the OneStream URL")
            } else {
                PurpleSDK.oneStreamLogin(url)
                    .onResponse { viewModel.loginSucceeded.postValue(true) }
                    .onError { context?.let { ctx -> showMessage(ctx, it.t?.message ?: getString(R.string.login_failed)) } }
                    .execute()
            }
        }
    }
}
