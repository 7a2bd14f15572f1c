/*
 * Gson fills this from one OpenSubtitles search hit, mapping the service's capitalised keys
 * through SerializedName; fields that default to an empty string keep it when their key is absent.
 */
package com.dorvobex.purplesdk.sdkmodels

import com.google.gson.annotations.SerializedName

/** One hit of an OpenSubtitles search (PurpleSDK.searchSubtitle), downloaded by downloadSubtitle. */
class OpenSubtitleItem {
    @SerializedName("IDSubtitleFile") var subtitleId: String = ""
    @SerializedName("IDMovieImdb") var imdbId: String? = null
    @SerializedName("SubLanguageID") var subLanguageId: String? = null
    @SerializedName("LanguageName") var languageName: String = ""
    @SerializedName("SubFileName") var subFileName: String = ""
    @SerializedName("SubFormat") var subFormat: String? = null
    @SerializedName("SubDownloadLink") var subDownloadLink: String = ""
}
