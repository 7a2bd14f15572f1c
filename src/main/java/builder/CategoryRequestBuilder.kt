package builder

import params.CategoryParams

/**
 * What a custom-category request was built with, handed on to its answer and error paths (the
 * request files also call it params.SdkCallback): the new category's [position], and for its
 * content the local category ([customCategoryId], its uid), the cloud profile ([profileId]) and
 * the connection ([playlistId]) the stored rows belong to.
 */
open class CategoryRequestBuilder : CategoryParams() {
    var position: Int? = null
    var customCategoryId: Long? = null
    var profileId: String? = null
    var playlistId: Long = 0
}
