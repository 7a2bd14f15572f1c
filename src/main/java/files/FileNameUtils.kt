package files

/**
 * File name helpers of the subtitle download.
 */
object FileNameUtils {
    /** The name without its last extension: "movie.en.srt" gives "movie.en"; a name without one is kept. */
    fun removeExtension(fileName: String?): String {
        val name = fileName ?: return ""
        val dot = name.lastIndexOf('.')
        return if (dot > 0) name.substring(0, dot) else name
    }
}
