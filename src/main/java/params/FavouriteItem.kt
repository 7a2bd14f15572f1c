package params

import builder.MediaRequestBuilder

/**
 * One favourite of a cloud profile: the content it marks and, once stored, its cloud id
 * ([favouriteId]) or, when filed under a custom category, the local uid of that row
 * ([categoryContentId]).
 */
open class FavouriteItem : MediaRequestBuilder() {
    var profileId: String? = null
    var contentId: String? = null
    var contentType: String? = null
    var favouriteId: String? = null
    var categoryContentId: String? = null
}
