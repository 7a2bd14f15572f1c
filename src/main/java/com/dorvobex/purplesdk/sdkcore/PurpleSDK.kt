/*
 * Exposes the SDK's entry points as members of one companion object, so host code calls PurpleSDK
 * methods without creating an instance. initialize must run first. It stores the Application,
 * creates the database, URL-builder and analytics objects, copies the flags and configures the
 * downloader. Most other members call ensureInitialization, which throws until those four
 * references exist, and then return a freshly created request builder for the caller to set up and
 * run. The catch-up and stream URL helpers turn null or empty input into a null result before
 * reaching StreamUrlBuilder. The download members go straight to the lazily created downloader
 * holder and skip the initialization check.
 */
package com.dorvobex.purplesdk.sdkcore

import analytics.CountlyClient
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.annotation.Keep
import androidx.core.content.FileProvider
import com.dorvobex.purplesdk.downloader.PSDKDownloadState
import com.dorvobex.purplesdk.sdkexts.PSHosts
import com.dorvobex.purplesdk.sdkmodels.CatchupShowModel
import com.dorvobex.purplesdk.sdkmodels.ConfigModel
import com.dorvobex.purplesdk.sdkmodels.Episodes
import com.dorvobex.purplesdk.sdkmodels.MediaInfoModel
import com.dorvobex.purplesdk.sdkmodels.OpenSubtitleItem
import com.dorvobex.purplesdk.sdkmodels.OpenSubtitlesUrl
import com.dorvobex.purplesdk.sdkmodels.PSCloudError
import com.dorvobex.purplesdk.sdkmodels.PSCountryModel
import com.dorvobex.purplesdk.sdkmodels.PSDKDownloadConfiguration
import com.dorvobex.purplesdk.sdkmodels.entity_models.ConnectionInfoModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.EPGModelDescription
import com.dorvobex.purplesdk.sdkmodels.entity_models.LiveChannelModelForSc
import com.dorvobex.purplesdk.sdknums.PSCodeModeConfigurations
import com.dorvobex.purplesdk.sdknums.PSLoadPreference
import com.dorvobex.purplesdk.sdknums.PSLoginType
import com.dorvobex.purplesdk.sdknums.PSStreamType
import com.dorvobex.purplesdk.sdkrequest.cloudsync.mediamanagement.requests.PMediaMCloudLoginRequest
import com.dorvobex.purplesdk.sdkrequest.cloudsync.mediamanagement.requests.PMediaMCloudPlaylistRequest
import com.dorvobex.purplesdk.sdkrequest.cloudsync.purplesync.requests.PCloudDeviceRequest
import com.dorvobex.purplesdk.sdkrequest.cloudsync.purplesync.requests.PCloudLoginRequest
import com.dorvobex.purplesdk.sdkrequest.qr.PSQRCodeRequest
import com.dorvobex.purplesdk.sdkrequest.requests.PSAuthRequest
import com.dorvobex.purplesdk.sdkrequest.requests.PSCodeModeConfigurationsRequest
import com.dorvobex.purplesdk.sdkrequest.requests.PSConfigRequest
import com.dorvobex.purplesdk.sdkrequest.requests.PSDbRequest
import com.dorvobex.purplesdk.sdkrequest.requests.PSDeviceCodeRequest
import com.dorvobex.purplesdk.sdkrequest.requests.PSFetchDataRequest
import com.dorvobex.purplesdk.sdkrequest.requests.PSLoginRequest
import com.dorvobex.purplesdk.sdkrequest.requests.PSParseDataRequest
import com.dorvobex.purplesdk.sdkrequest.requests.PSSwitchProfileRequest
import com.dorvobex.purplesdk.sdkrequest.requests.PSVpnRequest
import app.di.ConfigHolderDefinition
import com.tonyodev.fetch2core.Extras
import com.tonyodev.fetch2.Error
import com.tonyodev.fetch2.Download
import files.FileNameUtils
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import prefs.PrefKey
import session.PurpleSessionStore
import startup.SdkInitializer
import extensions.StringUtils
import util.DeviceUtils
import urlbuilder.StreamUrlBuilder
import java.io.File

/**
 * Holds no instance state. Everything lives in the companion object below, so all state is
 * process-wide and shared by every caller.
 */
class PurpleSDK {

    companion object {

        /**
         * Created on first access from ConfigHolderDefinition.INSTANCE.invoke(). initialize
         * touches it through configure, but a download member called before initialize creates it
         * without that configuration. Its downloader property is nullable, so the members that
         * reach it with ?. silently do nothing while it is null.
         */
        private val psdkDownlodaer by lazy { ConfigHolderDefinition.INSTANCE.invoke() }

        /**
         * One FetchRequestBuilder, created on first use as an inner-class instance bound to a
         * single PSFetchDataRequest. Every fetch, search and detail method below calls into this
         * same object rather than into a new one.
         */
        private val fetchDataBuilder by lazy { PSFetchDataRequest().FetchRequestBuilder() }

        /**
         * These lateinit fields are assigned only in initialize. ensureInitialization tests
         * isInitialized on each, so a missing call shows up as its IllegalStateException rather
         * than as UninitializedPropertyAccessException at the first read.
         */
        private lateinit var dbRequest: PSDbRequest
        private lateinit var urlRequest: StreamUrlBuilder
        private lateinit var countlyRequest: CountlyClient
        /**
         * Public and writable, but initialize overwrites it with its isDevMode argument on every
         * call.
         */
        var isDevMode: Boolean = false
        /**
         * Both base URLs keep their previous value, empty until first set, unless initialize runs
         * with cloudSyncOn true. In that case the links are copied here and into PSHosts.
         */
        var purpleUserBaseUrl: String = ""
        var userMediaDataBaseUrl: String = ""


        //internal only
        @SuppressLint("StaticFieldLeak")
        internal var sdkContext: Context? = null
        /**
         * Written by initialize and read back through isQueueCachingEnabled and isCloudSyncOn.
         * Neither getter checks initialization, so before initialize they report false.
         */
        internal var queueCachingEnabled: Boolean = false
        internal var cloudSyncOn: Boolean = false

        /**
         * Defaults to PREFER_TIME until initialize replaces it. performanceType() returns it
         * without the initialization check.
         */
        private var performanceType: PSLoadPreference = PSLoadPreference.PREFER_TIME

        /**
         * Throws IllegalStateException when the context or any of dbRequest, urlRequest or
         * countlyRequest is missing. It does not look at the downloader or at CountlyClient.init,
         * so it passes as soon as those four are set, even if later steps of initialize have not
         * run.
         */
        private fun ensureInitialization() {
            if (sdkContext == null || !::dbRequest.isInitialized || !::urlRequest.isInitialized || !::countlyRequest.isInitialized) {
                throw IllegalStateException("Make sure to initialize PurpleSDK in Application class")
            }
        }

        /**
         * The context and the three objects are set before SdkInitializer.init, the downloader
         * configure and countlyRequest.init. If one of those later calls throws,
         * ensureInitialization still passes afterwards. Calling initialize again replaces all
         * three objects and re-copies every flag. Example: with cloudSyncOn false,
         * purpleUserBaseUrl, userMediaDataBaseUrl and PSHosts stay untouched even when links are
         * passed.
         */
        fun initialize(
            application: Application,
            cacheContent: Boolean,
            language: String,
            saveSession: Boolean = true,
            cloudSyncOn: Boolean,
            purpleUserBaseUrlLink: String,
            userMediaDataBaseUrlLink: String,
            queueCachingOn: Boolean,
            performanceType: PSLoadPreference,
            psdkDownloadConfiguration: PSDKDownloadConfiguration,
            addEpisodeLegacyContent: Boolean,
            isDevMode: Boolean


            ) {
            // The Application, not an Activity, is stored. This static reference therefore lives
            // as long as the process and does not hold on to a screen.
            sdkContext = application
            countlyRequest = CountlyClient()
            // PurpleSessionStore receives the Application here. getConfig, the token methods and
            // saveCountriesData read and write through it.
            PurpleSessionStore.init(application)
            dbRequest = PSDbRequest()
            urlRequest = StreamUrlBuilder()
            // Inside the companion, this is the companion object, so the assignment targets the
            // field and not the same-named parameter. The same holds for performanceType two lines
            // below.
            this.cloudSyncOn = cloudSyncOn
            PurpleSDK.queueCachingEnabled = queueCachingOn
            this.performanceType = performanceType
            PurpleSDK.isDevMode = isDevMode
            if (cloudSyncOn){
                this.purpleUserBaseUrl = purpleUserBaseUrlLink
                this.userMediaDataBaseUrl = userMediaDataBaseUrlLink
                PSHosts.cloudBaseUrl = purpleUserBaseUrlLink
                PSHosts.mediaBaseUrl = userMediaDataBaseUrlLink
            }
            // Receives sdkContext, which was set from application above, so it is non-null at this
            // point.
            SdkInitializer.init(sdkContext)
            // The first access to the lazy downloader holder in initialize. It creates the holder
            // unless a download member has already done so.
            psdkDownlodaer.configure(psdkDownloadConfiguration)
            // Analytics starts last, with the cache, language and session flags passed straight
            // through.
            countlyRequest.init(application, cacheContent, language, saveSession)
        }

        /**
         * Throws before initialize. Afterwards it returns the CountlyClient made there, which is
         * replaced only if initialize runs again.
         */
        fun getCountly(): CountlyClient {
            ensureInitialization()
            return countlyRequest
        }


        fun isCloudSyncOn(): Boolean {
            return cloudSyncOn
        }
        fun isQueueCachingEnabled(): Boolean {
            return queueCachingEnabled
        }

        /**
         * Builds a new request each time and returns the value of its init() from this same call.
         */
        fun getCodeModeConfigurations(): PSCodeModeConfigurations {
            ensureInitialization()
            return PSCodeModeConfigurationsRequest().init()
        }

        /**
         * Returns the stored config only when PurpleSessionStore.hasConfig() is true and null
         * otherwise, so callers must handle a missing config.
         */
        fun getConfig(): ConfigModel? {
            ensureInitialization()
            return if (PurpleSessionStore.hasConfig()) PurpleSessionStore.getConfig() else null
        }


        /**
         * ConfigRequestBuilder is an inner class, so each call also creates a new PSConfigRequest
         * to own it.
         */
        fun getConfigFromAPI(url: String): PSConfigRequest.ConfigRequestBuilder {
            ensureInitialization()
            return PSConfigRequest().ConfigRequestBuilder(url)
        }


        fun checkDeviceCode(deviceCode: String, macAddress: String): PSDeviceCodeRequest.CheckDeviceCodeBuilder {
            ensureInitialization()
            return PSDeviceCodeRequest.CheckDeviceCodeBuilder(deviceCode, macAddress)
        }

        fun checkQRStatus(sessionId: String): PSQRCodeRequest.CheckStatusBuilder {
            ensureInitialization()
            return PSQRCodeRequest.CheckStatusBuilder(sessionId)
        }


        /**
         * Each login entry point pairs its input with a fixed PSLoginType and returns a new
         * builder. isLogin defaults to false.
         */
        fun macKeyLogin(macKey: String, isLogin: Boolean = false): PSLoginRequest.MacKeyLoginBuilder {
            ensureInitialization()
            return PSLoginRequest.MacKeyLoginBuilder(macKey, PSLoginType.MAC_KEY, isLogin)
        }

        fun activateDeviceLogin(deviceCode: String, isLogin: Boolean = false): PSLoginRequest.ActivateDeviceLoginBuilder {
            ensureInitialization()
            return PSLoginRequest.ActivateDeviceLoginBuilder(deviceCode, PSLoginType.ACTIVATE_DEVICE, isLogin)
        }

        /**
         * codeLogin and loginWithCode both take a code string. They differ only in builder class
         * and in type, CODELOGIN or LOGIN_WITH_CODE.
         */
        fun codeLogin(loginCode: String): PSLoginRequest.CodeLoginBuilder {
            ensureInitialization()
            return PSLoginRequest.CodeLoginBuilder(loginCode, PSLoginType.CODELOGIN)
        }

        fun loginWithCode(loginCode: String): PSLoginRequest.LoginWithCodeBuilder {
            ensureInitialization()
            return PSLoginRequest.LoginWithCodeBuilder(loginCode, PSLoginType.LOGIN_WITH_CODE)
        }

        /**
         * The three URL logins differ only in builder class and type: M3U, ONESTREAM or XSTREAM.
         */
        fun m3uLogin(url: String): PSLoginRequest.M3ULoginBuilder {
            ensureInitialization()
            return PSLoginRequest.M3ULoginBuilder(url, PSLoginType.M3U)
        }

        fun oneStreamLogin(url: String): PSLoginRequest.OneStreamLoginBuilder {
            ensureInitialization()
            return PSLoginRequest.OneStreamLoginBuilder(url, PSLoginType.ONESTREAM)
        }

        fun xstreamLogin(url: String): PSLoginRequest.XstreamLoginBuilder {
            ensureInitialization()
            return PSLoginRequest.XstreamLoginBuilder(url, PSLoginType.XSTREAM)
        }


        fun authLogin(): PSAuthRequest.AuthBuilder {
            ensureInitialization()
            return PSAuthRequest.AuthBuilder()
        }

        /**
         * Register and login share UserIdPinBuilder. Only the type, USER_ID_PIN_REGISTER or
         * USER_ID_PIN, tells them apart.
         */
        fun userIdPinRegister(userId: String, userPin: String): PSLoginRequest.UserIdPinBuilder {
            ensureInitialization()
            return PSLoginRequest.UserIdPinBuilder(userId, userPin, PSLoginType.USER_ID_PIN_REGISTER)
        }

        fun userIdPinLogin(userId: String, userPin: String): PSLoginRequest.UserIdPinBuilder {
            ensureInitialization()
            return PSLoginRequest.UserIdPinBuilder(userId, userPin, PSLoginType.USER_ID_PIN)
        }

        /**
         * Registration passes an empty code with QR_CODE_REGISTER, while qrCodeLogin passes the
         * given code with QR_CODE.
         */
        fun qrCodeRegister(): PSLoginRequest.QrCodeLoginBuilder {
            ensureInitialization()
            return PSLoginRequest.QrCodeLoginBuilder("", PSLoginType.QR_CODE_REGISTER)
        }

        fun qrCodeLogin(qrcode: String): PSLoginRequest.QrCodeLoginBuilder {
            ensureInitialization()
            return PSLoginRequest.QrCodeLoginBuilder(qrcode, PSLoginType.QR_CODE)
        }

        /**
         * Unlike the other logins, no PSLoginType is passed here.
         */
        fun dnsLogin(username: String, password: String): PSLoginRequest.DnsLoginBuilder {
            ensureInitialization()
            return PSLoginRequest.DnsLoginBuilder(username, password)
        }

        /**
         * M3U has only a full fetch. There is no updated variant as there is for VOD, series, live
         * and EPG.
         */
        fun fetchM3UData(): PSFetchDataRequest.FetchRequestBuilder {
            ensureInitialization()
            return fetchDataBuilder.fetchData(PSStreamType.M3U)
        }

        /**
         * With updated false, updatedGTTime is ignored and only withTMDBInfo is forwarded.
         * Example: fetchVod() calls fetchData(VOD, 0), while fetchVod(true, t, 1) calls
         * fetchUpdatedData(VOD, t, 1).
         */
        fun fetchVod(updated: Boolean = false, updatedGTTime: String = "", withTMDBInfo: Int = 0): PSFetchDataRequest.FetchRequestBuilder {
            ensureInitialization()
            return if (updated) {
                fetchDataBuilder.fetchUpdatedData(PSStreamType.VOD, updatedGTTime, withTMDBInfo)
            } else {
                fetchDataBuilder.fetchData(PSStreamType.VOD, withTMDBInfo)
            }
        }


        /**
         * Same split as fetchVod but without the TMDB flag. Live TV below follows the same shape.
         */
        fun fetchSeries(updated: Boolean = false, updatedGTTime: String = ""): PSFetchDataRequest.FetchRequestBuilder {
            ensureInitialization()
            return if (updated) {
                fetchDataBuilder.fetchUpdatedData(PSStreamType.SERIES, updatedGTTime)
            } else {
                fetchDataBuilder.fetchData(PSStreamType.SERIES)
            }
        }


        fun fetchLiveTv(updated: Boolean = false, updatedGTTime: String = ""): PSFetchDataRequest.FetchRequestBuilder {
            ensureInitialization()
            return if (updated) {
                fetchDataBuilder.fetchUpdatedData(PSStreamType.LIVE, updatedGTTime)
            } else {
                fetchDataBuilder.fetchData(PSStreamType.LIVE)
            }
        }

        /**
         * The time string here is named startTimeTo, but it fills the slot that updatedGTTime
         * fills for the other stream types.
         */
        fun fetchEpg(updated: Boolean = false, startTimeTo: String = ""): PSFetchDataRequest.FetchRequestBuilder {
            ensureInitialization()
            return if (updated) {
                fetchDataBuilder.fetchUpdatedData(PSStreamType.EPG, startTimeTo)
            } else {
                fetchDataBuilder.fetchData(PSStreamType.EPG)
            }
        }

        /**
         * Goes to the shared builder like the fetches above but takes no stream type.
         */
        fun getContentHashInfo(): PSFetchDataRequest.FetchRequestBuilder {
            ensureInitialization()
            return fetchDataBuilder.getContentHashInfo()
        }


        fun tmdbActorSearch(apiKey: String, searchText: String): PSFetchDataRequest.FetchRequestBuilder {
            ensureInitialization()
            return fetchDataBuilder.tmdbActorSearch(apiKey, searchText)
        }


        /**
         * A null omdbApiKey becomes a fixed string literal before it reaches searchOMDB. The
         * title, series, season and episode values pass through still nullable.
         */
        fun searchOMDBDetails(
            context: Activity,
            psStreamType: PSStreamType,
            omdbApiKey: String? = null,
            movieTitle: String? = null,
            seriesTile: String? = null,
            season: String? = null,
            episode: String? = null
        ): PSFetchDataRequest.FetchRequestBuilder {
            ensureInitialization()
            return fetchDataBuilder.searchOMDB(psStreamType, omdbApiKey ?: "YOUR_API_KEY", movieTitle, seriesTile, season, episode)
        }

        /**
         * page defaults to 1 and perPage to 100. Both are passed on unchanged.
         */
        fun fetchActorsMoviesOrSeries(psStreamType: PSStreamType, actorName: String, page: Int = 1, perPage: Int = 100): PSFetchDataRequest.FetchRequestBuilder {
            ensureInitialization()
            return fetchDataBuilder.getActorsMovieOrSeries(psStreamType, actorName, page, perPage)
        }

        /**
         * The parameter named streamId is a PSStreamType and selects the media kind for the
         * search.
         */
        fun searchTMDBDetails(streamId: PSStreamType, apiKey: String, searchText: String): PSFetchDataRequest.FetchRequestBuilder {
            ensureInitialization()
            return fetchDataBuilder.searchTmdb(streamId, apiKey, searchText)
        }

        /**
         * The series and VOD TMDB lookups share getTmdb and differ only in the stream type they
         * pass.
         */
        fun getSeriesTMDBDetails(apiKey: String, tmdbId: String, seriesName: String): PSFetchDataRequest.FetchRequestBuilder {
            ensureInitialization()
            return fetchDataBuilder.getTmdb(PSStreamType.SERIES, apiKey, tmdbId, seriesName)
        }

        fun getVodTMDBDetails(apiKey: String, tmdbId: String, movieName: String): PSFetchDataRequest.FetchRequestBuilder {
            ensureInitialization()
            return fetchDataBuilder.getTmdb(PSStreamType.VOD, apiKey, tmdbId, movieName)
        }


        /**
         * VOD, series and catch-up details all use getDetails. Only catch-up adds a second id.
         */
        fun getVodDetails(streamId: String): PSFetchDataRequest.FetchRequestBuilder {
            ensureInitialization()
            return fetchDataBuilder.getDetails(PSStreamType.VOD, streamId)
        }


        /**
         * Only stream_id has to be non-null. That check also smart-casts the model to non-null for
         * the builder. Example: a null model, or one whose stream_id is null, gives null without
         * touching urlRequest. The initialization check runs first, so before initialize this
         * throws instead of returning null.
         */
        fun getEpgCatchupUrl(liveChannelModelForSc: LiveChannelModelForSc?, isXstreamServer: Boolean): String? {
            ensureInitialization()
            return if (liveChannelModelForSc?.stream_id != null) {
                urlRequest.buildChannelCatchupUrl(liveChannelModelForSc, isXstreamServer)
            } else {
                null
            }
        }


        /**
         * tvArchiveId is the extra argument that separates this call from the plain detail calls.
         */
        fun getCatchup(streamId: String, tvArchiveId: String): PSFetchDataRequest.FetchRequestBuilder {
            ensureInitialization()
            return fetchDataBuilder.getDetails(PSStreamType.CATCHUP, streamId, tvArchiveId)
        }

        /**
         * Only a null model is rejected here. A null extension is passed on for buildCatchupUrl to
         * handle.
         */
        fun getCatchupUrl(catchupShowModel: CatchupShowModel?, isXstreamServer: Boolean, extension: String?): String? {
            ensureInitialization()
            return if (catchupShowModel == null) {
                null
            } else {
                urlRequest.buildCatchupUrl(catchupShowModel, isXstreamServer, extension)
            }
        }

        /**
         * Both the description and a non-empty streamId are required. The !! relies on
         * StringUtils.isNullOrEmpty having rejected null. Example: streamId "" returns null even
         * with a valid description.
         */
        fun getEpgCatchupUrl(epgModelDescription: EPGModelDescription?, streamId: String?, isXstreamServer: Boolean): String? {
            ensureInitialization()
            return if (epgModelDescription != null && !StringUtils.isNullOrEmpty(streamId)) {
                urlRequest.buildEpgCatchupUrl(epgModelDescription, streamId!!, isXstreamServer)
            } else {
                null
            }
        }


        fun getSeriesDetails(streamId: String): PSFetchDataRequest.FetchRequestBuilder {
            ensureInitialization()
            return fetchDataBuilder.getDetails(PSStreamType.SERIES, streamId)
        }

        /**
         * Stricter than the movie and episode URLs, because the extension must be non-empty too.
         * Example: getLiveTvUrl("42", "") returns null, while getMovieUrl("42", null) still goes
         * on to buildMovieUrl. null fills the last buildStreamUrl slot.
         */
        fun getLiveTvUrl(streamId: String?, extension: String?): String? {
            ensureInitialization()
            return if (!StringUtils.isNullOrEmpty(streamId) && !StringUtils.isNullOrEmpty(extension)) {
                urlRequest.buildStreamUrl(PSStreamType.LIVE, streamId!!, extension!!, null)
            } else {
                null
            }
        }

        /**
         * Forwards playingLink to buildMovieUrlWithLink and checks only streamId. A literal null
         * as the third argument matches both this overload and the next one, so Kotlin reports an
         * ambiguity unless the argument is named.
         */
        fun getMovieUrl(streamId: String?, extension: String?, playingLink: String?, mediaInfoModel: MediaInfoModel? = null): String? {
            ensureInitialization()
            return if (StringUtils.isNullOrEmpty(streamId)) {
                null
            } else {
                urlRequest.buildMovieUrlWithLink(PSStreamType.VOD, streamId!!, extension, playingLink, mediaInfoModel)
            }
        }

        /**
         * Passes null in the last slot of buildMovieUrl.
         */
        fun getMovieUrl(streamId: String?, extension: String?,  mediaInfoModel: MediaInfoModel? = null): String? {
            ensureInitialization()
            return if (StringUtils.isNullOrEmpty(streamId)) {
                null
            } else {
                urlRequest.buildMovieUrl(PSStreamType.VOD, streamId!!, extension, mediaInfoModel, null)
            }
        }

        /**
         * Uses buildStreamUrl like live TV, but with SERIES, an optional extension and the
         * Episodes model in the slot where live passes null.
         */
        fun getSeriesEpisodeUrl(episodeId: String?, extension: String?, episodes: Episodes? = null): String? {
            ensureInitialization()
            return if (StringUtils.isNullOrEmpty(episodeId)) {
                null
            } else {
                urlRequest.buildStreamUrl(PSStreamType.SERIES, episodeId!!, extension, episodes)
            }
        }


        fun getVpnList(url: String): PSVpnRequest.VpnBuilder {
            ensureInitialization()
            return PSVpnRequest.VpnBuilder(url)
        }

        /**
         * Returns the one PSDbRequest created by the latest initialize.
         */
        fun getDb(): PSDbRequest {
            ensureInitialization()
            return dbRequest
        }

        /**
         * The same PSDbRequest as getDb(), for the callers that read it as PurpleSDK.db. The getter's
         * JVM name keeps it apart from getDb().
         */
        @get:JvmName("db")
        val db: PSDbRequest
            get() = getDb()

        /**
         * The two parse entry points differ only in the integer given to ParseDataBuilder: 0 here
         * and 1 for parseFusionPlaylist. The response string is passed on unchanged.
         */
        fun parseFisnikPlaylist(response: String): PSParseDataRequest.ParseDataBuilder {
            ensureInitialization()
            return PSParseDataRequest.ParseDataBuilder(response, 0)
        }

        fun parseFusionPlaylist(response: String): PSParseDataRequest.ParseDataBuilder {
            ensureInitialization()
            return PSParseDataRequest.ParseDataBuilder(response, 1)
        }

        /**
         * Reads the current connection from the database object. A null result is handed back to
         * the caller as is.
         */
        fun getConnection(): ConnectionInfoModel? {
            ensureInitialization()
            return dbRequest.getCurrentConnectionModel()
        }

        /**
         * The four token methods skip ensureInitialization and go directly to PurpleSessionStore,
         * which initialize sets up with the Application.
         */
        fun getPurpleMediaAccessToken(): String {
            return PurpleSessionStore.getPurpleMediaAccessToken()
        }
        fun savePurpleMediaAccessToken(accessToken:String) {
            return PurpleSessionStore.savePurpleMediaAccessToken(accessToken)
        }

        fun getPurpleUserAccessToken(accessToken:String): String {
            return PurpleSessionStore.getPurpleUserAccessToken()
        }
        fun savePurpleUserAccessToken(accessToken:String) {
            return PurpleSessionStore.savePurpleUserAccessToken(accessToken)
        }

        /**
         * Both clearing methods go through dbRequest rather than through PurpleSessionStore.
         */
        fun clearPref() {
            ensureInitialization()
            dbRequest.clearPref()
        }

        fun clearPrefWithKey(key: PrefKey) {
            ensureInitialization()
            dbRequest.clearPrefWithKey(key)
        }

        /**
         * The address comes from DeviceUtils, after urlRequest.deviceInfo() has run.
         */
        fun getMacAddress(): String {
            ensureInitialization()
            urlRequest.deviceInfo()
            return DeviceUtils.getMacAddress()
        }

        /**
         * onComplete receives whatever set of stream types dbRequest reports. This method adds
         * only the initialization check.
         */
        fun syncConnectionModuleDns(onComplete: (Set<PSStreamType>) -> Unit) {
            ensureInitialization()
            dbRequest.syncConnectionModuleDns(onComplete)
        }

        /**
         * The cloud account and device members below each return a new builder, constructed with
         * no arguments, after the check.
         */
        fun getPlanListCloud(): PCloudDeviceRequest.GetPlanListCloudBuilder {
            ensureInitialization()
            return PCloudDeviceRequest.GetPlanListCloudBuilder()
        }

        //user data
        fun loginCloudUser(): PCloudLoginRequest.LoginCloudUserBuilder {
            ensureInitialization()
            return PCloudLoginRequest.LoginCloudUserBuilder()
        }

        fun registerCloudUser(): PCloudLoginRequest.RegisterCloudUserBuilder {
            ensureInitialization()
            return PCloudLoginRequest.RegisterCloudUserBuilder()
        }
        fun changePasswordCloudUser(): PCloudLoginRequest.ChangePasswordCloudUserBuilder {
            ensureInitialization()
            return PCloudLoginRequest.ChangePasswordCloudUserBuilder()
        }
        fun forgetPasswordCloudUser(): PCloudLoginRequest.ForgetPasswordCloudUserBuilder {
            ensureInitialization()
            return PCloudLoginRequest.ForgetPasswordCloudUserBuilder()
        }
        fun resetPasswordCloudUser(): PCloudLoginRequest.ResetPasswordCloudUserBuilder {
            ensureInitialization()
            return PCloudLoginRequest.ResetPasswordCloudUserBuilder()
        }



        fun getDeviceListCloudUser(): PCloudDeviceRequest.GetDevicesListCloudUserBuilder {
            ensureInitialization()
            return PCloudDeviceRequest.GetDevicesListCloudUserBuilder()
        }
        fun addDeviceCloudUser(): PCloudDeviceRequest.AddDeviceCloudUserBuilder {
            ensureInitialization()
            return PCloudDeviceRequest.AddDeviceCloudUserBuilder()
        }
        fun activateDeviceCloudUser(): PCloudDeviceRequest.ActivateDeviceCloudUserBuilder {
            ensureInitialization()
            return PCloudDeviceRequest.ActivateDeviceCloudUserBuilder()
        }



////purple media cloud



        fun getAllProfilesMMUser(): PMediaMCloudLoginRequest.GetAllProfilesMediaMUserBuilder {
            ensureInitialization()
            return PMediaMCloudLoginRequest.GetAllProfilesMediaMUserBuilder()
        }

        /**
         * Among the media-cloud members, only switchProfile and the two history fetches take
         * arguments. The other builders are constructed empty.
         */
        fun switchProfile(uid: Long): PSSwitchProfileRequest.SwitchProfileBuilder {
            ensureInitialization()
            return PSSwitchProfileRequest.SwitchProfileBuilder(uid)
        }



        fun getProfileByProfileIdMMUser(): PMediaMCloudLoginRequest.GetProfileByProfileIdMediaMUserBuilder {
            ensureInitialization()
            return PMediaMCloudLoginRequest.GetProfileByProfileIdMediaMUserBuilder()
        }
        fun loginMMUser(): PMediaMCloudLoginRequest.LoginMediaMUserBuilder {
            ensureInitialization()
            return PMediaMCloudLoginRequest.LoginMediaMUserBuilder()
        }
        fun registerMMUser(): PMediaMCloudLoginRequest.RegisterMediaMUserBuilder {
            ensureInitialization()
            return PMediaMCloudLoginRequest.RegisterMediaMUserBuilder()
        }

        fun accessProfileMMUser(): PMediaMCloudLoginRequest.AccessProfileMediaMUserBuilder {
            ensureInitialization()
            return PMediaMCloudLoginRequest.AccessProfileMediaMUserBuilder()
        }

        fun changeProfilePinMMUser(): PMediaMCloudLoginRequest.ChangeProfilePinMediaMUserBuilder {
            ensureInitialization()
            return PMediaMCloudLoginRequest.ChangeProfilePinMediaMUserBuilder()
        }

        fun changeProfileImageMMUser(): PMediaMCloudLoginRequest.ChangeProfileImageMediaMUserBuilder {
            ensureInitialization()
            return PMediaMCloudLoginRequest.ChangeProfileImageMediaMUserBuilder()
        }
        fun changeProfileParentalPinMMUser(): PMediaMCloudLoginRequest.ChangeProfileParentalPinMediaMUserBuilder {
            ensureInitialization()
            return PMediaMCloudLoginRequest.ChangeProfileParentalPinMediaMUserBuilder()
        }

        fun renameProfileMMUser(): PMediaMCloudLoginRequest.RenameProfileMediaMUserBuilder {
            ensureInitialization()
            return PMediaMCloudLoginRequest.RenameProfileMediaMUserBuilder()
        }
        fun editProfileMMUser(): PMediaMCloudLoginRequest.EditProfileMediaMUserBuilder {
            ensureInitialization()
            return PMediaMCloudLoginRequest.EditProfileMediaMUserBuilder()
        }

        fun deleteProfileMMUser(): PMediaMCloudLoginRequest.DeleteProfileMediaMUserBuilder {
            ensureInitialization()
            return PMediaMCloudLoginRequest.DeleteProfileMediaMUserBuilder()
        }

        fun createDefaultProfileMMUser(): PMediaMCloudLoginRequest.CreateDefaultProfileMediaMUserBuilder{
            ensureInitialization()
            return PMediaMCloudLoginRequest.CreateDefaultProfileMediaMUserBuilder()
        }

        fun createProfileMMUser(): PMediaMCloudLoginRequest.CreateProfileMediaMUserBuilder{
            ensureInitialization()
            return PMediaMCloudLoginRequest.CreateProfileMediaMUserBuilder()
        }
        /**
         * The favourite and category builders are nested classes, created without an outer
         * PMediaMCloudPlaylistRequest instance.
         */
        fun addFavToCloudMMUser(): PMediaMCloudPlaylistRequest.AddFavToCloudMediaMBuilder {
            ensureInitialization()
            return PMediaMCloudPlaylistRequest.AddFavToCloudMediaMBuilder()
        }
        fun addBulkFavToCloudMMUser(): PMediaMCloudPlaylistRequest.AddBulkFavToCloudMediaMBuilder {
            ensureInitialization()
            return PMediaMCloudPlaylistRequest.AddBulkFavToCloudMediaMBuilder()
        }

        fun deleteFavToCloudMMUser(): PMediaMCloudPlaylistRequest.DeleteFavToCloudMediaMBuilder {
            ensureInitialization()
            return PMediaMCloudPlaylistRequest.DeleteFavToCloudMediaMBuilder()
        }
        fun deleteBulkFavToCloudMMUser(): PMediaMCloudPlaylistRequest.DeleteBulkFavToCloudMediaMBuilder {
            ensureInitialization()
            return PMediaMCloudPlaylistRequest.DeleteBulkFavToCloudMediaMBuilder()
        }
        fun getAllFavToCloudMMUser(): PMediaMCloudPlaylistRequest.GetAllFavToCloudMediaMBuilder {
            ensureInitialization()
            return PMediaMCloudPlaylistRequest.GetAllFavToCloudMediaMBuilder()
        }

        fun createCategoryToCloud(): PMediaMCloudPlaylistRequest.CreateCustomCategoryToCloudBuilder {
            ensureInitialization()
            return PMediaMCloudPlaylistRequest.CreateCustomCategoryToCloudBuilder()
        }

        fun createContentByCategoryToCloud(): PMediaMCloudPlaylistRequest.CreateContentByCategoryCloudBuilder {
            ensureInitialization()
            return PMediaMCloudPlaylistRequest.CreateContentByCategoryCloudBuilder()
        }

        fun fetchCategoriesByProfileIdFromCloud(): PMediaMCloudPlaylistRequest.FetchAllCategoryByProfileIdCloudBuilder {
            ensureInitialization()
            return PMediaMCloudPlaylistRequest.FetchAllCategoryByProfileIdCloudBuilder()
        }
        fun fetchCategoryContentFromCloud(): PMediaMCloudPlaylistRequest.FetchCategoryContentCloudBuilder {
            ensureInitialization()
            return PMediaMCloudPlaylistRequest.FetchCategoryContentCloudBuilder()
        }
        fun fetchContentWithCategoryFromCloud(): PMediaMCloudPlaylistRequest.FetchContentWithCategoryCloudBuilder {
            ensureInitialization()
            return PMediaMCloudPlaylistRequest.FetchContentWithCategoryCloudBuilder()
        }
        fun deleteCategoryFromCloud(): PMediaMCloudPlaylistRequest.DeleteCategoryCloudBuilder {
            ensureInitialization()
            return PMediaMCloudPlaylistRequest.DeleteCategoryCloudBuilder()
        }
        fun deleteCategoryContentFromCloud(): PMediaMCloudPlaylistRequest.DeleteCategoryContentFromCloudBuilder {
            ensureInitialization()
            return PMediaMCloudPlaylistRequest.DeleteCategoryContentFromCloudBuilder()
        }
        /**
         * profileId may be null, while profileUId is required. Both go to the builder as given.
         */
        fun fetchContentHistoryFromCloud(profileId:String?,profileUId:Long): PMediaMCloudPlaylistRequest.FetchAllHistoryFromCloudMediaMBuilder {
            ensureInitialization()
            return PMediaMCloudPlaylistRequest.FetchAllHistoryFromCloudMediaMBuilder(profileId,profileUId)
        }
        fun fetchContentHistorySeriesEpisodeFromCloud(profileId:String?,profileUId:Long,seriesId:String?): PMediaMCloudPlaylistRequest.FetchHistorySeriesEpisodeFromCloudMediaMBuilder {
            ensureInitialization()
            return PMediaMCloudPlaylistRequest.FetchHistorySeriesEpisodeFromCloudMediaMBuilder(profileId,profileUId,seriesId)
        }
        /**
         * These three history builders are inner classes, so each call also creates a new
         * PMediaMCloudPlaylistRequest to own the builder, unlike the nested builders above.
         */
        fun updateContentHistory(): PMediaMCloudPlaylistRequest.UpdateHistoryToCloudMediaBuilder {
            ensureInitialization()
            return PMediaMCloudPlaylistRequest().UpdateHistoryToCloudMediaBuilder()
        }
        fun deleteContentHistory(): PMediaMCloudPlaylistRequest.DeleteHistoryFromCloudMediaMBuilder {
            ensureInitialization()
            return PMediaMCloudPlaylistRequest().DeleteHistoryFromCloudMediaMBuilder()
        }

        fun deleteContentBulkHistory(): PMediaMCloudPlaylistRequest.DeleteBulkHistoryFromCloudMediaMBuilder {
            ensureInitialization()
            return PMediaMCloudPlaylistRequest().DeleteBulkHistoryFromCloudMediaMBuilder()
        }

        /**
         * Each call uses a new PMediaMCloudPlaylistRequest, and a null apiKey becomes a fixed
         * string literal. Results arrive only through the listeners: hSuccessListener gets an Int
         * and the item list, and hErrorListener gets a PSCloudError.
         */
        fun searchSubtitle(context: Activity,
                           openSubtitlesUrl: OpenSubtitlesUrl,
                           apiKey: String? = null,
                           hSuccessListener: (Int, List<OpenSubtitleItem>) -> Unit,
                           hErrorListener: (PSCloudError) -> Unit){
            ensureInitialization()
            PMediaMCloudPlaylistRequest().searchSubtitle(context,openSubtitlesUrl,apiKey ?: "YOUR_API_KEY",hSuccessListener,hErrorListener)
        }

        @Keep
        fun downloadSubtitle(fileProviderAuthority: String,
                            openSubtitleItem: OpenSubtitleItem,
                            streamId: String,
                            resultSuccess: (String) -> Unit,
                            resultFailed: (Throwable) -> Unit){
            ensureInitialization()
            // The stored subtitle name with FileNameUtils.removeExtension applied is combined with
            // the language name to form the file name.
            val subFileNameWithoutExt = FileNameUtils.removeExtension(openSubtitleItem.subFileName)
            // sdkContext is non-null here because ensureInitialization passed, so the folder sits
            // under the app's private filesDir and is created on first use.
            val downloadSubDir =
                File(sdkContext?.filesDir, "subtitles")
            if (!downloadSubDir.exists()) {
                downloadSubDir.mkdirs()
            }
            // Example: languageName "English" and a stripped name "movie" give
            // subtitles/English-movie, with no extension added.
            val subtitleFile =
                File(downloadSubDir, "${openSubtitleItem.languageName}-${subFileNameWithoutExt}")
            // A language or file name containing separators or .. could point outside the folder.
            // Such a request fails through resultFailed and returns before any URI is made or any
            // download starts. Example: languageName "../x" resolves beside subtitles, not inside
            // it.
            if (!isInsideDirectory(downloadSubDir, subtitleFile)) {
                resultFailed(IllegalArgumentException("Invalid subtitle file name"))
                return
            }

            // getUriForFile throws IllegalArgumentException when the authority's configured paths
            // do not cover this file. That exception is not routed to resultFailed, so it reaches
            // the caller. sdkContext!! holds because ensureInitialization passed.
            val subtitleUri =
                FileProvider.getUriForFile(sdkContext!!, fileProviderAuthority, subtitleFile)
            PMediaMCloudPlaylistRequest().downloadSubtitleInternal(sdkContext,openSubtitleItem,streamId,subtitleUri,resultSuccess,resultFailed)
        }

        /**
         * Compares canonical paths, so .. segments and symbolic links are resolved before the
         * test. The appended separator stops a sibling such as subtitles2 from matching, and the
         * directory itself does not count as inside it. Example: base /d/subtitles with file
         * /d/subtitles/en-a passes, while /d/subtitles2/a fails.
         */
        private fun isInsideDirectory(directory: File, file: File): Boolean {
            val basePath = directory.canonicalPath
            val filePath = file.canonicalPath
            return filePath.startsWith(basePath + File.separator)
        }

        /**
         * The download members skip ensureInitialization and act on the lazy holder directly. They
         * work only as far as that holder and its downloader are set up.
         */
        fun getAllDownloads(downloadList: (List<Download>) -> Unit) {
            psdkDownlodaer.getDownloadList(downloadList)
        }
        /**
         * Runs on the holder's scope. If downloader is null the callback is never called. After
         * destroyDownloader has cancelled the scope, the launched block does not run at all.
         */
        fun getDownloadInGroup(groupId: Int, downloadList: (List<Download>) -> Unit) {
            psdkDownlodaer.scope.launch {
                psdkDownlodaer.downloader?.getDownloadsInGroup(groupId) { downloads ->
                    downloadList(downloads)
                }
            }
        }

        /**
         * Extras default to Extras.emptyExtras and headers to an empty map. onStatus receives the
         * Boolean that the holder reports.
         */
        fun enqueueDownload(
            url: String,
            filePath: String,
            groupId: Int,
            downloadTag: String,
            downloadExtras: Extras = Extras.emptyExtras,
            headers: Map<String, String> = emptyMap(),
            onStatus: (Boolean) -> Unit
        ) {
            psdkDownlodaer.enqueueDownload(url, filePath, groupId, downloadTag, downloadExtras, headers, onStatus)
        }

        /**
         * Returns the holder's SharedFlow directly. A collector sees only events emitted while it
         * is collecting, apart from any replay the holder's flow keeps.
         */
        fun observeDownloadEvents(): SharedFlow<PSDKDownloadState> {
            return psdkDownlodaer.downloadStateFlow
        }

        /**
         * pause, resume and cancel take a download id and do nothing while downloader is null.
         */
        fun pauseDownload(id: Int) {
            psdkDownlodaer.downloader?.pause(id)
        }

        fun resumeDownload(id: Int) {
            psdkDownlodaer.downloader?.resume(id)
        }

        fun cancelDownload(id: Int) {
            psdkDownlodaer.downloader?.cancel(id)
        }

        /**
         * Both ids default to null and are forwarded as given. The holder decides which one it
         * uses.
         */
        fun deleteDownload(
            groupId: Int? = null,
            id: Int? = null,
            onCallback: (Download) -> Unit,
            onError: (Error) -> Unit) {
            psdkDownlodaer.deleteDownload(groupId,id,onCallback,onError)
        }

        /**
         * Delegates to fetchAllDownloads on the holder. The success and failure callbacks carry no
         * data.
         */
        fun deleteAllDownload(onSuccess: ()->Unit, onFailure: ()->Unit) {
            psdkDownlodaer.fetchAllDownloads(onSuccess,onFailure)
        }

        /**
         * Forwards url and filePath. The size arrives as a Long through onDownloadSize, and
         * failures arrive as a Fetch Error.
         */
        fun getDownloadMediaSize(
            url: String,
            filePath: String,
            onDownloadSize: (Long) -> Unit,
            onError: (Error) -> Unit
        ) {
            psdkDownlodaer.fetchDownloadSize(url,filePath,onDownloadSize,onError)

        }

        /**
         * The scope is cancelled first so no further launched work starts, and the listener is
         * removed before close so it stops receiving events. The reference is cleared last. The
         * lazy holder is not recreated, so later pause, resume and cancel calls find downloader
         * null and do nothing.
         */
        fun destroyDownloader() {
            psdkDownlodaer.scope.cancel()
            psdkDownlodaer.downloader?.removeListener(psdkDownlodaer.downloadListener)
            psdkDownlodaer.downloader?.close()
            psdkDownlodaer.downloader = null
        }

        /**
         * Calls cancelPendingOperations on a newly created PSFetchDataRequest, not on the instance
         * behind fetchDataBuilder.
         */
        fun cancelPendingAPICall(){
            ensureInitialization()
            PSFetchDataRequest().cancelPendingOperations()
        }

        /**
         * Stored through PurpleSessionStore without the initialization check.
         */
        fun saveCountriesData(countries: List<PSCountryModel>) {
            PurpleSessionStore.saveCountries(countries)
        }

        /**
         * Returns PREFER_TIME until initialize has set another value.
         */
        fun performanceType(): PSLoadPreference {
            return performanceType
        }

    }


}
