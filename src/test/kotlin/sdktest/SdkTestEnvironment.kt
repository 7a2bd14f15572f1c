package sdktest

import com.dorvobex.purplesdk.sdkcore.getPurpleSdkKoinModule
import com.dorvobex.purplesdk.sdkdatabase.PSDatabase
import com.dorvobex.purplesdk.sdknums.PSLoginType
import com.dorvobex.purplesdk.sdkrequest.requests.PSLoginRequest
import java.nio.file.Path
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import panel.IptvPanel
import session.PurpleSessionStore
import util.DeviceUtils

/**
 * The SDK as the app sets it up (its Koin definitions), with the IPTV-panel stand-in started
 * on 127.0.0.1 (a free port); [baseUrl] is the address a user would type at login.
 */
class SdkTestEnvironment {
    val panel: IptvPanel = IptvPanel.start(0, Path.of("stubs/panel/panel-data.txt"))
    val baseUrl = "http://127.0.0.1:${panel.port()}"
    val db: PSDatabase
    val session: DeviceUtils

    init {
        PurpleSessionStore.init(RuntimeEnvironment.getApplication())
        // The SDK's Koin module as MyApplication starts it (app/di/AppModule)
        val koin = startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            modules(getPurpleSdkKoinModule())
        }.koin
        db = koin.get()
        session = koin.get()
    }

    /** Logs in to the stand-in's account demo / demo123 through the SDK's Xtream-codes login. */
    fun loginDemo() {
        var code: Int? = null
        PSLoginRequest.XstreamLoginBuilder(baseUrl, PSLoginType.XSTREAM)
            .setUsername("demo").setPassword("demo123")
            .onResponse { code = it }
            .onError { throw AssertionError("login refused: ${it.errorCode}", it.t) }
            .execute()
        await { code != null }
    }

    /** Idles the main looper (where results are delivered) until [done] holds, at most 15 s. */
    fun await(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 15_000
        while (!done()) {
            check(System.currentTimeMillis() < until) { "no result within 15 s" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
    }

    fun close() {
        stopKoin()
        db.close()
        panel.stop()
    }
}
