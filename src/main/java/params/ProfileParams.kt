package params

import builder.MediaRequestBuilder

/** The cloud profile a media-cloud request is made for. */
class ProfileParams(val profileId: String?) : MediaRequestBuilder()
