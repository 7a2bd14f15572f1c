package app.streaming

import callback.ResultCallback
import retrofit2.Response

/** The result codes of the metadata jobs, on the SDK's scale: 3 data fetched, 1 failed. */
const val EPISODE_DATA_SUCCESS = 3
const val EPISODE_DATA_ERROR = 1
const val MEDIA_DATA_SUCCESS = 3
const val MEDIA_DATA_ERROR = 1

/** A reply that is not 2xx: [callback] gets the text of its error body with the HTTP status as the code. */
fun PSError(res: Response<*>, callback: ResultCallback) {
    callback.onResponse(res.errorBody()?.error(), res.code())
}
