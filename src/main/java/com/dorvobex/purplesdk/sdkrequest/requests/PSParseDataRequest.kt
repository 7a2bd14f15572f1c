/*
 * Parses a login response in the background and reports the outcome through a success or an error
 * listener. ParseDataBuilder collects the response, an app type and the listeners, and execute
 * copies them into a new PSParseDataRequest and calls init. App type 0 runs a ConnectionLoginTask
 * and app type 1 a PlaylistFetcher, each launched in the content repository's coroutine scope. On
 * success the app type goes to the success listener; on failure the error listener is notified
 * with code 1 and no throwable.
 */
package com.dorvobex.purplesdk.sdkrequest.requests

import app.vod.ConnectionLoginTask
import app.vod.ContentRepository
import app.vod.PlaylistFetcher
import com.dorvobex.purplesdk.sdkmodels.PSError
import com.dorvobex.purplesdk.sdkrequest.builders.PSLoginRequestBuilder
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent

class PSParseDataRequest : KoinComponent {


    private var hErrorListener: ((PSError) -> Unit?)? = null
    private var hSuccessListener: ((Int) -> Unit?)? = null

    private val TAG = "PSParseDataRequest"


    /**
     * Taken from Koin on first use, so ContentRepository must be registered before init reaches a
     * known app type.
     */
    private val psAuthData: ContentRepository by lazy { getKoin().get<ContentRepository>() }

    private fun init(
        response: String?,
        appType: Int?
    ) {
        // Any other app type, including null, launches nothing and calls neither listener.
        when (appType) {
            0 -> psAuthData.scope.launch(
                // The task sends the stored connections, or null when the response held none
                block = { ConnectionLoginTask(psAuthData, response) { connections: Any? ->
                    if (connections != null) {
                        // The success listener gets the app type 0, not the connections
                        // themselves.
                        hSuccessListener?.invoke(0)
                    } else {
                        hErrorListener?.let {
                            ErrorNotifier.notify(
                                throwable = null, code = 1, show = it
                            )
                        }
                    }
                }.run() })


            1 -> psAuthData.scope.launch(
                // The task sends the number of playlists stored (0 when the portal has none for
                // the device), or false when the response could not be read
                block = { PlaylistFetcher(psAuthData, response) { count: Any? ->
                    if (count is Int) {
                        // A count of 0 is still a success, because only a result that is not an
                        // Int goes to the error listener.
                        hSuccessListener?.invoke(1)
                    } else {
                        hErrorListener?.let {
                            ErrorNotifier.notify(
                                throwable = null, code = 1, show = it
                            )
                        }
                    }
                }.fetch() })

            else -> {}
        }

    }


    class ParseDataBuilder : PSLoginRequestBuilder {
        private var hResponse: String? = null
        private var hErrorListener: ((PSError) -> Unit?)? = null
        private var hSuccessListener: ((Int) -> Unit?)? = null
        private var hAppType: Int? = null


        /**
         * With this constructor the response and app type stay null, so execute launches no work.
         */
        constructor()

        constructor(response: String, appType: Int) {
            this.hResponse = response
            this.hAppType = appType
        }


        override fun onResponse(listener: (Int) -> Unit?): ParseDataBuilder {
            this.hSuccessListener = listener
            return this
        }

        /**
         * The listener is dropped; this request never calls a side listener.
         */
        override fun onSideResponse(listener: (Any) -> Unit?): ParseDataBuilder {
            return this

        }

        override fun onError(listener: (PSError) -> Unit?): ParseDataBuilder {
            this.hErrorListener = listener
            return this
        }

        /**
         * Has no effect here and only returns the builder for chaining.
         */
        override fun setAsDefaultProfile(): ParseDataBuilder {
            return this

        }

        /**
         * Each call builds a fresh request, so listeners set on the builder after execute do not
         * reach work already launched.
         */
        fun execute() {
            val request = PSParseDataRequest()
            // The listeners are copied before init because the launched task reads them from the
            // request's own fields.
            request.hSuccessListener = this.hSuccessListener
            request.hErrorListener = this.hErrorListener
            request.init(
                response = this.hResponse,
                appType = this.hAppType
            )
        }
    }

}
