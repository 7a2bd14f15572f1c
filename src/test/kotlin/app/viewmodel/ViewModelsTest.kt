package app.viewmodel

import backend.AppBackend
import com.dorvobex.purplesdk.sdkcore.PurpleSDK
import com.dorvobex.purplesdk.sdkexts.PSHosts
import com.dorvobex.purplesdk.sdkmodels.PSDKDownloadConfiguration
import com.dorvobex.purplesdk.sdkmodels.PSError
import com.dorvobex.purplesdk.sdkmodels.entity_models.ConnectionInfoModel
import com.dorvobex.purplesdk.sdknums.PSConnectionType
import com.dorvobex.purplesdk.sdknums.PSLoadPreference
import com.dorvobex.purplesdk.sdknums.PSPlaylistType
import com.dorvobex.purplesdk.sdknums.PSLoginType
import di.ModuleProvider
import java.nio.file.Files
import java.nio.file.Path
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sdktest.SdkTestEnvironment
import viewmodel.DashboardViewModel
import viewmodel.LiveChannelViewModel

/** The screens' view models, resolved from the app's Koin module, against the panel and backend stand-ins. */
@RunWith(RobolectricTestRunner::class)
class ViewModelsTest {

    private val env = SdkTestEnvironment()
    private val ipLookup = PSHosts.ipLookupUrl
    private val backend: AppBackend = run {
        // the backend's playlists point at this test's panel
        val dir = Files.createTempDirectory("backend")
        for (name in listOf("backend-data.txt", "config.json")) {
            Files.writeString(dir.resolve(name), Files.readString(Path.of("stubs/backend", name)).replace("http://127.0.0.1:8089", env.baseUrl))
        }
        AppBackend.start(0, dir).also {
            PSHosts.pointAllAt("http://127.0.0.1:${it.port()}")
            PSHosts.ipLookupUrl = env.baseUrl + "/checkip"
        }
    }

    init {
        PurpleSDK.initialize(
            RuntimeEnvironment.getApplication(), cacheContent = false, language = "en", saveSession = true,
            cloudSyncOn = false, purpleUserBaseUrlLink = "", userMediaDataBaseUrlLink = "", queueCachingOn = false,
            performanceType = PSLoadPreference.PREFER_TIME,
            psdkDownloadConfiguration = PSDKDownloadConfiguration(1, false, 1),
            addEpisodeLegacyContent = false, isDevMode = false
        )
        loadKoinModules(ModuleProvider.appModule())
    }

    private inline fun <reified T : Any> model(): T = GlobalContext.get().get()

    @After
    fun close() {
        PSHosts.ipLookupUrl = ipLookup
        backend.stop()
        env.close()
    }

    @Test
    fun aRefusedActivationIsAnErrorAndAnAcceptedOneListsTheCodesPlaylists() {
        val pin = model<PinViewModel>()
        pin.activateDevice("OLD00001", "")
        env.await { pin.activationResult.value != null }
        assertEquals(1, (pin.activationResult.value as PSError).errorCode)

        pin.activateDevice("FAMILY77", "")
        env.await { pin.activationResult.value == 2 }
        val playlists = model<ActivationViewModel>()
        playlists.refresh()
        env.await { playlists.playlists().value != null }
        assertEquals(listOf("Home"), playlists.playlists().value!!.map { (it as ConnectionInfoModel).playlistName })
    }

    @Test
    fun aCategoryPageIsOfThePlaylistInUseAndASwitchLeavesTheOtherOnesContent() {
        env.loginDemo()
        var synced: Int? = null
        PurpleSDK.fetchLiveTv().onResponse { synced = it }.execute()
        env.await { synced != null }

        val live = model<LiveChannelViewModel>()
        live.loadCategory("1")
        env.await { live.channelCount.value != null }
        assertEquals(2L, live.channelCount.value)
        live.loadChannels(1, "1")
        env.await { live.channelList.value != null }
        assertEquals(listOf("News One", "World News"), live.channelList.value!!.map { it.name })
        val dashboard = model<DashboardViewModel>()
        dashboard.checkData("LIVE")
        env.await { dashboard.getOpenCategory().value != null }

        // a saved playlist with nothing synced yet becomes the one in use
        val other = ConnectionInfoModel().apply {
            playlistName = "Second"
            domainUrl = env.baseUrl
            username = "demo"
            password = "demo123"
            loginType = PSLoginType.XSTREAM
            playlistType = PSPlaylistType.XSTREAM
            type = PSConnectionType.PORTAL
        }
        other.uid = runBlocking { env.db.connectionDao().insertConnection(other) }
        var switched: Int? = null
        PurpleSDK.switchProfile(other.uid).onResponse { switched = it }.execute()
        env.await { switched != null }

        live.channelCount.value = null
        live.loadCategory("All")
        env.await { live.channelCount.value != null }
        assertEquals(0L, live.channelCount.value)
        dashboard.checkData("LIVE")
        env.await { dashboard.getNoDataFound().value != null }
        assertEquals("LIVE", dashboard.getNoDataFound().value)
    }
}
