/*
 * Builds an OpenSubtitles search URL from whichever filters are set: getFinalURL starts from the
 * configured base plus /search and appends one segment per non-null field.
 */
package com.dorvobex.purplesdk.sdkmodels

import com.dorvobex.purplesdk.sdkexts.PSHosts
import com.dorvobex.purplesdk.sdknums.PSStreamType

import java.net.URLEncoder

data class OpenSubtitlesUrl(
    val streamType: PSStreamType,
    val query: String? = null,
    val episodeName: String? = null,
    val subLanguageId: String? = null,
    val episode: Int? = null,
    val imdbId: String? = null,
    val movieByteSize: Long? = null,
    val movieHash: String? = null,
    val season: Int? = null,
    val tag: String? = null,
    val releaseYear: String? = null
) {
    fun getFinalURL() : String {
        // Trimming trailing slashes keeps exactly one slash before search, whether or not the base
        // ends in one.
        var finalUrl = PSHosts.openSubtitlesBaseUrl.trimEnd('/') + "/search"
        // Segments follow this fixed order, so episode 3 with season 1 gives
        // /search/episode-3/season-1.
        if (this.episode != null) {
            finalUrl += "/episode-${this.episode}"
        }
        if (this.imdbId != null) {
            finalUrl += "/imdbid-${this.imdbId}"
        }
        if (this.movieByteSize != null) {
            finalUrl += "/moviebytesize-${this.movieByteSize}"
        }
        if (this.movieHash != null) {
            finalUrl += "/moviehash-${this.movieHash}"
        }
        // Only query is encoded, so "a b" becomes query-a+b; other values go in as given.
        if (this.query != null) {
            finalUrl += "/query-" + URLEncoder.encode(this.query, "utf-8")
        }
        if (this.season != null) {
            finalUrl += "/season-${this.season}"
        }

        if (this.subLanguageId != null) {
            finalUrl += "/sublanguageid-$subLanguageId"
        }

        return if (this.tag != null)
            "$finalUrl/tag-${this.tag}"
        else
            finalUrl

    }
}
