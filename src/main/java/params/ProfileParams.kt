package params

import builder.MediaRequestBuilder

/** The cloud profile a media-cloud request is made for. */
class ProfileParams(val profileId: String?) : MediaRequestBuilder() {
    // What a profile's own calls (access, create) send besides its id.
    var pin: String? = null
    var isKidsProfile: Boolean = false
    var ageRating: String? = null
    var selectedCertificate: String? = null
    var deviceId: String? = null
}
