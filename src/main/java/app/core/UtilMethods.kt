package app.core

import android.content.Context
import android.content.pm.PackageManager
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import com.alletec.player.utils.AppConstants
import com.alletec.player.utils.PlayerSettings
import extensions.DateFormatter
import java.io.File
import java.net.NetworkInterface
import java.util.Locale

/**
 * Device, file and player helpers shared by the screens.
 */
object UtilMethods {

    private const val DATE_PATTERN = "dd MMM yyyy"
    private const val BYTES_PER_MB = 1024L * 1024L

    // The date of an instant in the user's time zone, "dd MMM yyyy" unless a pattern is given
    fun formatDate(millis: Long, pattern: String = DATE_PATTERN): String =
        DateFormatter.formatDate(millis, pattern)

    /**
     * The hardware address of the wired interface, else of the wireless one, as "AA:BB:CC:DD:EE:FF";
     * "" when the device exposes neither.
     */
    fun getMacAddress(): String {
        val interfaces = try {
            NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()
        } catch (e: Exception) {
            emptyList()
        }
        for (name in listOf("eth0", "wlan0")) {
            val address = interfaces.firstOrNull { it.name.equals(name, ignoreCase = true) }?.hardwareAddress
            if (address != null && address.isNotEmpty()) {
                return address.joinToString(":") { String.format(Locale.ENGLISH, "%02X", it) }
            }
        }
        return ""
    }

    fun isPackageInstalled(context: Context, packageName: String): Boolean {
        return try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    // A folder of that name in the app's external files (internal files when there are none)
    fun getOrCreateFolder(context: Context, name: String): File {
        val folder = File(context.getExternalFilesDir(null) ?: context.filesDir, name)
        if (!folder.exists()) {
            folder.mkdirs()
        }
        return folder
    }

    // True when the size is more than one megabyte (1,048,576 bytes)
    fun isLargerThanMb(length: Long): Boolean = length > BYTES_PER_MB

    // A byte count with one decimal: 1,610,612,736 gives "1.5 GB"
    fun formatFileSizeShort(bytes: Long): String = formatFileSize(bytes, "%.1f %s")

    // A byte count with two decimals: 1,610,612,736 gives "1.50 GB"
    fun formatFileSizeDecimal(bytes: Long): String = formatFileSize(bytes, "%.2f %s")

    /**
     * The source of the ExoPlayer's streams: HTTP(S) requests carrying the given user agent (the
     * library's own when it is null or empty), following redirects between http and https.
     */
    fun createDataSourceFactory(context: Context, userAgent: String?): DataSource.Factory {
        val httpFactory = DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(true)
        if (!userAgent.isNullOrEmpty()) {
            httpFactory.setUserAgent(userAgent)
        }
        return DefaultDataSource.Factory(context, httpFactory)
    }

    private fun formatFileSize(bytes: Long, format: String): String {
        if (bytes < 1024) return "$bytes B"
        val units = arrayOf("KB", "MB", "GB", "TB")
        var value = bytes / 1024.0
        var unit = 0
        while (value >= 1024 && unit < units.size - 1) {
            value /= 1024
            unit++
        }
        return String.format(Locale.ENGLISH, format, value, units[unit])
    }

    /**
     * What the banner ad player is set up with (the ads tag) while the ads rule lets this user see
     * ads; "" otherwise (remove-ads purchase, activation code, MAC/key login, not a mobile), and the
     * live screens create no banner then.
     */
    fun getAdConfig(): String =
        if (PlayerSettings.getInstance().shouldShowAds()) AppConstants.getAdsTag() else ""

    // The same value, under the name ChannelDetailActivity reads it by before its banner
    fun getPackageType(): String = getAdConfig()

    // The object itself, for callers that reach it as UtilMethods.instance
    val instance: UtilMethods
        get() = this
}
