package builder

/** What a media-cloud request was built with, handed on to its answer and error paths. */
open class MediaRequestBuilder
