package app.streaming

import com.dorvobex.purplesdk.sdkmodels.search_tmdb.SearchTmdbModel
import okhttp3.ResponseBody

/** The answer of a TMDB search job (TmdbStreamSearchJob). */
typealias OnTmdbResponse = (SearchTmdbModel?) -> Unit

/** The failure text of a streaming job. */
typealias OnResponse = (String) -> Unit

/** Reads and closes an error body, giving its text. */
fun ResponseBody.error(): String = use { it.string() }
