package com.alletec.player.fragments

import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.alletec.player.utils_base.BaseFragment
import com.dorvobex.purplesdk.sdkcore.PurpleSDK
import com.example.purpleiptv.R
import databinding.SettingSpeedTestBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale

/**
 * Speed test against the server of the playlist in use: what its address sends in up to
 * [TEST_MILLIS] is timed and shown in Mbit/s.
 */
class Setting_SpeedTestFragment : BaseFragment() {

    lateinit var binding: SettingSpeedTestBinding

    companion object {
        const val TEST_MILLIS = 10_000L

        @JvmStatic
        fun newInstance() = Setting_SpeedTestFragment()

        /** Bits per second as Mbit/s, two decimals. */
        fun formatMbps(bytes: Long, millis: Long): String =
            String.format(Locale.US, "%.2f Mbps", bytes * 8.0 / 1000.0 / millis.coerceAtLeast(1L))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SettingSpeedTestBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnStartTest.setOnClickListener { startTest() }
        binding.btnStartTest.requestFocus()
    }

    private fun startTest() {
        val address = PurpleSDK.getConnection()?.domainUrl
        if (address.isNullOrBlank()) {
            Toast.makeText(requireActivity(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show()
            return
        }
        binding.btnStartTest.isEnabled = false
        binding.progressSpeedTest.visibility = View.VISIBLE
        viewLifecycleOwner.lifecycleScope.launch {
            val result = withContext(Dispatchers.IO) { runCatching { measure(address) } }
            binding.progressSpeedTest.visibility = View.GONE
            binding.btnStartTest.isEnabled = true
            result.onSuccess { binding.txtSpeedResult.text = it }
                .onFailure {
                    Toast.makeText(requireActivity(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show()
                }
        }
    }

    private fun measure(address: String): String {
        val connection = URL(address).openConnection() as HttpURLConnection
        connection.connectTimeout = 10_000
        connection.readTimeout = 10_000
        try {
            val start = SystemClock.elapsedRealtime()
            var bytes = 0L
            connection.inputStream.use { input ->
                val buffer = ByteArray(16 * 1024)
                while (SystemClock.elapsedRealtime() - start < TEST_MILLIS) {
                    val read = input.read(buffer)
                    if (read < 0) break
                    bytes += read
                }
            }
            return formatMbps(bytes, SystemClock.elapsedRealtime() - start)
        } finally {
            connection.disconnect()
        }
    }
}
