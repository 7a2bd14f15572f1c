package builder

/** What a media-cloud request was built with, handed on to its answer and error paths. */
open class MediaRequestBuilder {
    // The local side of the request: the connection and the profile's local uid that stored rows
    // belong to, the item's id and, for a favourite look-up, the state the caller asks about.
    var connectionId: Long = 0
    var profileUId: Long = 0
    var id: String? = null
    var isFav: Boolean? = null
}
